package com.prilanor.android.component.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.basic.content.BroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class BroadcastAndNotificationTest {

    @Test
    public void networkBroadcastReachesTheRegisteredCallbackOnTheMainThread() {
        Application app = RuntimeEnvironment.getApplication();
        BroadcastManager.getInstance(app);
        List<BroadcastManager.Filter> received = new ArrayList<>();
        BroadcastManager.registerCallback(BroadcastManager.Filter.Network, (context, intent, filter) -> {
            received.add(filter);
            return true;
        });

        app.sendBroadcast(new Intent(BroadcastManager.Filter.Network.getFilter()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertSame(BroadcastManager.Filter.Network, received.get(0));
    }

    @Test
    public void appManagerTellsItsNetworkCallbackThatTheNetworkWentAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app core's manager is the process's: made again here on this test's Application
        Field instance = com.prilanor.android.app.BroadcastManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        com.prilanor.android.app.BroadcastManager manager = com.prilanor.android.app.BroadcastManager.getInstance(app);
        List<com.prilanor.android.app.BroadcastManager.Event> received = new ArrayList<>();
        com.prilanor.android.app.BroadcastManager.ReceiverCallBack callback = (context, intent, event) -> received.add(event);
        manager.registerCallback(com.prilanor.android.app.BroadcastManager.Event.Network, callback);
        try {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("[Network]", received.toString());
        } finally {
            manager.unregisterCallback(callback);
        }
    }

    @Test
    public void postedNotificationCarriesItsClickIntent() {
        Application app = RuntimeEnvironment.getApplication();
        LocalNotificationManager.init(app);
        Intent click = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName()).putExtra("url", "garmemex://home");
        PendingIntent pending = PendingIntent.getActivity(app, 0, click, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(app, "push")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle("title")
                .setContentIntent(pending)
                .build();

        LocalNotificationManager.showNotification(7, notification);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(7);
        assertNotNull(posted);
        Intent saved = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("garmemex://home", saved.getStringExtra("url"));
    }
}
