/*
 * Checks the home screen as a user meets it on a fresh start. It covers the account badge and tool
 * buttons, the theme toggle and its stored flag, and the help dialog's links and report form. It
 * also covers the web tools opened with licence query parameters, the first-start activation
 * prompt, the notification permission request and the update prompts served by the local backend.
 * Each test starts the app with startApp and reads results from Robolectric shadows: started
 * intents, the latest dialog, toasts and shared preferences. Dialog steps depend on ShadowDialog
 * and ShadowAlertDialog returning the most recently shown dialog, so the order of clicks matters.
 * dialogTitle wraps that lookup so it can be polled before any dialog exists.
 */
package com.velnebex.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.pm.PackageInfoCompat;

import com.velnebex.backend.BackendServer;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.velnebex.app.AppTestSupport.backend;
import static com.velnebex.app.AppTestSupport.click;
import static com.velnebex.app.AppTestSupport.dialogView;
import static com.velnebex.app.AppTestSupport.idle;
import static com.velnebex.app.AppTestSupport.startApp;
import static com.velnebex.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void homeShowsToolsAndTheFreeBadge() throws Exception {
        HomeActivity home = startApp();
        assertEquals("Free", ((TextView) home.findViewById(R.id.accountLabel)).getText().toString());
        assertTrue(home.findViewById(R.id.subtitleToolBtn).isShown());
        assertTrue(home.findViewById(R.id.ttsToolBtn).isShown());
    }

    @Test
    public void themeToggleSwitchesAndPersistsDarkMode() throws Exception {
        HomeActivity home = startApp();
        // Each click flips the mode; this first one turns night mode on and writes dark_mode as
        // true.
        click(home, R.id.themeToggleBtn);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(home.getSharedPreferences("app_settings", 0).getBoolean("dark_mode", false));
        click(home, R.id.themeToggleBtn);
        // The default here is true, so the check passes only if false was actually written, not
        // merely left absent.
        assertFalse(home.getSharedPreferences("app_settings", 0).getBoolean("dark_mode", true));
    }

    @Test
    public void helpLinksAndReportFireTheirIntentsAndCloseDismisses() throws Exception {
        HomeActivity home = startApp();
        click(home, R.id.helpButton);
        Dialog help = ShadowDialog.getLatestDialog();
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // from the click just before it.
        click(dialogView(), R.id.communityGroupBtn);
        assertEquals(Uri.parse("https://t.me/example_community"), shadowOf(home).getNextStartedActivity().getData());
        click(dialogView(), R.id.contactOwnerBtn);
        assertEquals(Uri.parse("https://t.me/example_owner"), shadowOf(home).getNextStartedActivity().getData());
        click(dialogView(), R.id.emailSupportBtn);
        // Email support goes through a chooser, so the subject sits on the wrapped intent in
        // EXTRA_INTENT, not on the chooser itself.
        Intent email = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        assertEquals("App Support Request", ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

        click(dialogView(), R.id.sendReportBtn);
        // With both report fields still empty, no intent is started.
        assertNull("an empty report is not sent", shadowOf(home).getNextStartedActivity());
        ((EditText) dialogView().findViewById(R.id.reportSubjectInput)).setText("Crash");
        ((EditText) dialogView().findViewById(R.id.reportMessageInput)).setText("It stops on export");
        click(dialogView(), R.id.sendReportBtn);
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals("Crash", report.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It stops on export", report.getStringExtra(Intent.EXTRA_TEXT));

        click(dialogView(), R.id.closeHelpBtn);
        // Close must dismiss the same help dialog that was captured when it opened.
        assertFalse(help.isShowing());
    }

    @Test
    public void aiGenAndAiRecapOpenTheirPagesWithTheLicenceParameters() throws Exception {
        HomeActivity home = startApp();
        // pages and buttons are parallel arrays: button i must open page i.
        String[] pages = {"/auth/ai-gen", "/auth/ai-recap"};
        int[] buttons = {R.id.aiGenToolBtn, R.id.aiRecapToolBtn};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            Uri page = shadowOf(home).getNextStartedActivity().getData();
            assertEquals(pages[i], page.getPath());
            // getQueryParameter returns null for a missing key, so equality with the empty string
            // proves the key is sent even when there is no licence.
            assertEquals("", page.getQueryParameter("activation_key"));
            assertNotNull(page.getQueryParameter("android_id"));
            assertEquals(android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL, page.getQueryParameter("device_name"));
            assertEquals("1.0", page.getQueryParameter("app_version"));
        }
        // Home is still shown after both pages have been launched.
        assertTrue(home.findViewById(R.id.subtitleToolBtn).isShown());
    }

    @Test
    public void activationPromptShowsOnFirstStartOnly() throws Exception {
        HomeActivity home = startApp();
        // On first start the latest dialog is the activation prompt, recognised by its have-key
        // button.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt.findViewById(R.id.haveKeyBtn));
        assertTrue(prompt.isShowing());
        assertTrue(home.findViewById(R.id.subtitleToolBtn).isShown());
        // A second home activity in the same run must not raise another prompt, so the latest
        // dialog is still the first one.
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        assertSame("no second prompt", prompt, ShadowDialog.getLatestDialog());

        // Not now dismisses the prompt and records activation_skipped in the activation
        // preferences.
        click(prompt.getWindow().getDecorView(), R.id.notNowBtn);
        assertFalse(prompt.isShowing());
        assertTrue(home.getSharedPreferences("activation_prefs", 0).getBoolean("activation_skipped", false));
    }

    @Test
    public void notificationPermissionIsAskedAfterStartAndADenialPointsToSettings() throws Exception {
        HomeActivity home = startApp();
        // The request comes after start-up, so the main looper is advanced two seconds before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        // The denial is fed back by calling the result callback directly with the request's own
        // code and permissions.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // Queued intents are cleared so the next started activity read below can only be the one
        // opened from the denial dialog.
        shadowOf(home).clearNextStartedActivities();
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Denied", shadowOf(denied).getTitle().toString());
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void updatePromptOffersOptionalAndForcedUpdates() throws Exception {
        BackendServer server = backend();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // One above the installed version code, so the served update is newer than the app.
            int newer = (int) PackageInfoCompat.getLongVersionCode(app.getPackageManager().getPackageInfo(app.getPackageName(), 0)) + 1;
            JSONObject update = new JSONObject().put("latest_version_code", newer).put("version_name", "2.0")
                .put("title", "New release").put("message", "Faster export").put("changelog", new JSONArray().put("Fixes"))
                .put("download_links", new JSONArray().put(new JSONObject().put("url", "https://download.example/app.apk")));
            // The same JSON object is reused and put replaces update_type, so the second round
            // differs only in that field.
            server.setUpdate(update.put("update_type", "OPTIONAL"));
            HomeActivity home = startApp();
            // The update check finishes asynchronously, so the test polls until the prompt's title
            // appears.
            waitUntil(() -> dialogTitle().contains("New release"), 10000);
            AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(optional).getMessage().toString().contains("Version: 2.0"));
            // The neutral button skips this version, stored as skip_version equal to newer.
            optional.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            idle();
            assertEquals(newer, home.getSharedPreferences("update_prefs", 0).getInt("skip_version", 0));

            server.setUpdate(update.put("update_type", "FORCE_IMMEDIATE"));
            home = startApp();
            // The forced prompt is told apart from the optional one by the marker in its title.
            waitUntil(() -> dialogTitle().contains("\ud83d\udea8"), 10000);
            AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
            assertFalse(shadowOf(forced).isCancelable());
            // The positive button opens the first download link.
            forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(Uri.parse("https://download.example/app.apk"), shadowOf(home).getNextStartedActivity().getData());
            // The forced prompt is still showing after the link has been opened.
            assertTrue("the forced prompt stays", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            // The update is cleared in finally, so it is cleared even when an assertion fails, and
            // it does not outlive this test.
            server.setUpdate(null);
        }
    }

    /**
     * Returns the empty string instead of null when there is no alert dialog or no title yet, so
     * callers can call contains while polling.
     */
    private static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || shadowOf(dialog).getTitle() == null ? "" : shadowOf(dialog).getTitle().toString();
    }
}
