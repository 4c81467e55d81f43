package com.velnebex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velnebex.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the job tests: start the app as the launcher does, click, pick, wait, make media. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the stand-in backend (ApiConfig pointed at it) and launches HomeActivity. */
    public static HomeActivity startApp() throws Exception {
        TestBackend.start();
        // AppCompat keeps every activity's delegate in a static set; a night-mode change recreates
        // them all. Activities of earlier tests (an editor waiting on its old player) are left out.
        ((java.util.Collection<?>) org.robolectric.util.ReflectionHelpers.getStaticField(
            androidx.appcompat.app.AppCompatDelegate.class, "sActivityDelegates")).clear();
        // setup() runs create, start and resume; idle then drains what they posted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    public static BackendServer backend() throws Exception {
        return TestBackend.start();
    }

    public static void idle() {
        // This runs only tasks already due and does not move the clock, so delayed posts stay
        // pending.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (background work runs on its own threads). */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        // The timeout is wall-clock time, and the condition is checked after each idle, so it sees
        // main-thread results.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            // fail throws an AssertionError, which ends the loop here.
            if (System.currentTimeMillis() > end) fail("condition not met in " + timeoutMs + " ms");
            try {
                // The short sleep lets background threads progress between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interruption becomes unchecked, so callers need not declare it.
                throw new RuntimeException(e);
            }
        }
    }

    public static View click(View root, int id) {
        View view = root.findViewById(id);
        // A missing id fails with its resource name instead of a NullPointerException.
        if (view == null) fail("no view " + root.getResources().getResourceEntryName(id));
        view.performClick();
        // Idle after the click so its posted work has run before the next assertion.
        idle();
        return view;
    }

    public static View click(Activity activity, int id) {
        return click(activity.getWindow().getDecorView(), id);
    }

    /** The content view of the dialog shown last. */
    public static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) fail("no dialog shown");
        return dialog.getWindow().getDecorView();
    }

    /** Answers the picker the activity started last with RESULT_OK and the given file. */
    public static Intent pick(Activity activity, File file) {
        ShadowActivity shadow = shadowOf(activity);
        // This takes the entry off the queue, so each pick answers exactly one started picker.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        if (started == null) fail("no picker started");
        // The result carries a file URI, not a content URI.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return started.intent;
    }

    /** From the started app: "Create", the video picked, and the editor opened with it as the app does. */
    public static MainActivity openEditor(HomeActivity home, File video) {
        click(home, R.id.startCreatingBtn);
        pick(home, video);
        // This is also taken off the queue; a second call without a new start gets null.
        Intent started = shadowOf(home).getNextStartedActivity();
        if (started == null) fail("the editor was not started");
        // The editor is built from the exact intent the app sent, extras included.
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // The first frame comes off the UI thread; the crop box is laid out over it.
        waitUntil(() -> editor.cropView.getCropRect().width() > 0, 30000);
        return editor;
    }

    /** A short test video: a moving pattern with a tone. */
    public static File testVideo(String name, int seconds, String size) throws Exception {
        // size is WxH as ffmpeg expects, e.g. "320x240"; rate 25 gives 25 frames per second.
        return media(name, "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=25",
            "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-shortest", "-pix_fmt", "yuv420p");
    }

    /** Makes a media file with Debian's ffmpeg: args are ffmpeg's input/filter options. */
    public static File media(String name, String... args) throws Exception {
        File dir = Files.createTempDirectory("media").toFile();
        File out = new File(dir, name);
        // -y overwrites an existing file; error-level logging keeps the assert message short.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        // The output path must come last, where ffmpeg takes it as the output file.
        command.add(out.getPath());
        run(command.toArray(new String[0]));
        return out;
    }

    /** Runs a command (Debian's ffmpeg/ffprobe) and gives its output (stdout and stderr); it must succeed. */
    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Read all output before waitFor, since a full pipe would otherwise block the process.
        String out = new String(process.getInputStream().readAllBytes());
        // On a non-zero exit, the output becomes the failure message.
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** waitUntil with the main looper's clock moving on as it waits, so delays on Dispatchers.Main run. */
    public static void waitTimed(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // Checked before the first step, so a condition that is already true returns without
        // moving the clock.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not met in " + timeoutMs + " ms");
            // Each pass adds 100 ms of main-looper time against about 20 ms of real time, so
            // simulated time runs up to five times the wall-clock timeout.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
