/*
 * Tests for the editor's audio tools on a clip that ffmpeg generates. extractAndShare runs
 * "Audio", picks a format and "Extract", then follows "Share" and reads the shared bytes back
 * through the content resolver into a temporary file that ffmpeg must decode without error. The
 * second test swaps the video's 440 Hz tone for 2 kHz recap audio and compares loudness above and
 * below the two tones to show which source reached the export. It then breaks the recap file to
 * check the failure path.
 */
package com.velnebex.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static com.velnebex.app.AppTestSupport.*;
import static com.velnebex.app.EditorSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorAudioTest {
    /** "Audio", a format, "Extract", then "Share": the shared stream read back through its content URI. */
    private static File extractAndShare(MainActivity editor, int formatId, String type) throws Exception {
        // Each call opens a new format dialog, so extraction can be repeated on the same editor.
        click(editor, R.id.actionAudio);
        View formats = dialogView();
        ((RadioButton) formats.findViewById(formatId)).setChecked(true);
        click(formats, R.id.extractAudioBtn);
        // Extraction runs off the UI thread; the share button appears only in the finished dialog.
        waitUntil(() -> dialogView().findViewById(R.id.shareBtn) != null, 30000);
        click(dialogView(), R.id.shareBtn);
        // The started activity is a chooser; the SEND intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the file provider's "cache" path plus the name of exportSettings.outputPath,
        // so the extracted file lives in the cache directory.
        assertEquals("content://com.velnebex.app.fileprovider/cache/" + new File(editor.exportSettings.outputPath).getName(), uri.toString());
        File copy = File.createTempFile("shared", type.equals("audio/wav") ? ".wav" : ".mp3");
        try (InputStream in = editor.getContentResolver().openInputStream(uri)) {
            Files.write(copy.toPath(), in.readAllBytes());
        }
        // run asserts exit code 0, so any decode error in the shared copy fails the test.
        run("ffmpeg", "-v", "error", "-i", copy.getPath(), "-f", "null", "-");
        return copy;
    }

    @Test
    public void theAudioTrackIsExtractedAsMp3AndWavAndSharedByContentUri() throws Exception {
        MainActivity editor = openEditor(startApp(), testVideo("clip.mp4", 3, "320x240"));
        File mp3 = extractAndShare(editor, R.id.audioFormatMp3, "audio/mpeg");
        // Codec and bit rate come back joined by a comma: an MP3 at 192 kbit/s.
        assertEquals("mp3,192000", stream(mp3, "a", "codec_name,bit_rate"));
        File wav = extractAndShare(editor, R.id.audioFormatWav, "audio/wav");
        assertEquals("pcm_s16le", stream(wav, "a", "codec_name"));
        // The WAV lasts as long as the 3-second clip, within 0.1 s.
        assertEquals(3.0, Double.parseDouble(stream(wav, "a", "duration")), 0.1);
    }

    @Test
    public void withTheOriginalMutedTheExportTakesTheRecapAudio() throws Exception {
        File video = testVideo("clip.mp4", 3, "320x240");
        MainActivity editor = openEditor(startApp(), video);
        // The video's tone is 440 Hz; the audio handed to the editor as its recap audio is 2 kHz.
        File recap = media("recap.mp3", "-f", "lavfi", "-i", "sine=frequency=2000:duration=3");
        click(editor, R.id.actionRecap);
        // The callback receives a generated file as the recap result, without running the recap
        // flow.
        editor.recapController.videoCallback.invoke(recap, "made");
        click(editor, R.id.originalAudioBtn);
        // Choosing the original source leaves it unmuted.
        assertFalse(editor.originalAudioMuted);
        click(editor, R.id.recapAudioBtn);
        // Choosing the recap source mutes the original, silences the player and makes the
        // generated file the custom audio.
        assertTrue(editor.originalAudioMuted);
        assertEquals(0f, editor.player.getVolume(), 0f);
        assertEquals(recap, editor.customAudioFile);

        File out = export(editor);
        // Replacing the audio leaves the video length at exactly 3 s.
        assertEquals("3.000000", stream(out, "v", "duration"));
        // Above 1.5 kHz the export is as loud as the 2 kHz audio; below 800 Hz (the original's tone) it is quiet.
        assertEquals(meanVolume(recap, "highpass=f=1500"), meanVolume(out, "highpass=f=1500"), 3);
        // The export's low band is more than 10 below the source video's low band, so the 440 Hz
        // tone is gone.
        assertTrue(meanVolume(out, "lowpass=f=800") < meanVolume(video, "lowpass=f=800") - 10);

        // Audio ffmpeg cannot read: the export fails, its dialog closes with the message.
        Files.write(recap.toPath(), "not audio".getBytes());
        // The recap file now holds text, so ffmpeg cannot read the export's audio input.
        startExport(editor);
        waitTimed(() -> "Export failed".equals(ShadowToast.getTextOfLatestToast()), 60000);
        // The progress dialog is dismissed on failure as well as on success.
        assertFalse(editor.progressDialog.isShowing());
    }
}
