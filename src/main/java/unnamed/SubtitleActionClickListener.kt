/*
 * Handles the subtitle panel's buttons with one listener class, choosing the behaviour by the
 * action code given at construction. Code 0 cancels the running job, 1 opens a history dialog that
 * loads in a coroutine, and 2 builds a document-picker intent for video or audio. Codes 3 and 4
 * show the original or translated SRT in a copy dialog, 5 and 6 save them, and any other code
 * copies the translated text to the clipboard. The texts, jobs, scope and activity all come from
 * the SubtitlePanel host.
 */
package unnamed

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.R
import kotlinx.coroutines.launch

class SubtitleActionClickListener(
    val host: SubtitlePanel,
    val action: Int
) : View.OnClickListener {
    /**
     * Each instance runs a single branch; for example, an instance built with action 7, or any
     * value outside 0 to 6, takes the copy branch.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // case 0: Cancel
                host.job?.cancel(null)
                // The listener is invoked even when no job is set, because only the cancel call is
                // skipped for a null job.
                host.translationListener.invoke()
            }
            1 -> {
                // case 1: History
                val activity = host.activity
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_subtitle_history, null)
                val rv = dialogView.findViewById<RecyclerView>(R.id.historyRecyclerView)!!
                val emptyText = dialogView.findViewById<TextView>(R.id.historyEmptyText)!!
                val loadingBar = dialogView.findViewById<ProgressBar>(R.id.historyLoadingBar)!!
                val closeBtn = dialogView.findViewById<Button>(R.id.historyCloseBtn)!!
                rv.layoutManager = LinearLayoutManager(activity)
                val dialog = AlertDialog.Builder(activity).setView(dialogView).setCancelable(true).create()
                dialog.show()
                // Clearing the window background lets the dialog layout's own drawable show
                // without the default frame.
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                closeBtn.setOnClickListener(DialogDismissListener(dialog, 11))
                loadingBar.visibility = View.VISIBLE
                // The list stays hidden behind the spinner until HistoryLoader2 fills it.
                rv.visibility = View.GONE

                // The loading runs on the host's scope, so closing the dialog does not by itself
                // stop it.
                host.scope.launch {
                    HistoryLoader2(host, loadingBar, rv, emptyText, dialog)()
                }

            }
            2 -> {
                // case 2: Upload
                try {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    // The wildcard type together with EXTRA_MIME_TYPES limits the picker to video
                    // and audio files of any subtype.
                    intent.type = "*/*"
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*", "audio/*"))
                    // The intent is only handed to generationJob; if that is null, nothing opens
                    // and no message is shown.
                    host.generationJob?.invoke(intent)
                } catch (e: Exception) {
                    val activity = host.activity
                    AppUtils.showToast("Error: ", e.message, activity, Toast.LENGTH_LONG)
                }
            }
            // Both view branches do nothing, with no feedback, when the text is empty.
            3 -> {
                // case 3: ViewOrig
                if (host.originalText.length > 0) host.showCopyDialog("Original SRT", host.originalText)
            }
            4 -> {
                // case 4: ViewTrans
                if (host.translatedText.length > 0) host.showCopyDialog("Translated SRT", host.translatedText)
            }
            // Saving is requested whatever the text length, so any empty check is left to
            // saveSrtFile.
            5 -> {
                // case 5: SaveOrig
                host.saveSrtFile(host.originalText, "original")
            }
            6 -> {
                // case 6: SaveTrans
                host.saveSrtFile(host.translatedText, "translated")
            }
            else -> {
                // default: Copy
                val text = host.translatedText
                val activity = host.activity
                // A failure while getting or casting the clipboard service, or while setting the
                // clip, is caught and shown as a toast with its message.
                if (text.length != 0) {
                    try {
                        val systemService = activity.getSystemService(Context.CLIPBOARD_SERVICE)
                        val cm = systemService as ClipboardManager
                        cm.setPrimaryClip(ClipData.newPlainText("SRT", host.translatedText))
                        Toast.makeText(activity, "Copied!", Toast.LENGTH_SHORT).show()
                        host.translatedText.length
                    } catch (e2: Exception) {
                        e2.message
                        AppUtils.showToast("Copy failed: ", e2.message, activity, Toast.LENGTH_SHORT)
                    }
                } else {
                    Toast.makeText(activity, "Nothing to copy", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
