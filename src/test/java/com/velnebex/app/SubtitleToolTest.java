/*
 * Tests the subtitle tool opened from home against the local backend. The cases are picking a
 * video or audio file, generating subtitles, showing, copying and saving the SRT, reopening a past
 * job from history, and failing cleanly. openTool runs before each test: it installs DeviceFiles,
 * opens the panel and waits until the language list from the backend has loaded.
 * generateBehindGate repeats the Generate click's gated branch by hand: it sets busy, resets
 * results and launches SubmitAudioWork on the panel's scope, then waits up to a minute for busy to
 * clear. textIn, row and find are view-tree helpers used to read dialogs and history rows.
 */
package com.velnebex.app;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.CoroutineLauncher;
import unnamed.SubmitAudioWork;
import unnamed.SubtitlePanel;

import static com.velnebex.app.AppTestSupport.*;
import static org.junit.Assert.*;

/** The subtitle tool from its home button (generate runs behind the licence gate). */
@RunWith(RobolectricTestRunner.class)
public class SubtitleToolTest {
    private HomeActivity home;
    private SubtitlePanel panel;

    @Before
    public void openTool() throws Exception {
        home = startApp();
        // DeviceFiles backs the file picks and the Downloads checks below.
        DeviceFiles.install();
        click(home, R.id.subtitleToolBtn);
        panel = home.subtitleTool;
        // The languages come from the stand-in's catalogue (its names, not the built-in list).
        waitUntil(() -> panel.languages.size() > 1 && panel.languages.get(1).name.equals("Burmese"), 20000);
    }

