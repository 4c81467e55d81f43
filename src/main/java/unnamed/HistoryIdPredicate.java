/*
 * Tests whether a history item's id equals targetId, for use as a Function1 predicate. Kind 0
 * casts the item to a transcript item, kind 1 to a translate item, and every other kind to a TTS
 * item.
 */
package unnamed;

import com.velnebex.app.models.TranscriptHistoryItem;
import com.velnebex.app.models.TranslateHistoryItem;
import com.velnebex.app.models.TtsHistoryItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryIdPredicate implements Function1<Object, Boolean> {
    public final int kind;
    public final String targetId;

    public HistoryIdPredicate(String targetId, int kind) {
        this.kind = kind;
        this.targetId = targetId;
    }

    @Override
    public final Boolean invoke(Object item) {
        switch (this.kind) {
            case 0:
                TranscriptHistoryItem transcriptItem = (TranscriptHistoryItem) item;
                // A wrong item type fails the cast before this check, and a null item is rejected
                // by checkNotNullParameter.
                Intrinsics.checkNotNullParameter(transcriptItem, "it");
                // Intrinsics.areEqual handles null, so an item whose id is null matches only when
                // targetId is also null.
                return Boolean.valueOf(Intrinsics.areEqual(transcriptItem.getId(), this.targetId));
            case 1:
                TranslateHistoryItem translateItem = (TranslateHistoryItem) item;
                Intrinsics.checkNotNullParameter(translateItem, "it");
                return Boolean.valueOf(Intrinsics.areEqual(translateItem.getId(), this.targetId));
            default:
                TtsHistoryItem ttsItem = (TtsHistoryItem) item;
                Intrinsics.checkNotNullParameter(ttsItem, "it");
                return Boolean.valueOf(Intrinsics.areEqual(ttsItem.getId(), this.targetId));
        }
    }
}
