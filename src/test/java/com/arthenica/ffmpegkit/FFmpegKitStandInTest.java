package com.arthenica.ffmpegkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The FFmpegKit stand-in runs Debian's ffmpeg on clips made from lavfi sources. */
public class FFmpegKitStandInTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File clip() throws Exception {
        File clip = new File(tmp.getRoot(), "clip.mp4");
        // ExportCommand's Android-only "-hwaccel mediacodec" is dropped before Debian's ffmpeg sees it.
        FFmpegSession session = FFmpegKit.execute("-y -hwaccel mediacodec -f lavfi -i testsrc=duration=2:size=64x48:rate=10 "
                + "-f lavfi -i sine=duration=2 -shortest " + clip.getAbsolutePath());
        assertTrue(ReturnCode.isSuccess(session.getReturnCode()));
        assertTrue(clip.length() > 0);
        return clip;
    }

    @Test
    public void executeGivesFfmpegsExitCode() throws Exception {
        clip();
        ReturnCode failed = FFmpegKit.execute("-i " + new File(tmp.getRoot(), "missing.mp4") + " -y out.mp4").getReturnCode();
        assertFalse(failed.isValueSuccess());
        assertFalse(ReturnCode.isSuccess(failed));
        assertFalse(ReturnCode.isSuccess(null));
    }

    @Test
    public void executeAsyncDeliversLogsStatisticsAndCompletionFromAnotherThread() throws Exception {
        File clip = clip();
        List<String> logs = new CopyOnWriteArrayList<>();
        List<Double> times = new CopyOnWriteArrayList<>();
        Thread[] completedOn = new Thread[1];
        CountDownLatch done = new CountDownLatch(1);
        FFmpegSession session = FFmpegKit.executeAsync("-i " + clip + " -vn -y " + new File(tmp.getRoot(), "a.wav"),
                s -> { completedOn[0] = Thread.currentThread(); done.countDown(); },
                log -> logs.add(log.getMessage()),
                statistics -> times.add(statistics.getTime()));
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertTrue(ReturnCode.isSuccess(session.getReturnCode()));
        assertNotSame(Thread.currentThread(), completedOn[0]);
        assertTrue(logs.stream().anyMatch(line -> line.startsWith("Input #0")));
        // The last progress report is the clip's 2 s, in milliseconds.
        assertEquals(2000.0, times.get(times.size() - 1), 100.0);
    }

    @Test
    public void commandIsSplitOnSpacesOutsideQuotesKeepingTheOtherKindOfQuote() throws Exception {
        assertEquals(Arrays.asList("-vf", "x='a b'", "say \"hi\"", "it\\'s"),
                FFmpegKit.parseArguments("-vf  \"x='a b'\" 'say \"hi\"' it\\'s"));
        // A filter graph with a quoted comma, and a path with spaces, as the editor writes them.
        File out = new File(tmp.newFolder("with space"), "small.mp4");
        FFmpegSession session = FFmpegKit.execute("-i " + clip() + " -filter_complex \"[0:v]scale=w='min(32, iw)':h=-2[vout]\" "
                + "-map \"[vout]\" -y \"" + out + "\"");
        assertTrue(ReturnCode.isSuccess(session.getReturnCode()));
        assertTrue(out.length() > 0);
    }
}
