/*
 * Callback for history item actions. Kind 0 deletes only the audio file and keeps the entry with
 * no audio path, then redraws. Any other kind delegates to deleting both the audio and the entry.
 */
package unnamed

import android.view.View
import com.velnebex.app.models.TtsHistoryItem
import java.io.File

class TtsHistoryActionListener(val owner: TtsPanel, val view: View, val kind: Int) : (Any?) -> Any {
    override fun invoke(args: Any?): Any {
        when (kind) {
            0 -> {
                val item = args as TtsHistoryItem
                // A null path skips the delete, and a failed delete is ignored.
                item.audioPath?.let { File(it).delete() }
                owner.history.upsertItem(item.copy(audioPath = null))
                owner.showHistory(view)
                return Unit
            }
            else -> {
                val view = view
                val item = args as TtsHistoryItem
                return TtsHistoryPopulator.deleteAudioAndItem(owner, view, item)
            }
        }
    }
}
