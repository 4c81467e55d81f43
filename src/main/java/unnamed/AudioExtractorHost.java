/*
 * Builds a font manager, an HTTP helper, a main-dispatcher coroutine scope and a subtitle_fonts
 * directory under the app's files dir, then launches LanguageListLoader in that scope. setFont
 * stores a font id in the font manager's preferences and puts the loaded typeface on the
 * renderer's text and stroke paints, re-rendering when it can. loadFontPreview shows a cached
 * preview image from the fonts directory, or else starts LoadFontPreviewImage to load one. show
 * attaches the subtitle panel to the scroll view and wires its buttons once. updateCount and
 * refreshSubtitleInfo keep the panel's info text and clear button in step with the renderer.
 */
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

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Ties subtitle rendering, font choice and language options to the activity; the view methods do
 * nothing while panelView is null. importAction gives the editor's video, activityAction its
 * custom audio, trimProvider the trim range.
 */
public final class AudioExtractorHost {
    /**
     * Main-dispatcher scope on a SupervisorJob, so one failed child coroutine, such as the
     * language load or a preview load, does not cancel the others.
     */
    public final CoroutineScope scope;
    public final FontManager fontStore;
    /**
     * Looked up only on the first show() and kept while it is detached from scrollView, so the
     * button listeners are set only once.
     */
    public View panelView;
    public final HttpRequestHelper client;
    public List<LanguageOption> languages;
    public final MainActivity activity;
    public final ScrollView scrollView;
    public final SubtitleRenderer editorState;
    public final CropView cropView;
    public final File fontsDir;
    public final Function1 subtitlePicker;
    public ActivityAction importAction;
    public ActivityAction activityAction;
    public Function0<Pair<Number, Number>> trimProvider;

    public AudioExtractorHost(
            MainActivity activity,
            ScrollView scrollView,
            SubtitleRenderer subtitleRenderer,
            CropView cropView,
            Function1 subtitlePicker) {
        Intrinsics.checkNotNullParameter(subtitleRenderer, "subtitleRenderer");
        this.activity = activity;
        this.scrollView = scrollView;
        this.editorState = subtitleRenderer;
        this.cropView = cropView;
        this.subtitlePicker = subtitlePicker;
        this.fontStore = new FontManager(activity);
        this.client = new HttpRequestHelper(activity, 2);
        this.scope = IoUtils.createScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
        // Stays empty until LanguageListLoader (or useFallbackLanguages) replaces it.
        this.languages = CollectionsKt.emptyList();
        // Preview images named by FontItem.previewFileName are read from this directory, which is
        // created here if it is missing.
        File file = new File(activity.getFilesDir(), "subtitle_fonts");
        if (!file.exists()) {
            file.mkdirs();
        }
        this.fontsDir = file;
        // Launched after every field is assigned, because LanguageListLoader receives this host
        // and may read its fields.
        CoroutineLauncher.launch(this.scope, null, null, new LanguageListLoader(this), 3);
    }

    /**
     * Static helper that takes the host. It saves the id under active_font_id with apply(), which
     * writes to disk in the background, then loads the typeface by that id and sets it on both the
     * text and stroke paints so both draw with the same face.
     */
    public static final void setFont(AudioExtractorHost audioExtractorHost, String str) {
        FontManager fontManager = audioExtractorHost.fontStore;
        fontManager.getClass();
        Intrinsics.checkNotNullParameter(str, "fontId");
        fontManager.prefs.edit().putString("active_font_id", str).apply();
        Typeface typefaceById = fontManager.loadTypeface(str);
        SubtitleRenderer subtitleRenderer = audioExtractorHost.editorState;
        subtitleRenderer.getClass();
        subtitleRenderer.textPaint.setTypeface(typefaceById);
        subtitleRenderer.strokePaint.setTypeface(typefaceById);
        // Bitmaps are rebuilt only when subtitles are loaded and the view has been measured; while
        // width or height is still 0, only the paints change.
        if (subtitleRenderer.hasSubtitles) {
            int i = subtitleRenderer.viewWidth;
            if (i > 0 && subtitleRenderer.viewHeight > 0) {
                subtitleRenderer.renderBitmaps(i, subtitleRenderer.viewHeight);
            }
        }
    }

