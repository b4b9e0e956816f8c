/*
 * Hosts the partner's mobile site in a WebView and registers the device for push. onCreate first
 * copies this application id's partner url into the static URLInfo.API_URL, which loadTargetUrl
 * falls back to, and only then loads a page. It then sets up GCMMain with CALLBACK_GCM. The token
 * comes back through callBackMethod and is sent to the partner server on a background thread.
 */
package com.solvorix.sumta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.solvorix.data.GlobalData;
import com.solvorix.data.PartnerData;
import com.solvorix.data.URLInfo;
import com.solvorix.gcm.GCMMain;
import com.solvorix.util.JsonHttpCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Shows the partner's mobile site, or a push message's url, and registers for push.
 */
public class MainActivity extends Activity implements JsonHttpCallback {

    /**
     * Passed to setCallback and checked in callBackMethod, so results carrying any other id are
     * ignored.
     */
    private static final int CALLBACK_GCM = 1;  // GCMMain 의 콜백 아이디
    private WebView mWebView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before loadTargetUrl, which uses API_URL when the intent has no targetUrl, and
        // the map needs an entry for this application id.
        URLInfo.API_URL = ((PartnerData) GlobalData.partnerDataMap.get(BuildConfig.APPLICATION_ID)).mApiUrl;

        mWebView = new WebView(this);
        setContentView(mWebView);
        loadTargetUrl(getIntent());

        // The callback and the broadcast receiver are in place before getInstanceIdToken asks for
        // the token, so the result has somewhere to go.
        GCMMain gcmMain = new GCMMain(this);
        gcmMain.setCallback(this, CALLBACK_GCM);
        gcmMain.registGCMBroadcastReceiver();
        gcmMain.getInstanceIdToken();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running activity, such as a notification tap, replaces the
        // page in the same WebView.
        loadTargetUrl(intent);
    }

    /**
     * 푸시의 targetUrl, 없으면 파트너 사이트
     */
    private void loadTargetUrl(Intent intent) {
        String strTargetUrl = intent.getStringExtra("targetUrl");
        mWebView.loadUrl(strTargetUrl == null || strTargetUrl.isEmpty() ? URLInfo.API_URL : strTargetUrl);
    }

    @Override
    public void callBackMethod(int nId, String strResult) {
        if (nId != CALLBACK_GCM) return;

        // 푸시키를 파트너 서버에 등록
        new Thread(() -> {
            try {
                // The token is URL-encoded, so a token such as "abc:key" is sent as "abc%3Akey".
                URL url = new URL(URLInfo.urlRegistPush() + "?pushkey=" + URLEncoder.encode(strResult, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Reading the response code makes the request go out; the code itself is not
                // checked.
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
