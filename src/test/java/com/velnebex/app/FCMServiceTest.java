/*
 * Exercises the messaging service directly, with no activity running. Each test builds the service
 * with Robolectric and hands it either a new token or a data-only message. It then inspects what
 * was stored in preferences, what was sent to the local backend, or what was posted as a
 * notification. Message cases go through receive, which diffs the shadow notification manager's
 * list before and after one delivery so that only the new notification is returned.
 */
package com.velnebex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.velnebex.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static com.velnebex.app.AppTestSupport.backend;
import static com.velnebex.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The service as Firebase's host runs it, a RemoteMessage built from a data bundle. */
@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {
    @Test
    public void newTokenIsStoredAndRegistered() throws Exception {
        BackendServer server = backend();
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        service.onNewToken("token-17");
        assertEquals("token-17", service.getSharedPreferences("activation_prefs", 0).getString("fcm_token", null));
        // Registration is sent off the calling thread, so the backend is polled for up to 10 s
        // until a request carrying this token shows up.
        waitUntil(() -> registered(server) != null, 10000);
        JSONObject sent = registered(server);
        assertEquals("android", sent.getString("platform"));
        // On a fresh app both fields are sent as empty strings rather than left out.
        assertEquals("", sent.getString("activation_key"));
        assertEquals("", sent.getString("device_id"));
    }

    @Test
    public void messageTypesPostTheirNotifications() throws Exception {
        // Arguments alternate key and value: type big_text selects the expanded style, with title
        // and message as the collapsed text and big_text as the expanded body.
        Notification big = receive("type", "big_text", "title", "Export done", "message", "Your video is ready", "big_text", "Saved to Movies", "summary", "Studio");
        assertEquals("fcm_channel", big.getChannelId());
        assertEquals("Export done", big.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your video is ready", big.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.BigTextStyle.class.getName(), big.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Saved to Movies", big.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // Only the first action has a label, so the second falls back to the default label checked
        // below.
        Notification action = receive("type", "action", "title", "Sale", "message", "Half price", "action1_url", "https://shop.example/a",
            "action1_text", "Buy", "action2_url", "https://shop.example/b");
        assertEquals("Sale", action.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, action.actions.length);
        assertEquals("Buy", action.actions[0].title.toString());
        assertEquals("Action 2", action.actions[1].title.toString());
    }

    @Test
    public void unknownTypeFallsBackToTheBasicNotification() throws Exception {
        // poll is not one of the handled types, so the plain notification is built, and its
        // action_url still gives one button labelled Open.
        Notification basic = receive("type", "poll", "title", "Vote", "message", "Pick one", "action_url", "https://vote.example");
        assertEquals("Vote", basic.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pick one", basic.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A null template means no style such as BigTextStyle was applied.
        assertEquals(null, basic.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Open", basic.actions[0].title.toString());
    }

    /**
     * Returns the last register-device body only when it carries token-17, so a registration for
     * another token keeps waitUntil polling. JSON errors are rethrown unchecked so the method can
     * be called inside a lambda.
     */
    private static JSONObject registered(BackendServer server) {
        BackendServer.Received r = server.last("POST", "/api/register-device");
        try {
            return r != null && r.json().optString("fcm_token").equals("token-17") ? r.json() : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Hands the service a message with these data pairs; returns the notification it posted. */
    private static Notification receive(String... data) {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        NotificationManager system = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager manager = shadowOf(system);
        // Snapshot taken before delivery; removeAll below then leaves only what this one message
        // posted.
        List<Notification> before = manager.getAllNotifications();
        Bundle bundle = new Bundle();
        // Pairs are read as key then value, so an odd-length argument list throws on its last key.
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        service.onMessageReceived(new RemoteMessage(bundle));
        List<Notification> posted = manager.getAllNotifications();
        posted.removeAll(before);
        // Exactly one notification must come from one message.
        assertEquals(1, posted.size());
        // The channel must exist by the time the message has been handled.
        assertNotNull(system.getNotificationChannel("fcm_channel"));
        return posted.get(0);
    }
}
