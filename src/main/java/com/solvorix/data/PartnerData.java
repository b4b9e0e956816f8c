/*
 * Mutable holder for one partner's API base URL; the no-arg constructor leaves mApiUrl null.
 */
package com.solvorix.data;

public class PartnerData {
    public String mApiUrl = null;  // APIURL

    public PartnerData(){}

    public PartnerData(String apiUrl){
        this.mApiUrl = apiUrl;
    }

}
