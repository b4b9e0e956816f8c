/*
 * Tests GCMMain on a bare Activity, wired the way MainActivity wires it, with callback id 7. Each
 * callback is recorded as "id result" in mCalls. With Play services installed, running the started
 * registration service must produce exactly one callback carrying the token, and a later
 * REGISTRATION_COMPLETE broadcast with no token must add nothing. Without Play services, an error
 * dialog must show and no service must start.
 */
package com.solvorix.gcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.solvorix.data.GlobalData;
import com.solvorix.sumta.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCMMainTest {

    private final List<String> mCalls = new ArrayList<>();
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    /** As MainActivity joins it. */
    private void register() {
        GCMMain gcmMain = new GCMMain(mActivity);
        gcmMain.setCallback((nId, strResult) -> mCalls.add(nId + " " + strResult), 7);
        gcmMain.registGCMBroadcastReceiver();
        gcmMain.getInstanceIdToken();
    }

    @Test
    public void withPlayServicesTheTokenArrivesOnce() throws Exception {
        MainActivityTest.installPlayServices();
        register();
        MainActivityTest.runRegistration(mActivity);
        // The instance id is kept in SharedPreferences, so asking again gives the same token the
        // service obtained.
        String token = InstanceID.getInstance(mActivity).getToken(GlobalData.GCM_PUSHKEY, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        assertEquals(List.of("7 " + token), mCalls);

        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent(GCMStatus.REGISTRATION_COMPLETE));
        // Local broadcasts are dispatched on the main looper, so it is idled before counting the
        // calls.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mCalls.size());
    }

    @Test
    public void withoutPlayServicesTheErrorDialogShowsAndNothingStarts() {
        // installPlayServices is not called here, so the package lookup fails and availability
        // comes back as SERVICE_MISSING.
        register();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(mActivity).getNextStartedService());
    }
}
