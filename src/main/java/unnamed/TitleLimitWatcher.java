/*
 * A text watcher whose behaviour is chosen by mode. In mode 0, each text change recomputes a title
 * length limit from the text's script and the controller's aspect ratio. It applies that limit as
 * a LengthFilter on the input and updates a hint and a coloured counter. In any other mode, each
 * edit filters a list of voices by name or language and sets a new adapter with the matches on a
 * recycler view. The generic constructor slots are cast per mode, so callers must pass the
 * matching types.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;
import com.velnebex.app.models.VoiceModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TitleLimitWatcher implements TextWatcher {
    public final int mode;
    /**
     * Mode 0 expects a ThumbnailManager here, and other modes expect a List of VoiceModel.
     */
    public final Object payload;
    /**
     * In mode 0 this is the EditText that receives the length filter.
     */
    public final View inputView;
    /**
     * In mode 0 this is the hint TextView.
     */
    public final Object hintView;
    /**
     * In mode 0 this is the counter TextView.
     */
    public final KeyEvent.Callback counterView;

    public TitleLimitWatcher(Object payload, View inputView, Object hintView, KeyEvent.Callback counterView, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.inputView = inputView;
        this.hintView = hintView;
        this.counterView = counterView;
    }

    private final void notifyEdited(Editable editable) {
    }

    private final void notifyBeforeChange(int start, int before, int count, CharSequence text) {
    }

    private final void notifyChanging(int start, int before, int count, CharSequence text) {
    }

    private final void notifyAfterChange(int start, int before, int count, CharSequence text) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Mode 0 does its work in onTextChanged instead.
        switch (this.mode) {
            case 0:
                break;
            default:
                Iterator voices = ((List) this.payload).iterator();
                // A null editable gives an empty query, and an empty string is contained in every
                // name, so all voices match.
                String text = editable != null ? editable.toString() : null;
                String query;
                if (text == null) {
                    query = "";
                } else {
                    query = text;
                }

                List matches = new ArrayList();

                // Keep voices whose name or language contains the query, ignoring case
                while (voices.hasNext()) {
                    Object item = voices.next();
                    VoiceModel voice = (VoiceModel) item;
                    String field = voice.getName();
                    if (StringsKt.contains(field, query, true)) {
                        matches.add(item);
                    } else {
                        // The language is checked only when the name misses, so each voice is
                        // added at most once.
                        field = voice.getLanguage();
                        if (StringsKt.contains(field, query, true)) {
                            matches.add(item);
                        }
                    }
                }

                // Outside mode 0, the three view slots must hold a RecyclerView, a
                // TtsPanel and an AlertDialog, in that order.
                RecyclerView recyclerView = (RecyclerView) this.inputView;
                TtsPanel historyDialog = (TtsPanel) this.hintView;
                AlertDialog alertDialog = (AlertDialog) this.counterView;
                // A new adapter and new listeners are built on every edit.
                DialogItemListener clickListener = new DialogItemListener(historyDialog, alertDialog, 1);
                TtsHistoryCallback historyCallback = new TtsHistoryCallback(historyDialog, 2);
                recyclerView.setAdapter(new HistoryAdapter(matches, clickListener, historyCallback, 4));
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        switch (this.mode) {
            case 0:
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                TextView counter = (TextView) this.counterView;
                ThumbnailManager controller = (ThumbnailManager) this.payload;
                String text;
                // A null sequence is treated as empty text, which contains no Myanmar characters.
                if (sequence == null || (text = sequence.toString()) == null) {
                    text = "";
                }

                int textLength = text.length();
                int index = 0;
                int hasBurmese;

                // Look for any character of the Myanmar script block
                while (true) {
                    if (index >= textLength) {
                        hasBurmese = 0;
                        break;
                    }

                    // One character is enough, so the scan stops at the first hit.
                    char ch = text.charAt(index);
                    if ('\u1000' <= ch && ch < '\u10a0') {
                        hasBurmese = 1;
                        break;
                    }

                    ++index;
                }

                // A 16:9 ratio gives a limit of 100, or 200 when Myanmar text is present. Any
                // other ratio gives 50, or 100 with Myanmar text. For example, ratio "9:16" with
                // "Hello" yields 50.
                int limit = 100;
                boolean wide = Intrinsics.areEqual(controller.aspectRatio, "16:9");
                if (wide) {
                    if (hasBurmese != 0) {
                        limit = 200;
                    }
                } else if (hasBurmese == 0) {
                    limit = 50;
                }

                EditText input = (EditText) this.inputView;
                // setFilters replaces every filter the EditText had before.
                InputFilter[] filters = new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(limit)};
                input.setFilters(filters);
                TextView hint = (TextView) this.hintView;
                String ratio = controller.aspectRatio;
                String hintText;
                // The hint texts repeat the same four cases as the limit above and must be kept in
                // step with it.
                if (Intrinsics.areEqual(ratio, "16:9")) {
                    if (hasBurmese != 0) {
                        hintText = "Burmese: 200 (16:9)";
                    } else {
                        hintText = "English: 100 (16:9)";
                    }
                } else if (hasBurmese != 0) {
                    hintText = "Burmese: 100 (9:16/others)";
                } else {
                    hintText = "English: 50 (9:16/others)";
                }

                hint.setText(hintText);
                int length = text.length();
                // The counter reads length over limit, for example "12/50".
                StringBuilder counterText = new StringBuilder();
                counterText.append(length);
                counterText.append("/");
                counterText.append(limit);
                counter.setText(counterText.toString());
                int color;
                // The text is red at or above the limit and amber from 70% of it, truncated to an
                // int: 35 for a limit of 50, 70 for 100. Otherwise it uses the secondary text
                // colour.
                if (length >= limit) {
                    color = Color.parseColor("#FF4444");
                } else if (length >= (int) (limit * 0.7)) {
                    color = Color.parseColor("#FFC107");
                } else {
                    color = controller.activity.getResources().getColor(R.color.text_secondary, null);
                }

                counter.setTextColor(color);
                return;
            default:
                return;
        }
    }
}
