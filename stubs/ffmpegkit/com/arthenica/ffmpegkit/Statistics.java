/*
 * Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which no registry here serves: commands run
 * through Debian's /usr/bin/ffmpeg. Only the members the app calls.
 */
package com.arthenica.ffmpegkit;

/** A progress report of ffmpeg: the "time=" it has reached, in milliseconds. */
public class Statistics {
    private final double time;

    public Statistics(double time) {
        this.time = time;
    }

    public double getTime() {
        return time;
    }
}
