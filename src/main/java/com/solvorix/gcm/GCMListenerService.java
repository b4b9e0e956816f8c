/*
 * Turns each incoming GCM message into a system notification. onMessageReceived reads title,
 * message, image and url from the payload and downloads the image synchronously with
 * getBitmapFromURL. sendNotification then builds the notification, using a big-picture style only
 * when a bitmap was obtained. Tapping the notification opens MainActivity with the url passed as
 * the targetUrl extra.
 */
package com.solvorix.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.solvorix.sumta.MainActivity;
import com.solvorix.sumta.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class GCMListenerService extends GcmListenerService {

    private static final String TAG = GCMListenerService.class.getName();

    @Override
    public void onMessageReceived(String from, Bundle data) {

        String strTitle = data.getString("title");
        String strMsg = data.getString("message");
        String strImage = data.getString("image");
        String strTargetUrl = data.getString("url");

        // Blocks until the image download finishes or fails; a null bitmap just yields a plain
        // text notification.
        Bitmap bitmap = getBitmapFromURL(strImage);
        sendNotification(strTitle, strMsg, bitmap, strTargetUrl);
    }

    /**
     * 이미지 URL 을 Bitmap 으로 변환
     */
    public Bitmap getBitmapFromURL(String strUrl) {

       Bitmap bitmap = null;

       // Null or empty URLs skip the network entirely and return null, as does any IOException;
       // BitmapFactory.decodeStream also returns null when the bytes are not a decodable image.
       if(strUrl != null && strUrl.length() >= 1) {
           try {
               URL url = new URL(strUrl);
               HttpURLConnection connection = (HttpURLConnection) url.openConnection();
               connection.setDoInput(true);
               connection.connect();
               InputStream input = connection.getInputStream();
               bitmap = BitmapFactory.decodeStream(input);
               input.close();
               connection.disconnect();
           } catch (IOException e) {
               e.printStackTrace();
           }
        }
        return bitmap;
    }

    /**
     * 노티바 알림
     */
    private void sendNotification(String strTitle, String strMsg, Bitmap bitmap, String strTargetUrl) {


        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("targetUrl", strTargetUrl);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity on top of its task, delivering
        // the intent to onNewIntent instead of creating another instance; NEW_TASK is needed
        // because a Service, not an Activity, starts it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // 노티피케이션을 클릭시 액션
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
        // 노티 바 아이콘을 동적으로 가져오기
        int nIcon = 0;
        try {
            PackageManager packageManager =  this.getPackageManager();
            String packageName = this.getPackageName();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            List<ResolveInfo> list = packageManager.queryIntentActivities(launchIntent, 0);
            // If several launcher activities match, the last one's icon wins; with none, nIcon
            // stays 0.
            for(int i = 0, nCount = list.size(); i < nCount; i++) {
                nIcon = list.get(i).activityInfo.getIconResource();

            }

        }catch(ActivityNotFoundException e) {
            e.printStackTrace();
        }

        // Vibration is set only for image notifications; the pattern reads off 1s, on 1s, off 1s,
        // on 1s, off 1s, giving two one-second buzzes.
        if(bitmap!=null) {

            bigPicStyle.bigPicture(bitmap);
            bigPicStyle.setSummaryText(strMsg);
            bigPicStyle.setBigContentTitle(strTitle);
            notificationBuilder.setStyle(bigPicStyle);
            notificationBuilder.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });
        }

        notificationBuilder.setSmallIcon(nIcon); // 노티 바 아이콘
        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(largeIcon); // 큰 아이콘
        notificationBuilder.setContentTitle(strTitle); // 제목
        notificationBuilder.setContentText(strMsg); // 설명
        notificationBuilder.setAutoCancel(true); // 한 번 클릭하면 삭제
        notificationBuilder.setSound(defaultSoundUri); // 알림 소리
        notificationBuilder.setContentIntent(pendingIntent); // 클릭시 실행될 인텐트
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0 means each new message replaces the previous notification rather than
        // stacking; with request code 0 and FLAG_UPDATE_CURRENT, the shared PendingIntent also
        // takes the newest targetUrl.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
