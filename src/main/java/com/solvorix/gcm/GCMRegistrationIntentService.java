/*
 * Fetches an instance-id token for the sender GlobalData.GCM_PUSHKEY on the IntentService worker
 * thread and reports progress through local broadcasts: ready, then generating, then complete with
 * the token in the "token" extra. If getToken throws IOException, only the stack trace is printed
 * and no REGISTRATION_COMPLETE is sent.
 */
package com.solvorix.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.solvorix.data.GlobalData;

import java.io.IOException;

/**
 * Gets the push token and reports each step through GCMStatus local broadcasts.
 */
public class GCMRegistrationIntentService extends IntentService {

    public GCMRegistrationIntentService() {
        super("GCMRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // READY and GENERATING go out back to back before the token request, so receivers get both
        // even when the request then fails.
        broadcastManager.sendBroadcast(new Intent(GCMStatus.REGISTRATION_READY));
        broadcastManager.sendBroadcast(new Intent(GCMStatus.REGISTRATION_GENERATING));
        try {
            String token = InstanceID.getInstance(this).getToken(GlobalData.GCM_PUSHKEY, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Intent complete = new Intent(GCMStatus.REGISTRATION_COMPLETE);
            // Receivers must read the token under this exact extra key.
            complete.putExtra("token", token);
            broadcastManager.sendBroadcast(complete);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
