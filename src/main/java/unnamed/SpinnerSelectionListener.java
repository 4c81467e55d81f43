/*
 * Writes a spinner's selection into another object, so one class serves several screens. mode
 * picks the branch, target is the object or captured Ref that receives the value, and data is the
 * list or array indexed by the selected position. A selection becomes a language code, a style
 * key, a pair's first element or a lowercased format name. onNothingSelected clears the value to
 * an empty string only for modes 0 and 6. The three constructor arguments must match for each
 * mode, or the casts throw ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final Object target;
    public final Object data;

    public SpinnerSelectionListener(Object target, int mode, Object data) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    private final void ignoreEmptySelection(AdapterView parent) {}

    private final void ignoreClearedSelection(AdapterView parent) {}

    private final void ignoreMissingSelection(AdapterView parent) {}

    private final void ignoreResetSelection(AdapterView parent) {}

    private final void ignoreLostSelection(AdapterView parent) {}

    private final void ignoreNoSelection(AdapterView parent) {}

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.mode) {
            case 0: {
                RecapManager form = (RecapManager) this.target;
                // getOrNull yields null for an out-of-range position, so with three pairs a
                // position of 5 stores an empty string instead of throwing.
                Pair pair = (Pair) kotlin.collections.CollectionsKt.getOrNull((java.util.List) this.data, position);
                String first;
                if (pair == null || (first = (String) pair.getFirst()) == null) {
                    first = "";
                }
                form.targetLanguage = first;
                return;
            }
            case 1: {
                kotlin.jvm.internal.Ref.ObjectRef holder = (kotlin.jvm.internal.Ref.ObjectRef) this.target;
                // Here data is the host object, not a list; its languages list is the one indexed.
                LanguageOption room = (LanguageOption) kotlin.collections.CollectionsKt.getOrNull(((AudioExtractorHost) this.data).languages, position);
                String value;
                if (room == null || (value = room.code) == null) {
                    value = "";
                }
                holder.element = value;
                return;
            }
            case 2: {
                kotlin.jvm.internal.Ref.ObjectRef holder = (kotlin.jvm.internal.Ref.ObjectRef) this.target;
                LanguageOption room = (LanguageOption) kotlin.collections.CollectionsKt.getOrNull((java.util.List) this.data, position);
                // Only a missing option maps to an empty string; an option whose code is null
                // stores null.
                holder.element = room != null ? room.code : "";
                return;
            }
            case 3: {
                ThumbnailManager filter = (ThumbnailManager) this.target;
                StyleOption option = (StyleOption) kotlin.collections.CollectionsKt.getOrNull((ArrayList) this.data, position);
                filter.stylePreset = option != null ? option.key : "";
                // refresh runs after the key is assigned, so it sees the new preset.
                filter.refresh();
                return;
            }
            case 4:
                ((SubtitlePanel) this.target).targetLanguage = ((LanguageItem) ((List) this.data).get(position)).code;
                SubtitlePanel.updateLanguageDisplay((SubtitlePanel) this.target);
                return;
            case 5: {
                AudioExtractor state = (AudioExtractor) this.target;
                String lowered = ((String[]) this.data)[position].toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowered, "toLowerCase(...)");
                state.format = lowered;
                String current = state.format;
                return;
            }
            case 6:
                ((EntryForm) this.target).selection = (String) ((Pair) ((ArrayList) this.data).get(position)).getFirst();
                return;
            default: {
                // Every mode outside 0 to 6 lands here with a JobManager target.
                JobManager holder = (JobManager) this.target;
                String lowered = ((String[]) this.data)[position].toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowered, "toLowerCase(...)");
                holder.outputFormat = lowered;
                return;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        switch (this.mode) {
            case 0:
                ((RecapManager) this.target).targetLanguage = "";
                return;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            case 6:
                ((EntryForm) this.target).selection = "";
                break;
            default:
                return;
        }
    }
}
