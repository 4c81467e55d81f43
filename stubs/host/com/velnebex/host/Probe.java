/*
 * Part of the host stand-in (Robolectric has no media framework): reads a media file's facts and
 * frames with Debian's ffprobe and ffmpeg for the shadows below.
 */
package com.velnebex.host;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

final class Probe {
    private Probe() {
    }

    /** The file behind a path or a file/content Uri (content is copied out first). */
    static String path(Context context, Uri uri) throws Exception {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = File.createTempFile("host_media", null);
        try (InputStream in = context.getContentResolver().openInputStream(uri); FileOutputStream out = new FileOutputStream(copy)) {
            in.transferTo(out);
        }
        return copy.getPath();
    }

    static byte[] run(String... command) throws Exception {
        Process process = new ProcessBuilder(Arrays.asList(command)).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] out = process.getInputStream().readAllBytes();
        return process.waitFor() == 0 ? out : null;
    }

    /** ffprobe's value of one entry ("format=duration", "stream=width" of the first video stream...). */
    static String entry(String path, String streams, String entry) throws Exception {
        List<String> command = new java.util.ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        if (streams != null) command.addAll(Arrays.asList("-select_streams", streams));
        command.addAll(Arrays.asList("-show_entries", entry, "-of", "default=nw=1:nk=1", path));
        byte[] out = run(command.toArray(new String[0]));
        if (out == null) return null;
        String value = new String(out).trim();
        int line = value.indexOf('\n');
        return value.isEmpty() || value.equals("N/A") ? null : line < 0 ? value : value.substring(0, line);
    }

    static long durationMs(String path) throws Exception {
        String seconds = entry(path, null, "format=duration");
        return seconds == null ? -1 : Math.round(Double.parseDouble(seconds) * 1000);
    }
}
