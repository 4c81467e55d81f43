/*
 * Walks one edit from start to sharing. The test trims a black 6-second clip to 2 s, adds text,
 * exports, and checks the file's length, brightness, the size label in the done dialog, the
 * gallery copy and the share chooser's content URI. It then saves a frame from the menu and waits
 * for that image in Pictures/Editor. Last, it deletes the source file and checks that the next
 * export stops with a copy failure.
 */
package com.velnebex.app;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static com.velnebex.app.AppTestSupport.*;
import static com.velnebex.app.EditorSteps.*;
import static com.velnebex.app.TextToolSteps.durationMs;
import static com.velnebex.app.TextToolSteps.text;
import static com.velnebex.app.TextToolSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorExportTest {
    @Test
    public void trimmedEditWithTextExportsIsSavedSharedAndAFrameIsSaved() throws Exception {
        // The clip is all black, so white text is the only thing that can raise the frame's luma.
        File video = media("dark.mp4", "-f", "lavfi", "-i", "color=c=black:s=320x240:r=25:d=6",
            "-f", "lavfi", "-i", "sine=frequency=440:duration=6", "-shortest", "-pix_fmt", "yuv420p");
        MainActivity editor = openEditor(startApp(), video);
        click(editor, R.id.actionTrim);
        // Trimming from 2 s to 4 s leaves 2 s.
        typeTime(editor, R.id.trimStartTimeInput, "2");
        typeTime(editor, R.id.trimEndTimeInput, "4");
        click(editor, R.id.trimApplyBtn);
        click(editor, R.id.actionText);
        ((EditText) editor.findViewById(R.id.textInput)).setText("Hello");
        click(editor, R.id.addTextBtn);

        File out = export(editor);
        // The export matches the trimmed 2 s within 150 ms.
        assertEquals(2000, durationMs(out), 150);
        // iw:ih:0:0 crops the whole frame, so this compares mean luma over the entire picture.
        assertTrue("the white text is drawn", luma(out, 1.0, "iw:ih:0:0") > luma(video, 3.0, "iw:ih:0:0") + 3);
        // The size is shown in whole KB by integer division; 150000 bytes shows as 146 KB.
        assertEquals("File size: " + out.length() / 1024 + " KB", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.doneFileSize));
        assertEquals("Video saved to gallery", toast());
        // Exactly one video, with the export's byte count, was saved under Movies/Editor.
        assertEquals(List.of(out.length()), saved(editor.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Editor"));

        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.shareBtn);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals("com.velnebex.app.fileprovider", shared.getAuthority());
        // The bytes served through the file provider match the exported file in length.
        assertEquals(out.length(), editor.getContentResolver().openInputStream(shared).readAllBytes().length);

        click(editor, R.id.menuButton);
        // Menu item 1 saves the current frame; the image is written asynchronously, so the check
        // is polled.
        chooseItem(1);
        waitUntil(() -> {
            try {
                return saved(editor.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Editor").size() == 1;
            } catch (Exception e) {
                // saved throws checked exceptions, and the lambda cannot, so they are rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }, 30000);

        // Without the source file, the next export fails at its copy step.
        assertTrue(video.delete());
        startExport(editor);
        // This is read without waiting, so the failure toast is already shown once startExport
        // returns.
        assertEquals("Failed to copy video", toast());
    }
}
