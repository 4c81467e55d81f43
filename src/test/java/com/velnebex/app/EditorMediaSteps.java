package com.velnebex.app;

import android.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.velnebex.app.AppTestSupport.click;
import static com.velnebex.app.AppTestSupport.idle;
import static com.velnebex.app.AppTestSupport.waitTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the audio, subtitle and recap editor tests. */
final class EditorMediaSteps {
    private EditorMediaSteps() {
    }

    /** The editor menu: "Export video", "Original"; the exported file once the done dialog shows. */
    static File export(MainActivity editor) {
        startExport(editor);
        File[] out = new File[1];
        waitTimed(() -> {
            File[] made = editor.getCacheDir().listFiles((dir, name) -> name.startsWith("final_"));
            out[0] = made != null && made.length > 0 ? made[0] : null;
            return out[0] != null && ShadowDialog.getLatestDialog().findViewById(R.id.doneBtn) != null;
        }, 120000);
        return out[0];
    }

    /** The editor menu's "Export video" at the original quality. */
    static void startExport(MainActivity editor) {
        click(editor, R.id.menuButton);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    }

    /** Runs Debian's ffmpeg/ffprobe and gives its output (stdout and stderr). */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out;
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
        byte[] x = frame(a, t);
        byte[] y = frame(b, t);
        assertEquals(x.length, y.length);
        int changed = 0;
        for (int i = 0; i < x.length; i++) {
            if (Math.abs((x[i] & 0xff) - (y[i] & 0xff)) > 64) changed++;
        }
        return changed;
    }

    private static byte[] frame(File video, double t) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(t), "-i", video.getPath(),
            "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
        byte[] pixels = process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
        return pixels;
    }
}
