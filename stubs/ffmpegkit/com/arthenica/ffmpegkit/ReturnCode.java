/*
 * Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which no registry here serves: commands run
 * through Debian's /usr/bin/ffmpeg. Only the members the app calls.
 */
package com.arthenica.ffmpegkit;

/** The exit code of an ffmpeg run; 255 is what ffmpeg exits with when a run is interrupted. */
public class ReturnCode {
    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == 0;
    }

    public static boolean isCancel(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == 255;
    }

    public boolean isValueSuccess() {
        return value == 0;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
