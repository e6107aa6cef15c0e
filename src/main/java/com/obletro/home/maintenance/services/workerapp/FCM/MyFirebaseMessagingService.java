/*
 * Handles incoming Firebase Cloud Messaging messages. On each message it saves the current token
 * in UserSessionManager under "FCM". When the message carries a data payload, it also stores the
 * order fields under their own session keys and shows a notification that opens MainActivity. It
 * then broadcasts the same fields within the app under the action "update-message". The session
 * manager is created in onMessageReceived and reused by sendNotification, so the two share that
 * field.
 */
package com.obletro.home.maintenance.services.workerapp.FCM;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obletro.home.maintenance.services.workerapp.Drawer.MainActivity;
import com.obletro.home.maintenance.services.workerapp.R;
import com.obletro.home.maintenance.services.workerapp.Utils.UserSessionManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    String msg = "";
    UserSessionManager    us;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A new session manager is made for each message. sendNotification uses this same field,
        // so it must be set before that call.
        us =new UserSessionManager();

        // The token is saved on every message. String concatenation turns a null token into the
        // text "null".
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");
        us.setUserName(getApplicationContext(),"FCM",""+refreshedToken);

        // Messages without a data payload end here, after the token save, with no notification or
        // broadcast.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getData());

             // A missing key yields null, which is passed on as null to sendNotification and to
             // the intent extras.
             String msg =  remoteMessage.getData().get("message");
             String order_id = remoteMessage.getData().get("order_id");
            String order_reject_worker_not_found = remoteMessage.getData().get("order_reject_worker_not_found");
            String acceptence_status = remoteMessage.getData().get("acceptence_status");
            String cancel_status = remoteMessage.getData().get("cancel_status");

               sendNotification(msg,order_id,order_reject_worker_not_found,acceptence_status,cancel_status);
            // The local broadcast reaches only receivers in this app registered for
            // "update-message". It carries the order fields but not the message text.
            Intent intent = new Intent("update-message");
            // add data
            intent.putExtra("order_id",order_id);
            intent.putExtra("acceptence_status",acceptence_status);
            intent.putExtra("order_reject_worker_not_found",order_reject_worker_not_found);
            intent.putExtra("cancel_status",cancel_status);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            Log.d(TAG, "From: " + remoteMessage.getFrom());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody,
                                  String order_id,
                                  String order_reject_worker_not_found,
                                  String acceptence_status,
                                  String cancel_status
    ) {

        // The id is 16 plus one, so every notification uses id 17. A new notification replaces any
        // one still shown from an earlier message.
        int notificationId =16;
        // Keeps the latest order's fields in the session under the same keys as the broadcast
        // extras.
        us.setUserName(getApplicationContext(),"order_id",order_id);
        us.setUserName(getApplicationContext(),"acceptence_status",acceptence_status);
        us.setUserName(getApplicationContext(),"order_reject_worker_not_found",order_reject_worker_not_found);
        us.setUserName(getApplicationContext(),"cancel_status",cancel_status);


                notificationId ++;

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT the pending intent fires once. CLEAR_TOP closes any activities above
        // an existing MainActivity in the task instead of stacking a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, /*Request code*/ 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle("Technician App")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

      notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
