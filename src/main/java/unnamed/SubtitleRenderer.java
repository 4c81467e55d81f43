/*
 * Turns SRT subtitle text into pre-rendered overlay images and picks the one to show for a
 * playback time. parseSrt fills entries, sorted by start time, and sets hasSubtitles.
 * renderBitmaps then applies the current style and draws each entry's wrapped, centered, outlined
 * text onto a transparent bitmap the size of the view. It saves each bitmap as a PNG in the cache
 * folder, records the file on the entry and launches a BitmapLoader on the IO scope. selectEntry
 * later sets currentEntry from a time in milliseconds, and setStyle only updates the paints, so
 * the images change only on the next render.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

import com.velnebex.app.MainActivity;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SubtitleRenderer {
    public final MainActivity activity;
    /**
     * Kept in start-time order by parseSrt. Each entry may own a bitmap, which recycleBitmaps
     * frees.
     */
    public final ArrayList<SubtitleEntry> entries;
    public boolean hasSubtitles;
    /**
     * Size last passed to renderBitmaps; every entry image is made at exactly this size.
     */
    public int viewWidth;
    public int viewHeight;
    public SubtitleStyle style;
    /**
     * Entry covering the last time given to selectEntry, or null when no entry covers it.
     */
    public SubtitleEntry currentEntry;
    public final Paint textPaint;
    public final Paint strokePaint;
    public final FontManager fontStore;
    public final CoroutineScope scope;

    /**
     * Both paints start anti-aliased at text size 48. The second paint is a 3-pixel outline with
     * round joins, drawn under the fill. applyStyle later replaces the size, colors, typeface and
     * outline width.
     */
    public SubtitleRenderer(MainActivity activity) {
        this.activity = activity;
        this.entries = new ArrayList<>();
        this.style = new SubtitleStyle();
        this.fontStore = new FontManager(activity);
        // Work launched here runs on the IO dispatcher under a SupervisorJob, so one failing job
        // does not cancel the others.
        this.scope = IoUtils.createScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextSize(48f);
        p.setColor(-1);
        this.textPaint = p;
        Paint s = new Paint();
        s.setAntiAlias(true);
        s.setTextSize(48f);
        s.setColor(-16777216);
        s.setStyle(Paint.Style.STROKE);
        s.setStrokeWidth(3f);
        s.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint = s;
    }

    /**
     * Splits text into lines that fit maxWidth as measured by paint. Each newline-separated
     * paragraph is filled word by word on single spaces, and a new line starts when adding the
     * next word would overflow; an empty paragraph keeps a blank line. For example, with words 40
     * wide, a space 10 wide and maxWidth 100, aa bb is 90 and fits, while aa bb cc is 140, so aa
     * bb is emitted and cc starts the next line.
     */
    public static List wrapText(String text, Paint paint, float maxWidth) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        ArrayList lines = new ArrayList();
        Iterator iterator = StringsKt.split(text, new String[]{"\n"}, false, 0).iterator();
        while (iterator.hasNext()) {
            String paragraph = (String) iterator.next();
            if (paragraph.length() == 0) {
                lines.add("");
            } else {
                Iterator iterator2 = StringsKt.split(paragraph, new String[]{" "}, false, 0).iterator();
                StringBuilder currentLine = new StringBuilder();
                while (iterator2.hasNext()) {
                    String word = (String) iterator2.next();
                    float wordWidth = paint.measureText(word);
                    // A word wider than a whole line is cut into character chunks. Each chunk is
                    // emitted when the next character would overflow it, and the last chunk stays
                    // in currentLine so that following words can join it.
                    if (wordWidth > maxWidth) {
                        if (currentLine.length() > 0) {
                            CharSequence trimmed = StringsKt.trim((CharSequence) currentLine.toString());
                            lines.add(trimmed.toString());
                            currentLine.setLength(0);
                        }
                        String chunk = "";
                        int charCount = word.length();
                        for (int charIndex = 0; charIndex < charCount; charIndex++) {
                            char chr = word.charAt(charIndex);
                            String candidate = chunk + chr;
                            // The non-empty check puts even a single character wider than maxWidth
                            // into a chunk of its own, instead of emitting an empty line.
                            if (paint.measureText(candidate) > maxWidth && chunk.length() > 0) {
                                lines.add(chunk);
                                chunk = "";
                            }
                            chunk += chr;
                        }
                        if (chunk.length() > 0) {
                            currentLine.append(chunk);
                        }
                    } else {
                        String candidate = currentLine.length() == 0
                                ? word
                                : currentLine.toString() + " " + word;
                        // A non-empty current line is emitted before the overflowing word starts
                        // the next one.
                        if (paint.measureText(candidate) > maxWidth && currentLine.length() > 0) {
                            CharSequence trimmed = StringsKt.trim((CharSequence) currentLine.toString());
                            lines.add(trimmed.toString());
                            currentLine.setLength(0);
                        }
                        if (currentLine.length() > 0) {
                            currentLine.append(" ");
                        }
                        currentLine.append(word);
                    }
                }
                if (currentLine.length() > 0) {
                    CharSequence trimmed = StringsKt.trim((CharSequence) currentLine.toString());
                    lines.add(trimmed.toString());
                }
            }
        }
        // Text whose paragraphs hold only spaces yields no lines, since a single space splits into
        // two empty words. In that case one empty line is returned instead.
        if (lines.isEmpty()) {
            return CollectionsKt.listOf("");
        }
        return lines;
    }

    /**
     * Frees each entry's bitmap and clears the reference; entries without a bitmap just get null
     * again. It is called before entries are cleared or redrawn, while the list still reaches the
     * old bitmaps.
     */
    public final void recycleBitmaps() {
        Iterator iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            SubtitleEntry item = (SubtitleEntry) iterator.next();
            if (item.bitmap != null) {
                item.bitmap.recycle();
            }
            item.bitmap = null;
        }
    }

    /**
     * Replaces all entries with those parsed from content and reports whether any remain. Each
     * match gives an index, a start, an end and the text. The text is trimmed, markup tags such as
     * <i> are removed, and the literal two characters \N become line breaks. For example, 1, then
     * 00:00:01,500 --> 00:00:03,000, then <i>Hi</i> becomes entry 1 from 1500 to 3000 ms with text
     * Hi.
     */
    public final boolean parseSrt(String content) {
        this.recycleBitmaps();
        ArrayList subtitles = this.entries;
        subtitles.clear();
        // No flags are set, so $ matches only at the end of the input. The lazy text group
        // stops at the first blank line or the end of the input.
        Pattern regex = Pattern.compile("(\\d+)\\s*\n([\\d:,]+)\\s*-->\\s*([\\d:,]+)\\s*\n([\\s\\S]*?)(?=\\n\\s*\n|$)",
                0);
        Matcher match = regex.matcher(content);
        while (match.find()) {
            try {
                // Number and time parsing failures are caught below and skip only this cue, for
                // example an index too large for int, or a time with fewer than three
                // colon-separated parts.
                int idx = Integer.parseInt(match.group(1));
                long start = parseTimestamp(match.group(2));
                long end = parseTimestamp(match.group(3));
                String rawText = match.group(4);
                String text = StringsKt.trim((CharSequence) rawText).toString();
                Regex pattern = new Regex("<[^>]*>");
                text = pattern.replace(text, "");
                text = StringsKt.replace(text, "\\N", "\n", false);
                // Cues whose text is empty after cleanup are dropped.
                if (text.length() > 0) {
                    subtitles.add(new SubtitleEntry(text, start, idx, end));
                }
            } catch (Exception ignored) {
            }
        }
        if (subtitles.size() > 1) {
            // Stable sort, so cues with equal start times keep their file order.
            subtitles.sort(java.util.Comparator.comparingLong(entry -> ((SubtitleEntry) entry).startMs));
        }
        this.hasSubtitles = !subtitles.isEmpty();
        return this.hasSubtitles;
    }

    /**
     * Draws every entry into its own PNG at the given view size. applyStyle runs first because
     * wrapping and centering measure text with the styled paint. Any failure, including file IO
     * errors, is rethrown unchecked, and entries after the failing one then get no new file.
     */
    public final void renderBitmaps(int width, int height) {
        try {
            this.viewWidth = width;
            this.viewHeight = height;
            this.applyStyle();
            this.recycleBitmaps();
            ArrayList subtitles = this.entries;
            for (Object obj : subtitles) {
                SubtitleEntry entry = (SubtitleEntry) obj;
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                // Lines wrap at 90% of the width. The block is centered vertically with a line
                // step of 1.5 times the text size, and the first baseline sits one text size below
                // the top of the block. For example, height 1000, size 48 and two lines give a
                // step of 72, a top of 428, and baselines at 476 and 548.
                List lines = wrapText(entry.text, this.textPaint, (float) width * 0.9f);
                float lineHeight = this.textPaint.getTextSize() * 1.5f;
                float startY = ((float) height - (float) lines.size() * lineHeight) / 2.0f;
                float scaledY = startY + this.textPaint.getTextSize();
                Iterator firstLine = lines.iterator();
                int lineIndex = 0;
                while (firstLine.hasNext()) {
                    String next = (String) firstLine.next();
                    int currentIndex = lineIndex + 1;
                    // Guard from the index counting; it fails if the line index overflowed int.
                    if (lineIndex < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String lineText = next;
                    int currentLine = lineIndex;
                    float lineWidth = this.textPaint.measureText(lineText);
                    // Each line is centered by its measured fill width. The outline is drawn
                    // first, so the fill covers the outline's inner half.
                    float x = ((float) width - lineWidth) / 2.0f;
                    float y = scaledY + lineHeight * (float) currentLine;
                    canvas.drawText(lineText, x, y, this.strokePaint);
                    canvas.drawText(lineText, x, y, this.textPaint);
                    lineIndex = currentIndex;
                }
                // The file is named by the cue index and the current millis, for example
                // subtitle_3_12345.png.
                File imageFile = new File(this.activity.getCacheDir(), "subtitle_" + entry.index + "_" + System.currentTimeMillis() + ".png");
                FileOutputStream stream = new FileOutputStream(imageFile);
                try {
                    // On a compress error the stream is closed with that error kept as the primary
                    // one, and the error is rethrown; otherwise the stream is closed normally.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } catch (Throwable thrown) {
                    try {
                        throw thrown;
                    } finally {
                        CloseableKt.closeFinally(stream, thrown);
                    }
                }
                stream.close();
                // The bitmap is freed once written, and the entry keeps only the file.
                bitmap.recycle();
                entry.file = imageFile;
            }
            BitmapLoader loader = new BitmapLoader(this);
            // Started only after every file is written, on this renderer's IO scope.
            CoroutineLauncher.launch(this.scope, null, null, loader, 3);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Sets both paints from the current style and the active font. The font id comes from the
     * active_font_id preference, and a missing or null value is read as default. Both paints get
     * the same typeface and size; the text color goes to the fill, while the stroke color and
     * width go to the outline.
     */
    public final void applyStyle() {
        SubtitleStyle current = this.style;
        FontManager fontManager = this.fontStore;
        String fontId = fontManager.prefs.getString("active_font_id", "default");
        Typeface presetTypeface = fontManager.loadTypeface(fontId == null ? "default" : fontId);
        this.textPaint.setTypeface(presetTypeface);
        this.textPaint.setTextSize(current.fontSize);
        this.textPaint.setColor(current.textColor);
        String strokeFontId = this.fontStore.prefs.getString("active_font_id", "default");
        Typeface typeface = this.fontStore.loadTypeface(strokeFontId != null ? strokeFontId : "default");
        this.strokePaint.setTypeface(typeface);
        this.strokePaint.setTextSize(current.fontSize);
        this.strokePaint.setColor(current.strokeColor);
        this.strokePaint.setStrokeWidth(current.strokeWidth);
    }

    /**
     * Replaces the style and updates the paints. Images that are already rendered keep the old
     * look until renderBitmaps runs again.
     */
    public final void setStyle(SubtitleStyle newStyle) {
        SubtitleStyle oldStyle = this.style;
        if (oldStyle.fontSize == newStyle.fontSize
                && oldStyle.textColor == newStyle.textColor
                && oldStyle.strokeColor == newStyle.strokeColor) {
            // The comparison result is not used; the new style is always applied
            float oldWidth = oldStyle.strokeWidth;
            float newWidth = newStyle.strokeWidth;
            int widthOrder = oldWidth < newWidth ? -1 : oldWidth == newWidth ? 0 : 1;
        }
        this.style = newStyle;
        this.applyStyle();
    }

    /**
     * Scans entries in start order and keeps the first whose range contains timeMs, with both ends
     * inclusive; if none does, currentEntry becomes null. With cues at 1000–3000 and 3000–5000,
     * time 3000 picks the first. When hasSubtitles is false it returns at once and leaves
     * currentEntry as it was.
     */
    public final void selectEntry(long timeMs) {
        if (!this.hasSubtitles) {
            return;
        }
        ArrayList subtitles = this.entries;
        Iterator iterator = subtitles.iterator();
        while (iterator.hasNext()) {
            SubtitleEntry candidate = (SubtitleEntry) iterator.next();
            if (timeMs <= candidate.endMs && candidate.startMs <= timeMs) {
                this.currentEntry = candidate;
                return;
            }
        }
        this.currentEntry = null;
    }

    /**
     * Converts an H:M:S,mmm time to milliseconds. The comma becomes a decimal point so the seconds
     * parse as a fraction; for example, 01:02:03,500 gives 3600000 + 120000 + 3500 = 3723500.
     * Fewer than three parts throws, and fractional milliseconds are truncated.
     */
    public static long parseTimestamp(String timestamp) {
        String replaced = StringsKt.replace(timestamp, ",", ".", false);
        List parts = StringsKt.split(replaced, new String[]{":"}, false, 0);
        long hours = Long.parseLong((String) parts.get(0));
        long minutes = Long.parseLong((String) parts.get(1));
        long seconds = (long) (Double.parseDouble((String) parts.get(2)) * 1000.0);
        return hours * 3600000L + minutes * 60000L + seconds;
    }

    // Rethrows any throwable without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
