/*
 * Handles one button click whose behaviour is fixed by the action code given at construction,
 * reading all data from the TranslationController host. Code 0 runs the host callback. Code 1
 * opens a history dialog and hands its views to host.syncHistory in a coroutine. Code 2 copies
 * host.translatedText to the clipboard. Any other code writes that text to a file in Downloads.
 */
package unnamed

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.R
import java.io.File
import kotlinx.coroutines.launch

/**
 * Every action value other than 0, 1 and 2 falls through to the save branch, so an unexpected
 * value saves a file rather than doing nothing.
 */
internal class ResultButtonClickListener(host: TranslationController, action: Int) : View.OnClickListener {
    val host = host
    val action = action
    override fun onClick(v: View) {
        when (action) {
            0 -> host.callback()
            1 -> {
                val ac = host.activity
                // Inflated with a null parent because the dialog built below supplies the
                // container through setView.
                val dv = LayoutInflater.from(ac).inflate(R.layout.dialog_history_list, null)
                // Each lookup uses !!, so a layout missing any of these ids throws here, before
                // the dialog is built or shown.
                val recycler = dv.findViewById<RecyclerView>(R.id.historyRecyclerView)!!
                val clearBtn = dv.findViewById<View>(R.id.clearHistoryBtn)!!
                val emptyText = dv.findViewById<TextView>(R.id.historyEmptyText)!!
                val loadingBar = dv.findViewById<ProgressBar>(R.id.historyLoadingBar)!!
                val loadingText = dv.findViewById<TextView>(R.id.historyLoadingText)!!
                recycler.layoutManager = LinearLayoutManager(ac)

                // setCancelable(true) lets the user dismiss the dialog, but the sync coroutine
                // below belongs to host.scope and is not tied to the dialog's lifetime.
                val dialog = AlertDialog.Builder(ac).setView(dv).setCancelable(true).create()
                dialog.show()
                // The window background is cleared after show, so only what the inflated layout
                // itself draws is visible.
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                // Show loading state
                loadingBar.visibility = View.VISIBLE
                loadingText.visibility = View.VISIBLE
                loadingText.text = "Syncing..."
                // The list stays hidden while loading. syncHistory receives every view plus the
                // root so it can decide what to reveal when it finishes.
                recycler.visibility = View.GONE

                // Launching on the host's scope lets onClick return at once while the sync
                // suspends.
                host.scope.launch {
                    host.syncHistory(loadingBar, loadingText, recycler, emptyText, clearBtn, dv)
                }
            }
            2 -> {
                val ac = host.activity
                // The text that gets copied and saved is the shown translation.
                if (host.translatedText.isEmpty()) {
                    // Only a zero-length string counts as empty, so whitespace-only text is still
                    // copied or saved.
                    Toast.makeText(ac, "Nothing to copy", Toast.LENGTH_SHORT).show()
                } else {
                    (ac.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("Translation", host.translatedText))
                    Toast.makeText(ac, "Translation copied!", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                val ac = host.activity
                if (host.translatedText.isEmpty()) {
                    Toast.makeText(ac, "Nothing to save", Toast.LENGTH_SHORT).show()
                } else {
                    try {
                        // The millisecond timestamp gives each save its own name, for example
                        // translation_123456.txt.
                        val fileName = "translation_" + System.currentTimeMillis() + ".txt"
                        // From API 29 the file goes through MediaStore into the shared Download
                        // collection; older versions write straight into the public Downloads
                        // directory.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val cv = ContentValues().apply {
                                put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                                put(MediaStore.Downloads.MIME_TYPE, "text/plain")
                                put(MediaStore.Downloads.RELATIVE_PATH, "Download")
                            }
                            // If MediaStore returns no URI, onClick returns here without writing
                            // anything or showing a toast.
                            val uri = ac.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv) ?: return
                            // use closes the stream after the write, and the text is encoded as
                            // UTF-8 bytes.
                            ac.contentResolver.openOutputStream(uri)?.use { it.write(host.translatedText.toByteArray()) }
                            Toast.makeText(ac, "Saved to Downloads", Toast.LENGTH_SHORT).show()
                        } else {
                            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            val file = File(dir, fileName)
                            // writeText encodes as UTF-8 and replaces any file that already has
                            // the same name.
                            file.writeText(host.translatedText)
                            file.absolutePath
                            Toast.makeText(ac, "Saved to Downloads", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        // Failures from either path, such as IO or permission errors, end here,
                        // and the exception message is passed to AppUtils.showToast along with the
                        // prefix.
                        AppUtils.showToast("Save failed: ", e.message, ac, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }
}
