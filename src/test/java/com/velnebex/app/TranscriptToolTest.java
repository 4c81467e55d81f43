/*
 * Tests the transcript tool opened from HomeActivity against the test backend, with DeviceFiles
 * installed so picks and Downloads saves go through it. A Generate click stops at the licence
 * gate, so generateBehindGate reproduces the gated branch: it disables the button, relabels it,
 * launches the transcription coroutine on the tool's scope and waits until the button is enabled
 * again. The tests cover an SRT transcript from copy to save to history, the stops before any
 * upload, and the failure messages for media that cannot be read locally or by the server.
 */
package com.velnebex.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnebex.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.AudioExtractor;
import unnamed.CoroutineLauncher;
import unnamed.TranscribeAudioCoroutine;

import static com.velnebex.app.AppTestSupport.*;
import static com.velnebex.app.SubtitleToolTest.row;
import static com.velnebex.app.SubtitleToolTest.textIn;
import static org.junit.Assert.*;

/** The transcript tool from its home button (generate runs behind the licence gate). */
@RunWith(RobolectricTestRunner.class)
public class TranscriptToolTest {
    private HomeActivity home;
    private AudioExtractor tool;

    @Before
    public void openTool() throws Exception {
        // Each test gets a fresh activity with the tool already opened, so tool refers to this
        // activity's transcript manager.
        home = startApp();
        DeviceFiles.install();
        click(home, R.id.transcriptToolBtn);
        tool = home.transcriptTool;
    }

    @Test
    public void audioGivesAnSrtTranscriptShownCopiedSavedAndKeptInHistory() throws Exception {
        ((Spinner) home.findViewById(R.id.formatSpinner)).setSelection(1);
        idle();
        pickFile(media("lecture.mp3", "-f", "lavfi", "-i", "sine=frequency=300:duration=8"), "audio/mpeg");
        assertEquals("\ud83c\udfb5 Audio: lecture.mp3", text(R.id.transcriptFileName));

        generateBehindGate();
        assertEquals("Transcript ready!", ShadowToast.getTextOfLatestToast());
        assertEquals("srt", backend().last("POST", "/api/transcript").part("format").text());
        String srt = text(R.id.transcriptText);
        assertEquals(tool.transcript, srt);
        // 8 s of audio: three cues, the last ending at the audio's end.
        assertTrue(srt, srt.startsWith("1\n00:00:00,000 --> 00:00:03,000\n"));
        // Only the last cue's whole seconds are fixed; the milliseconds after 00:00:08, depend on
        // the audio's measured length.
        assertTrue(srt.contains("3\n00:00:06,000 --> 00:00:08,"));

        click(home, R.id.copyTranscriptBtn);
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(srt, cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(home, R.id.saveTranscriptBtn);
        assertEquals("Saved to Downloads", ShadowToast.getTextOfLatestToast());
        File saved = DeviceFiles.downloads().get(0);
        // The saved name is transcript_ plus digits with the .srt extension of the chosen format,
        // and the file's UTF-8 content must equal the shown text exactly.
        assertTrue(saved.getPath(), saved.getPath().matches(".*/Download/transcript_\\d+\\.srt"));
        assertEquals(srt, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

        click(home, R.id.transcriptBackBtn);
        click(home, R.id.transcriptToolBtn);
        // Going back and reopening starts with empty text, so the text shown after the history
        // click can only come from the stored entry.
        assertEquals("", text(R.id.transcriptText));
        click(home, R.id.transcriptHistoryBtn);
        View dialog = dialogView();
        // History rows load asynchronously; the row for lecture.mp3 is awaited before its text is
        // checked for the SRT format.
        waitUntil(() -> row(dialog, "lecture.mp3") != null, 20000);
        assertTrue(textIn(row(dialog, "lecture.mp3")).contains("SRT"));
        row(dialog, "lecture.mp3").performClick();
        assertEquals(srt, text(R.id.transcriptText));
        assertEquals(srt, home.transcriptTool.transcript);
    }

    @Test
    public void generateStopsWithoutAFileAndAtTheLicenceGate() throws Exception {
        click(home, R.id.generateTranscriptBtn);
        assertEquals("Please pick a file first", ShadowToast.getTextOfLatestToast());
        pickFile(media("memo.mp3", "-f", "lavfi", "-i", "sine=duration=2"), "audio/mpeg");
        // Holding the last transcript POST before the gated click lets assertSame prove that no
        // newer request was recorded.
        BackendServer.Received before = backend().last("POST", "/api/transcript");
        click(home, R.id.generateTranscriptBtn);
        assertEquals("Activation required for transcription", ShadowToast.getTextOfLatestToast());
        // The gate leaves the button enabled, unlike generateBehindGate, which disables it.
        assertTrue(home.findViewById(R.id.generateTranscriptBtn).isEnabled());
        assertSame(before, backend().last("POST", "/api/transcript"));
    }

    @Test
    public void unreadableMediaEndsWithTheReasonAndFreesGenerate() throws Exception {
        // Bytes that form no media file, used twice under different declared types.
        File broken = File.createTempFile("broken", ".bin");
        Files.write(broken.toPath(), "not media at all".getBytes());
        // A video whose audio cannot be extracted stops before any upload.
        pickFile(broken, "video/mp4");
        generateBehindGate();
        assertEquals("Failed to process file", ShadowToast.getTextOfLatestToast());
        // Audio the server cannot read: the job's failed status and message reach the user.
        pickFile(broken, "audio/mpeg");
        generateBehindGate();
        assertEquals("Could not read the audio file", ShadowToast.getTextOfLatestToast());
        assertEquals("Error: Could not read the audio file", text(R.id.transcriptText));
        // After the server failure the transcript stays empty and no history entry is stored,
        // while the error is shown in the transcript view.
        assertEquals("", tool.transcript);
        assertTrue(tool.historyStore.load().isEmpty());
        // The button's second child holds its label; seeing "Generate Transcript" again shows that
        // the failure path resets it.
        assertEquals("Generate Transcript", ((TextView) ((LinearLayout) home.findViewById(R.id.generateTranscriptBtn)).getChildAt(1)).getText().toString());
    }

    private void pickFile(File file, String type) {
        click(home, R.id.transcriptPickFileBtn);
        DeviceFiles.pick(home, file, type);
    }

    /** The gated branch of the Generate click (ClickRouter kind 12), run as it runs it. */
    private void generateBehindGate() {
        LinearLayout layout = home.findViewById(R.id.generateTranscriptBtn);
        layout.setEnabled(false);
        ((TextView) layout.getChildAt(1)).setText("Processing...");
        CoroutineLauncher.launch(tool.scope, null, null, new TranscribeAudioCoroutine(tool), 3);
        // The wait ends when the job re-enables the button, which the tests expect on success and
        // on both failure paths; a job that never re-enables it fails the wait at its 60000 limit.
        waitTimed(layout::isEnabled, 60000);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
