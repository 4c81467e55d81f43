/*
 * What the subtitle, transcript and vocal-remover stand-ins share: keeping an upload on disk,
 * reading its duration with Debian's ffprobe, running ffmpeg, and the time formats of their
 * answers (SRT/VTT cue times, created_at).
 */
package com.velnebex.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

final class AudioToolkit {
    /** Length of one subtitle/transcript cue in seconds. */
    static final double CUE_SECONDS = 3.0;

    private static File dir;

    private AudioToolkit() {
    }

    /** Writes an uploaded file into a temporary folder of the stand-in; the name keeps its extension. */
    static synchronized File save(String prefix, String filename, byte[] bytes) throws IOException {
        if (dir == null) {
            dir = Files.createTempDirectory("backend-audio").toFile();
            dir.deleteOnExit();
        }
        String name = filename == null ? "" : new File(filename).getName();
        int dot = name.lastIndexOf('.');
        File file = new File(dir, prefix + (dot > 0 ? name.substring(dot) : ""));
        Files.write(file.toPath(), bytes);
        file.deleteOnExit();
        return file;
    }

    /** A file of the stand-in's temporary folder (for outputs). */
    static synchronized File file(String name) throws IOException {
        if (dir == null) {
            dir = Files.createTempDirectory("backend-audio").toFile();
            dir.deleteOnExit();
        }
        File file = new File(dir, name);
        file.deleteOnExit();
        return file;
    }

    /** The media duration in seconds as ffprobe reads it, or -1 when it is not audio/video. */
    static double duration(File file) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=noprint_wrappers=1:nokey=1", file.getAbsolutePath()).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) return -1;
            double d = Double.parseDouble(out.split("\\s+")[0]);
            return d > 0 ? d : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Runs "ffmpeg -y -v error <args>"; true when it exits with 0. */
    static boolean ffmpeg(String... args) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        command.addAll(Arrays.asList(args));
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            return p.waitFor(300, TimeUnit.SECONDS) && p.exitValue() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Cue windows of CUE_SECONDS covering the duration: {start, end} in seconds; at least one. */
    static List<double[]> cues(double duration) {
        List<double[]> cues = new ArrayList<>();
        for (double start = 0; start < duration || cues.isEmpty(); start += CUE_SECONDS) {
            cues.add(new double[]{start, Math.min(start + CUE_SECONDS, Math.max(duration, start + 0.5))});
        }
        return cues;
    }

    /** "HH:MM:SS,mmm" (SRT, separator ',') or "HH:MM:SS.mmm" (VTT, separator '.'). */
    static String cueTime(double seconds, char separator) {
        long ms = Math.round(seconds * 1000);
        return String.format(Locale.ROOT, "%02d:%02d:%02d%c%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, separator, ms % 1000);
    }

    /** The history lists' created_at: "yyyy-MM-dd'T'HH:mm:ss" in UTC. */
    static String createdAt(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** The upload's name without folder and extension ("audio" when it has none). */
    static String stem(String filename) {
        String name = filename == null ? "" : new File(filename).getName();
        int dot = name.lastIndexOf('.');
        name = dot > 0 ? name.substring(0, dot) : name;
        return name.isEmpty() ? "audio" : name;
    }
}
