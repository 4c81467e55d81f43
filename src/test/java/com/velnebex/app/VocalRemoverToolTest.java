package com.velnebex.app;

import android.view.View;
import android.widget.TextView;

import com.velnebex.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import unnamed.JobManager;

import static com.velnebex.app.AppTestSupport.*;
import static com.velnebex.app.SubtitleToolTest.row;
import static org.junit.Assert.*;

/** The vocal remover from its home button (no client-side licence check). */
@RunWith(RobolectricTestRunner.class)
public class VocalRemoverToolTest {
    private HomeActivity home;
    /**
     * Captured right after the first open. Reopening the tool sets a new home.vocalRemoverTool, so
     * the history check reads that value instead.
     */
    private JobManager tool;

    @Before
    public void openTool() throws Exception {
        home = startApp();
        DeviceFiles.install();
        click(home, R.id.vocalRemoverToolBtn);
        tool = home.vocalRemoverTool;
    }

    @Test
    public void stereoSongGivesTwoDifferentStemsSavedAndReopenedFromHistory() throws Exception {
        // Left and right differ, so the centre (vocals) and the side (instrumental) differ too.
        File song = media("duet.mp3", "-f", "lavfi", "-i", "sine=frequency=440:duration=6", "-f", "lavfi",
            "-i", "sine=frequency=660:duration=6", "-filter_complex", "[0][1]amerge=inputs=2", "-ac", "2");
        pickFile(song);
        assertEquals("duet.mp3", text(R.id.vrFileName));
        // Size is shown in whole KB with %.0f. For example, a 40,960-byte file gives 40.0, shown
        // as "40 KB".
        assertEquals(String.format("%.0f KB", song.length() / 1024.0), text(R.id.vrFileSize));

        click(home, R.id.vrGenerateBtn);
        // The separation is awaited through its success toast, for up to 60 seconds.
        waitTimed(() -> "Separation complete!".equals(ShadowToast.getTextOfLatestToast()), 60000);
        // The latest recorded POST to this path is the upload just made, which later also supplies
        // the filename of the history row.
        BackendServer.Received upload = backend().last("POST", "/api/vocal-remover");
        assertEquals("mp3", upload.part("format").text());
        assertTrue(home.findViewById(R.id.vrResultSection).isShown());
        assertFalse(home.findViewById(R.id.vrProgressBar).isShown());

        click(home, R.id.vrDownloadVocalsBtn);
        waitTimed(() -> "Saved: duet_vocals.mp3".equals(ShadowToast.getTextOfLatestToast()), 30000);
        click(home, R.id.vrDownloadInstrumentalBtn);
        waitTimed(() -> "Saved: duet_instrumental.mp3".equals(ShadowToast.getTextOfLatestToast()), 30000);
        // Index 0 is the vocals and index 1 the instrumental, following the order the two buttons
        // were clicked.
        File vocals = DeviceFiles.downloads().get(0);
        File instrumental = DeviceFiles.downloads().get(1);
        assertTrue(vocals.getPath(), vocals.getPath().endsWith("/Download/AiO Editor/duet_vocals.mp3"));
        assertTrue(instrumental.getPath().endsWith("/Download/AiO Editor/duet_instrumental.mp3"));
        // Both files must exceed 10,000 bytes and differ byte for byte, so two real stems were
        // saved rather than one file twice.
        assertTrue(vocals.length() > 10000 && instrumental.length() > 10000);
        assertFalse(Arrays.equals(Files.readAllBytes(vocals.toPath()), Files.readAllBytes(instrumental.toPath())));

        String jobId = tool.jobId;
        String vocalsSize = text(R.id.vrVocalsSize);
        // Going back and reopening shows no result section, so the result seen after the history
        // click can only come from loading the job.
        click(home, R.id.vrBackBtn);
        click(home, R.id.vocalRemoverToolBtn);
        JobManager reopened = home.vocalRemoverTool;
        assertFalse(home.findViewById(R.id.vrResultSection).isShown());
        click(home, R.id.vrHistoryBtn);
        View dialog = dialogView();
        // The history row is looked up by the filename sent in the audio part, and it gets up to
        // 20 seconds to appear.
        String uploaded = upload.part("audio").filename;
        waitUntil(() -> row(dialog, uploaded) != null, 20000);
        row(dialog, uploaded).performClick();
        waitTimed(() -> home.findViewById(R.id.vrResultSection).isShown(), 20000);
        assertEquals(jobId, reopened.jobId);
        assertEquals(vocalsSize, text(R.id.vrVocalsSize));
    }

    @Test
    public void uploadStopsWithoutAFileAndOnAnUnreadableOne() throws Exception {
        click(home, R.id.vrGenerateBtn);
        assertEquals("Please pick an audio file", ShadowToast.getTextOfLatestToast());
        // No job yet: the stem buttons start no download ("Downloading vocals..." would show).
        click(home, R.id.vrDownloadVocalsBtn);
        assertEquals("Please pick an audio file", ShadowToast.getTextOfLatestToast());

        File broken = File.createTempFile("broken", ".mp3");
        Files.write(broken.toPath(), "not audio at all".getBytes());
        pickFile(broken);
        click(home, R.id.vrGenerateBtn);
        waitTimed(() -> "Could not read the audio file".equals(ShadowToast.getTextOfLatestToast()), 30000);
        // A failed read leaves no job id, hides the progress bar and keeps Generate enabled.
        assertNull(tool.jobId);
        assertFalse(home.findViewById(R.id.vrProgressBar).isShown());
        assertTrue(home.findViewById(R.id.vrGenerateBtn).isEnabled());
    }

    private void pickFile(File file) {
        click(home, R.id.vrPickFileBtn);
        // The picker button is clicked first, then DeviceFiles answers it with the file as
        // audio/mpeg.
        DeviceFiles.pick(home, file, "audio/mpeg");
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
