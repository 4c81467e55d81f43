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

public final class EditorMenuClickListener
    implements View.OnClickListener
{
	public final int actionCode;
	public final CaptionController host;

    public EditorMenuClickListener(CaptionController captioncontroller, int i)
    {
        actionCode = i;
		host = captioncontroller;
    }

	@Override
	public final void onClick(View view)
	{
		switch (actionCode) {
		case 0: {
			Activity activity = this.host.activity;
			android.view.LayoutInflater inflater = activity.getLayoutInflater();
			android.view.View dialogView = inflater.inflate(com.velnebex.app.R.layout.dialog_font_chooser, (android.view.ViewGroup) null);

			AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).setCancelable(true).create();

			android.widget.LinearLayout fontsContainer = dialogView.findViewById(com.velnebex.app.R.id.fontsContainer);
			android.widget.ProgressBar loadingBar = dialogView.findViewById(com.velnebex.app.R.id.fontsLoadingBar);
			android.widget.Button closeButton = dialogView.findViewById(com.velnebex.app.R.id.closeFontsBtn);

			android.view.Window window = dialog.getWindow();
			if (window != null) {
				window.setBackgroundDrawableResource(android.R.color.transparent);
			}

			closeButton.setOnClickListener(new DialogDismissListener(dialog, 10));

			CaptionController host = this.host;
			CoroutineLauncher.launch(host.scope, null, null, new FontListLoader(loadingBar, fontsContainer, host, dialog, null), 3);

			dialog.show();
			return;
		}
		case 1: {
			EditorState state = this.host.editorState;
			SubtitleStyle style = state.style;
			EditorAlignment verticalAlign = EditorAlignment.BOTTOM;
			style = SubtitleStyle.copyWith(style, 0.0f, 0, 0.0f, verticalAlign, 0.0f, 1007);
			state.setStyle(style);
			return;
		}
		case 2: {
			CaptionController ctrl = this.host;
			new AlertDialog.Builder(ctrl.activity).setTitle("Privacy & Terms")
					.setMessage("By using AIO Editor, you agree to our Terms of Service and Privacy Policy.\n\nWe collect minimal data for functionality and never sell your data.\n\nContact: @editor_help")
					.setPositiveButton("Privacy Policy", new PolicyLinkListener(ctrl, 0))
					.setNeutralButton("Terms of Service", new PolicyLinkListener(ctrl, 1))
					.setNegativeButton("Close", null).show();
			return;
		}
		case 3: {
			CaptionController host = this.host;
			TranscriptJob job = host.job;
			MainActivity act = host.activity;
			Uri uri;
			if (job != null) {
				uri = job.mainActivity.videoUri;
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
				ArrayList targetOptions = CollectionHelpers.concat(ListHelpers.listOf(new LanguageOption("", "None (no translation)")), host.languages);
				LanguageAdapter sourceAdapter = new LanguageAdapter(host, act, host.languages);
				TextView recapPolicyText = (TextView) dialogView.findViewById(R.id.recapPolicyText);
				if (recapPolicyText != null) {
					recapPolicyText.setOnClickListener(new EditorMenuClickListener(host, 2));
				}
				LanguageAdapter targetAdapter = new LanguageAdapter(targetOptions, host, act, 1);
				sourceSpinner.setAdapter(sourceAdapter);
				targetSpinner.setAdapter(targetAdapter);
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
				targetSpinner.setSelection(0);
				AlertDialog dialog = new AlertDialog.Builder(act).setView(dialogView).setCancelable(false).create();
				Window window = dialog.getWindow();
				if (window != null) {
					window.setBackgroundDrawableResource(android.R.color.transparent);
				}
				ValueHolder sourceLang = new ValueHolder();
				sourceLang.element = "";
				ValueHolder targetLang = new ValueHolder();
				targetLang.element = "";
				sourceSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(sourceLang, 1, host));
				targetSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(targetLang, 2, targetOptions));
				generateBtn.setOnClickListener(new GenerateCaptionListener(generateBtn, progressBar, progressText, host, uri, sourceLang, targetLang, dialog));
				cancelBtn.setOnClickListener(new DialogDismissListener(dialog, 9));
				dialog.show();
				return;
			}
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
			CaptionController ctrlSplit = this.host;
			EditorState editorState = ctrlSplit.editorState;
			editorState.release();
			ArrayList subtitles = editorState.subtitles;
			int size = subtitles.size();
			int i = 0;
			while (i < size) {
				Object item = subtitles.get(i);
				i++;
				File file = ((CaptionFile) item).file;
				if (file != null) {
					file.delete();
				}
			}
			subtitles.clear();
			editorState.selectedEntry = null;
			editorState.modified = false;
			View subtitleView = ctrlSplit.subtitleView;
			if (subtitleView != null) {
				subtitleView.invalidate();
			}
			ctrlSplit.refresh();
			return;
		}
		case 6: {
			EditorState state = this.host.editorState;
			SubtitleStyle style = state.style;
			style = SubtitleStyle.copyWith(style, 0.0f, -1, 0.0f, null, 0.0f, 1021);
			state.setStyle(style);
			return;
		}
		case 7: {
			EditorState state = this.host.editorState;
			SubtitleStyle style = state.style;
			style = SubtitleStyle.copyWith(style, 0.0f, Color.parseColor(""), 0.0f, null, 0.0f, 1021);
			state.setStyle(style);
			return;
		}
		case 8: {
			EditorState state = this.host.editorState;
			SubtitleStyle style = state.style;
			style = SubtitleStyle.copyWith(style, 0.0f, Color.parseColor(""), 0.0f, null, 0.0f, 1021);
			state.setStyle(style);
			return;
		}
		case 9: {
			EditorState state = this.host.editorState;
			SubtitleStyle style = state.style;
			style = SubtitleStyle.copyWith(style, 0.0f, Color.parseColor(""), 0.0f, null, 0.0f, 1021);
			state.setStyle(style);
			return;
		}
		case 10: {
			EditorState state = this.host.editorState;
			SubtitleStyle style = state.style;
			style = SubtitleStyle.copyWith(style, 0.0f, 0, 0.0f, EditorAlignment.TOP, 0.0f, 1007);
			state.setStyle(style);
			return;
		}
		default: {
			EditorState state = this.host.editorState;
			SubtitleStyle style = state.style;
			style = SubtitleStyle.copyWith(style, 0.0f, 0, 0.0f, EditorAlignment.CENTER, 0.0f, 1007);
			state.setStyle(style);
			return;
		}
		}
	}
}