    @Test
    public void pickedVideoGivesAnSrtThatIsShownCopiedAndSaved() throws Exception {
        Spinner target = home.findViewById(R.id.targetLangSpinner);
        target.setSelection(8); // "None" first, then the catalogue: 8 = French
        idle();
        // The label pairs the source language with the chosen target.
        assertEquals("English \u2192 French", text(R.id.langDisplayText));
        pickFile(testVideo("holiday.mp4", 7, "320x240"), "video/mp4");
        assertEquals("\ud83c\udfac holiday.mp4", text(R.id.subtitleFileName));

        generateBehindGate();
        assertEquals("Subtitles ready!", ShadowToast.getTextOfLatestToast());
        BackendServer.Received upload = backend().last("POST", "/api/subtitle");
        // The audio part is named sub_ plus digits with an mp3 extension, even though an mp4 was
        // picked.
        assertTrue(upload.part("audio").filename.matches("sub_\\d+\\.mp3"));
        // The chosen target goes out as its code inside the JSON params part.
        assertEquals("fr", new JSONObject(upload.part("params").text()).getString("target_lang"));
        assertTrue(home.findViewById(R.id.resultSection).isShown());
        assertEquals("\u2713 Ready", text(R.id.translatedStatus));
        // A 7 s video: three cues, the last ending at the audio's end.
        assertTrue(panel.originalText, panel.originalText.startsWith("1\n00:00:00,000 --> 00:00:03,000\n[en] "));
        // The third cue starts at 6 s; only the whole seconds of its end are checked, because the
        // milliseconds depend on the audio's exact length.
        assertTrue(panel.originalText.contains("3\n00:00:06,000 --> 00:00:07,"));
        assertTrue(panel.translatedText.contains("[fr] "));

        click(home, R.id.viewOriginalBtn);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The original-text dialog shows the full SRT, and its positive button copies it.
        assertTrue(textIn(dialogView()).contains(panel.originalText));
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(panel.originalText, clipboard());
        click(home, R.id.copyTranslatedBtn);
        assertEquals(panel.translatedText, clipboard());

        click(home, R.id.saveOriginalBtn);
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
        // The first entry of DeviceFiles.downloads is the file written by Save original.
        File saved = DeviceFiles.downloads().get(0);
        assertTrue(saved.getPath(), saved.getPath().matches(".*/Download/original_\\d+\\.srt"));
        assertEquals(panel.originalText, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    @Test
    public void historyReopensAPastJobWithItsSrt() throws Exception {
        pickFile(media("interview.mp3", "-f", "lavfi", "-i", "sine=frequency=220:duration=4"), "audio/mpeg");
        generateBehindGate();
        String srt = panel.originalText;
        click(home, R.id.subtitleBackBtn);
        click(home, R.id.subtitleToolBtn);
        SubtitlePanel reopened = home.subtitleTool;
        // A reopened panel starts empty, so the history click below is what refills it.
        assertEquals("", reopened.originalText);

        click(home, R.id.subtitleHistoryBtn);
        View list = dialogView();
        waitUntil(() -> row(list, "interview.mp3") != null, 20000);
        // The row's second line is source → target; the target is empty because no target was
        // selected for this job.
        assertEquals("en \u2192 ", textIn(row(list, "interview.mp3")).split("\n")[1]);
        row(list, "interview.mp3").performClick();
        idle();
        assertTrue(textIn(dialogView()).contains(srt));
        // Choosing the row loads its SRT into the panel as well as into the dialog.
        assertEquals(srt, reopened.originalText);
        assertEquals("\ud83d\udcc4 interview.mp3", text(R.id.subtitleFileName));
        // Saving is enabled for the restored job.
        assertTrue(home.findViewById(R.id.saveOriginalBtn).isEnabled());
    }

    @Test
    public void generateStopsWithoutAFileAndAtTheLicenceGate() throws Exception {
        click(home, R.id.generateSubtitleBtn);
        assertEquals("Pick a file first", ShadowToast.getTextOfLatestToast());
        pickFile(media("song.mp3", "-f", "lavfi", "-i", "sine=duration=2"), "audio/mpeg");
        // The last upload is kept so assertSame below proves the gated click sent nothing new.
        BackendServer.Received before = backend().last("POST", "/api/subtitle");
        click(home, R.id.generateSubtitleBtn);
        assertEquals("Activation required", ShadowToast.getTextOfLatestToast());
        // The gate refusal leaves the panel idle, with no job launched.
        assertFalse(panel.busy);
        assertNull(panel.job);
        assertSame(before, backend().last("POST", "/api/subtitle"));
    }

    @Test
    public void unreadableMediaEndsWithTheReasonAndFreesGenerate() throws Exception {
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
        assertEquals("", panel.originalText);
        // The failed jobs added nothing to history.
        assertTrue(panel.historyStore.loadItems().isEmpty());
        LinearLayout generate = home.findViewById(R.id.generateSubtitleBtn);
        // Generate is usable again, with its label restored.
        assertTrue(generate.isEnabled());
        assertEquals("Generate Subtitles", ((TextView) generate.getChildAt(1)).getText().toString());
        assertFalse(home.findViewById(R.id.resultSection).isShown());
    }

    private void pickFile(File file, String type) {
        click(home, R.id.subtitlePickFileBtn);
        // The given MIME type decides the path: video is first run through audio extraction, audio
        // is uploaded as it is.
        DeviceFiles.pick(home, file, type);
    }

    /** The gated branch of the Generate click (ClickRouter kind 10), run as it runs it. */
    private void generateBehindGate() {
        LinearLayout layout = home.findViewById(R.id.generateSubtitleBtn);
        // busy is set first because the wait below ends only when the work clears it.
        panel.busy = true;
        layout.setEnabled(false);
        ((TextView) layout.getChildAt(1)).setText("Processing...");
        // Earlier results are cleared before the new job starts.
        panel.resetResults();
        // The arguments are passed exactly as the gated branch passes them.
        panel.job = CoroutineLauncher.launch(panel.scope, null, null, new SubmitAudioWork(panel), 3);
        // Waits up to 60 s for the work to clear busy, whether it succeeds or fails.
        waitTimed(() -> !panel.busy, 60000);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The texts under a view, one a line. */
    static String textIn(View view) {
        StringBuilder sb = new StringBuilder();
        // A view that is both a TextView and a ViewGroup contributes its own text and then its
        // children's.
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(textIn(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The history row showing the text, in the first RecyclerView under root; null if none yet. */
    static View row(View root, String text) {
        // Only the first RecyclerView found depth-first is searched; null comes back until its
        // rows are laid out, so callers poll.
        RecyclerView list = find(root, RecyclerView.class);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // The first row whose texts contain the string is returned.
            if (textIn(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // The view itself is tested first, then its children depth-first in order; null when no
        // view of that type exists.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
