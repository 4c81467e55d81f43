/*
 * Exercises mirror, brightness, speed and a freeze point together on a clip whose left half is
 * flat dark (luma 16) and whose right half brightens over time. The test runs under a
 * decimal-comma locale. It then samples mean luma of each half of the export at chosen times to
 * tell which effect moved which pixels.
 */
package com.velnebex.app;

import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static com.velnebex.app.AppTestSupport.*;
import static com.velnebex.app.EditorSteps.*;
import static com.velnebex.app.TextToolSteps.durationMs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditorEffectsTest {
    /**
     * ffmpeg crop arguments (w:h:x:y) for the left half and the right half of the frame.
     */
    private static final String LEFT = "iw/2:ih:0:0";
    private static final String RIGHT = "iw/2:ih:iw/2:0";

    @Test
    @Config(qualifiers = "de-rDE") // a decimal-comma locale: filter values still need a point
    public void mirrorBrightnessDoubleSpeedAndAFreezePointExport() throws Exception {
        // Left half dark and still, right half brightening over time (luma 40 + 40 per second).
        File video = media("fx.mp4", "-f", "lavfi", "-i",
            "color=c=black:s=320x240:r=25:d=4,geq=lum='if(lt(X,W/2),16,40+40*T)':cb=128:cr=128",
            "-f", "lavfi", "-i", "sine=frequency=440:duration=4", "-shortest", "-pix_fmt", "yuv420p");
        MainActivity editor = openEditor(startApp(), video);
        click(editor, R.id.actionEffects);
        View panel = editor.effectsController.panelView;
        click(panel, R.id.mirrorSwitch);
        ((SeekBar) panel.findViewById(R.id.brightnessSeekBar)).setProgress(70);
        ((SeekBar) panel.findViewById(R.id.speedSeekBar)).setProgress(15);
        // Speed progress 15 gives a 2.0x playback speed.
        assertEquals(2.0f, editor.player.getPlaybackParameters().speed, 0f);
        // The freeze point is added at the player's position, 1 s.
        editor.player.seekTo(1000);
        click(panel, R.id.addFreezePointBtn);
        assertEquals(1, ((android.widget.LinearLayout) panel.findViewById(R.id.freezePointsChips)).getChildCount());

        File out = export(editor);
        // 1 s, then the frame at 1 s held for 45 loops (1.8 s at 25 fps) in place of 1.5 s, then 1.5 s: halved.
        assertEquals(2150, durationMs(out), 200);
        // With the halves swapped, the output's right half shows the source's dark half, and it is
        // more than 30 brighter than the source's left half.
        assertTrue("brighter", luma(out, 0.2, RIGHT) > luma(video, 0.4, LEFT) + 30);
        assertTrue("mirrored", luma(out, 2.0, LEFT) > luma(out, 0.2, LEFT) + 60);
        // That half comes from the still source, so it stays the same from 0.2 s to 2.0 s.
        assertEquals("still", luma(out, 0.2, RIGHT), luma(out, 2.0, RIGHT), 2);
        // At double speed the freeze covers roughly output 0.5 s to 1.4 s, so 0.6 s and 1.2 s show
        // the same frame.
        assertEquals("frozen", luma(out, 0.6, LEFT), luma(out, 1.2, LEFT), 2);
    }
}
