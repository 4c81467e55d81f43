/*
 * Binds one kind of history list to a RecyclerView. The viewType given to the constructor, not a
 * per-position type, picks both the layout inflated in onCreateViewHolder and the branch taken in
 * onBindViewHolder, so every item in the list must be of the class that branch casts to. Each row
 * shows trimmed, formatted fields and, for the four history kinds, a status label colored by a
 * fixed mapping. A row tap hands the whole item to onItemClick, and the row's button hands it to
 * onItemAction.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.R
import com.velnebex.app.models.ScriptHistoryItem
import com.velnebex.app.models.TranscriptHistoryItem
import com.velnebex.app.models.TranslateHistoryItem
import com.velnebex.app.models.TtsHistoryItem
import com.velnebex.app.models.VoiceModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// viewType: 0 script, 1 transcript, 2 translate, 3 TTS history, anything else voice models
class HistoryAdapter(
    val items: List<Any>,
    val onItemClick: (Any) -> Unit,
    val onItemAction: (Any) -> Unit,
    val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * getItemViewType is not overridden, so RecyclerView sees a single view type; the casts to
     * holder and item classes throw ClassCastException if the list holds another kind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            1 -> {
                val h = holder as TranscriptHistoryViewHolder
                val item = items[position] as TranscriptHistoryItem
                // A fresh formatter per bind renders the epoch milliseconds in item.timestamp as
                // abbreviated month, day and 12-hour time with an AM/PM marker, in the device's
                // default locale.
                val sdf = SimpleDateFormat("MMM dd, hh:mm a", Locale.getDefault())
                h.fileNameView.text = item.fileName
                h.dateView.text = sdf.format(Date(item.timestamp))
                h.formatView.text = item.format.uppercase()
                // Only the exact string "video" gets the film icon; any other fileType gets the
                // note icon.
                h.fileTypeView.text = if (item.fileType == "video") "🎬" else "🎵"
                // A null text shows a placeholder; the first 80 characters are kept, then newlines
                // become spaces so the preview has no line breaks.
                h.previewView.text = (item.text ?: "No transcript").take(80).replace("\n", " ")
                // A null status is shown as COMPLETED.
                val status = item.status ?: "completed"
                h.statusView.setText(status.uppercase())
                // The color switch reads the raw item.status, so each known value gets its own
                // fixed ARGB color and any other value, null included, takes the else color.
                h.statusView.setTextColor(
                    when (item.status) {
                        "completed" -> 0xFF4CAF50.toInt()
                        "failed" -> 0xFFFF4444.toInt()
                        "processing" -> 0xFF2196F3.toInt()
                        "queued" -> 0xFFFF9800.toInt()
                        else -> 0xFF888888.toInt()
                    }
                )
                h.itemView.setOnClickListener { onItemClick(item) }
                // Both callbacks receive the item itself, not its position, so the caller tells a
                // row tap from the delete button by which callback fires.
                h.deleteButton.setOnClickListener { onItemAction(item) }
            }
            2 -> {
                val h = holder as TranslateHistoryViewHolder
                val item = items[position] as TranslateHistoryItem
                val sdf = SimpleDateFormat("MMM dd, hh:mm a", Locale.getDefault())
                // Source and translation are each cut to 60 characters before newlines become
                // spaces; a null translation shows a placeholder instead.
                h.sourceView.text = item.sourceText.take(60).replace("\n", " ")
                h.translatedView.text = (item.translatedText ?: "No translation").take(60).replace("\n", " ")
                h.detailsView.text = "${item.targetLangName} • ${item.style}"
                h.dateView.text = sdf.format(Date(item.timestamp))
                val status = item.status ?: "completed"
                h.statusView.setText(status.uppercase())
                h.statusView.setTextColor(
                    when (item.status) {
                        "completed" -> 0xFF4CAF50.toInt()
                        "failed" -> 0xFFFF4444.toInt()
                        "processing" -> 0xFF2196F3.toInt()
                        "queued" -> 0xFFFF9800.toInt()
                        else -> 0xFF888888.toInt()
                    }
                )
                h.itemView.setOnClickListener { onItemClick(item) }
                h.actionView.setOnClickListener { onItemAction(item) }
            }
            3 -> {
                val h = holder as TtsHistoryViewHolder
                val item = items[position] as TtsHistoryItem
                val sdf = SimpleDateFormat("MMM dd, hh:mm a", Locale.getDefault())
                // Recap entries get a title from recapStyle with its first character uppercased,
                // so "dramatic" becomes "🎬 Dramatic Recap"; other entries use the first 60
                // characters of the text.
                if (item.recapStyle != null) {
                    val style = item.recapStyle.replaceFirstChar { it.uppercase() }
                    h.titleView.text = "🎬 $style Recap"
                    h.modelView.text = "${item.model.uppercase()} • ${item.language.uppercase()}"
                    // The tone follows a bullet only when non-null, giving "VoiceA • calm" or just
                    // "VoiceA".
                    h.voiceView.text = "${item.voiceName}${item.tone?.let { " • $it" } ?: ""}"
                } else {
                    h.titleView.text = item.text.take(60).replace("\n", " ")
                    h.modelView.text = "${item.model.uppercase()} • ${item.language.uppercase()}"
                    h.voiceView.text = "${item.voiceName}${item.tone?.let { " • $it" } ?: ""}"
                }
                h.dateView.text = sdf.format(Date(item.timestamp))
                // Unlike the other branches, this status text is not uppercased, so a null status
                // shows as lowercase "completed".
                h.statusView.setText(item.status ?: "completed")
                h.statusView.setTextColor(
                    when (item.status) {
                        "completed" -> 0xFF4CAF50.toInt()
                        "failed" -> 0xFFFF4444.toInt()
                        "processing" -> 0xFF2196F3.toInt()
                        "queued" -> 0xFFFF9800.toInt()
                        else -> 0xFF888888.toInt()
                    }
                )
                h.itemView.setOnClickListener { onItemClick(item) }
                h.actionView.setOnClickListener { onItemAction(item) }
            }
            0 -> {
                val h = holder as ScriptHistoryViewHolder
                val item = items[position] as ScriptHistoryItem
                val sdf = SimpleDateFormat("MMM dd, hh:mm a", Locale.getDefault())
                h.topicView.text = item.topic.take(80)
                // The topic is cut to 80 characters and the script to 100 with newlines flattened;
                // a null script shows "Generating...".
                h.scriptView.text = (item.scriptText ?: "Generating...").take(100).replace("\n", " ")
                h.detailsView.text = "${item.targetLanguageName} • ${item.minutes}min • ${item.styleName} • ${item.toneName}"
                h.dateView.text = sdf.format(Date(item.timestamp))
                val status = item.status ?: "completed"
                h.statusView.text = status.uppercase()
                h.statusView.setTextColor(
                    when (item.status) {
                        "completed" -> 0xFF4CAF50.toInt()
                        "failed" -> 0xFFFF4444.toInt()
                        "processing" -> 0xFF2196F3.toInt()
                        "queued" -> 0xFFFF9800.toInt()
                        else -> 0xFF888888.toInt()
                    }
                )
                h.itemView.setOnClickListener { onItemClick(item) }
                h.actionView.setOnClickListener { onItemAction(item) }
            }
            else -> {
                // Any viewType outside 0 to 3 is treated as a voice model list, which has no date
                // or status.
                val h = holder as VoiceModelViewHolder
                val item = items[position] as VoiceModel
                h.nameView.text = item.name
                h.languageView.text = item.language.uppercase()
                h.itemView.setOnClickListener { onItemClick(item) }
                h.actionView.setOnClickListener { onItemAction(item) }
            }
        }
    }

    /**
     * The v parameter is ignored; the layout comes from the constructor's viewType so it matches
     * the casts in onBindViewHolder, and attachToRoot is false because RecyclerView attaches the
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, v: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> TranscriptHistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_transcript_history, parent, false))
            2 -> TranslateHistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_translate_history, parent, false))
            3 -> TtsHistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tts_history, parent, false))
            0 -> ScriptHistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_script_history, parent, false))
            else -> VoiceModelViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_voice_row, parent, false))
        }
    }
}
