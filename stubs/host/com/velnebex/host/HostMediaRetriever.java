/*
 * Host stand-in for the device's MediaMetadataRetriever under Robolectric: the metadata and frames
 * come from the file itself, read with Debian's ffprobe and ffmpeg. Registered for every run in
 * robolectric.properties.
 */
package com.velnebex.host;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

/**
 * Answers metadata and frame requests by running ffprobe and ffmpeg on the stored path.
 */
@Implements(MediaMetadataRetriever.class)
public class HostMediaRetriever {
    private String path;

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
    }

    @Implementation
    protected void setDataSource(String path, Map<String, String> headers) {
        // Headers are ignored here, unlike Android, which sends them with requests.
        this.path = path;
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) throws Exception {
        this.path = Probe.path(context, uri);
    }

    @Implementation
    protected String extractMetadata(int key) throws Exception {
        if (path == null) throw new IllegalStateException("no data source");
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                long ms = Probe.durationMs(path);
                return ms < 0 ? null : String.valueOf(ms);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return Probe.entry(path, "v:0", "stream=width");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return Probe.entry(path, "v:0", "stream=height");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                String rotation = Probe.entry(path, "v:0", "stream_side_data=rotation");
                return rotation == null ? "0" : String.valueOf(Math.floorMod(-Integer.parseInt(rotation), 360));
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return Probe.entry(path, "v:0", "stream=codec_type") != null ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                return Probe.entry(path, "a:0", "stream=codec_type") != null ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_BITRATE:
                return Probe.entry(path, null, "format=bit_rate");
            // Other keys give null here; Android also answers more, such as the MIME type.
            default:
                return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) throws Exception {
        if (path == null) throw new IllegalStateException("no data source");
        // The option is ignored here, unlike Android.
        byte[] png = Probe.run("ffmpeg", "-v", "error", "-ss", String.valueOf(Math.max(0, timeUs) / 1e6), "-i", path,
            "-frames:v", "1", "-f", "image2pipe", "-vcodec", "png", "-");
        return png == null || png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs) throws Exception {
        return getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime() throws Exception {
        return getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) throws Exception {
        // Stretches to exactly these sizes; Android keeps the aspect ratio.
        Bitmap frame = getFrameAtTime(timeUs, option);
        return frame == null ? null : Bitmap.createScaledBitmap(frame, dstWidth, dstHeight, true);
    }

    @Implementation
    protected void release() {
        path = null;
    }
}
