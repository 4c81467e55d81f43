/*
 * Robolectric tests that drive the app's text-to-speech panel through its views: each test starts
 * the app, opens the panel and waits for its voice list, then checks generation, playback, saving
 * to Downloads, the history dialog, and failure paths. The helpers share the panel object, reading
 * its public fields such as tempFile, scope and rootView. speak runs GenerateSpeechCoroutine
 * directly through behindGate instead of clicking the generate button, which the first test shows
 * is refused with "Activation required".
 */
package com.velnebex.app;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import unnamed.GenerateSpeechCoroutine;
import unnamed.TtsPanel;

import static com.velnebex.app.AppTestSupport.backend;
import static com.velnebex.app.AppTestSupport.click;
import static com.velnebex.app.AppTestSupport.dialogView;
import static com.velnebex.app.AppTestSupport.startApp;
import static com.velnebex.app.AppTestSupport.waitUntil;
import static com.velnebex.app.TextToolSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TtsToolTest {
    /**
     * Clicks the home button, then waits up to 10000 until the panel's Microsoft voices are
     * loaded, so the voice picker has rows to choose from.
     */
    private static TtsPanel open(HomeActivity home) {
        click(home, R.id.ttsToolBtn);
        TtsPanel panel = home.ttsTool;
        waitUntil(() -> !panel.microsoftVoices.isEmpty(), 10000);
        return panel;
    }

    /**
     * Button views here are LinearLayouts whose child at index 1 holds the caption; child 0 holds
     * the voice name for the voice button.
     */
    private static String label(View root, int buttonId) {
        return ((TextView) ((LinearLayout) root.findViewById(buttonId)).getChildAt(1)).getText().toString();
    }

    private static File speak(TtsPanel panel, String words) {
        ((EditText) panel.rootView.findViewById(R.id.ttsTextInput)).setText(words);
        // The old file reference is kept so the wait can tell a newly written file apart; the
        // label returning to "Generate" marks the end of the run.
        File before = panel.tempFile;
        behindGate(panel.scope, (scope, c) -> new GenerateSpeechCoroutine(panel, false, words).run(c));
        waitUntil(() -> panel.tempFile != before && "Generate".equals(label(panel.rootView, R.id.generateTtsBtn)), 60000);
        return panel.tempFile;
    }

    @Test
    public void twoTextsBecomeAudioThatIsPlayedSavedAndShownWithItsDuration() throws Exception {
        HomeActivity home = startApp();
        TtsPanel panel = open(home);
        // Opening the panel must have requested the model list from the backend.
        assertTrue(backend().last("GET", "/api/tts/tts-models") != null);
        View root = panel.rootView;
        click(root, R.id.voiceSelectBtn);
        RecyclerView voices = dialogView().findViewById(R.id.voiceRecyclerView);
        View first = voices.getChildAt(0);
        String voiceName = text(first, R.id.voiceRowName);
        first.performClick();
        assertEquals(voiceName, ((TextView) ((LinearLayout) root.findViewById(R.id.voiceSelectBtn)).getChildAt(0)).getText().toString());
        assertTrue(panel.getVoiceId().length() > 0);

        click(root, R.id.generateTtsBtn);
        assertEquals("Enter text or pick a file", toast());
        ((EditText) root.findViewById(R.id.ttsTextInput)).setText("Good morning");
        click(root, R.id.generateTtsBtn);
        assertEquals("Activation required", toast());
        // The refused attempt must not have produced any audio file.
        assertEquals(null, panel.tempFile);

        // The second text is longer so that its audio must come out longer.
        File[] made = new File[2];
        String[] texts = {"Good morning", "The quick brown fox jumps over the lazy dog, twice over."};
        for (int i = 0; i < 2; i++) {
            File audio = made[i] = speak(panel, texts[i]);
            assertEquals("Audio generated!", toast());
            // The request's "params" part must carry the typed text and the chosen voice id.
            JSONObject asked = new JSONObject(backend().last("POST", "/api/tts").part("params").text());
            assertEquals(texts[i], asked.getString("text"));
            assertEquals(panel.getVoiceId(), asked.getString("voice_id"));
            long ms = durationMs(audio);
            assertTrue(audio + " " + ms, ms > 300);
            TextView progress = root.findViewById(R.id.ttsProgressText);
            assertEquals(View.VISIBLE, progress.getVisibility());
            // Seconds come from integer division, so 2400 ms gives "Completed! Duration: 0:02";
            // the fixed "0:" prefix assumes clips under a minute.
            assertEquals(String.format("Completed! Duration: 0:%02d", ms / 1000), progress.getText().toString());

            click(root, R.id.playTtsBtn);
            assertTrue(panel.isPlaying);
            assertEquals("Pause", label(root, R.id.playTtsBtn));
            // The player's duration may differ from the file's measured one by up to 50 ms.
            assertEquals(ms, panel.mediaPlayer.getDuration(), 50);
            click(root, R.id.playTtsBtn);
            assertEquals("Play", label(root, R.id.playTtsBtn));

            click(root, R.id.downloadTtsBtn);
            // The file name is whatever follows the fixed toast prefix, for example "tts_123.mp3".
            String name = toast().substring("Saved to Downloads: ".length());
            assertTrue(name, name.matches("tts_\\d+\\.mp3"));
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
            // The saved copy must match the generated audio byte for byte.
            assertArrayEquals(Files.readAllBytes(audio.toPath()), Files.readAllBytes(saved.toPath()));
        }
        assertNotEquals(made[0], made[1]);
        assertTrue(durationMs(made[1]) > durationMs(made[0]));

        RecyclerView history = openHistory(root, R.id.ttsHistoryBtn);
        assertEquals(2, history.getAdapter().getItemCount());
        // The newest entry, the second text, is listed first.
        assertEquals(texts[1], text(history.getChildAt(0), R.id.ttsHistoryTitle));

        // A row's delete removes its entry; the rebuilt list's delete removes the next.
        click(history.getChildAt(0), R.id.ttsHistoryDeleteBtn);
        // Waiting on both the adapter count and the child count ensures the rebuilt rows exist
        // before child 0 is read again.
        waitUntil(() -> history.getAdapter().getItemCount() == 1 && history.getChildCount() == 1, 10000);
        assertEquals(texts[0], text(history.getChildAt(0), R.id.ttsHistoryTitle));
        click(history.getChildAt(0), R.id.ttsHistoryDeleteBtn);
        assertEquals(View.VISIBLE, dialogView().findViewById(R.id.historyEmptyText).getVisibility());
        // Besides the empty message, stored history must be empty too.
        assertTrue(panel.getHistory().loadHistory().isEmpty());
    }

    @Test
    public void playingOrSavingBeforeGeneratingAsksForAudioFirst() throws Exception {
        HomeActivity home = startApp();
        TtsPanel panel = open(home);
        // With nothing generated, tempFile is null, so both play and save are refused.
        click(panel.rootView, R.id.playTtsBtn);
        assertEquals("Generate audio first", toast());
        click(panel.rootView, R.id.downloadTtsBtn);
        assertEquals("Generate audio first", toast());
    }

    @Test
    public void withTheBackendUnreachableGenerationFailsAndTheProgressIsCleared() throws Exception {
        HomeActivity home = startApp();
        TtsPanel panel = open(home);
        // Generation runs directly after the backend is made unreachable, skipping the activation
        // check seen earlier.
        backendUnreachable();
        View root = panel.rootView;
        behindGate(panel.scope, (scope, c) -> new GenerateSpeechCoroutine(panel, false, "Hello").run(c));
        // The toast and the hidden progress bar both signal that the failed run has finished.
        waitUntil(() -> toast() != null && root.findViewById(R.id.ttsProgress).getVisibility() == View.GONE, 20000);
        assertTrue(toast(), toast().startsWith("Error: "));
        assertEquals(View.GONE, root.findViewById(R.id.ttsProgressText).getVisibility());
        // A failure leaves no audio file and resets the button caption.
        assertEquals(null, panel.tempFile);
        assertEquals("Generate", label(root, R.id.generateTtsBtn));
    }
}
