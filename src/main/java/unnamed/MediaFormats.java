/*
 * Static helpers for two platform classes. They read single MediaFormat keys, returning a fallback
 * when the key is absent, and set or clear the notification delegate on a NotificationManager.
 * doNothing has an empty body.
 */
package unnamed;

import android.app.NotificationManager;
import android.media.MediaFormat;

public abstract class MediaFormats {
    public static void disableNotificationDelegate(NotificationManager notificationManager) {
        // Passing null removes any notification delegate.
        notificationManager.setNotificationDelegate(null);
    }

    public static void doNothing() {
    }

    public static void enableGmsNotifications(NotificationManager notificationManager) {
        // Names a fixed package as the delegate allowed to post notifications for this app.
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static int getBitrate(MediaFormat mediaFormat) {
        // -1 marks a missing key for this getter and for every other getter here that defaults to
        // -1.
        return mediaFormat.getInteger("bitrate", -1);
    }

    public static int getCaptionServiceNumber(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("caption-service-number", -1);
    }

    public static int getChannelCount(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("channel-count", -1);
    }

    public static int getEncoderDelay(MediaFormat mediaFormat) {
        // Encoder delay and padding default to 0 rather than -1 when the key is missing.
        return mediaFormat.getInteger("encoder-delay", 0);
    }

    public static int getEncoderPadding(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-padding", 0);
    }

    public static float getFrameRate(MediaFormat mediaFormat) {
        return mediaFormat.getFloat("frame-rate", -1.0f);
    }

    public static int getHeight(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("height", -1);
    }

    public static int getIntegerOrDefault(MediaFormat mediaFormat, String str) {
        // Reads any key by name and returns 0 when it is absent.
        return mediaFormat.getInteger(str, 0);
    }

    public static int getMaxInputSize(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("max-input-size", -1);
    }

    public static int getPcmEncoding(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("exo-pcm-encoding", -1);
    }

    public static float getPixelWidthHeightRatio(MediaFormat mediaFormat) {
        // Defaults to 1.0, an equal width-to-height pixel ratio, when the key is absent.
        return mediaFormat.getFloat("pixel-width-height-ratio-float", 1.0f);
    }

    public static int getRotationDegrees(MediaFormat mediaFormat) {
        // A missing rotation reads as 0 degrees.
        return mediaFormat.getInteger("rotation-degrees", 0);
    }

    public static int getSampleRate(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("sample-rate", -1);
    }

    public static long getSubsampleOffsetUs(MediaFormat mediaFormat) {
        // Returns Long.MAX_VALUE when the key is missing, so callers can tell absence from a real
        // offset such as 0.
        return mediaFormat.getLong("subsample-offset-us-long", Long.MAX_VALUE);
    }

    public static int getWidth(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("width", -1);
    }
}
