package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnebex.app.CropView;
import com.velnebex.app.MainActivity;
import com.velnebex.app.R;

import java.io.File;
import java.util.List;

/**
 * Ties subtitle rendering, font choice and language options to the activity; the view methods do
 * nothing while rootView is null.
 */
public final class AudioExtractorHost {
    public final AppScope scope;
    public final FontManager fontStore;
    public View rootView;
    public final ApiClient downloadCache;
    public List languages;
    public final MainActivity activity;
    public final ScrollView scrollView;
    public final SubtitleRenderer subtitleRenderer;
    public final CropView cropView;
    public final File fontsDir;
    public final ActivityListener_Holder listener;
    public ActivityListener container;
    public ActivityListener fontContainer;
    public ActivityListener languageContainer;

    public AudioExtractorHost(
            MainActivity activity,
            ScrollView scrollView,
            SubtitleRenderer subtitleRenderer,
            CropView cropView,
            ActivityListener_Holder dispatchTable) {
        // subtitleRenderer is checked before any field is assigned.
        hh0.s(subtitleRenderer, "subtitleRenderer");
        this.activity = activity;
        this.scrollView = scrollView;
        this.subtitleRenderer = subtitleRenderer;
        this.cropView = cropView;
        this.listener = dispatchTable;
        this.fontStore = new FontManager(activity);
        this.downloadCache = new ApiClient(activity, 2);
        ww defaultDispatcher = zy.a;
        ic0 mainDispatcher = mq0.a;
        tn1 job = new tn1();
        this.scope = r52.a(h31.t(job, mainDispatcher));
        // Stays k20.INSTANCE until initLanguages replaces it.
        this.languages = k20.INSTANCE;
        File file = new File(activity.getFilesDir(), "subtitle_fonts");
        // mkdirs result is not checked, so fontsDir can still be missing afterwards.
        if (!file.exists()) {
            file.mkdirs();
        }
        this.fontsDir = file;
    }

    public static final void setFont(AudioExtractorHost audioExtractorHost, String str) {
        FontManager fontManager = audioExtractorHost.fontStore;
        fontManager.getClass();
        hh0.s(str, "fontId");
        // The id is saved with apply(), which writes in the background, before the face reaches
        // the paints.
        fontManager.prefs.edit().putString("active_font_id", str).apply();
        Typeface typefaceById = fontManager.getTypefaceById(str);
        SubtitleRenderer subtitleRenderer = audioExtractorHost.subtitleRenderer;
        subtitleRenderer.getClass();
        // Fill and stroke paints get the same face so text and its outline match.
        subtitleRenderer.textPaint.setTypeface(typefaceById);
        subtitleRenderer.strokePaint.setTypeface(typefaceById);
        // Bitmaps are redrawn only when subtitles are loaded and both view dimensions are
        // positive.
        if (subtitleRenderer.hasSubtitles) {
            int i = subtitleRenderer.viewWidth;
            if (i > 0 && subtitleRenderer.viewHeight > 0) {
                subtitleRenderer.renderBitmaps(i, subtitleRenderer.viewHeight);
            }
        }
    }

    public static final void initLanguages(AudioExtractorHost audioExtractorHost) {
        audioExtractorHost.getClass();
        // Fixed order; each entry pairs a language code with the language's own name for itself.
        audioExtractorHost.languages =
                eo.R(new LanguageOption[] {
                        new LanguageOption("en", "English"), new LanguageOption("my", "မြန်မာ"),
                        new LanguageOption("th", "ไทย"), new LanguageOption("ja", "日本語"),
                        new LanguageOption("ko", "한국어"), new LanguageOption("zh", "中文"),
                        new LanguageOption("es", "Español"), new LanguageOption("fr", "Français"),
                        new LanguageOption("de", "Deutsch"), new LanguageOption("hi", "हिन्दी"),
                        new LanguageOption("id", "Indonesia"), new LanguageOption("vi", "Tiếng Việt")});
    }

    public static final void loadFontPreview(
            AudioExtractorHost audioExtractorHost, FontItem fontItem, ImageView imageView) {
        audioExtractorHost.getClass();
        String str = fontItem.previewFileName;
        // An empty preview name shows a stock platform icon and starts no load.
        if (str.length() == 0) {
            imageView.setImageResource(android.R.drawable.ic_menu_sort_alphabetically);
            return;
        }
        File file = new File(audioExtractorHost.fontsDir, str);
        // A missing file, or one that fails to decode, falls through to the background load.
        if (file.exists()) {
            Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmapDecodeFile != null) {
                imageView.setImageBitmap(bitmapDecodeFile);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return;
            }
        }
        // No usable cached preview: load it in the background
        c5.s(
                audioExtractorHost.scope,
                null,
                null,
                new LoadFontPreviewImage(file, imageView, audioExtractorHost, fontItem, null),
                3);
    }

    /**
     * Shows the given count, not the renderer's entry count.
     */
    public final void showSubtitleCount(int count) {
        View view = this.rootView;
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.subtitleInfoText))
                .setText("Loaded " + count + " subtitles");
        ((Button) view.findViewById(R.id.clearSubtitlesBtn)).setVisibility(0);
    }

    public final void refreshSubtitleInfo() {
        View view = this.rootView;
        if (view == null) {
            return;
        }
        SubtitleRenderer subtitleRenderer = this.subtitleRenderer;
        // The clear button is visible (0) only while subtitles are loaded, otherwise gone (8).
        if (subtitleRenderer.hasSubtitles) {
            ((TextView) view.findViewById(R.id.subtitleInfoText))
                    .setText("Loaded " + subtitleRenderer.entries.size() + " subtitles");
            ((Button) view.findViewById(R.id.clearSubtitlesBtn)).setVisibility(0);
        } else {
            ((TextView) view.findViewById(R.id.subtitleInfoText)).setText("No subtitles loaded");
            ((Button) view.findViewById(R.id.clearSubtitlesBtn)).setVisibility(8);
        }
    }
}
