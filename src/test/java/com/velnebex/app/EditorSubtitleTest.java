/*
 * Robolectric tests of the editor's subtitles. An imported SRT is burned into an export with a
 * downloaded font, and pixel comparisons show the text only during each cue. Auto captioning
 * uploads the video's audio and loads the cues it gets back. SRT parsing is checked on a file with
 * no cues, a cue with a malformed time, markup and multi-line text.
 */
package com.velnebex.app;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import unnamed.SubtitleEntry;

import static com.velnebex.app.AppTestSupport.*;
import static com.velnebex.app.EditorSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes Robolectric draw into real bitmaps, so rendering in the app is real
 * drawing work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorSubtitleTest {
    private static String info(MainActivity editor) {
        return ((TextView) editor.findViewById(R.id.subtitleInfoText)).getText().toString();
    }

    /**
     * Writes the SRT to a temp file and picks it through the import button; the latest toast tells
     * whether loading worked.
     */
    private static String importSrt(MainActivity editor, String text) throws Exception {
        File srt = File.createTempFile("cues", ".srt");
        Files.writeString(srt.toPath(), text);
        click(editor, R.id.importSrtBtn);
        pick(editor, srt);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anImportedSrtIsBurnedInWithTheChosenFontOnlyWhileEachCueLasts() throws Exception {
        File video = testVideo("clip.mp4", 4, "320x240");
        MainActivity editor = openEditor(startApp(), video);
        click(editor, R.id.actionSubtitle);
        assertEquals("No subtitles loaded", info(editor));

        click(editor, R.id.subtitleFontBtn);
        LinearLayout fonts = dialogView().findViewById(R.id.fontsContainer);
        waitUntil(() -> fonts.getChildCount() > 1, 10000);
        // The font row at index 1 is picked, and its name serves only in the failure message
        // below.
        String font = ((TextView) ((LinearLayout) fonts.getChildAt(1)).getChildAt(1)).getText().toString();
        fonts.getChildAt(1).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        // The chosen font's id is read from its preferences, and the font file under
        // subtitle_fonts must be non-empty.
        String fontId = editor.subtitleManager.fontStore.prefs.getString("active_font_id", "");
        assertTrue(fontId + " " + font, new File(editor.getFilesDir(), "subtitle_fonts/" + fontId + ".ttf").length() > 0);
        click(editor, R.id.subtitleYellowBtn);

        // The two cues cover 0.5 to 1.5 s and 2.5 to 3.5 s.
        assertEquals("Subtitles loaded!", importSrt(editor,
            "1\n00:00:00,500 --> 00:00:01,500\nHELLO THERE\n\n2\n00:00:02,500 --> 00:00:03,500\nSECOND CUE\n"));
        assertEquals("Loaded 2 subtitles", info(editor));

        File out = export(editor);
        // The burn-in keeps the 4 s length.
        assertEquals("4.000000", stream(out, "v", "duration"));
        assertTrue(changedPixels(video, out, 1.0) > 1000);
        assertTrue(changedPixels(video, out, 3.0) > 1000);
        // 1 s and 3 s fall inside cues, so over 1000 grey pixels change by more than 64; 2 s falls
        // between them, where under 50 may change.
        assertTrue(changedPixels(video, out, 2.0) < 50);
    }

    @Test
    public void autoCaptionMakesCuesFromTheStandInsSrt() throws Exception {
        MainActivity editor = openEditor(startApp(), testVideo("clip.mp4", 4, "320x240"));
        click(editor, R.id.actionSubtitle);
        click(editor, R.id.autoCaptionBtn);
        click(dialogView(), R.id.autoCaptionGenerateBtn);
        // Waits for any toast, then asserts it is the success message, so a failure toast ends the
        // wait early.
        waitTimed(() -> ShadowToast.getTextOfLatestToast() != null, 60000);
        assertEquals("Auto caption ready!", ShadowToast.getTextOfLatestToast());
        // The stand-in writes one cue per 3 s of the uploaded audio (the video's track, made by ffmpeg).
        assertEquals("Loaded 2 subtitles", info(editor));
        List<SubtitleEntry> cues = editor.subtitleManager.entries;
        assertEquals(0, cues.get(0).startMs);
        assertEquals(3000, cues.get(1).startMs);
        assertTrue(cues.get(1).text, cues.get(1).text.matches("\\[en\\] auto_audio_\\d+ line 2"));
        assertTrue(cues.get(0).file.length() > 0);
        // The uploaded audio is an mp3 named auto_audio_ plus digits.
        assertTrue(backend().last("POST", "/api/subtitle").part("audio").filename.matches("auto_audio_\\d+\\.mp3"));
    }

    @Test
    public void anSrtWithoutCuesFailsAndBadTimesDropOnlyTheirCue() throws Exception {
        MainActivity editor = openEditor(startApp(), testVideo("clip.mp4", 2, "160x120"));
        click(editor, R.id.actionSubtitle);
        // Text with no cue block fails as a whole and leaves the loaded count unchanged.
        assertEquals("Failed to load SRT", importSrt(editor, "just some text\nwith no cues\n"));
        assertEquals("No subtitles loaded", info(editor));
        // The first cue's start 00:01,000 has no hours field, so only that cue is dropped; the
        // second loads with its italic tags removed.
        assertEquals("Subtitles loaded!", importSrt(editor,
            "1\n00:01,000 --> 00:00:02,000\nshort time\n\n2\n00:00:01,000 --> 00:00:02,000\n<i>good</i>\n"));
        assertEquals("Loaded 1 subtitles", info(editor));
        assertEquals("good", editor.subtitleManager.entries.get(0).text);
        // A cue's text lines are kept, joined by a newline.
        importSrt(editor, "1\n00:00:00,000 --> 00:00:01,000\nfirst line\nsecond line\n\n2\n00:00:01,000 --> 00:00:02,000\nlast\n");
        assertEquals("first line\nsecond line", editor.subtitleManager.entries.get(0).text);
    }
}
