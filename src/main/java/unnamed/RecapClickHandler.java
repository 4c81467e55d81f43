/*
 * One click listener whose action field picks what a click does on the recap screen: action 0
 * opens the recap generation dialog, 1 opens a system picker for an audio file, 2 and 3 turn the
 * manager's loading state off and on, and any other value opens the history dialog. Each of the
 * two dialogs inflates a layout, wires listener objects to its views, starts a coroutine on the
 * manager's scope to fill in data, and is shown. The listeners share selections through Kotlin Ref
 * boxes, so a value written by one listener is read by the others when they fire later.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.MainActivity;
import com.velnebex.app.R;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

public final class RecapClickHandler implements View.OnClickListener {

    /**
     * Selects the branch in onClick; values other than 0 to 3 fall through to the history dialog.
     */
    public final int action;

    public final RecapManager manager;

    public RecapClickHandler(RecapManager recapManager, int action) {
        this.action = action;
        this.manager = recapManager;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RecapManager recapManager = this.manager;
                MainActivity mainActivity = recapManager.activity;
                View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_recap_tts, (ViewGroup) null);
                AlertDialog dialog = new AlertDialog.Builder(mainActivity).setView(dialogView).setCancelable(true).create();
                // Kept on the manager so other manager code can reach this dialog's views.
                recapManager.dialogView = dialogView;
                // Mutable boxes shared by the listeners below: the first holds the model and
                // starts as "microsoft" to match spinner entry 0, the last is handed to the tone
                // listener, and all four are read by the generate button's listener.
                Ref.ObjectRef objectRef = new Ref.ObjectRef();
                objectRef.element = "microsoft";
                Ref.ObjectRef objectRef2 = new Ref.ObjectRef();
                objectRef2.element = "";
                Ref.ObjectRef objectRef3 = new Ref.ObjectRef();
                objectRef3.element = "";
                Ref.ObjectRef objectRef4 = new Ref.ObjectRef();
                objectRef4.element = "";
                Button button = (Button) dialogView.findViewById(R.id.recapGenerateBtn);
                Button button2 = (Button) dialogView.findViewById(R.id.recapCancelBtn);
                Spinner spinner = (Spinner) dialogView.findViewById(R.id.recapLanguageSpinner);
                TextView textView = (TextView) dialogView.findViewById(R.id.recapAudioTab);
                TextView textView2 = (TextView) dialogView.findViewById(R.id.recapVideoTab);
                LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.recapVideoInfoSection);
                TextView textView3 = (TextView) dialogView.findViewById(R.id.recapVideoInfoText);
                TextView textView4 = (TextView) dialogView.findViewById(R.id.recapVideoDurationText);
                TextView textView5 = (TextView) dialogView.findViewById(R.id.recapVideoSizeText);
                TextView textView6 = (TextView) dialogView.findViewById(R.id.recapVideoStatusText);
                TextView textView7 = (TextView) dialogView.findViewById(R.id.recapSubtitleText);
                Spinner spinner2 = (Spinner) dialogView.findViewById(R.id.recapStyleSpinner);
                TextView textView8 = (TextView) dialogView.findViewById(R.id.recapStyleLabel);
                // Handed to the background-music checkbox listener and to the generate listener,
                // so both see the same flag.
                Ref.BooleanRef exportState = new Ref.BooleanRef();
                LinearLayout linearLayout2 = (LinearLayout) dialogView.findViewById(R.id.recapBgMusicSection);
                CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.recapBgMusicCheckBox);
                Spinner spinner3 = spinner2;
                // findViewById returns null when the layout has no such view, so each optional
                // control is wired only if it is present.
                if (checkBox != null) {
                    checkBox.setOnCheckedChangeListener(new ZoomSwitchListener(exportState, 2));
                }
                if (textView != null) {
                    // The audio and video tabs receive the shared section, button and style views,
                    // so either tab's listener can work on them when clicked.
                    textView.setOnClickListener(new TranslationPanelClickListener(recapManager, textView, textView2, linearLayout, textView7, button, textView8, spinner3, linearLayout2));
                }
                if (textView2 != null) {
                    textView2.setOnClickListener(new VideoStatusListener(recapManager, textView2, textView, linearLayout, textView7, button, textView8, spinner3, textView3, textView4, textView5, linearLayout2, textView6));
                }
                Spinner spinner4 = (Spinner) dialogView.findViewById(R.id.recapModelSpinner);
                if (spinner4 != null) {
                    // Entry order matters: index 0 is Microsoft, which matches the "microsoft"
                    // default in the model box.
                    spinner4.setAdapter(new ArrayAdapter(mainActivity, 17367049, ArraysKt.asList(new String[]{"Microsoft", "Gemini", "Voice Clone"})));
                }
                if (spinner4 != null) {
                    spinner4.setSelection(0);
                }
                if (spinner4 != null) {
                    spinner4.setOnItemSelectedListener(new ModelSelectionListener(objectRef, dialogView, recapManager, objectRef2));
                }
                View policyText = dialogView.findViewById(R.id.recapPolicyText);
                ((TextView) policyText).setOnClickListener(new PolicyClickListener());
                LinearLayout linearLayout3 = (LinearLayout) dialogView.findViewById(R.id.recapGeminiNotice);
                // A Spinner keeps a single item-selected listener, so when voice cloning is not
                // activated this replaces the ModelSelectionListener set above, and the
                // Gemini-notice listener handles selections instead.
                if (!recapManager.voiceCloneHelper.isActivated() && spinner4 != null) {
                    spinner4.setOnItemSelectedListener(new GeminiNoticeListener(linearLayout3, spinner4, recapManager, objectRef, objectRef2, dialogView));
                }
                ((Button) dialogView.findViewById(R.id.recapVoiceSelectBtn)).setOnClickListener(new FontClickListener(recapManager, dialogView, objectRef, objectRef2, objectRef3, 0));
                Spinner spinner5 = (Spinner) dialogView.findViewById(R.id.recapToneSpinner);
                if (spinner5 != null) {
                    spinner5.setOnItemSelectedListener(new ToneSelectListener(objectRef4, 1));
                }
                if (button2 != null) {
                    // The cancel button's listener is given only the dialog.
                    button2.setOnClickListener(new DialogDismissListener(dialog, 7));
                }
                if (button != null) {
                    // Generate receives every shared box plus both buttons, so the choices made
                    // through the other listeners are read at click time rather than copied here.
                    button.setOnClickListener(new ExtractClickListener(objectRef, recapManager, objectRef2, dialog, button, button2, dialogView, objectRef3, objectRef4, exportState));
                }
                // Loads options for the language, style and tone spinners on the manager's
                // coroutine scope; the dialog is shown without waiting for the load to finish.
                CoroutineLauncher.launch(recapManager.coroutineScope, null, null, new RecapOptionsLoader(recapManager, spinner, spinner3, spinner5), 3);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(17170445);
                }
                dialog.show();
                return;
            case 1:
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("audio/*").putExtra("android.intent.extra.MIME_TYPES", new String[]{"audio/mpeg", "audio/wav", "audio/x-wav"});
                // The picked file comes back to the activity's onActivityResult under request code
                // 9001, which the activity's result handling must match.
                this.manager.activity.startActivityForResult(intent, 9001);
                return;
            case 2:
                // Actions 2 and 3 differ only in the flag passed to setLoading.
                this.manager.setLoading(false);
                return;
            case 3:
                this.manager.setLoading(true);
                return;
            default:
                RecapManager recapManager2 = this.manager;
                MainActivity activity = recapManager2.activity;
                View historyView = LayoutInflater.from(activity).inflate(R.layout.dialog_history_list, (ViewGroup) null);
                RecyclerView recyclerView = (RecyclerView) historyView.findViewById(R.id.historyRecyclerView);
                Button button3 = (Button) historyView.findViewById(R.id.clearHistoryBtn);
                TextView textView9 = (TextView) historyView.findViewById(R.id.historyEmptyText);
                ProgressBar progressBar = (ProgressBar) historyView.findViewById(R.id.historyLoadingBar);
                TextView textView10 = (TextView) historyView.findViewById(R.id.historyLoadingText);
                // RecyclerView lays out no items without a layout manager, so it is set here
                // before the load job runs.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                // Builds a horizontal row of two tabs in code: width 0 with weight 1 on each tab
                // splits the row evenly, and Video starts in the active style while Audio starts
                // inactive.
                LinearLayout linearLayout4 = new LinearLayout(activity);
                linearLayout4.setOrientation(0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, 0, 0, 12);
                linearLayout4.setLayoutParams(layoutParams);
                linearLayout4.setGravity(17);
                TextView textView11 = new TextView(activity);
                textView11.setText("\ud83c\udfac Video");
                textView11.setTextSize(13.0f);
                textView11.setGravity(17);
                textView11.setPadding(12, 8, 12, 8);
                textView11.setTextColor(activity.getResources().getColor(R.color.button_text));
                textView11.setBackground(activity.getDrawable(R.drawable.tab_bg_active));
                textView11.setBackgroundTintList(activity.getColorStateList(R.color.accent));
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                layoutParams2.setMargins(4, 0, 4, 0);
                textView11.setLayoutParams(layoutParams2);
                TextView textView12 = new TextView(activity);
                textView12.setText("\ud83c\udfb5 Audio");
                textView12.setTextSize(13.0f);
                textView12.setGravity(17);
                textView12.setPadding(12, 8, 12, 8);
                textView12.setTextColor(activity.getResources().getColor(R.color.text_secondary));
                textView12.setBackground(activity.getDrawable(R.drawable.tab_bg_inactive));
                textView12.setBackgroundTintList(activity.getColorStateList(R.color.card_background));
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                layoutParams3.setMargins(4, 0, 4, 0);
                textView12.setLayoutParams(layoutParams3);
                linearLayout4.addView(textView11);
                linearLayout4.addView(textView12);
                // The tab row is added at the top only when the inflated root is a LinearLayout;
                // otherwise it is created but never attached.
                ViewGroup viewGroup = historyView instanceof LinearLayout ? (LinearLayout) historyView : null;
                if (viewGroup != null) {
                    viewGroup.addView(linearLayout4, 0);
                }
                AlertDialog historyDialog = new AlertDialog.Builder(activity).setView(historyView).setCancelable(true).create();
                historyDialog.show();
                Window window2 = historyDialog.getWindow();
                if (window2 != null) {
                    window2.setBackgroundDrawableResource(17170445);
                }
                // Boxes shared by both tab listeners and the load job: a string and a list, both
                // starting empty, so a tab clicked before loading finishes sees the empty list.
                Ref.ObjectRef objectRef5 = new Ref.ObjectRef();
                objectRef5.element = "";
                Ref.ObjectRef objectRef6 = new Ref.ObjectRef();
                objectRef6.element = CollectionsKt.emptyList();
                // Each tab listener receives its own tab first and the other tab fourth, plus 0 or
                // 1 as its last argument, so one class serves both tabs.
                textView11.setOnClickListener(new HistoryTabListener(objectRef5, textView11, recapManager2, textView12, recyclerView, textView9, objectRef6, historyDialog, 0));
                textView12.setOnClickListener(new HistoryTabListener(objectRef5, textView12, recapManager2, textView11, recyclerView, textView9, objectRef6, historyDialog, 1));
                // Visibility 0 shows the progress bar and the Syncing text, and 8 hides the list;
                // the load job launched next receives these same views.
                progressBar.setVisibility(0);
                textView10.setVisibility(0);
                textView10.setText("Syncing...");
                recyclerView.setVisibility(8);
                // The job also receives the clear button, which nothing else in this method wires
                // up.
                CoroutineLauncher.launch(recapManager2.coroutineScope, null, null, new LoadHistoryJob(objectRef6, recapManager2, progressBar, textView10, recyclerView, textView9, objectRef5, historyDialog, button3), 3);
                return;
        }
    }
}
