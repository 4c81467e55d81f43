/*
 * Checks the editor's crop, text, logo and blur tools in exported pixels. Each test opens the
 * editor on a clip that ffmpeg generates, sets the tool up by clicks and synthetic touches on
 * CropView, and exports with the local export helper. That helper deletes older final_ files from
 * the cache, waits for the progress dialog to close and expects exactly one new file. Frames are
 * read back as raw RGB24; box finds the bounds of a colour range, while spread and difference
 * measure the red channel over a rectangle and assume 640-pixel rows. Tests that animate overlays
 * pause the choreographer, so frames arrive only as the export waits.
 */
package com.velnebex.app;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static com.velnebex.app.AppTestSupport.*;
import static com.velnebex.app.EditorSteps.startExport;
import static com.velnebex.app.EditorSteps.stream;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Editor crop, text, logo and blur jobs, each exported and read back with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorOverlayTest {

    @Test
    public void cropToRatioAndByHandExportsThatSize() throws Exception {
        // A 1280x720 source, so each crop's size can be checked against known numbers.
        MainActivity editor = editor(testVideo("v.mp4", 1, "1280x720"));
        click(editor, R.id.actionRatio);
        click(editor, R.id.ratio_1_1);
        int[] square = size(export(editor));
        assertEquals(square[0], square[1]);
        // A 1:1 crop keeps the full 720 px height: 720x720.
        assertEquals(720, square[1]);
        click(editor, R.id.ratio_9_16);
        int[] tall = size(export(editor));
        // A 9:16 crop at 720 px high is about 405 px wide; the ratio must be within 0.02 and the
        // height within 2 px.
        assertEquals(9 / 16.0, tall[0] / (double) tall[1], 0.02);
        assertEquals(720, tall[1], 2);
        // Free crop (the whole picture), then its bottom-right handle dragged to half the width
        // and two thirds of the height.
        click(editor, R.id.ratio_free);
        CropView cropView = editor.cropView;
        android.graphics.RectF crop = new android.graphics.RectF(cropView.getCropRect());
        // Pressing on the crop's bottom-right corner grabs that handle.
        touch(cropView, MotionEvent.ACTION_DOWN, crop.right, crop.bottom);
        touch(cropView, MotionEvent.ACTION_MOVE, crop.centerX(), crop.top + crop.height() * 2 / 3);
        touch(cropView, MotionEvent.ACTION_UP, crop.centerX(), crop.top + crop.height() * 2 / 3);
        // Half of 1280 is 640 and two thirds of 720 is 480.
        assertArrayEquals(new int[]{640, 480}, size(export(editor)));
    }

    @Test
    public void staticTextStaysAndBouncingTextMoves() throws Exception {
        MainActivity editor = editor(media("black.mp4", "-f", "lavfi", "-i", "color=c=black:size=640x360:rate=25:duration=2",
            "-pix_fmt", "yuv420p"));
        ShadowChoreographer.setPaused(true); // the bouncing text's endless animator: frames come as the export waits
        click(editor, R.id.actionText);
        EditText input = editor.findViewById(R.id.textInput);
        input.setText("STILL");
        click(editor, R.id.addTextBtn);
        input.setText("JUMP: it's"); // a colon and a quote go through drawtext's escaping
        click(editor, R.id.addBounceTextBtn);
        // The bouncing text added just before is found below by a red colour range, so this colour
        // choice lands on it.
        click(editor, R.id.colorRed);
        input.setText("  ");
        click(editor, R.id.addTextBtn);
        // With blank input neither button adds an overlay, so each list still holds one.
        click(editor, R.id.addBounceTextBtn);
        assertEquals(1, editor.cropView.getTextOverlays().size());
        assertEquals(1, editor.cropView.getBouncingTexts().size());

        File out = export(editor);
        byte[] early = frame(out, 0.2, 640, 360);
        byte[] late = frame(out, 1.5, 640, 360);
        // Near-white pixels (every channel 200-255) bound the static text; identical bounds early
        // and late show that it did not move.
        int[] still = box(early, 640, 360, 200, 255, 200, 255, 200, 255);
        assertArrayEquals(still, box(late, 640, 360, 200, 255, 200, 255, 200, 255));
        // Centred on the crop's centre, its first line just below it.
        assertEquals(320, (still[0] + still[2]) / 2, 12);
        // Its top edge lies between 175 and 240, just below the 360 px frame's centre at 180.
        assertTrue(Arrays.toString(still), still[1] >= 175 && still[1] < 240);
        int[] jumpEarly = box(early, 640, 360, 180, 255, 0, 120, 0, 120);
        int[] jumpLate = box(late, 640, 360, 180, 255, 0, 120, 0, 120);
        // A right bound of at least 0 means red pixels were found in both frames.
        assertTrue(jumpEarly[2] >= 0 && jumpLate[2] >= 0);
        // The corner of the red text moved more than 40 px, counted as |dx| + |dy|.
        assertTrue(Math.abs(jumpEarly[0] - jumpLate[0]) + Math.abs(jumpEarly[1] - jumpLate[1]) > 40);
    }

    @Test
    public void halfOpaqueCircleLogoTopRight() throws Exception {
        MainActivity editor = editor(media("white.mp4", "-f", "lavfi", "-i", "color=c=white:size=640x360:rate=25:duration=1",
            "-pix_fmt", "yuv420p"));
        ShadowChoreographer.setPaused(true);
        click(editor, R.id.actionOverlay);
        click(editor, R.id.pickLogoBtn);
        // The logo is a 200x200 pure green image with a single frame.
        pick(editor, media("logo.png", "-f", "lavfi", "-i", "color=c=0x00ff00:size=200x200", "-frames:v", "1"));
        assertEquals("Logo added! Drag to move", ShadowToast.getTextOfLatestToast());
        click(editor, R.id.logoShapeCircle);
        click(editor, R.id.logoTopRightBtn);
        ((SeekBar) editor.findViewById(R.id.logoOpacitySeekBar)).setProgress(50);

        byte[] f = frame(export(editor), 0.5, 640, 360);
        // The logo box: 3% from the top and right edges, 96 px for a 48 px logo on a 320 px wide view.
        int left = 640 - 19 - 96, top = 10;
        int[] centre = pixel(f, 640, left + 48, top + 48);
        assertEquals(128, centre[0], 20); // green at 50% over white
        assertEquals(255, centre[1], 12);
        assertEquals(128, centre[2], 20);
        assertEquals(250, pixel(f, 640, left + 4, top + 4)[0], 12); // corner outside the circle
        // x = 100 is far left of the logo, so it stays white.
        assertEquals(250, pixel(f, 640, 100, top + 48)[0], 12);
    }

    @Test
    public void overlaysWiderThanTheCropStayCentred() throws Exception {
        MainActivity editor = editor(testVideo("v.mp4", 1, "640x360"));
        ShadowChoreographer.setPaused(true);
        CropView cropView = editor.cropView;
        click(editor, R.id.actionOverlay);
        click(editor, R.id.pickLogoBtn);
        pick(editor, media("logo.png", "-f", "lavfi", "-i", "color=c=0x00ff00:size=200x200", "-frames:v", "1"));
        // The logo's x and y are its centre, which gives the bottom-right handle at x + width/2
        // and y + height/2.
        LogoOverlay logo = cropView.getLogoOverlays().get(0);
        // The bottom-right handle dragged 400 px to the right makes the logo wider than the crop.
        float right = logo.x + logo.width / 2, bottom = logo.y + logo.height / 2;
        touch(cropView, MotionEvent.ACTION_DOWN, right, bottom);
        touch(cropView, MotionEvent.ACTION_MOVE, right + 400, bottom);
        touch(cropView, MotionEvent.ACTION_UP, right + 400, bottom);
        assertTrue(logo.width > cropView.getCropRect().width());
        // Once wider than the crop, the logo is re-centred on the crop's centre x.
        assertEquals(cropView.getCropRect().centerX(), logo.x, 1f);

        click(editor, R.id.actionText);
        ((EditText) editor.findViewById(R.id.textInput)).setText("A BOUNCING LINE FAR WIDER THAN THE CROP");
        click(editor, R.id.addBounceTextBtn);
        click(editor, R.id.styleOrbitBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After 200 ms of the orbit animation, the bouncing line's x is still the crop's centre.
        assertEquals(cropView.getCropRect().centerX(), cropView.getBouncingTexts().get(0).x, 1f);
    }

    @Test
    public void gaussianBoxBlursOnlyItsRegionAndDelogoRuns() throws Exception {
        // A checkerboard of 4-px cells alternating luma 235 and 16, so unblurred areas have a
        // large spread.
        File video = media("checks.mp4", "-f", "lavfi", "-i",
            "nullsrc=s=640x360:d=1:r=25,geq=lum='if(mod(floor(X/4)+floor(Y/4)\\,2)\\,235\\,16)':cb=128:cr=128", "-pix_fmt", "yuv420p");
        MainActivity editor = editor(video);
        click(editor, R.id.actionOverlay);
        click(editor, R.id.addBlurBtn);
        CropView cropView = editor.cropView;
        // The tap places a box of 15% x 10% of the view around it: x 272-368, y 157-199 in the video.
        touch(cropView, MotionEvent.ACTION_DOWN, 160, 105);
        touch(cropView, MotionEvent.ACTION_UP, 160, 105);
        assertEquals(1, cropView.getBlurBoxes().size());
        click(editor, R.id.blurStyleGaussian);
        ((SeekBar) editor.findViewById(R.id.blurPowerSeekBar)).setProgress(20);

        byte[] source = frame(video, 0.5, 640, 360);
        byte[] blurred = frame(export(editor), 0.5, 640, 360);
        // The rectangle x 285-354, y 165-189 lies inside the blur box of x 272-368, y 157-199, so
        // it is smoothed.
        assertTrue(spread(blurred, 285, 165, 70, 25) < 15);
        assertTrue(spread(blurred, 100, 165, 70, 25) > 80);
        // These rectangles lie left of and below the box, so the checkerboard there is untouched.
        assertTrue(spread(blurred, 285, 240, 70, 25) > 80);

        click(editor, R.id.blurStyleDelogo);
        byte[] removed = frame(export(editor), 0.5, 640, 360);
        // Delogo changes the pixels inside the box and leaves those beside it nearly unchanged.
        assertTrue(difference(source, removed, 285, 165, 70, 25) > 30);
        assertTrue(difference(source, removed, 100, 165, 70, 25) < 10);
        click(editor, R.id.blurStyleBox); // blurType is static: back to the default style
    }

    // --- steps ---

    private static MainActivity editor(File video) throws Exception {
        return openEditor(startApp(), video);
    }

    /** The editor menu: "Export video", quality "Original"; returns the finished file. */
    private static File export(MainActivity editor) throws Exception {
        // Removing earlier final_ files lets the check below expect exactly one.
        for (File old : editor.getCacheDir().listFiles((d, n) -> n.startsWith("final_"))) old.delete();
        startExport(editor);
        // Waits up to two minutes while advancing the main looper's clock, until the progress
        // dialog closes.
        waitTimed(() -> !editor.progressDialog.isShowing(), 120000);
        assertNotEquals("Export failed", ShadowToast.getTextOfLatestToast());
        File[] out = editor.getCacheDir().listFiles((d, n) -> n.startsWith("final_"));
        assertEquals(1, out.length);
        return out[0];
    }

    private static void touch(CropView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with the same down and event time and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static int[] size(File video) throws Exception {
        // stream returns "width,height", for example "640,480".
        String[] wh = stream(video, "v", "width,height").split(",");
        return new int[]{Integer.parseInt(wh[0]), Integer.parseInt(wh[1])};
    }

    /** The frame at t seconds as RGB bytes. */
    private static byte[] frame(File video, double t, int w, int h) throws Exception {
        byte[] rgb = EditorSteps.frame(video, t, "rgb24");
        // RGB24 holds 3 bytes per pixel, so a 640x360 frame is 691200 bytes.
        assertEquals(w * h * 3, rgb.length);
        return rgb;
    }

    private static int[] pixel(byte[] rgb, int w, int x, int y) {
        // Row-major index: x = 1, y = 1 at w = 640 gives (640 + 1) * 3 = 1923.
        int i = (y * w + x) * 3;
        // Masking with 255 reads the signed bytes as 0-255.
        return new int[]{rgb[i] & 255, rgb[i + 1] & 255, rgb[i + 2] & 255};
    }

    /** Bounds {left, top, right, bottom} of the pixels in the colour range ({0,0,-1,-1} for none). */
    private static int[] box(byte[] rgb, int w, int h, int r0, int r1, int g0, int g1, int b0, int b1) {
        // Bounds start inverted so the first match sets all four; when nothing matches the result
        // stays {w, h, -1, -1}, which is why callers test the right bound for >= 0.
        int[] b = {w, h, -1, -1};
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] p = pixel(rgb, w, x, y);
                if (p[0] >= r0 && p[0] <= r1 && p[1] >= g0 && p[1] <= g1 && p[2] >= b0 && p[2] <= b1) {
                    b = new int[]{Math.min(b[0], x), Math.min(b[1], y), Math.max(b[2], x), Math.max(b[3], y)};
                }
            }
        }
        return b;
    }

    /** Standard deviation of the red channel over a region. */
    private static double spread(byte[] rgb, int x0, int y0, int w, int h) {
        double sum = 0, squares = 0;
        for (int y = y0; y < y0 + h; y++) {
            for (int x = x0; x < x0 + w; x++) {
                // The row width is fixed at 640 here, whatever frame is passed.
                int v = pixel(rgb, 640, x, y)[0];
                sum += v;
                squares += v * v;
            }
        }
        double mean = sum / (w * h);
        // The variance is the mean of squares minus the squared mean; an even 16/235 checkerboard
        // gives mean 125.5 and deviation 109.5.
        return Math.sqrt(squares / (w * h) - mean * mean);
    }

    /** Mean difference of the red channel of two frames over a region. */
    private static double difference(byte[] a, byte[] b, int x0, int y0, int w, int h) {
        double sum = 0;
        for (int y = y0; y < y0 + h; y++) {
            for (int x = x0; x < x0 + w; x++) {
                sum += Math.abs(pixel(a, 640, x, y)[0] - pixel(b, 640, x, y)[0]);
            }
        }
        // The mean absolute red difference per pixel of the rectangle.
        return sum / (w * h);
    }
}
