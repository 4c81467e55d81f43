/*
 * Drives the editor's trim tool under Robolectric on a six-second test video. Out-of-order start
 * and end times are refused with a toast while the earlier valid pair is kept. A 2–4 s trim is
 * then applied, and the test checks that playback halts at the trim end and that the exported clip
 * lasts about two seconds.
 */
package com.velnebex.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.velnebex.app.AppTestSupport.*;
import static com.velnebex.app.EditorSteps.*;
import static com.velnebex.app.TextToolSteps.durationMs;
import static com.velnebex.app.TextToolSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditorTrimTest {
    @Test
    public void trimTwoToFourSecondsPlaysToItsEndAndExportsTwoSeconds() throws Exception {
        MainActivity editor = openEditor(startApp(), testVideo("in.mp4", 6, "320x240"));
        click(editor, R.id.actionTrim);
        typeTime(editor, R.id.trimStartTimeInput, "2");
        typeTime(editor, R.id.trimEndTimeInput, "4");
        // A 5 s start is after the 4 s end already typed, so it is refused; the values read after
        // apply show the earlier 2 s start was kept.
        typeTime(editor, R.id.trimStartTimeInput, "5");
        assertEquals("Start must be before end", toast());
        // A 1 s end falls before the kept 2 s start, so it is refused as well.
        typeTime(editor, R.id.trimEndTimeInput, "1");
        assertEquals("End must be after start and within the video", toast());
        click(editor, R.id.trimApplyBtn);
        // Trim bounds are held in milliseconds, so the typed 2 s becomes 2000.
        assertEquals(2000, editor.trimStart);
        assertEquals(4000, editor.trimEnd);

        waitTimed(() -> editor.player.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY, 30000);
        // Starting at 3.5 s leaves half a second before the 4000 ms trim end, so the wait below
        // does not have to play through the whole clip.
        editor.player.seekTo(3500);
        click(editor, R.id.playPauseBtn);
        assertTrue(editor.isPlaying);
        waitTimed(() -> !editor.isPlaying, 30000);
        assertFalse(editor.player.isPlaying());
        // The player sits exactly on the trim end rather than running on to the 6 s end of the
        // video.
        assertEquals(4000, editor.player.getCurrentPosition());

        // The exported duration must fall within 150 ms of 4000 − 2000 = 2000 ms.
        assertEquals(2000, durationMs(export(editor)), 150);
    }
}
