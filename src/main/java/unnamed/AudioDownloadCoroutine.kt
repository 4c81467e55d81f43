/*
 * Downloads a history item's audio off the calling thread, caches it as an MP3 in the activity's
 * cache directory, records that path in the history store and hands the file to the recap
 * manager's video callback. An empty result or any thrown exception ends in the same short failure
 * toast. The dialog is dismissed only on success.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import android.widget.Toast
import com.velnebex.app.models.TtsHistoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class AudioDownloadCoroutine(
    private val recapManager: RecapManager,
    private val item: TtsHistoryItem,
    private val dialog: AlertDialog?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // AudioHistoryFetchCoroutine picks the recap or TTS endpoint; withContext runs it on
            // the IO dispatcher and resumes here with its bytes or null.
            val audio = withContext(Dispatchers.IO, AudioHistoryFetchCoroutine(item, recapManager))

            if (audio != null && audio.isNotEmpty()) {
                // The name uses at most the first eight characters of the id, so two items sharing
                // that prefix write to the same file; writeBytes then replaces the earlier
                // contents.
                val cacheFile = File(
                    recapManager.activity.cacheDir,
                    "recap_history_${item.id.take(8)}.mp3"
                )
                cacheFile.writeBytes(audio)
                recapManager.recapFile = cacheFile

                recapManager.historyStore.upsertItem(
                    item.copy(audioPath = cacheFile.absolutePath)
                )
                recapManager.resultSection?.visibility = View.VISIBLE

                recapManager.setLoading(true)
                val displayName = "${item.voiceName} (${item.language})"
                recapManager.videoCallback.invoke(cacheFile, displayName)

                Toast.makeText(
                    recapManager.activity,
                    "Downloaded!",
                    Toast.LENGTH_SHORT
                ).show()
                dialog?.dismiss()
            } else {
                Toast.makeText(
                    recapManager.activity,
                    "Download failed",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            // Failures in the fetch, the file write or the callbacks all land here, and the dialog
            // stays open.
            Toast.makeText(
                recapManager.activity,
                "Download failed",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
