package unnamed

import com.velnebex.app.models.TtsHistoryItem

/**
 * Newest history item first (kind 10 after loading, kind 9 after clearing a tab).
 */
class HistoryItemComparator(@JvmField val kind: Int) : Comparator<TtsHistoryItem> {
    /**
     * The arguments are swapped (b before a), giving descending timestamps, newest first.
     */
    override fun compare(a: TtsHistoryItem, b: TtsHistoryItem): Int = b.timestamp.compareTo(a.timestamp)
}
