/*
 * Robolectric tests of the editor's preview. Opening a picked video fills in its duration, time
 * label, native width and a scaled first-frame image. The player plays, pauses and seeks from the
 * timeline, and a second video picked through the menu replaces the first. A small-screen test
 * checks that the action bar stays inside the window while two panels are open. A last test checks
 * that starting the editor without a video shows a toast and finishes the activity.
 */
package com.velnebex.app;

import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static com.velnebex.app.AppTestSupport.*;
import static com.velnebex.app.EditorSteps.chooseItem;
import static com.velnebex.app.TextToolSteps.text;
import static com.velnebex.app.TextToolSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorPreviewTest {
    @Test
    public void pickedVideoOpensWithDurationAndFirstFramePlaysSeeksAndAnotherVideoOpens() throws Exception {
        MainActivity editor = openEditor(startApp(), testVideo("in.mp4", 6, "320x240"));
        assertEquals(6000, editor.videoDuration);
        assertEquals("00:06", text(editor.getWindow().getDecorView(), R.id.totalTimeText));
        assertEquals(320, editor.cropView.getNativeVideoWidth());
        waitUntil(() -> editor.cropView.image != null, 30000);
        // The first-frame image is 1.5 times the native 320x240 size on each side, 480 by 360.
        assertEquals(480, editor.cropView.image.getWidth());
        assertEquals(360, editor.cropView.image.getHeight());

        waitTimed(() -> editor.player.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY, 30000);
        assertEquals(6000, editor.player.getDuration());
        click(editor, R.id.playPauseBtn);
        assertTrue(editor.isPlaying);
        SeekBar timeline = editor.findViewById(R.id.timelineSeekBar);
        // Both conditions must hold: the player position passes half a second and the timeline's
        // progress has moved, so playback drives the bar.
        waitTimed(() -> editor.player.getCurrentPosition() > 500 && timeline.getProgress() > 0, 30000);
        click(editor, R.id.playPauseBtn);
        assertFalse(editor.player.isPlaying());
        // The listener is called directly with fromUser true, as a drag would call it; the awaited
        // 4500 ms is 750/1000 of the 6000 ms duration.
        shadowOf(timeline).getOnSeekBarChangeListener().onProgressChanged(timeline, 750, true);
        waitTimed(() -> editor.player.getCurrentPosition() == 4500, 30000);
        // 4500 ms shows as 00:04, so the label drops partial seconds.
        assertEquals("00:04", text(editor.getWindow().getDecorView(), R.id.currentTimeText));

        File other = testVideo("other.mp4", 3, "320x240");
        click(editor, R.id.menuButton);
        // Menu item 2 opens the video picker that pick then answers with the second file.
        chooseItem(2);
        pick(editor, other);
        assertEquals(3000, editor.videoDuration);
        // The player reports the new duration only after it loads the new source, so this waits
        // instead of asserting at once.
        waitTimed(() -> editor.player.getDuration() == 3000, 30000);
    }

    /**
     * The 360x720 dp qualifiers give a small screen, where an open panel could push the bar below
     * the window.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void actionBarStaysOnScreenWithTheEffectsOrOverlayPanelOpen() throws Exception {
        MainActivity editor = openEditor(startApp(), testVideo("in.mp4", 2, "320x240"));
        View bar = editor.findViewById(R.id.actionTrim);
        int[] at = new int[2];
        for (int panel : new int[]{R.id.actionEffects, R.id.actionOverlay}) {
            click(editor, panel);
            bar.getLocationInWindow(at);
            assertTrue(bar.getHeight() > 0);
            // getLocationInWindow wrote the bar's top into at[1], so top plus height is its bottom
            // edge, which must not pass the decor view's height.
            assertTrue(at[1] + bar.getHeight() <= editor.getWindow().getDecorView().getHeight());
        }
    }

    @Test
    public void editorWithoutAVideoEndsWithNoVideoSelected() throws Exception {
        // No video is handed to the activity here, unlike openEditor.
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("No video selected", toast());
        assertTrue(editor.isFinishing());
    }
}
