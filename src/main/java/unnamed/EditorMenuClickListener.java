/*
 * One click listener class serves several editor buttons, and the action code fixed at
 * construction picks what onClick does; every branch works on the same AudioExtractorHost. Codes
 * 1, 6 to 10 and the default replace the subtitle style through SubtitleStyle.copyWith followed by
 * SubtitleRenderer.setStyle. Code 0 opens a font chooser that a coroutine fills, 2 shows a privacy
 * and terms dialog, and 3 opens the auto-caption dialog for the loaded video. Code 4 starts a
 * document picker for SubRip files, and 5 removes all subtitle entries along with their files.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velnebex.app.MainActivity;
import com.velnebex.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

public final class EditorMenuClickListener
    implements View.OnClickListener
{
	/**
	 * Chooses the onClick branch; any code outside 0 to 10 falls to the default branch, which
	 * centers the subtitles.
	 */
	public final int actionCode;
	public final AudioExtractorHost host;

    public EditorMenuClickListener(AudioExtractorHost captioncontroller, int i)
    {
        actionCode = i;
		host = captioncontroller;
    }

	@Override
	public final void onClick(View view)
	{
		switch (actionCode) {
		case 0: {
			// The dialog is created first so that the FontListLoader launched on the host's scope
			// can be given its loading bar, fonts container and the dialog itself, and the dialog
			// is shown only after that launch.
			Activity activity = this.host.activity;
			android.view.LayoutInflater inflater = activity.getLayoutInflater();
			android.view.View dialogView = inflater.inflate(com.velnebex.app.R.layout.dialog_font_chooser, (android.view.ViewGroup) null);

			AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).setCancelable(true).create();

			android.widget.LinearLayout fontsContainer = dialogView.findViewById(com.velnebex.app.R.id.fontsContainer);
			android.widget.ProgressBar loadingBar = dialogView.findViewById(com.velnebex.app.R.id.fontsLoadingBar);
			android.widget.Button closeButton = dialogView.findViewById(com.velnebex.app.R.id.closeFontsBtn);

			android.view.Window window = dialog.getWindow();
			// getWindow may return null, so the transparent background, which lets the inflated
			// layout supply its own look, is applied only when a window exists.
			if (window != null) {
				window.setBackgroundDrawableResource(android.R.color.transparent);
			}

			closeButton.setOnClickListener(new DialogDismissListener(dialog, 10));

			AudioExtractorHost host = this.host;
			CoroutineLauncher.launch(host.scope, null, null, new FontListLoader(loadingBar, fontsContainer, host, dialog), 3);

			dialog.show();
			return;
		}
		case 1: {
			SubtitleRenderer state = this.host.editorState;
			SubtitleStyle style = state.style;
			// Codes 1, 10 and the default differ only in the position they pass: BOTTOM here, TOP
			// for 10, CENTER for the default.
			SubtitlePosition verticalAlign = SubtitlePosition.BOTTOM;
			style = SubtitleStyle.copyWith(style, 0.0f, 0, 0.0f, verticalAlign, 0.0f, 1007);
			state.setStyle(style);
			return;
		}
		case 2: {
			AudioExtractorHost ctrl = this.host;
			// The two link buttons share LegalLinkClickListener, with 0 for the privacy policy and
			// 1 for the terms; Close has a null listener, so tapping it just dismisses the dialog.
			new AlertDialog.Builder(ctrl.activity).setTitle("Privacy & Terms")
					.setMessage("By using AIO Editor, you agree to our Terms of Service and Privacy Policy.\n\nWe collect minimal data for functionality and never sell your data.\n\nContact: @editor_help")
					.setPositiveButton("Privacy Policy", new LegalLinkClickListener(ctrl.activity, 0))
					.setNeutralButton("Terms of Service", new LegalLinkClickListener(ctrl.activity, 1))
					.setNegativeButton("Close", null).show();
			return;
		}
		case 3: {
			AudioExtractorHost host = this.host;
			ActivityAction job = host.importAction;
			MainActivity act = host.activity;
			Uri uri;
			// The video URI is read through the import action's activity; with no import action,
			// or one without a video, uri stays null and the toast at the end is shown instead of
			// the dialog.
			if (job != null) {
				uri = job.activity.videoUri;
			} else {
				uri = null;
			}
			if (uri != null) {
				View dialogView = act.getLayoutInflater().inflate(R.layout.dialog_auto_caption, null);
				Spinner sourceSpinner = (Spinner) dialogView.findViewById(R.id.autoCaptionSourceLang);
				Spinner targetSpinner = (Spinner) dialogView.findViewById(R.id.autoCaptionTargetLang);
				ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.autoCaptionProgress);
				TextView progressText = (TextView) dialogView.findViewById(R.id.autoCaptionProgressText);
				Button generateBtn = (Button) dialogView.findViewById(R.id.autoCaptionGenerateBtn);
				Button cancelBtn = (Button) dialogView.findViewById(R.id.autoCaptionCancelBtn);
				// Target choices: a "no translation" entry followed by all languages
				List targetOptions = CollectionsKt.plus(CollectionsKt.listOf(new LanguageOption("", "None (no translation)")), host.languages);
				// The source adapter lists only host.languages, while the target adapter uses
				// targetOptions, whose index 0 is the extra no-translation entry.
				LanguageAdapter sourceAdapter = new LanguageAdapter(host, act, host.languages);
				TextView recapPolicyText = (TextView) dialogView.findViewById(R.id.recapPolicyText);
				if (recapPolicyText != null) {
					// Tapping the policy text reuses this class with code 2, opening the same
					// privacy and terms dialog from inside the caption dialog.
					recapPolicyText.setOnClickListener(new EditorMenuClickListener(host, 2));
				}
				LanguageAdapter targetAdapter = new LanguageAdapter(targetOptions, host, act, 1);
				sourceSpinner.setAdapter(sourceAdapter);
				targetSpinner.setAdapter(targetAdapter);
				// Finds the index of the first language whose code is the empty string, leaving i
				// at -1 when none matches; for codes de, "", en the loop stops with i = 1, and
				// only a match preselects the source spinner.
				Iterator iterator = host.languages.iterator();
				int i = 0;
				while (true) {
					if (!iterator.hasNext()) {
						i = -1;
						break;
					}
					if (((LanguageOption) iterator.next()).code.equals("")) {
						break;
					}
					i++;
				}
				if (i >= 0) {
					sourceSpinner.setSelection(i);
				}
				// Index 0 of targetOptions is the no-translation entry, so the target starts at no
				// translation.
				targetSpinner.setSelection(0);
				// Setting cancelable to false stops back presses and outside taps from closing the
				// dialog, which leaves the cancel button to dismiss it.
				AlertDialog dialog = new AlertDialog.Builder(act).setView(dialogView).setCancelable(false).create();
				Window window = dialog.getWindow();
				if (window != null) {
					window.setBackgroundDrawableResource(android.R.color.transparent);
				}
				// Mutable holders shared with the spinner listeners and the generate button, so
				// the button reads whatever languages were last selected; both start as the empty
				// string.
				Ref.ObjectRef sourceLang = new Ref.ObjectRef();
				sourceLang.element = "";
				Ref.ObjectRef targetLang = new Ref.ObjectRef();
				targetLang.element = "";
				sourceSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(sourceLang, 1, host));
				targetSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(targetLang, 2, targetOptions));
				generateBtn.setOnClickListener(new ActionClickListener2(generateBtn, progressBar, progressText, host, uri, sourceLang, targetLang, dialog));
				cancelBtn.setOnClickListener(new DialogDismissListener(dialog, 9));
				dialog.show();
				return;
			}
			// The 0 is Toast.LENGTH_SHORT.
			Toast.makeText(act, "No video loaded in editor", 0).show();
			return;
		}
		case 4: {
			Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
			intent.addCategory("android.intent.category.OPENABLE");
			intent.setType("application/x-subrip");
			this.host.subtitlePicker.invoke(intent);
			return;
		}
		case 5: {
			AudioExtractorHost ctrlSplit = this.host;
			SubtitleRenderer editorState = ctrlSplit.editorState;
			// Bitmaps are recycled first, then each entry's backing file is deleted, and only
			// after that is the list cleared, since clearing it first would lose the file
			// references.
			editorState.recycleBitmaps();
			ArrayList subtitles = editorState.entries;
			int size = subtitles.size();
			int i = 0;
			while (i < size) {
				Object item = subtitles.get(i);
				i++;
				File file = ((SubtitleEntry) item).file;
				if (file != null) {
					file.delete();
				}
			}
			subtitles.clear();
			// The current entry and the subtitle flag are reset along with the list so the
			// renderer holds no removed entry; cropView is redrawn only when it exists, and then
			// the host refreshes its subtitle info.
			editorState.currentEntry = null;
			editorState.hasSubtitles = false;
			View subtitleView = ctrlSplit.cropView;
			if (subtitleView != null) {
				subtitleView.invalidate();
			}
			ctrlSplit.refreshSubtitleInfo();
			return;
		}
		case 6: {
			SubtitleRenderer state = this.host.editorState;
			SubtitleStyle style = state.style;
			// Codes 6 to 9 set a colour and leave the position argument null: -1 is the ARGB int
			// for opaque white, and 7 to 9 parse fixed hex colours.
			style = SubtitleStyle.copyWith(style, 0.0f, -1, 0.0f, null, 0.0f, 1021);
			state.setStyle(style);
			return;
		}
		case 7: {
			SubtitleRenderer state = this.host.editorState;
			SubtitleStyle style = state.style;
			style = SubtitleStyle.copyWith(style, 0.0f, Color.parseColor("#FFEB3B"), 0.0f, null, 0.0f, 1021);
			state.setStyle(style);
			return;
		}
		case 8: {
			SubtitleRenderer state = this.host.editorState;
			SubtitleStyle style = state.style;
			style = SubtitleStyle.copyWith(style, 0.0f, Color.parseColor("#FF4444"), 0.0f, null, 0.0f, 1021);
			state.setStyle(style);
			return;
		}
		case 9: {
			SubtitleRenderer state = this.host.editorState;
			SubtitleStyle style = state.style;
			style = SubtitleStyle.copyWith(style, 0.0f, Color.parseColor("#2196F3"), 0.0f, null, 0.0f, 1021);
			state.setStyle(style);
			return;
		}
		case 10: {
			SubtitleRenderer state = this.host.editorState;
			SubtitleStyle style = state.style;
			style = SubtitleStyle.copyWith(style, 0.0f, 0, 0.0f, SubtitlePosition.TOP, 0.0f, 1007);
			state.setStyle(style);
			return;
		}
		default: {
			SubtitleRenderer state = this.host.editorState;
			SubtitleStyle style = state.style;
			style = SubtitleStyle.copyWith(style, 0.0f, 0, 0.0f, SubtitlePosition.CENTER, 0.0f, 1007);
			state.setStyle(style);
			return;
		}
		}
	}
}
