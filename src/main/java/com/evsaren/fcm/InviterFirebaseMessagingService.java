/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is sent to the backend with the
 * stored user id, and it is saved locally only once the server accepts it. Each incoming message
 * that carries a notification payload is shown as a system notification on a fixed channel,
 * followed by a packaged sound. Tapping the notification reopens MainActivity with a
 * "notification" marker, and an in-app alert leading to the same screen can be shown over the
 * activity the application reports as current.
 */
package com.evsaren.fcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evsaren.R;
import com.evsaren.core.Loggers;
import com.evsaren.core.MessageAlertDialog;
import com.evsaren.core.Preferences;
import com.evsaren.models.DeviceTokenRequest;
import com.evsaren.models.DeviceTokenResponse;
import com.evsaren.restapi.InviterApi;
import com.evsaren.views.InviterApplication;
import com.evsaren.views.activities.MainActivity;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviterFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Loggers.error("FCM TOKEN=="+token);
        // An empty token is not sent; a non-empty one is posted with whatever user id Preferences
        // currently holds.
        if(!token.isEmpty()) {
            sendDeviceToken(Preferences.getInstance().getUserId(), token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Data-only messages have no notification part, so they produce neither a notification nor
        // the sound.
        if (remoteMessage.getNotification() == null)
            return;
        sendMyNotification(remoteMessage);
        // Plays the app's own raw sound resource after posting, independently of the sound
        // configured on the notification.
        playNotificationSound();
    }


    private void sendMyNotification(RemoteMessage message) {


        Loggers.error("FCM TOKEN=="+message.getNotification().getBody());

        // Uses the same MainActivity intent as the OK button in showDialog, so both entry points
        // reach the screen the same way.
        Intent intent = MainActivity.getIntentInstance(this, "notification");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means every posted notification reuses one
        // PendingIntent, whose extras are refreshed by the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Starts at minimum importance and is raised to high on API 24 and later; only API 26 and
        // later actually apply it, through the channel.
        int importance = android.app.NotificationManager.IMPORTANCE_MIN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }

        // Runs on every message; re-registering an existing channel id only updates its name and
        // description, and keeps the settings it first had.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            CharSequence name = "Default Channel";
            String channelNumber = "01";
            String CHANNEL_ID = "my_channel_" + channelNumber;
            String Description = "Default Channel Desc";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(Description);
            mChannel.enableLights(true);
            mChannel.setLightColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setShowBadge(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // This literal must equal CHANNEL_ID above ("my_channel_" + "01" = "my_channel_01"), or
        // the notification is posted to a channel that was never created.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "my_channel_01")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(BitmapFactory.decodeResource(InviterApplication.getContext().getResources(),
                        R.mipmap.ic_launcher_round))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(Objects.requireNonNull(message.getNotification()).getBody())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.getNotification().getBody()))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setDefaults(Notification.DEFAULT_ALL)
                .setTicker(message.getNotification().getBody())
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{100, 250, 100, 250, 100, 250})
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        // The id is the current millisecond count modulo 1000, so it falls in 0–999. For example,
        // 1700000123456 gives 456, and a later message landing on the same remainder replaces that
        // notification instead of adding one.
        notificationManager.notify((int) (System.currentTimeMillis() % 1000), mBuilder.build());


    }

    /**
     * Play notification sound
     */
    private void playNotificationSound() {

        // Every exception is caught and printed. This includes getRingtone returning null for an
        // unresolved URI, which would fail at play().
        try {
            Context context = InviterApplication.getContext();
            android.net.Uri notification = android.net.Uri.parse("android.resource://"
                            + context.getPackageName() + "/raw/"
                            + "notification");
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Calling update device token api
     *
     * @param userId user id
     * @param token FCM device token
     */

    @SuppressWarnings("ConstantConditions")
    public void sendDeviceToken(String userId,String token) {


        Loggers.error("Device token api=="+token);

        DeviceTokenRequest deviceTokenRequest = new DeviceTokenRequest();
        deviceTokenRequest.setToken(token);
        deviceTokenRequest.setUserId(userId);

        // The request is enqueued asynchronously, so this method returns before the server
        // answers. Retrofit delivers the callbacks on Android's main thread.
        InviterApi.getInstance().getRenderServiceInstance().sendDeviceToken(deviceTokenRequest)
                .enqueue(new Callback<DeviceTokenResponse>() {
                    @Override
                    public void onResponse(Call<DeviceTokenResponse> call, Response<DeviceTokenResponse> response) {
                        // The token is cached only on a 2xx response; other responses leave the
                        // stored token unchanged and log nothing.
                        if (response.isSuccessful())
                            Preferences.getInstance().setFcmDeviceToken(token);
                    }

                    @Override
                    public void onFailure(Call<DeviceTokenResponse> call, Throwable t) {
                        // On a network or conversion failure, the token is not stored.
                        Loggers.error("Device token api got failed");
                    }
                });
    }


    /**
     * Without a current activity, nothing is shown. The dialog is built on the main looper because
     * messaging callbacks arrive off the UI thread. The context argument only supplies button
     * labels.
     */
    private void showDialog(Context context,String message) {

        final Activity activity = InviterApplication.getInstance().getCurrentActivity();

        if (activity == null)
            return;

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {

                final MessageAlertDialog alterDialogue = new MessageAlertDialog(activity);
                alterDialogue.showAlertMessage("", message);
                alterDialogue.setCancelButtonListener(context.getString(R.string.cancel), new MessageAlertDialog.NegativeButtonListener() {

                    @Override
                    public void onCancelClicked(View mView) {
                        alterDialogue.dismissAlert();
                    }
                });
                alterDialogue.setOkButtonListener(context.getString(R.string.view_video), new MessageAlertDialog.PositiveButtonListener() {
                    @Override
                    public void onOkClicked(View mView) {
                        // The alert is dismissed before MainActivity starts, with the same flags
                        // the notification uses.
                        alterDialogue.dismissAlert();

                        Intent intent = MainActivity.getIntentInstance(InviterFirebaseMessagingService.this, "notification");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        InviterFirebaseMessagingService.this.startActivity(intent);
                    }
                });

            }
        });

    }

}
