/*
 * Robolectric tests of the editor's recap tools. Scenes are marked on a playing clip. Audio and
 * video recaps are then generated through the one-click dialog, and the checks cover the request
 * the backend received, the narration's timing and the history dialog's tabs. A second test runs
 * the recap dialog's model spinner: one model choice is refused, and behind that gate a sample
 * that is too large is rejected while a small sample is saved as a named voice.
 */
package com.velnebex.app;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import kotlin.jvm.internal.Ref;

import unnamed.ModelSelectionListener;
import unnamed.RecapManager;

import static com.velnebex.app.AppTestSupport.*;
import static com.velnebex.app.EditorSteps.*;
import static com.velnebex.app.TextToolSteps.durationMs;
import static com.velnebex.app.TextToolSteps.text;
import static com.velnebex.app.TextToolSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorRecapTest {
    /** Pauses playback at the given time and marks a scene there. */
    private static void markSceneAt(MainActivity editor, long ms) {
        editor.player.seekTo(ms);
        // Two play/pause toggles leave the player paused at the seek position, so the add-scene
        // click marks that time.
        click(editor, R.id.playPauseBtn);
        click(editor, R.id.playPauseBtn);
        click(editor, R.id.addSceneBtn);
    }

    /** "One-click recap", the tab, the first voice, "Generate"; the recap once the dialog has closed. */
    private static File recap(MainActivity editor, int tabId) {
        RecapManager recaps = editor.recapController;
        // Kept to detect a newly generated recap by reference rather than by file contents.
        File before = recaps.recapFile;
        click(editor, R.id.oneClickRecapBtn);
        View dialog = dialogView();
        click(dialog, tabId);
        // The voice list fills in asynchronously, and the voice picker needs at least one entry.
        waitUntil(() -> !recaps.microsoftVoices.isEmpty(), 10000);
        click(dialog, R.id.recapVoiceSelectBtn);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        click(dialog, R.id.recapGenerateBtn);
        // The wait also ends when the generate button is enabled again, so a failed run stops
        // early and the toast assertion reports it.
        waitUntil(() -> recaps.recapFile != before || ((Button) dialog.findViewById(R.id.recapGenerateBtn)).isEnabled(), 120000);
        assertEquals("Recap generated!", toast());
        // The same File object must become the editor's custom audio, with the original track
        // muted.
        assertSame(recaps.recapFile, editor.customAudioFile);
        assertTrue(editor.originalAudioMuted);
        return recaps.recapFile;
    }

    @Test
    public void anAudioAndAVideoRecapBecomeTheRecapAudioAndAreListedInTheHistory() throws Exception {
        MainActivity editor = openEditor(startApp(), testVideo("clip.mp4", 4, "320x240"));
        waitTimed(() -> editor.player.getPlaybackState() == Player.STATE_READY, 20000);
        click(editor, R.id.actionRecap);
        markSceneAt(editor, 500);
        markSceneAt(editor, 2000);
        LinearLayout scenes = editor.findViewById(R.id.scenesContainer);
        // Marks at 0.5 s and 2 s on a 4 s clip give scenes 00:00 to 00:02 and 00:02 to 00:04; the
        // first starts at zero and the last ends at the clip's end.
        assertEquals("Scene 1: 00:00 - 00:02", ((TextView) scenes.getChildAt(0)).getText().toString());
        assertEquals("Scene 2: 00:02 - 00:04", ((TextView) scenes.getChildAt(1)).getText().toString());

        File narration = recap(editor, R.id.recapAudioTab);
        // The scenes sent to the TTS endpoint travel as JSON in the multipart params part of the
        // last POST.
        JSONArray sent = new JSONObject(backend().last("POST", "/api/tts").part("params").text()).getJSONArray("movie_scenes");
        assertEquals(2, sent.length());
        // The start is allowed 0.1 s of drift, but the end must be the 4 s clip end within 0.01 s.
        assertEquals(2.0, sent.getJSONObject(1).getDouble("start"), 0.1);
        assertEquals(4.0, sent.getJSONObject(1).getDouble("end"), 0.01);
        assertNotNull(editor.secondaryPlayer);
        // The second scene's sentence starts at its mark.
        assertTrue(durationMs(narration) > 3000);
        // The window from 2.2 s to 3 s lies just after the second mark; a mean above -50 dB means
        // the narration is audible there.
        assertTrue(meanVolume(narration, "atrim=start=2.2:end=3") > -50);

        File video = recap(editor, R.id.recapVideoTab);
        // The file name is passed as the message so a failure shows it.
        assertTrue(video.getName(), video.getName().matches("recap_video_\\d+\\.mp4"));
        assertEquals("h264", stream(video, "v", "codec_name"));
        // The video recap uploads the clip itself as the video part of the recap request.
        assertNotNull(backend().last("POST", "/api/recap").part("video"));

        click(editor, R.id.recapHistoryBtn);
        View history = dialogView();
        RecyclerView list = history.findViewById(R.id.historyRecyclerView);
        waitUntil(() -> history.findViewById(R.id.historyLoadingBar).getVisibility() == View.GONE, 10000);
        // The history tabs are the first child of the list's parent, one tab per kind, and each
        // kind here holds one entry.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.getParent()).getChildAt(0);
        tabs.getChildAt(0).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list.getChildAt(0), R.id.ttsHistoryTitle).startsWith("\ud83c\udfac"));
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("RECAP \u2022 EN", text(list.getChildAt(0), R.id.ttsHistoryModel));
    }

    @Test
    public void voiceCloneStopsAtTheGateAndBehindItAPickedSampleBecomesTheChosenSavedVoice() throws Exception {
        MainActivity editor = openEditor(startApp(), testVideo("clip.mp4", 2, "160x120"));
        click(editor, R.id.actionRecap);
        click(editor, R.id.oneClickRecapBtn);
        View dialog = dialogView();
        Spinner models = dialog.findViewById(R.id.recapModelSpinner);
        // Position 2 is refused: the spinner falls back to 0, a notice shows and the voice clone
        // section stays hidden.
        models.setSelection(2);
        idle();
        assertEquals(0, models.getSelectedItemPosition());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.recapGeminiNotice).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.recapVoiceCloneSection).getVisibility());

        // Behind the gate: Voice Clone chosen as the licensed dialog's model listener takes it.
        new ModelSelectionListener(new Ref.ObjectRef<>(), dialog, editor.recapController, new Ref.ObjectRef<>())
            .onItemSelected(models, null, 2, 2);
        // 11 << 20 bytes is 11 MiB, above the 10 MB limit the toast names.
        File big = File.createTempFile("big", ".mp3");
        Files.write(big.toPath(), new byte[11 << 20]);
        click(dialog, R.id.voiceUploadBtn);
        pick(editor, big);
        assertEquals("File too large. Max 10MB.", toast());
        // After the rejection the upload button stays visible, so another file can be picked.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.voiceUploadBtn).getVisibility());

        click(dialog, R.id.voiceUploadBtn);
        // ffmpeg's lavfi source makes a 2 s, 300 Hz tone; accepting it hides the upload button.
        pick(editor, media("sample.mp3", "-f", "lavfi", "-i", "sine=frequency=300:duration=2"));
        assertEquals(View.GONE, dialog.findViewById(R.id.voiceUploadBtn).getVisibility());
        ((EditText) dialog.findViewById(R.id.voiceNameInput)).setText("My sample");
        click(dialog, R.id.voiceSaveBtn);
        LinearLayout saved = dialog.findViewById(R.id.savedVoicesContainer);
        // The saved row shows the sample's 2 s length, and the wait needs both the toast and that
        // row.
        waitUntil(() -> "Voice saved".equals(toast()) && rows(saved).contains("\u2713 My sample (2s)"), 30000);
        assertEquals(View.GONE, dialog.findViewById(R.id.voiceFileInfoSection).getVisibility());
    }

    /**
     * Joins every child's text with newlines for a contains check; every child must be a TextView.
     */
    private static String rows(LinearLayout rows) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) all.append(((TextView) rows.getChildAt(i)).getText()).append('\n');
        return all.toString();
    }
}
