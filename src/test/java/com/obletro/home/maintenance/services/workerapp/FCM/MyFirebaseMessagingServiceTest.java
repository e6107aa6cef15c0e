/*
 * Checks how MyFirebaseMessagingService handles an incoming message. A message with data must show
 * one notification that opens MainActivity, broadcast the order fields on the "update-message"
 * action and keep them in the session; an empty one must do none of this. Each delivery also
 * checks that the token is saved. A local receiver, registered before each test, collects the
 * broadcasts for the assertions.
 */
package com.obletro.home.maintenance.services.workerapp.FCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.obletro.home.maintenance.services.workerapp.Drawer.MainActivity;
import com.obletro.home.maintenance.services.workerapp.Utils.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * The order fields that the service must both store under their own names and pass on in the
     * broadcast. The tests give each one a distinct value, such as order_id-55.
     */
    private static final String[] ORDER_KEYS = {"order_id", "acceptence_status", "order_reject_worker_not_found", "cancel_status"};
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserSessionManager session = new UserSessionManager();
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        // The host's part: FirebaseInitProvider runs at the app's start, but Robolectric runs no provider.
        FirebaseApp.initializeApp(app);
        // Collects every intent sent on the action the service broadcasts, so a test can count
        // them and read their extras.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("update-message"));
    }

    @Test
    public void dataMessageIsSavedNotifiedAndBroadcast() {
        Bundle data = new Bundle();
        data.putString("message", "Order 55 is yours");
        for (String key : ORDER_KEYS) {
            data.putString(key, key + "-55");
        }
        receive(data);

        // Robolectric's notification manager shadow records every posted notification. Only one is
        // expected, carrying the title, the message text and a pending intent aimed at
        // MainActivity.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Technician App", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Order 55 is yours", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, broadcasts.size());
        for (String key : ORDER_KEYS) {
            assertEquals(key + "-55", session.getUserName(app, key));
            assertEquals(key + "-55", broadcasts.get(0).getStringExtra(key));
        }
    }

    @Test
    public void messageWithoutDataSavesTheTokenOnly() {
        receive(new Bundle());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertTrue(broadcasts.isEmpty());
        // A key never written reads as the empty string, so this shows that no order id was
        // stored.
        assertEquals("", session.getUserName(app, "order_id"));
    }

    /** Delivers a message as Firebase does, then checks the token that every message saves. */
    private void receive(Bundle data) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Runs whatever the service posted to the main looper before the checks read the results.
        shadowOf(Looper.getMainLooper()).idle();
        // No Google Play services here: the library has no token, which the service saves as "null".
        assertEquals("null", session.getUserName(app, "FCM"));
    }
}
