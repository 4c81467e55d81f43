/*
 * Host stand-in for the device's MediaPlayer under Robolectric: Robolectric's own shadow plays
 * nothing and needs each source's length given beforehand; this one reads it from the file with
 * Debian's ffprobe when the app sets a path or a file Uri. Registered in robolectric.properties.
 */
package com.velnebex.host;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
    private static void describe(DataSource source, String path) throws IOException {
        if (getMediaInfo(source) != null) return;
        try {
            long ms = Probe.durationMs(path);
            if (ms < 0) {
                addException(source, new IOException("unreadable media: " + path));
            } else {
                addMediaInfo(source, new MediaInfo((int) ms, 0));
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        describe(DataSource.toDataSource(path), path);
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) throws IOException {
        // Unlike the device's player, only paths and file Uris get their length read; other Uris
        // are left to Robolectric's shadow.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            describe(DataSource.toDataSource(context, uri), uri.getPath());
        }
        super.setDataSource(context, uri);
    }
}
