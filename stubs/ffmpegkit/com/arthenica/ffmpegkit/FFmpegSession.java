/*
 * Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which no registry here serves: commands run
 * through Debian's /usr/bin/ffmpeg. Only the members the app calls.
 */
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One ffmpeg run. Its return code stays null until ffmpeg has exited (and if it never started). */
public class FFmpegSession {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    private final List<String> arguments;
    private volatile ReturnCode returnCode;
    private volatile Process running;
    private volatile boolean cancelled;

    FFmpegSession(List<String> arguments) {
        this.arguments = arguments;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** Stops ffmpeg if it is running; a session that has not started yet does not start. */
    public void cancel() {
        cancelled = true;
        Process process = running;
        if (process != null) {
            process.destroy();
        }
    }

    /** Runs ffmpeg with stdin from /dev/null; each line of its stderr goes to the callbacks. */
    void run(LogCallback logCallback, StatisticsCallback statisticsCallback) {
        List<String> command = new ArrayList<>();
        command.add("/usr/bin/ffmpeg");
        command.addAll(arguments);
        Process process;
        try {
            process = new ProcessBuilder(command)
                    .redirectInput(new File("/dev/null"))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
        } catch (IOException e) {
            return;
        }
        running = process;
        if (cancelled) {
            process.destroy();
        }
        // Progress lines end in '\r', the others in '\n'.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8))) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\n' || c == '\r') {
                    deliver(line.toString(), logCallback, statisticsCallback);
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            deliver(line.toString(), logCallback, statisticsCallback);
        } catch (IOException ignored) {
            // The stream ends with the process; its exit code still counts.
        }
        try {
            returnCode = new ReturnCode(process.waitFor());
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
        }
    }

    private static void deliver(String line, LogCallback logCallback, StatisticsCallback statisticsCallback) {
        if (line.isEmpty()) {
            return;
        }
        if (logCallback != null) {
            logCallback.apply(new Log(line));
        }
        Matcher m = TIME.matcher(line);
        if (statisticsCallback != null && m.find()) {
            double seconds = (Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60
                    + Double.parseDouble(m.group(3));
            statisticsCallback.apply(new Statistics(seconds * 1000));
        }
    }
}
