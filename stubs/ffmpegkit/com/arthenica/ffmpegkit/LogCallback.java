/*
 * Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which no registry here serves: commands run
 * through Debian's /usr/bin/ffmpeg. Only the members the app calls.
 */
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(Log log);
}
