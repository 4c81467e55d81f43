package unnamed

import android.view.View
import com.velnebex.app.models.TtsHistoryItem
import java.io.File

object TtsHistoryPopulator {
    /** Deletes the item's audio file and its history entry, then shows the list again. */
    fun deleteAudioAndItem(owner: TtsPanel, view: View, item: TtsHistoryItem): Any {
        // The result of delete is not checked; the entry is removed even when the file was not
        // deleted or no path was set.
        item.audioPath?.let { File(it).delete() }
        owner.history.saveHistory(owner.history.loadHistory().filter { it.id != item.id })
        owner.showHistory(view)
        return Unit
    }
}
