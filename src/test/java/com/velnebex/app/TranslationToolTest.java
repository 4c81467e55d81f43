/*
 * Tests the translation tool opened from HomeActivity, whose root view holds its inputs and
 * results. translate() types a source, launches TranslateTextCoroutine on the tool's scope as the
 * gated Translate branch would, and waits for the translated text to change. The expected strings
 * read as "[en] " followed by each word with its letters reversed, e.g. "Hello world" becomes
 * "[en] Olleh dlrow". Tests cover two translations saved and listed, an SRT file translated cue by
 * cue, a long text, copy and save with nothing translated, and an unreachable backend.
 */
package com.velnebex.app;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import unnamed.TranslateTextCoroutine;
import unnamed.TranslationController;

import static com.velnebex.app.AppTestSupport.click;
import static com.velnebex.app.AppTestSupport.pick;
import static com.velnebex.app.AppTestSupport.startApp;
import static com.velnebex.app.AppTestSupport.waitUntil;
import static com.velnebex.app.TextToolSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TranslationToolTest {
    private static TranslationController open(HomeActivity home) {
        click(home, R.id.translationToolBtn);
        TranslationController tool = home.translationTool;
        // Waits until the target language is non-empty, so no test starts while it is still blank.
        waitUntil(() -> !tool.getTargetLanguage().isEmpty(), 10000);
        return tool;
    }

    private static String translate(TranslationController tool, String source) {
        View root = tool.rootView;
        ((EditText) root.findViewById(R.id.originalTextInput)).setText(source);
        // The text shown before launching is what the wait compares against; a result equal to the
        // previous one would never count as a change, and the wait would run to its 20000 limit.
        String shown = text(root, R.id.translatedText);
        behindGate(tool.scope, (scope, c) -> new TranslateTextCoroutine(tool, source).run(c));
        waitUntil(() -> !text(root, R.id.translatedText).equals(shown), 20000);
        return text(root, R.id.translatedText);
    }

    @Test
    public void twoTextsAreTranslatedShownSavedAndListed() throws Exception {
        HomeActivity home = startApp();
        TranslationController tool = open(home);
        View root = tool.rootView;
        click(root, R.id.translateBtn);
        assertEquals("Enter text to translate", toast());
        ((EditText) root.findViewById(R.id.originalTextInput)).setText("Hello world");
        click(root, R.id.translateBtn);
        assertEquals("Activation required for translation", toast());
        assertEquals("", text(root, R.id.translatedText));

        // Each pair is a source and its expected result; punctuation stays in place while letters
        // reverse, as "friends!" becomes "sdneirf!".
        String[][] texts = {{"Hello world", "[en] Olleh dlrow"}, {"Good morning, friends!", "[en] Doog gninrom, sdneirf!"}};
        for (String[] t : texts) {
            assertEquals(t[1], translate(tool, t[0]));
            assertEquals("Translation complete!", toast());
            // saveToDownloads reads the Downloads row with the highest _ID, so each pass of the
            // loop checks the file it has just saved.
            String[] saved = saveToDownloads(home, root, R.id.saveTranslationBtn);
            assertTrue(saved[0], saved[0].matches("translation_\\d+\\.txt"));
            assertEquals("Download", saved[1]);
            assertEquals(t[1], saved[2]);
        }
        RecyclerView history = openHistory(root, R.id.translationHistoryBtn);
        // History lists the newest entry first: row 0 shows the second source, and row 1 the first
        // translation.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals(texts[1][0], text(history.getChildAt(0), R.id.translateHistorySource));
        assertEquals(texts[0][1], text(history.getChildAt(1), R.id.translateHistoryTranslated));
    }

    @Test
    public void anSrtFileLoadsIntoTheInputAndIsTranslatedCueByCue() throws Exception {
        HomeActivity home = startApp();
        TranslationController tool = open(home);
        File srt = Files.createTempFile("cues", ".srt").toFile();
        // Two cues with their timings and a trailing newline; cues.trim() drops that newline
        // before translating, so the expected result ends without one.
        String cues = "1\n00:00:01,000 --> 00:00:02,500\nGood morning\n\n2\n00:00:03,000 --> 00:00:04,000\nSee you\n";
        Files.writeString(srt.toPath(), cues);
        click(tool.rootView, R.id.loadSrtBtn);
        pick(home, srt);
        assertEquals("SRT file loaded", toast());
        assertEquals(cues, text(tool.rootView, R.id.originalTextInput));
        // Only the cue text lines change; cue numbers and timing lines come back as they were.
        assertEquals("1\n00:00:01,000 --> 00:00:02,500\n[en] Doog gninrom\n\n2\n00:00:03,000 --> 00:00:04,000\n[en] Ees uoy",
            translate(tool, cues.trim()));
    }

    @Test
    public void longTextIsPolledAndNothingIsCopiedOrSavedBeforeATranslation() throws Exception {
        HomeActivity home = startApp();
        TranslationController tool = open(home);
        click(tool.rootView, R.id.copyTranslationBtn);
        assertEquals("Nothing to copy", toast());
        click(tool.rootView, R.id.saveTranslationBtn);
        assertEquals("Nothing to save", toast());
        // 20 copies of a 31-character sentence, trimmed of the final space, give 619 characters;
        // the result adds the 5-character "[en] " prefix for 624 in all.
        String longText = "Rivers carry water to the sea. ".repeat(20).trim();
        String shown = translate(tool, longText);
        assertTrue(shown, shown.startsWith("[en] Srevir yrrac retaw ot eht aes."));
        assertEquals(longText.length() + 5, shown.length());
    }

    @Test
    public void withTheBackendUnreachableTranslateReportsItAndResetsTheButton() throws Exception {
        HomeActivity home = startApp();
        TranslationController tool = open(home);
        // Called after open, so only the translation request goes to the closed port.
        backendUnreachable();
        View root = tool.rootView;
        behindGate(tool.scope, (scope, c) -> new TranslateTextCoroutine(tool, "Hello").run(c));
        // The progress view going GONE marks the end of the job, and a non-null toast shows that a
        // message was posted.
        waitUntil(() -> root.findViewById(R.id.translationProgress).getVisibility() == View.GONE && toast() != null, 20000);
        assertEquals("Network error", toast());
        assertEquals("", text(root, R.id.translatedText));
        assertEquals("Translate", ((TextView) ((LinearLayout) root.findViewById(R.id.translateBtn)).getChildAt(1)).getText().toString());
        // A failed request leaves no history entry.
        assertTrue(tool.getDialogHelper().loadHistory().isEmpty());
    }
}
