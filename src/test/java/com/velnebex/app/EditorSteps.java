package com.velnebex.app;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.SegmentEditor;

import static com.velnebex.app.AppTestSupport.click;
import static com.velnebex.app.AppTestSupport.idle;
import static com.velnebex.app.AppTestSupport.run;
import static com.velnebex.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the editor tests. */
final class EditorSteps {
    private EditorSteps() {
    }

    /** Picks an item of the list dialog shown last. */
    static void chooseItem(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    /** The editor menu's "Export video" at the original quality. */
    static void startExport(MainActivity editor) {
        click(editor, R.id.menuButton);
        chooseItem(0);
        chooseItem(0);
    }

    /** The editor menu's "Export video" at the original quality; the exported file once done. */
    static File export(MainActivity editor) {
        startExport(editor);
        return exported(editor);
    }

    /** Waits for the done dialog and returns the exported file (the newest final_*.mp4 of the cache). */
    static File exported(MainActivity editor) {
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.doneFileSize) != null, 90000);
        File newest = null;
        for (File f : editor.getCacheDir().listFiles()) {
            if (f.getName().startsWith("final_") && (newest == null || f.lastModified() >= newest.lastModified())) newest = f;
        }
        return newest;
    }

    /** Types seconds into the trim panel's start or end input dialog. */
    static void typeTime(MainActivity editor, int inputId, String seconds) {
        click(editor, inputId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(seconds);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Scrolls the split panel's thumbnail strip so that ms lies under the playhead (the frame's scroll event included). */
    static void scrollTo(SegmentEditor editor, long ms) {
        waitUntil(() -> !editor.thumbnailsLoading.get(), 30000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        HorizontalScrollView strip = editor.rootView.findViewById(R.id.thumbnailScrollView);
        strip.scrollTo((int) (ms * editor.totalWidth / editor.duration), 0);
        ReflectionHelpers.callInstanceMethod(strip.getViewTreeObserver(), "dispatchOnScrollChanged");
        idle();
    }

    /** Mean luma of one frame at t seconds, cropped (ffmpeg crop=w:h:x:y), by ffmpeg's signalstats. */
    static double luma(File media, double t, String crop) throws Exception {
        String log = run("ffmpeg", "-ss", String.valueOf(t), "-i", media.getPath(), "-frames:v", "1", "-vf",
            "crop=" + crop + ",signalstats,metadata=print:key=lavfi.signalstats.YAVG", "-f", "null", "-");
        Matcher m = Pattern.compile("YAVG=([0-9.]+)").matcher(log);
        if (!m.find()) fail(log);
        return Double.parseDouble(m.group(1));
    }

    /** Byte counts of the files the app saved to a MediaStore collection under relativePath, oldest first. */
    static List<Long> saved(ContentResolver resolver, Uri collection, String relativePath) throws Exception {
        List<Long> sizes = new ArrayList<>();
        try (Cursor rows = resolver.query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?", new String[]{relativePath + "%"}, MediaStore.MediaColumns._ID)) {
            while (rows.moveToNext()) {
                try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(collection, rows.getLong(0)))) {
                    sizes.add((long) in.readAllBytes().length);
                }
            }
        }
        return sizes;
    }

    /** One ffprobe value of the first stream of a kind ("a" or "v"), e.g. codec_name. */
    static String stream(File media, String kind, String entry) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", kind + ":0", "-show_entries", "stream=" + entry,
            "-of", "csv=p=0", media.getPath()).trim();
    }

    /** Mean volume in dB of a media file's audio after the given audio filter. */
    static double meanVolume(File media, String filter) throws Exception {
        String log = run("ffmpeg", "-hide_banner", "-i", media.getPath(), "-af", filter + ",volumedetect", "-f", "null", "-");
        int at = log.indexOf("mean_volume: ");
        if (at < 0) fail(log);
        return Double.parseDouble(log.substring(at + 13, log.indexOf(" dB", at)));
    }

    /** How many pixels (grey, of the frame at time t) differ by more than 64 between two videos. */
    static int changedPixels(File a, File b, double t) throws Exception {
        byte[] x = frame(a, t, "gray");
        byte[] y = frame(b, t, "gray");
        assertEquals(x.length, y.length);
        int changed = 0;
        for (int i = 0; i < x.length; i++) {
            if (Math.abs((x[i] & 0xff) - (y[i] & 0xff)) > 64) changed++;
        }
        return changed;
    }

    /** The frame at t seconds as raw bytes in the given pixel format (gray, rgb24...). */
    static byte[] frame(File video, double t, String pixelFormat) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(t), "-i", video.getPath(),
            "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", pixelFormat, "-").start();
        byte[] pixels = process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
        return pixels;
    }
}
