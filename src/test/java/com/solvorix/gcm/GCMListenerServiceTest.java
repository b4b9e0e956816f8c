/*
 * Robolectric tests of GCMListenerService. The deliver helper builds a message intent the way the
 * system would, runs the service's start command, and reads notification id 0 from the shadow
 * NotificationManager, checking the title and text each time. A text-only message must
 * auto-cancel, use the launcher icon, not vibrate, and open MainActivity with the message's url as
 * targetUrl. An image served by a local PartnerServer must add a big picture and a vibration
 * pattern. An image the server answers with 404 must leave only text, and because it replaces
 * notification 0, a tap opens the newer url.
 */
package com.solvorix.gcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.solvorix.sumta.MainActivity;
import com.solvorix.sumta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import partner.PartnerServer;

@RunWith(RobolectricTestRunner.class)
public class GCMListenerServiceTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Delivers a message as the system does; returns the notification, which each one replaces. */
    private Notification deliver(String strImage) {
        // With no image, the url is a fixed site. Otherwise the url is the image address itself,
        // so each notification's tap target shows which message it came from.
        Intent message = new Intent(mApp, GCMListenerService.class).putExtra("from", "1234").putExtra("image", strImage)
                .putExtra("title", "Hi").putExtra("message", "New mail").putExtra("url", strImage == null ? "https://m.site01.example/mail" : strImage);
        // startCommand(0, 1) reaches onStartCommand, which hands the intent's extras, "from"
        // included, to onMessageReceived.
        Robolectric.buildService(GCMListenerService.class, message).create().startCommand(0, 1);
        // Only id 0 is read, so a second deliver call checks the notification that replaced the
        // first.
        Notification notification = shadowOf(mApp.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Hi", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New mail", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return notification;
    }

    @Test
    public void textMessagePostsNotificationThatOpensItsUrl() {
        Notification notification = deliver(null);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertNull(notification.vibrate);

        // getSavedIntent exposes the intent wrapped in the PendingIntent that a tap would fire.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://m.site01.example/mail", tap.getStringExtra("targetUrl"));
    }

    @Test
    public void imageGivesBigPictureAndVibrationAndAFailedOneTextOnly() throws Exception {
        PartnerServer server = new PartnerServer();
        // The relative path means the test must run from the module root.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png"));
        // Only /image.png gets a handler here; /missing.png matches no context, so the JDK server
        // answers 404.
        server.mServer.createContext("/image.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        Notification notification = deliver(server.url() + "/image.png");
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // Five entries of 1000 ms.
        assertArrayEquals(new long[] { 1000, 1000, 1000, 1000, 1000 }, notification.vibrate);

        notification = deliver(server.url() + "/missing.png");  // 404
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertNull(notification.vibrate);
        // The first was not tapped: a tap opens the second's url.
        assertEquals(server.url() + "/missing.png", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("targetUrl"));
    }
}
