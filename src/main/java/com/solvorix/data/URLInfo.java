/*
 * Builds endpoint URLs by appending fixed paths to API_URL, which must be set first, or the result
 * begins with "null".
 */
package com.solvorix.data;

public class URLInfo {

    public static String API_URL;

    public static final String urlRegistPush(){
        return API_URL+"/json/pushkey.asp";
    }

    public static final String urlPgExe(){
        return API_URL + "/json/pgexe.asp";
    }


}
