/*
 * One click listener class serves five UI actions, chosen by the type code given at construction,
 * with the three Object slots holding that action's views and managers, cast per case. Case 0
 * turns typed text into a bouncing overlay in the crop view, case 1 drops a pending audio
 * recording, and case 2 checks a voice name and uploads that recording. Case 3 reopens a subtitle
 * history item, case 4 restores a thumbnail history item, and any other code loads a job picked
 * from a map. Several cases dismiss a dialog first and hand longer work to coroutines through
 * CoroutineLauncher.launch.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.RectF;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnebex.app.BounceState;
import com.velnebex.app.BouncingTextOverlay;
import com.velnebex.app.CropView;
import com.velnebex.app.MainActivity;
import com.velnebex.app.R;
import com.velnebex.app.models.SubtitleHistoryItem;
import com.velnebex.app.models.ThumbnailHistoryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.text.StringsKt;

public final class BounceTextClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 4 have their own cases; every other value falls to the default branch, which
     * expects a dialog, a JobManager and a Map.
     */
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The int comes second in the argument list, between the first and second slots; the slot
     * objects must match the types the chosen case casts to, or the click throws
     * ClassCastException.
     */
    public BounceTextClickListener(Object obj, int i, Object obj2, Object obj3) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void onClick(View view) {
        View view2;
        switch (this.type) {
            case 0:
                EditText editText = (EditText) this.first;
                MainActivity mainActivity = (MainActivity) this.second;
                View dialogView = (View) this.third;
                String enteredText = editText.getText().toString();
                // Blank input, empty or only whitespace, does nothing: no overlay, the field is
                // not cleared and the controls stay hidden.
                if (!StringsKt.isBlank(enteredText)) {
                    CropView cropView = mainActivity.cropView;
                    // Without a crop view no overlay is added, but the field is still cleared and
                    // the controls still shown.
                    if (cropView != null) {
                        ArrayList list = cropView.bouncingTexts;
                        RectF cropRect = cropView.cropRect;
                        if (!StringsKt.isBlank(enteredText)) {
                            float f = 2;
                            // nextFloat is in [0, 1), so the angle lies in [0, 2π); cos and sin
                            // then give a unit direction, e.g. an angle of π/2 gives dx near 0 and
                            // dy 1.
                            float nextFloat = Random.Default.nextFloat() * f * 3.1415927f;
                            // Both the current position and the base position start at the centre
                            // of the crop rectangle.
                            float centerX = cropRect.centerX();
                            float centerY = cropRect.centerY();
                            float centerX2 = cropRect.centerX();
                            float centerY2 = cropRect.centerY();
                            float cos = (float) Math.cos(nextFloat);
                            float sin = (float) Math.sin(nextFloat);
                            CropView.MotionStyle motionStyle = CropView.MotionStyle.CLASSIC;
                            BounceState bounceState = new BounceState(null, 255);
                            Intrinsics.checkNotNullParameter(motionStyle, "bounceStyle");
                            BouncingTextOverlay bouncingTextOverlay = new BouncingTextOverlay();
                            bouncingTextOverlay.text = enteredText;
                            bouncingTextOverlay.x = centerX;
                            bouncingTextOverlay.y = centerY;
                            bouncingTextOverlay.baseX = centerX2;
                            bouncingTextOverlay.baseY = centerY2;
                            bouncingTextOverlay.speed = 200.0f;
                            bouncingTextOverlay.size = 60.0f;
                            // As an ARGB int, -1 is 0xFFFFFFFF, opaque white.
                            bouncingTextOverlay.color = -1;
                            bouncingTextOverlay.dx = cos;
                            bouncingTextOverlay.dy = sin;
                            bouncingTextOverlay.bounceStyle = motionStyle;
                            bouncingTextOverlay.bounceState = bounceState;
                            list.add(bouncingTextOverlay);
                            // The new overlay is the last list entry, so it becomes the selected
                            // bouncing text while the plain text selection index is set to -1.
                            cropView.selectedBouncingTextIndex = list.size() - 1;
                            cropView.selectedTextIndex = -1;
                            cropView.startAnimation();
                            cropView.invalidate();
                        }
                    }
                    // Setting visibility to 0 (View.VISIBLE) reveals the bounceControls panel once
                    // text has been submitted.
                    editText.getText().clear();
                    ((LinearLayout) dialogView.findViewById(R.id.bounceControls)).setVisibility(0);
                    return;
                }
                return;
            case 1:
                RecapManager recapManager = (RecapManager) this.first;
                LinearLayout linearLayout = (LinearLayout) this.second;
                Button button2 = (Button) this.third;
                // With the file cleared, a later case 2 click finds nothing pending and starts no
                // upload.
                recapManager.pendingAudioFile = null;
                if (linearLayout != null) {
                    // Visibility 8 is View.GONE and 0 is View.VISIBLE; either view may be null and
                    // is then skipped.
                    linearLayout.setVisibility(8);
                }
                if (button2 != null) {
                    button2.setVisibility(0);
                    return;
                }
                return;
            case 2:
                EditText editText2 = (EditText) this.first;
                RecapManager recapManager2 = (RecapManager) this.second;
                View view3 = (View) this.third;
                Editable text;
                String typedText;
                String voiceName;
                // Without an input field the default name is used; an empty input is rejected below
                if (editText2 == null || (text = editText2.getText()) == null || (typedText = text.toString()) == null
                        || (voiceName = kotlin.text.StringsKt.trim((CharSequence) typedText).toString()) == null) {
                    voiceName = "My Voice";
                }
                // A trimmed empty name stops here with an error on the field, so no upload is
                // started.
                if (voiceName.length() == 0) {
                    if (editText2 != null) {
                        editText2.setError("Name required");
                        return;
                    }
                    return;
                }
                // The upload runs only while a recording is pending; with none, the click ends
                // silently.
                File file = recapManager2.pendingAudioFile;
                if (file != null) {
                    CoroutineLauncher.launch(recapManager2.coroutineScope, null, null, new VoiceUploadAction(recapManager2, file, voiceName, view3), 3);
                    return;
                }
                return;
            case 3:
                Dialog dialog = (AlertDialog) this.first;
                SubtitlePanel subtitlePanel = (SubtitlePanel) this.second;
                SubtitleHistoryItem subtitleHistoryItem = (SubtitleHistoryItem) this.third;
                dialog.dismiss();
                subtitlePanel.getClass();
                // The text shown is the translated SRT if non-empty, otherwise the original SRT if
                // non-empty, otherwise none.
                String srtTranslated = subtitleHistoryItem.getSrtTranslated();
                if (srtTranslated.length() <= 0) {
                    srtTranslated = null;
                }
                if (srtTranslated == null) {
                    srtTranslated = subtitleHistoryItem.getSrtOriginal();
                    if (srtTranslated.length() <= 0) {
                        srtTranslated = null;
                    }
                }
                // The copy dialog title joins file name and languages, e.g. "clip.mp4 (en→fr)";
                // both stored texts are then copied to the panel before the item is shown.
                if (srtTranslated != null) {
                    subtitlePanel.showCopyDialog(subtitleHistoryItem.getFileName() + " (" + subtitleHistoryItem.getSourceLang() + "→" + subtitleHistoryItem.getTargetLang() + ")", srtTranslated);
                    subtitlePanel.originalText = subtitleHistoryItem.getSrtOriginal();
                    subtitlePanel.translatedText = subtitleHistoryItem.getSrtTranslated();
                    subtitlePanel.showHistoryItem(subtitleHistoryItem);
                    return;
                }
                // With no local text, only a job whose status is "completed" is downloaded; any
                // other status just shows a toast.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(subtitleHistoryItem.getStatus(), "completed")) {
                    Toast.makeText(subtitlePanel.activity, "This job is not completed yet", 0).show();
                    return;
                } else {
                    CoroutineLauncher.launch(subtitlePanel.scope, null, null, new SubtitleDownloader(subtitlePanel, subtitleHistoryItem), 3);
                    return;
                }
            case 4:
                Dialog dialog2 = (AlertDialog) this.first;
                ThumbnailManager thumbnailManager = (ThumbnailManager) this.second;
                ThumbnailHistoryItem thumbnailHistoryItem = (ThumbnailHistoryItem) this.third;
                dialog2.dismiss();
                thumbnailManager.getClass();
                // Restores the history item's fields into the manager; a null style preset becomes
                // "" and a null title position becomes "top".
                thumbnailManager.thumbnailId = thumbnailHistoryItem.getId();
                thumbnailManager.fileName = thumbnailHistoryItem.getFileName();
                thumbnailManager.aspectRatio = thumbnailHistoryItem.getAspectRatio();
                String stylePreset = thumbnailHistoryItem.getStylePreset();
                if (stylePreset == null) {
                    stylePreset = "";
                }
                thumbnailManager.stylePreset = stylePreset;
                String titlePosition = thumbnailHistoryItem.getTitlePosition();
                if (titlePosition == null) {
                    titlePosition = "top";
                }
                thumbnailManager.titlePosition = titlePosition;
                View view4 = thumbnailManager.rootView;
                // The manager state is set even without a root view; only the on-screen refresh is
                // skipped.
                if (view4 != null) {
                    TextView textView = (TextView) view4.findViewById(R.id.thumbnailFileName);
                    if (textView != null) {
                        textView.setText("📄 " + thumbnailManager.fileName);
                        textView.setVisibility(0);
                    }
                    thumbnailManager.refresh();
                    EditText editText3 = (EditText) view4.findViewById(R.id.thumbnailTitleInput);
                    if (editText3 != null) {
                        String titleText = thumbnailHistoryItem.getTitleText();
                        editText3.setText(titleText != null ? titleText : "");
                    }
                    // Only a "bottom" position triggers a click on the bottom button, reusing that
                    // button's own handler; other positions leave the buttons as they are.
                    if (Intrinsics.areEqual(thumbnailManager.titlePosition, "bottom") && (view2 = (LinearLayout) view4.findViewById(R.id.positionBottomBtn)) != null) {
                        view2.performClick();
                    }
                }
                // The thumbnail is fetched only when the item says the server has one; otherwise a
                // toast reports it missing.
                if (thumbnailHistoryItem.getHasThumbnail()) {
                    thumbnailManager.showProgress("Loading thumbnail...", true);
                    CoroutineLauncher.launch(thumbnailManager.scope, null, null, new LoadThumbnailCoroutine(thumbnailManager, thumbnailHistoryItem, null), 3);
                    return;
                } else {
                    Toast.makeText(thumbnailManager.activity, "Thumbnail not available on server", 0).show();
                    return;
                }
            default:
                // The map's "id" entry picks the job; without it the dialog is dismissed and
                // nothing else happens.
                Dialog dialog3 = (AlertDialog) this.first;
                JobManager jobManager = (JobManager) this.second;
                Map map = (Map) this.third;
                dialog3.dismiss();
                String str = (String) map.get("id");
                if (str != null) {
                    kotlinx.coroutines.Job pendingJob = jobManager.job;
                    // Any job held in jobManager.job is cancelled before jobId switches to the
                    // chosen id and a new load is launched.
                    if (pendingJob != null) {
                        pendingJob.cancel(null);
                    }
                    jobManager.jobId = str;
                    jobManager.showProgress("Loading job...", true);
                    CoroutineLauncher.launch(jobManager.scope, null, null, new JobLoadCoroutine(jobManager, str), 3);
                    return;
                }
                return;
        }
    }
}
