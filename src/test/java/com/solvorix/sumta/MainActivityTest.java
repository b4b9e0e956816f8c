/*
 * Holds the helpers shared with GCMMainTest and RunApp, plus two tests of MainActivity. startHost
 * starts a PartnerServer, maps this application id to its url and installs Play services. launch
 * then sets up the activity and runs the registration service it started. The first test checks
 * that the partner site is shown and that the partner receives the token. The second checks that
 * targetUrl is honoured both at start and through newIntent.
 */
package com.solvorix.sumta;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.solvorix.data.GlobalData;
import com.solvorix.data.PartnerData;
import com.solvorix.data.URLInfo;
import com.solvorix.gcm.GCMRegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import partner.PartnerServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Adds a package named com.google.android.gms to the shadow package manager, which is what
     * makes the availability check return SUCCESS.
     */
    public static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    /** The host's part: the partner stand-in for the app, and Play services on the device. */
    static PartnerServer startHost() throws Exception {
        PartnerServer server = new PartnerServer();
        // Has to happen before launch, because onCreate reads this map to set URLInfo.API_URL.
        GlobalData.partnerDataMap.put(BuildConfig.APPLICATION_ID, new PartnerData(server.url()));
        installPlayServices();
        return server;
    }

    /** Runs the registration service that the activity started, as the host would. */
    public static void runRegistration(Activity activity) {
        // Takes the next service intent the activity started and asserts it targets the
        // registration service.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(GCMRegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // handleIntent runs onHandleIntent on the test thread. The broadcasts it sends are queued
        // on the main looper, and the next line delivers them so that the callback fires.
        Robolectric.buildIntentService(GCMRegistrationIntentService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches MainActivity and runs the registration service that it starts. */
    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        runRegistration(controller.get());
        return controller;
    }

    static String shownUrl(MainActivity activity) {
        // MainActivity sets the WebView itself as the content view, so it is the only child of
        // android.R.id.content.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void showsPartnerSiteAndSendsPushKeyToIt() throws Exception {
        PartnerServer server = startHost();
        MainActivity activity = launch().get();
        assertEquals(server.url(), URLInfo.API_URL);
        assertEquals(server.url(), shownUrl(activity));
        String token = InstanceID.getInstance(activity).getToken(GlobalData.GCM_PUSHKEY, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        // The key is sent from a background thread, so the test waits up to 5 seconds. poll gives
        // null on timeout, which fails the comparison.
        assertEquals(token, server.mPushKeys.poll(5, SECONDS));
    }

    @Test
    public void opensPushUrlOnStartAndWhenAlreadyOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent.putExtra("targetUrl", "https://a.example")).setup();
        assertEquals("https://a.example", shownUrl(controller.get()));

        controller.newIntent(new Intent(intent).putExtra("targetUrl", "https://b.example"));
        assertEquals("https://b.example", shownUrl(controller.get()));
    }
}