    /**
     * Sets languages to twelve fixed pairs of language code and native name, with English first.
     */
    public final void useFallbackLanguages() {
        AudioExtractorHost audioExtractorHost = this;
        audioExtractorHost.languages =
                CollectionsKt.listOf(new LanguageOption[] {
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
        // An empty preview name shows a stock alphabetical-sort icon and starts no background
        // load.
        if (str.length() == 0) {
            imageView.setImageResource(android.R.drawable.ic_menu_sort_alphabetically);
            return;
        }
        File file = new File(audioExtractorHost.fontsDir, str);
        // A file that exists but fails to decode, so that decodeFile returns null, falls through
        // to the background load just like a missing file.
        if (file.exists()) {
            Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmapDecodeFile != null) {
                imageView.setImageBitmap(bitmapDecodeFile);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return;
            }
        }
        // No usable cached preview: load it in the background
        CoroutineLauncher.launch(
                audioExtractorHost.scope,
                null,
                null,
                new LoadFontPreviewImage(file, imageView, audioExtractorHost, fontItem),
                3);
    }

    /**
     * Shows the count passed in, not the renderer's entries.size(); 0 is View.VISIBLE, so the
     * clear button is shown even when the count is 0.
     */
    public final void updateCount(int count) {
        View view = this.panelView;
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.subtitleInfoText))
                .setText("Loaded " + count + " subtitles");
        ((Button) view.findViewById(R.id.clearSubtitlesBtn)).setVisibility(0);
    }

    public final void refreshSubtitleInfo() {
        View view = this.panelView;
        if (view == null) {
            return;
        }
        SubtitleRenderer subtitleRenderer = this.editorState;
        // The text and the clear button's state follow hasSubtitles; 0 is VISIBLE and 8 is GONE,
        // so the button takes no space when nothing is loaded.
        if (subtitleRenderer.hasSubtitles) {
            ((TextView) view.findViewById(R.id.subtitleInfoText))
                    .setText("Loaded " + subtitleRenderer.entries.size() + " subtitles");
            ((Button) view.findViewById(R.id.clearSubtitlesBtn)).setVisibility(0);
        } else {
            ((TextView) view.findViewById(R.id.subtitleInfoText)).setText("No subtitles loaded");
            ((Button) view.findViewById(R.id.clearSubtitlesBtn)).setVisibility(8);
        }
    }

    /**
     * Shows the panel in its scroll view; the buttons get their EditorMenuClickListener kinds on
     * the first show (showPanel takes the panel out of the scroll view for other panels).
     */
    public final void show() {
        View view = this.panelView;
        if (view == null) {
            view = this.scrollView.findViewById(R.id.subtitlePanelContent);
            this.panelView = view;
            // Each array index becomes the kind given to EditorMenuClickListener, so reordering
            // these ids changes which action each button runs.
            int[] buttons = {R.id.subtitleFontBtn, R.id.subtitleBottomBtn, R.id.subtitlePrivacyText,
                    R.id.autoCaptionBtn, R.id.importSrtBtn, R.id.clearSubtitlesBtn, R.id.subtitleWhiteBtn,
                    R.id.subtitleYellowBtn, R.id.subtitleRedBtn, R.id.subtitleBlueBtn, R.id.subtitleTopBtn,
                    R.id.subtitleCenterBtn};
            for (int kind = 0; kind < buttons.length; kind++) {
                view.findViewById(buttons[kind]).setOnClickListener(new EditorMenuClickListener(this, kind));
            }
        }
        // Adds the view only when it has no parent, because adding a view that already has a
        // parent throws IllegalStateException.
        if (view.getParent() == null) {
            this.scrollView.addView(view);
        }
        view.setVisibility(View.VISIBLE);
        this.scrollView.setVisibility(View.VISIBLE);
        // Refreshed on every show, so the text matches renderer changes made while the panel was
        // hidden.
        refreshSubtitleInfo();
    }
}
