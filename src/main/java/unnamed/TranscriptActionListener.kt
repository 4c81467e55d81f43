/*
 * Runs one of five transcript actions for a button click, chosen by the integer passed at
 * construction: clearing, showing a history dialog, opening a media picker, copying to the
 * clipboard, or saving to Downloads. Each branch reads its state from the host: activity,
 * transcript, format, scope and callbacks. The history branch shows its dialog in a loading state,
 * then hands all its views to a coroutine that fills them.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.ProgressBar
import com.velnebex.app.R
import kotlinx.coroutines.launch
import java.io.File

// One listener class shared by several buttons; action selects which button's behaviour runs.
class TranscriptActionListener(val host: AudioExtractor, val action: Int) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        // Values 0 to 3 pick a branch; any other value, negatives included, saves the transcript.
        // Below API 29 the save writes a File in public Downloads, otherwise it inserts through
        // MediaStore, with a name such as transcript_1700000000000.txt when format is "txt".
        when (action) {
            // clearCallback is invoked before onClear.
            0 -> { host.clearCallback.invoke(); host.onClear() }
            1 -> {
                val act = host.activity
                val dv = LayoutInflater.from(act).inflate(R.layout.dialog_history_list, null)
                // Each !! requires the id in the inflated layout; a missing view throws
                // NullPointerException on click.
                val rv = dv.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.historyRecyclerView)!!
                val clr = dv.findViewById<android.view.View>(R.id.clearHistoryBtn)!!
                val emp = dv.findViewById<android.widget.TextView>(R.id.historyEmptyText)!!
                rv.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(act)
                val pb = dv.findViewById<ProgressBar>(R.id.historyLoadingBar)!!
                val lt = dv.findViewById<android.widget.TextView>(R.id.historyLoadingText)!!
                val d = android.app.AlertDialog.Builder(act).setView(dv).setCancelable(true).create()
                d.show()
                // A transparent window lets the layout's own background show.
                d.window?.setBackgroundDrawableResource(android.R.color.transparent)
                // The list stays hidden behind the progress bar and "Syncing..." until the loader
                // updates these views.
                pb.visibility = android.view.View.VISIBLE; lt.visibility = android.view.View.VISIBLE; lt.text = "Syncing..."; rv.visibility = android.view.View.GONE
                // The loader runs in host.scope, so its lifetime follows that scope, not the
                // dialog.
                host.scope.launch { TranscriptHistoryLoader().loadTranscriptHistory(host, dv, pb, lt, rv, emp, clr) }
            }
            // If intentCallback is null nothing happens; an exception from it shows an error
            // toast.
            2 -> { try { host.intentCallback?.invoke(android.content.Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("*/*").putExtra("android.intent.extra.MIME_TYPES", arrayOf("video/*", "audio/*"))) } catch (e: Exception) { e.message; AppUtils.showToast("Error: ", e.message, host.activity, 1) } }
            // With an empty transcript only a toast is shown and the clipboard is left unchanged.
            3 -> { val act = host.activity; if (host.transcript.isEmpty()) android.widget.Toast.makeText(act, "No transcript to copy", 0).show() else { (act.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).setPrimaryClip(android.content.ClipData.newPlainText("Transcript", host.transcript)); android.widget.Toast.makeText(act, "Copied to clipboard!", 0).show() } }
            else -> { val act = host.activity; if (host.transcript.isEmpty()) android.widget.Toast.makeText(act, "No transcript to save", 0).show() else try { val fn = "transcript_" + System.currentTimeMillis() + "." + host.format; if (android.os.Build.VERSION.SDK_INT < 29) { val f = File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), fn); f.writeText(host.transcript); android.widget.Toast.makeText(act, "Saved to Downloads", 0).show(); f.absolutePath } else { val uri = act.contentResolver.insert(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, android.content.ContentValues().apply { put("_display_name", fn); put("mime_type", "text/plain"); put("relative_path", "Download") }) ?: return; act.contentResolver.openOutputStream(uri)?.use { it.write(host.transcript.toByteArray()) }; android.widget.Toast.makeText(act, "Saved to Downloads", 0).show() } } catch (e: Exception) { e.message; AppUtils.showToast("Save failed: ", e.message, act, 0) } }
        }
    }
}
