/*
 * Tests the video downloader opened from HomeActivity against the test backend. A link is sent for
 * extraction, the result shows title, duration and resolution chips, and clicking a chip saves one
 * file into the public Downloads directory, whose stream types ffprobe reads. The first test
 * checks a video-only resolution merged with separate audio and a cache left without dl_ files.
 * The second checks the messages for blank, unsupported and unreachable requests, and that a
 * resolution already carrying audio is saved without fetching the audio track.
 */
package com.velnebex.app;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnebex.app.network.ApiConfig;
import com.velnebex.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import static com.velnebex.app.AppTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoDownloaderTest {
    /** The stream types of a media file, as ffprobe reads them. */
    private static List<String> streams(File file) throws Exception {
        String out = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0",
            file.getPath()).trim();
        // ffprobe prints one codec type per line, so a file with a video and an audio stream gives
        // ["video", "audio"].
        return Arrays.asList(out.split("\\s+"));
    }

    private static File[] downloads() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // listFiles returns null when the directory does not exist, as before any download, so an
        // empty array is returned instead.
        return files == null ? new File[0] : files;
    }

    private static ViewGroup extract(HomeActivity home, String link) {
        ((TextView) home.findViewById(R.id.urlInput)).setText(link);
        click(home, R.id.extractBtn);
        ViewGroup resolutions = home.findViewById(R.id.resolutionContainer);
        waitUntil(() -> home.findViewById(R.id.resultContainer).isShown(), 60000);
        return resolutions;
    }

    /** Clicks the resolution chip whose label starts with the text, waits for the file saved in Downloads. */
    private static File download(HomeActivity home, ViewGroup resolutions, String label) {
        // Every chip whose label starts with the text is clicked.
        for (int i = 0; i < resolutions.getChildCount(); i++) {
            TextView chip = (TextView) resolutions.getChildAt(i);
            if (chip.getText().toString().startsWith(label)) chip.performClick();
        }
        idle();
        waitUntil(() -> "Download complete! Saved to Downloads".equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertEquals("Saved to Downloads", ((TextView) home.findViewById(R.id.progressText)).getText().toString());
        File[] saved = downloads();
        // Exactly one file must be in Downloads, and that file is returned as the download's
        // result.
        assertEquals(1, saved.length);
        return saved[0];
    }

    @Test
    public void aLinkResolvesAndAResolutionDownloadsMergedWithItsAudio() throws Exception {
        HomeActivity home = startApp();
        click(home, R.id.videoDownloaderBtn);
        ViewGroup resolutions = extract(home, "https://www.tiktok.com/@user/video/123");
        assertEquals("https://www.tiktok.com/@user/video/123",
            backend().last("POST", "/api/downloader/extract").json().getString("url"));
        assertEquals("Video from www.tiktok.com 123", ((TextView) home.findViewById(R.id.titleText)).getText().toString());
        // The backend's duration is shown as minutes and seconds, so 4 seconds reads "0:04".
        assertEquals("Duration: 0:04", ((TextView) home.findViewById(R.id.durationText)).getText().toString());
        assertEquals(2, resolutions.getChildCount());
        assertTrue(((TextView) resolutions.getChildAt(0)).getText().toString().startsWith("720p [Video]"));
        waitUntil(() -> ((ImageView) home.findViewById(R.id.thumbnail)).getDrawable() != null, 20000);

        File merged = download(home, resolutions, "720p");
        assertTrue(merged.getName(), merged.getName().matches("Video from wwwtiktokcom 123_\\d+\\.mp4"));
        assertEquals(Arrays.asList("video", "audio"), streams(merged));
        // Temporary dl_ files in the cache must be gone once the merge has finished.
        String[] left = home.getCacheDir().list((dir, name) -> name.startsWith("dl_"));
        assertEquals(0, left.length);
    }

    @Test
    public void emptyAndUnsupportedLinksGiveMessagesAndAResolutionWithAudioIsNotMerged() throws Exception {
        HomeActivity home = startApp();
        BackendServer server = backend();
        click(home, R.id.videoDownloaderBtn);
        int before = server.received().size();
        ((TextView) home.findViewById(R.id.urlInput)).setText("   ");
        click(home, R.id.extractBtn);
        assertEquals("Please enter a URL", ShadowToast.getTextOfLatestToast());
        // A blank URL, here three spaces, is rejected before any request, so the server's request
        // count stays the same.
        assertEquals(before, server.received().size());

        ((TextView) home.findViewById(R.id.urlInput)).setText("not a link");
        click(home, R.id.extractBtn);
        // The extract button showing again marks the end of the failed attempt.
        waitUntil(() -> home.findViewById(R.id.extractBtn).isShown(), 20000);
        assertEquals("Unsupported link: not a link", ShadowToast.getTextOfLatestToast());
        assertFalse(home.findViewById(R.id.resultContainer).isShown());

        // A server out of reach ends in the failure message.
        int closedPort;
        // Opening and closing a socket on port 0 yields a free loopback port that nothing listens
        // on afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiConfig.INSTANCE.setBASE_URL("http://127.0.0.1:" + closedPort);
        ((TextView) home.findViewById(R.id.urlInput)).setText("https://youtu.be/abc");
        click(home, R.id.extractBtn);
        waitUntil(() -> "Extraction failed".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // backend() is called again before the next extract, which then reaches the test server
        // and shows its results.
        backend();

        ViewGroup resolutions = extract(home, "https://youtu.be/abc");
        // Counting audio.m4a requests before and after the 360p download shows that the download
        // made no audio request, while the saved file still holds both streams.
        long audio = server.received().stream().filter(r -> r.path.endsWith("/audio.m4a")).count();
        File direct = download(home, resolutions, "360p");
        assertEquals(Arrays.asList("video", "audio"), streams(direct));
        assertEquals(audio, server.received().stream().filter(r -> r.path.endsWith("/audio.m4a")).count());
    }
}
