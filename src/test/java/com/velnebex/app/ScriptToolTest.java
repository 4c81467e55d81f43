/*
 * Tests the script tool opened from home against the local backend. Clicking Generate with a topic
 * stops at the activation check, as the first test shows. generate therefore types the topic and
 * runs generateScript on the tool's coroutine scope through behindGate, then waits until output
 * containing the topic appears. The tests cover the refused clicks, the shown, copied, saved and
 * listed result, the minute chips and the polling of a longer job, and the fallback options and
 * network error when the backend cannot be reached.
 */
package com.velnebex.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ScriptGenerationCoroutineKt;
import unnamed.ScriptGenerator;

import static com.velnebex.app.AppTestSupport.backend;
import static com.velnebex.app.AppTestSupport.click;
import static com.velnebex.app.AppTestSupport.startApp;
import static com.velnebex.app.AppTestSupport.waitUntil;
import static com.velnebex.app.TextToolSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScriptToolTest {
    private static ScriptGenerator open(HomeActivity home) {
        click(home, R.id.scriptToolBtn);
        // The tool is created by the click and read back from the activity's scriptTool field.
        return home.scriptTool;
    }

    private static String generate(ScriptGenerator tool, String topic) {
        View root = tool.rootView;
        ((EditText) root.findViewById(R.id.scriptTopicInput)).setText(topic);
        // Runs the generation coroutine itself rather than clicking Generate, which refuses
        // without activation.
        behindGate(tool.coroutineScope, (scope, c) -> ScriptGenerationCoroutineKt.generateScript(tool, topic, c));
        // Output arrives asynchronously; the topic appearing in it marks the end.
        waitUntil(() -> text(root, R.id.scriptOutputText).contains(topic), 20000);
        return text(root, R.id.scriptOutputText);
    }

    @Test
    public void topicGivesAScriptThatIsShownCopiedSavedAndListed() throws Exception {
        HomeActivity home = startApp();
        ScriptGenerator tool = open(home);
        View root = tool.rootView;
        LinearLayout chips = root.findViewById(R.id.minuteChipsContainer);
        // Five chips appear once options load; the last test sees four when the backend is
        // unreachable.
        waitUntil(() -> chips.getChildCount() == 5, 10000);
        click(root, R.id.generateScriptBtn);
        // An empty topic is refused before the activation check is reached.
        assertEquals("Enter a topic or idea", toast());
        ((EditText) root.findViewById(R.id.scriptTopicInput)).setText("Mount Everest");
        click(root, R.id.generateScriptBtn);
        assertEquals("Activation required for script generation", toast());
        // A refused click leaves the output section hidden.
        assertEquals(View.GONE, root.findViewById(R.id.scriptOutputSection).getVisibility());

        String script = generate(tool, "Mount Everest");
        assertTrue(script, script.startsWith("Mount Everest (Documentary Voiceover, Professional, Burmese"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.scriptOutputSection).getVisibility());
        // The counter is the script's length, so for example a 1200-character script shows "1200
        // characters".
        assertEquals(script.length() + " characters", text(root, R.id.scriptOutputChars));
        assertEquals("Script generated!", toast());
        click(root, R.id.copyScriptBtn);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(script, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        String[] saved = saveToDownloads(home, root, R.id.saveScriptBtn);
        // saved holds the file name, the folder and the contents, in that order.
        assertTrue(saved[0], saved[0].matches("script_\\d+\\.txt"));
        assertEquals("Download", saved[1]);
        assertEquals(script, saved[2]);

        RecyclerView history = openHistory(root, R.id.scriptHistoryBtn);
        assertEquals(1, history.getAdapter().getItemCount());
        View row = history.getChildAt(0);
        assertEquals("Mount Everest", text(row, R.id.scriptHistoryTopic));
        click(row, R.id.scriptHistoryDeleteBtn);
        // Deleting the only row hides the list.
        waitUntil(() -> history.getVisibility() == View.GONE, 5000);
        // The stored history is empty as well, not just the view.
        assertTrue(tool.loadHistory().isEmpty());
    }

    private static long polls() throws Exception {
        // A poll is any request to /api/script/ followed by a 36-character id made of hex digits
        // and dashes.
        return backend().received().stream().filter(r -> r.path.matches("/api/script/[0-9a-f-]{36}")).count();
    }

    @Test
    public void aLongerScriptIsPolledUntilTheServerHasWrittenIt() throws Exception {
        HomeActivity home = startApp();
        ScriptGenerator tool = open(home);
        LinearLayout chips = tool.rootView.findViewById(R.id.minuteChipsContainer);
        waitUntil(() -> chips.getChildCount() == 5, 10000);
        // Child 3 is the three-minute chip, as the minutes sent in the request confirm below.
        chips.getChildAt(3).performClick();
        // Counting before and after keeps earlier requests out of this job's poll count.
        long before = polls();
        String script = generate(tool, "Volcanoes of Iceland");
        JSONObject asked = backend().last("POST", "/api/script").json();
        assertEquals(3.0, asked.getDouble("minutes"), 0);
        // At least 160 characters per requested minute: 3 × 160 = 480.
        assertTrue(script.length() >= 3 * 160);
        // Exactly two status polls were made before the finished script came back.
        assertEquals(2, polls() - before);
    }

    @Test
    public void withTheBackendUnreachableOptionsFallBackAndGenerateReportsANetworkError() throws Exception {
        HomeActivity home = startApp();
        // The backend is cut after start but before the tool opens, so the tool's options request
        // fails.
        backendUnreachable();
        ScriptGenerator tool = open(home);
        View root = tool.rootView;
        LinearLayout chips = root.findViewById(R.id.minuteChipsContainer);
        // Four chips are what the tool falls back to without the backend.
        waitUntil(() -> chips.getChildCount() == 4, 10000);
        ((EditText) root.findViewById(R.id.scriptTopicInput)).setText("Tides");
        behindGate(tool.coroutineScope, (scope, c) -> ScriptGenerationCoroutineKt.generateScript(tool, "Tides", c));
        // The test is done once the progress indicator is hidden and a toast has appeared.
        waitUntil(() -> root.findViewById(R.id.scriptProgress).getVisibility() == View.GONE && toast() != null, 20000);
        assertTrue(toast(), toast().startsWith("Network error: "));
        assertEquals(View.GONE, root.findViewById(R.id.scriptOutputSection).getVisibility());
        // The button is a LinearLayout whose second child is the label, restored after the
        // failure.
        assertEquals("Generate Script", ((TextView) ((LinearLayout) root.findViewById(R.id.generateScriptBtn)).getChildAt(1)).getText().toString());
    }
}
