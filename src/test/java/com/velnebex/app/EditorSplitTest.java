/*
 * Robolectric test of split export. A 6 s video is split at 2 s and 4 s, and the middle segment is
 * deleted. The export prompt is then cancelled once, which must leave nothing behind, and accepted
 * once, which must write two 2 s clips to the cache and to the shared Movies/Editor collection.
 * Undo then restores the deleted segment in the preview player.
 */
package com.velnebex.app;

import android.app.AlertDialog;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import unnamed.Pair;
import unnamed.SegmentEditor;

import static com.velnebex.app.AppTestSupport.*;
import static com.velnebex.app.EditorSteps.*;
import static com.velnebex.app.TextToolSteps.durationMs;
import static com.velnebex.app.TextToolSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorSplitTest {
    /**
     * Starts an export and checks the prompt's message before the caller chooses a button.
     */
    private static AlertDialog exportPrompt(MainActivity editor) {
        startExport(editor);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2 segments will be saved as separate clips.", shadowOf(prompt).getMessage().toString());
        return prompt;
    }

    @Test
    public void middleOfThreeSegmentsDeletedExportsEachKeptClip() throws Exception {
        MainActivity editor = openEditor(startApp(), testVideo("in.mp4", 6, "320x240"));
        click(editor, R.id.actionSplit);
        SegmentEditor split = editor.splitPanel;
        for (long at : new long[]{2000, 4000}) {
            scrollTo(split, at);
            click(split.rootView, R.id.splitApplyBtn);
            // Builds the expected text as 00:0 plus whole seconds, which only fits times under 10
            // s, such as 00:02.000 and 00:04.000.
            assertEquals("Split added at 00:0" + at / 1000 + ".000", toast());
        }
        // 3000 ms lies inside the middle segment, from 2000 to 4000, which the delete removes.
        scrollTo(split, 3000);
        click(split.rootView, R.id.deleteSplitBtn);
        assertEquals("Segment deleted", toast());
        assertEquals(List.of(new Pair<>(0L, 2000L), new Pair<>(4000L, 6000L)), editor.getKeptSegments());

        exportPrompt(editor).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(editor.progressDialog.isShowing());
        // Cancelling must not start an export: no progress dialog and no clip_ files in the cache.
        assertEquals(0, editor.getCacheDir().listFiles((dir, name) -> name.startsWith("clip_")).length);

        exportPrompt(editor).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Exported 2/2 clips".equals(toast()), 90000);
        File[] clips = editor.getCacheDir().listFiles((dir, name) -> name.startsWith("clip_"));
        assertEquals(2, clips.length);
        // Each kept segment is 2000 ms long, allowing 150 ms for cuts at frame boundaries.
        for (File clip : clips) assertEquals(2000, durationMs(clip), 150);
        // Both clips are also saved to the video MediaStore under Movies/Editor.
        assertEquals(2, saved(editor.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Editor").size());

        // Undo brings the deleted segment back into the preview player too.
        assertEquals(2, editor.player.getMediaItemCount());
        // The player holds one media item per kept segment, 2 before the undo and 3 after.
        click(split.rootView, R.id.undoDeleteBtn);
        assertEquals("Deletion undone", toast());
        assertEquals(3, editor.player.getMediaItemCount());
    }
}
