package unnamed

import android.content.DialogInterface
import com.velnebex.app.models.TtsHistoryItem
import kotlinx.coroutines.launch

/**
 * Positive button of the TTS history's "Download from server?" prompt (kind 6): downloads the
 * item's audio on the panel's scope.
 */
class DialogActionListener(
    private val panel: TtsPanel,
    private val kind: Int,
    private val item: TtsHistoryItem
) : DialogInterface.OnClickListener {
    /**
     * which and kind are not read. Every click starts the download on the panel's scope.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        panel.scope.launch { TtsDownloadTask(panel, item).run() }
    }
}
