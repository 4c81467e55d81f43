package unnamed;

import android.graphics.Bitmap;

import java.io.File;

/**
 * One SRT cue: its text and times in ms, its number in the file, and the PNG the renderer drew it
 * into (file) with the bitmap loaded back from it.
 */
public final class SubtitleEntry {
    public final String text;
    public final long startMs;
    public final int index;
    public final long endMs;
    public File file;
    public Bitmap bitmap;

    public SubtitleEntry(String text, long startMs, int index, long endMs) {
        this.text = text;
        this.startMs = startMs;
        this.index = index;
        this.endMs = endMs;
    }
}
