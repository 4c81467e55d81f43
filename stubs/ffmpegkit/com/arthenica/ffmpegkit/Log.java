/*
 * Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which no registry here serves: commands run
 * through Debian's /usr/bin/ffmpeg. Only the members the app calls.
 */
package com.arthenica.ffmpegkit;

/** One line that ffmpeg wrote to its standard error. */
public class Log {
    private final String message;

    public Log(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
