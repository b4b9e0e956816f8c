package com.solvorix.util;

/**
 * Receives a result with the id given when the callback was set.
 */
public interface JsonHttpCallback {

    void callBackMethod(int nId, String strResult);
}
