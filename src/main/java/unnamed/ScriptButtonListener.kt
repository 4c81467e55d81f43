/*
 * Handles the script screen's buttons, with one listener instance per action code. The history
 * action builds a dialog that shows a loading row, then launches ScriptHistoryLoader on
 * host.coroutineScope to fill it. The copy and save actions both refuse an empty host.scriptText
 * with a toast. Saving writes a timestamped UTF-8 text file to Downloads: through MediaStore on
 * Android Q and later, and directly to the public directory on older versions. Any exception while
 * saving is reported as a toast instead of being thrown.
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
 * Click handler chosen by action: 0 runs the host listener, 1 opens the history dialog, 2 copies
 * host.scriptText to the clipboard, and any other value saves host.scriptText to a text file.
 */
class ScriptButtonListener(val host: ScriptGenerator, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> host.listener.invoke()
            1 -> {
                val ctx = host.activity
                // The layout is inflated with no parent because the dialog supplies its own
                // container.
                val d = LayoutInflater.from(ctx).inflate(R.layout.dialog_history_list, null)
                val rv = d.findViewById<RecyclerView>(R.id.historyRecyclerView)!!
                val clear = d.findViewById<View>(R.id.clearHistoryBtn)!!
                val emptyText = d.findViewById<TextView>(R.id.historyEmptyText)!!
                val bar = d.findViewById<ProgressBar>(R.id.historyLoadingBar)!!
                val txt = d.findViewById<TextView>(R.id.historyLoadingText)!!
                rv.layoutManager = LinearLayoutManager(ctx)
                val dialog = AlertDialog.Builder(ctx)
                    .setView(d)
                    .setCancelable(true)
                    .create()
                dialog.show()
                // The window exists only after show(), hence the null-safe call placed after it.
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                bar.visibility = View.VISIBLE
                txt.visibility = View.VISIBLE
                txt.text = "Loading..."
                // The list stays hidden and the loading row shows until ScriptHistoryLoader,
                // running on host.coroutineScope, replaces them with the loaded state.
                rv.visibility = View.GONE
                // The dialog and the inflated view are passed along so the loader can update this
                // same dialog.
                host.coroutineScope.launch { ScriptHistoryLoader(host, bar, txt, rv, emptyText, clear, dialog, d).load() }
            }
            2 -> {
                val ctx = host.activity
                if (host.scriptText.isEmpty()) {
                    Toast.makeText(ctx, "Nothing to copy", Toast.LENGTH_SHORT).show()
                } else {
                    val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText("Script", host.scriptText))
                    Toast.makeText(ctx, "Script copied!", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                val ctx = host.activity
                if (host.scriptText.isEmpty()) {
                    Toast.makeText(ctx, "Nothing to save", Toast.LENGTH_SHORT).show()
                } else {
                    try {
                        // The millisecond timestamp gives names such as
                        // "script_1700000000000.txt", so saves normally do not overwrite one
                        // another.
                        val fname = "script_${System.currentTimeMillis()}.txt"
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val cv = ContentValues().apply {
                                put(MediaStore.Downloads.DISPLAY_NAME, fname)
                                put(MediaStore.Downloads.MIME_TYPE, "text/plain")
                                put(MediaStore.Downloads.RELATIVE_PATH, "Download")
                            }
                            // If MediaStore refuses the insert, onClick returns with no file and
                            // no toast.
                            val uri = ctx.contentResolver.insert(
                                MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv
                            ) ?: return
                            // use() closes the stream even if write throws; a null stream skips
                            // the write but still shows the success toast.
                            ctx.contentResolver.openOutputStream(uri)?.use {
                                it.write(host.scriptText.toByteArray(Charsets.UTF_8))
                            }
                            Toast.makeText(ctx, "Saved to Downloads", Toast.LENGTH_SHORT).show()
                        } else {
                            // On versions before Q the file goes straight into the public
                            // Downloads directory, which the app needs storage permission to
                            // write.
                            val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            val file = File(downloads, fname)
                            file.writeText(host.scriptText)
                            file.absolutePath
                            Toast.makeText(ctx, "Saved to Downloads", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        // The 0 matches the value of Toast.LENGTH_SHORT, assuming AppUtils
                        // forwards it as the duration.
                        AppUtils.showToast("Save failed: ", e.message, ctx, 0)
                    }
                }
            }
        }
    }
}
