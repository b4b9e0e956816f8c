/*
 * Drives push-token registration and hands the token to a caller-supplied callback. A caller sets
 * the callback, calls registGCMBroadcastReceiver, then calls getInstanceIdToken, which starts
 * GCMRegistrationIntentService only when Google Play services is usable. The local receiver waits
 * for a REGISTRATION_COMPLETE broadcast, forwards its token extra and unregisters itself.
 */
package com.solvorix.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.solvorix.util.JsonHttpCallback;

public class GCMMain {

    private Context mContext = null;  // 컨텍스트
    private final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private BroadcastReceiver mBroadcastReceiver = null;
    private JsonHttpCallback mCallbackable = null;
    /**
     * Passed back unchanged with the token so one callback object can tell requests apart; it
     * stays -1 if setCallback was never called.
     */
    private int mCallbackId = -1;

    public GCMMain(Context context){
        mContext = context;
    }

    public void setCallback(JsonHttpCallback instance, int id){
        mCallbackable = instance;
        mCallbackId = id;
    }

    /**
     * 푸시키 생성
     */
    public void getInstanceIdToken(){

        if (checkPlayServices(mContext)){
            Intent intent = new Intent(mContext, GCMRegistrationIntentService.class);
            mContext.startService(intent);
        } else {
            // No registration service is started on this path, so the receiver is dropped rather
            // than left waiting.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        }
    }

    public void registGCMBroadcastReceiver(){

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if(action.equals(GCMStatus.REGISTRATION_READY)) {
                } else if(action.equals(GCMStatus.REGISTRATION_GENERATING)) {

                } else if(action.equals(GCMStatus.REGISTRATION_COMPLETE)) {

                    String token = intent.getStringExtra("token");
                    if(mCallbackable!=null) mCallbackable.callBackMethod(mCallbackId, token);
                    // Unregistering removes the receiver from all three filters, so a second token
                    // request needs registGCMBroadcastReceiver called again.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(mBroadcastReceiver);
                }
            }
        };

        // One receiver is registered under three separate filters; READY and GENERATING broadcasts
        // reach it but do nothing.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, new IntentFilter( GCMStatus.REGISTRATION_READY ));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, new IntentFilter( GCMStatus.REGISTRATION_GENERATING ));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, new IntentFilter( GCMStatus.REGISTRATION_COMPLETE ));
    }

    private boolean checkPlayServices(Context context) {

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if(GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // The cast requires mContext to be an Activity whenever the error is
                // user-recoverable; the dialog's result arrives with request code 9000.
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity)context, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }
}
