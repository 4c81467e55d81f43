/*
 * Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which no registry here serves: commands run
 * through Debian's /usr/bin/ffmpeg. Only the members the app calls.
 * The command string is split as FFmpegKit splits it: on spaces outside quotes, the quotes
 * stripped; a quote of one kind inside the other kind, or after a backslash, is kept.
 * "-hwaccel mediacodec" (only Android builds of ffmpeg have it) is dropped from the arguments.
 */
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FFmpegKit {
    private static final List<String> ANDROID_ONLY = Arrays.asList("-hwaccel", "mediacodec");

    /** Runs the command on the calling thread and returns the finished session. */
    public static FFmpegSession execute(String command) {
        FFmpegSession session = new FFmpegSession(parseArguments(command));
        session.run(null, null);
        return session;
    }

    /** Runs the command on a thread of its own; the complete callback is called from that thread. */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
            LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(parseArguments(command));
        // Each call starts a thread of its own here, unlike FFmpegKit, whose asynchronous sessions
        // share a fixed pool of executor threads.
        new Thread(() -> {
            session.run(logCallback, statisticsCallback);
            completeCallback.apply(session);
        }, "ffmpeg").start();
        return session;
    }

    static List<String> parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inSingle = false;
        boolean inDouble = false;
        char previous = 0;
        for (char c : command.toCharArray()) {
            if ((c == '\'' || c == '"') && previous == '\\') {
                current.append(c);
            } else if (c == ' ' && !inSingle && !inDouble) {
                if (current.length() > 0) {
                    arguments.add(current.toString());
                    current.setLength(0);
                }
            } else if (c == '\'' && !inDouble) {
                inSingle = !inSingle;
            } else if (c == '"' && !inSingle) {
                inDouble = !inDouble;
            } else {
                current.append(c);
            }
            previous = c;
        }
        if (current.length() > 0) {
            arguments.add(current.toString());
        }
        int at;
        while ((at = Collections.indexOfSubList(arguments, ANDROID_ONLY)) >= 0) {
            arguments.subList(at, at + 2).clear();
        }
        return arguments;
    }
}
