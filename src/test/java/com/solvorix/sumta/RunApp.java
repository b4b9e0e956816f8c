/*
 * Runs the whole flow as one Robolectric test that prints results instead of asserting them. It
 * starts the host and launches MainActivity, then prints the page shown and the push key the
 * partner received. Next it delivers a push message to GCMListenerService and prints the
 * notification's title and text. Finally it feeds the notification's tap intent back to the
 * activity and prints the page it then shows.
 */
package com.solvorix.sumta;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.solvorix.gcm.GCMListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import partner.PartnerServer;

/** The start (run with -Dtest=RunApp): does the host's part and prints what the app gives. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        PartnerServer server = MainActivityTest.startHost();
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        MainActivity activity = controller.get();
        System.out.println("page shown: " + MainActivityTest.shownUrl(activity));
        // Waits up to 5 seconds, because the key leaves on a background thread; prints null if
        // nothing arrived.
        System.out.println("push key the partner received: " + server.mPushKeys.poll(5, SECONDS));

        Intent message = new Intent(activity, GCMListenerService.class).putExtra("from", "1234")
                .putExtra("title", "Hello").putExtra("message", "A new event").putExtra("url", server.url() + "/event");
        Robolectric.buildService(GCMListenerService.class, message).create().startCommand(0, 1);
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(0);
        System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));

        // Feeding the tap's saved intent through newIntent mimics tapping while the activity is
        // open, so the message's url, server url plus "/event", should become the page.
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        System.out.println("page after the tap: " + MainActivityTest.shownUrl(activity));
    }
}
