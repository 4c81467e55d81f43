/*
 * Drives a subtitle panel in an Activity. It keeps the chosen file name, the source and target
 * language codes, and the original and translated subtitle text, and mirrors that state into views
 * looked up by id under rootView. Every method that touches views first checks rootView and does
 * nothing while it is null, so state can be set before a layout is attached. resetResults and
 * showHistoryItem turn the two text fields into status labels and enabled buttons, and an empty
 * text always counts as not available. saveSrtFile writes text to the public Downloads folder,
 * showCopyDialog shows it for copying, and copyUriToCache copies a picked content URI into a cache
 * file.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnebex.app.R;
import com.velnebex.app.models.SubtitleHistoryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public final class SubtitlePanel {
    public final Activity activity;
    public final Function0<kotlin.Unit> translationListener;
    public final HttpRequestHelper apiClient;
    public final CoroutineScope scope;
    public final SubtitleHistoryStore historyStore;
    public final SubtitleHistoryLoader history;
    public final AccountManager accountManager;
    /**
     * Null until a layout is attached; each view update in this class is skipped while it is null.
     */
    public View rootView;
    public Function1<Intent, kotlin.Unit> generationJob;
    public String fileName;
    public String sourceLanguage;
    /**
     * Empty means no target language, and updateLanguageDisplay then shows None.
     */
    public String targetLanguage;
    /**
     * Cleared by resetGenerateButton, which also re-enables the generate button.
     */
    public boolean busy;
    public boolean isVideo;
    public Job job;
    /**
     * Original and translated subtitle text. An empty string means the text is not available,
     * which disables the matching view, save and copy buttons.
     */
    public String originalText;
    public String translatedText;
    public boolean resultsShown;
    public Uri fileUri;
    /**
     * Language entries matched by code to get display names. Until this list is replaced it is
     * empty, so the display falls back to the raw codes.
     */
    public List<LanguageItem> languages;

    /**
     * Starts with source en, no target, empty texts and no languages, and a null contentFrame
     * throws at once. The history loader shares this panel's request helper and history store.
     */
    public SubtitlePanel(Activity activity, ViewGroup contentFrame, Function0<kotlin.Unit> listener) {
        Intrinsics.checkNotNullParameter(contentFrame, "contentFrame");
        this.activity = activity;
        this.translationListener = listener;
        this.apiClient = new HttpRequestHelper(activity, 2);
        this.fileName = "";
        this.sourceLanguage = "en";
        this.targetLanguage = "";
        this.originalText = "";
        this.translatedText = "";
        this.historyStore = new SubtitleHistoryStore(activity);
        this.history = new SubtitleHistoryLoader(this.apiClient, this.historyStore);
        // Coroutines in this scope run on the main thread under a SupervisorJob, so a failing
        // child job does not cancel its siblings.
        this.scope = IoUtils.createScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
        this.accountManager = new AccountManager(activity);
        this.languages = CollectionsKt.emptyList();
    }

    /**
     * Returns the panel to its no-result state: both texts are cleared, the result section and
     * progress views are hidden, both statuses become an em dash, and the view, save and copy
     * buttons are disabled. The texts are cleared even when rootView is null. Each view is cast to
     * its expected widget type, so an id that points at a different widget type throws
     * ClassCastException, while an id with no view is skipped.
     */
    public final void resetResults() {
        this.originalText = "";
        this.translatedText = "";
        View root = this.rootView;
        if (root != null) {
            View resultSection = root.findViewById(R.id.resultSection);
            LinearLayout resultSectionLayout = (LinearLayout) resultSection;
            if (resultSectionLayout != null) {
                resultSectionLayout.setVisibility(View.GONE);
            }
            View progressBar = root.findViewById(R.id.subtitleProgress);
            ProgressBar progressBarView = (ProgressBar) progressBar;
            if (progressBarView != null) {
                progressBarView.setVisibility(View.GONE);
            }
            View progressTextMain = root.findViewById(R.id.subtitleProgressText);
            TextView progressTextView = (TextView) progressTextMain;
            if (progressTextView != null) {
                progressTextView.setVisibility(View.GONE);
            }
            View originalStatus = root.findViewById(R.id.originalStatus);
            TextView originalStatusView = (TextView) originalStatus;
            if (originalStatusView != null) {
                originalStatusView.setText("\u2014");
            }
            View translatedStatus = root.findViewById(R.id.translatedStatus);
            TextView translatedStatusView = (TextView) translatedStatus;
            if (translatedStatusView != null) {
                translatedStatusView.setText("\u2014");
            }
            View viewOriginalBtn = root.findViewById(R.id.viewOriginalBtn);
            LinearLayout viewOriginalBtnView = (LinearLayout) viewOriginalBtn;
            if (viewOriginalBtnView != null) {
                viewOriginalBtnView.setEnabled(false);
            }
            View saveOriginalBtn = root.findViewById(R.id.saveOriginalBtn);
            LinearLayout saveOriginalBtnView = (LinearLayout) saveOriginalBtn;
            if (saveOriginalBtnView != null) {
                saveOriginalBtnView.setEnabled(false);
            }
            View viewTranslatedBtn = root.findViewById(R.id.viewTranslatedBtn);
            LinearLayout viewTranslatedBtnView = (LinearLayout) viewTranslatedBtn;
            if (viewTranslatedBtnView != null) {
                viewTranslatedBtnView.setEnabled(false);
            }
            View saveTranslatedBtn = root.findViewById(R.id.saveTranslatedBtn);
            LinearLayout saveTranslatedBtnView = (LinearLayout) saveTranslatedBtn;
            if (saveTranslatedBtnView != null) {
                saveTranslatedBtnView.setEnabled(false);
            }
            View copyTranslatedBtn = root.findViewById(R.id.copyTranslatedBtn);
            LinearLayout copyTranslatedBtnView = (LinearLayout) copyTranslatedBtn;
            if (copyTranslatedBtnView != null) {
                copyTranslatedBtnView.setEnabled(false);
            }
        }
    }

    /**
     * A newly picked file clears the previous results and shows the chosen languages.
     */
    public final void onMediaSelected() {
        resetResults();
        // Runs after the reset. It rewrites the source and target label, and returns early while
        // rootView is null.
        updateLanguageDisplay(this);
    }

    /**
     * Writes text as a .srt file named from baseName and the current millis, for example
     * clip_12345.srt. Empty text returns at once with no toast. Below API 29 the file goes
     * straight into the public Downloads folder through java.io. From API 29 on, a MediaStore
     * Downloads entry is inserted with a display name, MIME type and relative path, and the UTF-8
     * bytes are written through the content resolver's stream.
     */
    public final void saveSrtFile(String text, String baseName) {
        Context context = this.activity;
        if (text.length() == 0) {
            return;
        }
        // Finishing this labeled block, or leaving it with break, continues to the Saved toast
        // below. An exception instead shows Save failed and returns.
        save:
        {
            try {
                String fileName = baseName + "_" + System.currentTimeMillis() + ".srt";
                if (Build.VERSION.SDK_INT < 29) {
                    File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    File target = new File(directory, fileName);
                    FilesKt.writeText(target, text, Charsets.UTF_8);
                    break save;
                }
                ContentValues values = new ContentValues();
                values.put("_display_name", fileName);
                values.put("mime_type", "application/x-subrip");
                values.put("relative_path", "Download");
                Uri targetUri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        values);
                if (targetUri == null) {
                    break save;
                }
                OutputStream out = this.activity.getContentResolver().openOutputStream(targetUri);
                if (out == null) {
                    break save;
                }
                try {
                    byte[] bytes = text.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    out.write(bytes);
                } catch (Throwable writeError) {
                    CloseableKt.closeFinally(out, writeError);
                    throw writeError;
                }
                out.close();
            } catch (Exception e) {
                Toast.makeText(context, "Save failed", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        try {
            Toast.makeText(context, "Saved!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, "Save failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows or hides the progress bar and its text together. The message is set in both cases, so
     * hiding with an empty message also blanks the label.
     */
    public final void showProgress(String message, boolean visible) {
        View root = this.rootView;
        if (root != null) {
            View progressBar = root.findViewById(R.id.subtitleProgress);
            ProgressBar progressBarView = (ProgressBar) progressBar;
            if (progressBarView != null) {
                progressBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            View progressTextMain = root.findViewById(R.id.subtitleProgressText);
            TextView progressTextView = (TextView) progressTextMain;
            if (progressTextView != null) {
                progressTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
                progressTextView.setText(message);
            }
        }
    }

    /**
     * Shows content in a scrolling, monospaced text view with 32-pixel padding inside an alert
     * dialog. The Copy button's listener is built from this panel, 2 and the same content string.
     * Close has no listener and just dismisses the dialog.
     */
    public final void showCopyDialog(String title, String content) {
        Context context = this.activity;
        ScrollView scrollView = new ScrollView(context);
        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextSize(12f);
        contentView.setTextColor(-16777216);
        contentView.setPadding(32, 32, 32, 32);
        contentView.setTypeface(Typeface.MONOSPACE);
        scrollView.addView(contentView);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setView(scrollView);
        DialogClickListener2 copyListener = new DialogClickListener2(this, 2, content);
        dialog.setPositiveButton("Copy", copyListener);
        dialog.setNegativeButton("Close", null);
        dialog.show();
    }

    /**
     * Only the file name is taken from the item; the status labels and buttons follow the panel's
     * current originalText and translatedText. Each status reads a check mark and Ready when its
     * text is non-empty, and an em dash otherwise. The result section is then made visible.
     */
    public final void showHistoryItem(SubtitleHistoryItem item) {
        this.fileName = item.getFileName();
        View root = this.rootView;
        if (root != null) {
            View fileNameLabel = root.findViewById(R.id.subtitleFileName);
            TextView fileNameView = (TextView) fileNameLabel;
            if (fileNameView != null) {
                fileNameView.setText("\ud83d\udcc4 " + this.fileName);
            }
        }
        View root2 = this.rootView;
        if (root2 != null) {
            View originalStatus = root2.findViewById(R.id.originalStatus);
            TextView originalStatusView = (TextView) originalStatus;
            if (originalStatusView != null) {
                String status;
                if (this.originalText.length() > 0) {
                    status = "\u2713 Ready";
                } else {
                    status = "\u2014";
                }
                originalStatusView.setText(status);
            }
            View translatedStatusMain = root2.findViewById(R.id.translatedStatus);
            TextView translatedStatusView = (TextView) translatedStatusMain;
            if (translatedStatusView != null) {
                String status;
                if (this.translatedText.length() > 0) {
                    status = "\u2713 Ready";
                } else {
                    status = "\u2014";
                }
                translatedStatusView.setText(status);
            }
            View viewOriginalButton = root2.findViewById(R.id.viewOriginalBtn);
            LinearLayout viewOriginalButtonView = (LinearLayout) viewOriginalButton;
            if (viewOriginalButtonView != null) {
                boolean hasOriginalText = this.originalText.length() > 0;
                viewOriginalButtonView.setEnabled(hasOriginalText);
            }
            View saveOriginalButton = root2.findViewById(R.id.saveOriginalBtn);
            LinearLayout saveOriginalButtonView = (LinearLayout) saveOriginalButton;
            if (saveOriginalButtonView != null) {
                boolean hasOriginalText = this.originalText.length() > 0;
                saveOriginalButtonView.setEnabled(hasOriginalText);
            }
            View viewTranslatedButton = root2.findViewById(R.id.viewTranslatedBtn);
            LinearLayout viewTranslatedButtonView = (LinearLayout) viewTranslatedButton;
            if (viewTranslatedButtonView != null) {
                boolean hasTranslatedText = this.translatedText.length() > 0;
                viewTranslatedButtonView.setEnabled(hasTranslatedText);
            }
            View saveTranslatedButton = root2.findViewById(R.id.saveTranslatedBtn);
            LinearLayout saveTranslatedButtonView = (LinearLayout) saveTranslatedButton;
            if (saveTranslatedButtonView != null) {
                boolean hasTranslatedText = this.translatedText.length() > 0;
                saveTranslatedButtonView.setEnabled(hasTranslatedText);
            }
            View copyTranslatedButton = root2.findViewById(R.id.copyTranslatedBtn);
            LinearLayout copyTranslatedButtonView = (LinearLayout) copyTranslatedButton;
            if (copyTranslatedButtonView != null) {
                boolean hasTranslatedText = this.translatedText.length() > 0;
                copyTranslatedButtonView.setEnabled(hasTranslatedText);
            }
        }
        View root3 = this.rootView;
        if (root3 != null) {
            View resultSection = root3.findViewById(R.id.resultSection);
            LinearLayout resultSectionLayout = (LinearLayout) resultSection;
            if (resultSectionLayout != null) {
                resultSectionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the content at uri into a new cache file named in_ plus the current millis. It
     * returns the file after a full copy. When the resolver gives no stream, it returns the path
     * without copying. When any Exception is thrown, for example because the URI cannot be opened,
     * it returns null; an Error still propagates.
     */
    public static final File copyUriToCache(SubtitlePanel panel, Uri uri) {
        Context context = panel.activity;

        try {
            File target = new File(context.getCacheDir(), "in_" + System.currentTimeMillis());
            InputStream input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                return target;
            }

            // The nested blocks close the output first and then the input. On a failure, each
            // stream is closed with the first error kept, and that error is rethrown up to the
            // catch that returns null.
            try {
                FileOutputStream out = new FileOutputStream(target);
                try {
                    IoUtils.copyStream(input, out);
                } catch (Throwable copyError) {
                    CloseableKt.closeFinally(out, copyError);
                    throw copyError;
                }
                out.close();
            } catch (Throwable writeError) {
                CloseableKt.closeFinally(input, writeError);
                throw writeError;
            }
            input.close();

            return target;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Clears busy and restores the generate button: the button is enabled again and, if its second
     * child is a TextView, that label is reset to Generate Subtitles. A button with fewer than two
     * children, or whose second child is not a TextView, keeps its label.
     */
    public static final void resetGenerateButton(SubtitlePanel panel) {
        panel.busy = false;
        View root = panel.rootView;
        if (root != null) {
            View generateButton = (LinearLayout) root.findViewById(R.id.generateSubtitleBtn);
            if (generateButton != null) {
                generateButton.setEnabled(true);
            }

            LinearLayout buttonLayout = (LinearLayout) root.findViewById(R.id.generateSubtitleBtn);
            View promptView = null;
            if (buttonLayout != null) {
                promptView = buttonLayout.getChildAt(1);
            }

            TextView promptText = promptView instanceof TextView ? (TextView) promptView : null;
            if (promptText != null) {
                promptText.setText("Generate Subtitles");
            }
        }
    }

    /**
     * Shows the source and target as names joined by an arrow. Each code is matched against
     * languages in order, and the first entry with an equal code supplies the name. With no match,
     * or a null name, the raw code is shown, and an empty target shows None. For example, with
     * languages holding only code en named English, source en and target fr give English → fr, and
     * an empty target gives English → None.
     */
    public static final void updateLanguageDisplay(SubtitlePanel panel) {
        View root = panel.rootView;
        if (root == null) {
            return;
        }

        LanguageItem sourceItem = null;
        Iterator<LanguageItem> sourceIterator = panel.languages.iterator();
        while (sourceIterator.hasNext()) {
            LanguageItem item = sourceIterator.next();
            if (Intrinsics.areEqual(item.code, panel.sourceLanguage)) {
                sourceItem = item;
                break;
            }
        }

        String sourceLabel;
        if (sourceItem != null) {
            sourceLabel = sourceItem.name;
        } else {
            sourceLabel = null;
        }

        if (sourceLabel == null) {
            sourceLabel = panel.sourceLanguage;
        }

        String targetLabel;
        if (panel.targetLanguage.isEmpty()) {
            targetLabel = "None";
        } else {
            LanguageItem targetItem = null;
            Iterator<LanguageItem> targetIterator = panel.languages.iterator();
            while (targetIterator.hasNext()) {
                LanguageItem item = targetIterator.next();
                if (Intrinsics.areEqual(item.code, panel.targetLanguage)) {
                    targetItem = item;
                    break;
                }
            }

            if (targetItem != null) {
                targetLabel = targetItem.name;
            } else {
                targetLabel = null;
            }

            if (targetLabel == null) {
                targetLabel = panel.targetLanguage;
            }
        }

        View view = root.findViewById(R.id.langDisplayText);
        TextView textView = (TextView) view;
        if (textView != null) {
            String display = sourceLabel + " \u2192 " + targetLabel;
            textView.setText(display);
        }

        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes only the progress label's text and leaves visibility as it is, unlike showProgress.
     */
    public static final void setProgressText(SubtitlePanel panel, String message) {
        View root = panel.rootView;
        if (root != null) {
            View progressText = root.findViewById(R.id.subtitleProgressText);
            TextView textView = (TextView) progressText;
            if (textView != null) {
                textView.setText(message);
            }
        }
    }

    /**
     * Hides both progress views and blanks the label through showProgress.
     */
    public static void clearProgress(SubtitlePanel panel) {
        panel.showProgress("", false);
    }
}
