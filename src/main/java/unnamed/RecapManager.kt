package unnamed

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.MainActivity
import com.velnebex.app.R
import com.velnebex.app.models.TtsHistoryItem
import com.velnebex.app.models.VoiceModel
import com.velnebex.app.network.TranscriptResponse
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The recap panel's controller: the recap dialog's options and choices, the scene marks, the
 * audio recap (narration through /api/tts with the scenes) and the video recap (POST /api/recap),
 * the recap history and the saved voice-clone samples. A finished recap goes to [videoCallback]
 * (the editor's custom audio and second player); [setLoading] switches the preview between the
 * original and the recap audio through [audioCallback].
 */
class RecapManager(
    @JvmField val activity: MainActivity,
    @JvmField val videoUri: Uri?,
    @JvmField val videoCallback: Callback,
    @JvmField val audioCallback: ActivityListener,
) {
    @JvmField
    val context: Context = activity

    /**
     * Main dispatcher, so results can touch views. SupervisorJob keeps one failed job from
     * cancelling the others.
     */
    @JvmField
    val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmField
    val apiClient = HttpRequestHelper(activity, 2)

    @JvmField
    val historyStore = TtsHistoryStore(activity)

    // Gemini and Voice Clone are offered only with an activated licence.
    @JvmField
    val voiceCloneHelper = AccountManager(activity)

    @JvmField
    var resultSection: View? = null

    @JvmField
    var dialogView: View? = null

    @JvmField
    var transcriptJob: ActivityAction? = null

    // Where playback was last paused: the start of the next scene mark.
    @JvmField
    var pausedPosition = 0L

    // The recap window: from recapStartMs to recapEndMs (the clip length), in ms.
    @JvmField
    var recapStartMs = 0L

    @JvmField
    var recapEndMs = 0L

    // A picked voice sample waiting to be saved as a voice-clone voice.
    @JvmField
    var pendingAudioFile: File? = null

    @JvmField
    var recapFile: File? = null

    @JvmField
    val scenes = ArrayList<SceneMark>()

    // True while the dialog is on its video tab (video recap), false on the audio tab.
    @JvmField
    var videoTabSelected = false

    // The target language code; "" is no translation.
    @JvmField
    var targetLanguage = ""

    // The saved voice-clone voice the narration copies.
    @JvmField
    var selectedVoiceName = ""

    @JvmField
    var voiceStyle = "natural"

    // Set on the video tab only, so audio recaps keep none (the history tells them apart by it).
    @JvmField
    var recapStyle: String? = null

    @JvmField
    var playbackSpeed = 1.0f

    /**
     * Limits checked by the video recap: whole seconds of video, and whole MiB before compression
     * starts.
     */
    @JvmField
    var maxVideoDurationSec = 240

    @JvmField
    var maxVideoSizeMb = 100

    @JvmField
    var microsoftVoices: List<VoiceModel> = emptyList()

    @JvmField
    var geminiVoices: List<VoiceModel> = emptyList()

    // Narration style ids (voiceModels) and recap styles as (id, name) (voiceModelsCopy).
    @JvmField
    var voiceModels: List<String> = emptyList()

    @JvmField
    var voiceModelsCopy: List<Pair<String, String>> = emptyList()

    @JvmField
    val savedVoices = ArrayList<VoiceProfile>()

    fun bind(view: View) {
        // The result section is shown only once a recap file exists.
        resultSection?.visibility = if (recapFile != null) View.VISIBLE else View.GONE
        renderScenes(view)
    }

    fun renderScenes(view: View) {
        val container = view.findViewById<LinearLayout>(R.id.scenesContainer) ?: return
        container.removeAllViews()
        for ((i, scene) in scenes.withIndex()) {
            // A scene runs to the next mark, the last one to the end of the clip; one that would
            // end at or before its start stays open and is not sent.
            val end = scenes.getOrNull(i + 1)?.startMs ?: recapEndMs
            // endMs is recomputed on every render, so it follows the current marks and the clip
            // length.
            scene.endMs = if (end > scene.startMs) end else null
            val row = TextView(activity)
            // An open scene shows "..." in place of its end.
            row.text = "Scene ${i + 1}: ${formatTime(scene.startMs)} - ${scene.endMs?.let { formatTime(it) } ?: "..."}"
            row.setTextColor(activity.resources.getColor(R.color.text_primary))
            container.addView(row)
        }
    }

    /**
     * true plays the recap audio (the original is muted), false the original audio.
     */
    fun setLoading(useRecap: Boolean) {
        // Runs transcriptJob, if set, before the audio source is switched.
        transcriptJob?.invoke()
        audioCallback.invoke(useRecap)
    }

    /**
     * A null Uri and a failed copy both give null.
     */
    fun copyVideoToCache(uri: Uri?): File? = uri?.let { activity.copyUriToCache(it) }?.let { File(it) }

    fun getVideoDurationMs(file: File): Long = activity.getVideoDurationMs(Uri.fromFile(file))

    fun parseVoices(array: JSONArray?, provider: String): List<VoiceModel> {
        if (array == null) return emptyList()
        // name falls back to the id, and language to "en". An entry without an id throws.
        return (0 until array.length()).map { i ->
            val obj = array.getJSONObject(i)
            VoiceModel(obj.getString("id"), obj.optString("name", obj.getString("id")), obj.optString("language", "en"), provider)
        }
    }

    /**
     * Follows the narration job of POST /api/tts to its audio: polls GET /api/tts/{id} every 2 s
     * (at most 3 minutes), then downloads the audio into the cache.
     */
    suspend fun pollTtsJob(rawResult: TranscriptResponse, onProgress: (String, String) -> Unit): File? {
        // An unparseable body counts as empty, so the message falls back to the status code.
        val submitted = try { JSONObject(rawResult.body) } catch (e: Exception) { JSONObject() }
        // Both a 2xx code and "success": true are required. Missing either one counts as failure.
        if (rawResult.code !in 200..299 || !submitted.optBoolean("success", false)) {
            // Tries message, then error, then a generic text, e.g. "Server error (500)".
            val msg = submitted.optString("message", submitted.optString("error", "Server error (${rawResult.code})"))
            withContext(Dispatchers.Main) { ShowErrorToast2(this@RecapManager, msg).show() }
            return null
        }
        val jobId = submitted.getString("job_id")
        // 90 polls 2 s apart is about 3 minutes, plus the time the requests take.
        repeat(90) {
            delay(2000)
            val status = fetchJobStatus(this, jobId)
            // A non-200 status response is skipped but still uses up one of the 90 polls.
            if (status.code == 200) {
                val job = JSONObject(status.body)
                when (job.optString("status")) {
                    "completed" -> {
                        withContext(Dispatchers.IO, DownloadProgressCoroutine(onProgress))
                        val audio = withContext(Dispatchers.IO) { apiClient.downloadTts(jobId) }
                        // An empty or missing download counts as failure. No toast is shown for
                        // it.
                        if (audio == null || audio.isEmpty()) return null
                        // The timestamp in the name keeps a new recap from overwriting an earlier
                        // one.
                        return File(activity.cacheDir, "recap_${System.currentTimeMillis()}.mp3").apply { writeBytes(audio) }
                    }
                    "failed", "error" -> {
                        val msg = job.optString("message", job.optString("error", "Recap failed"))
                        withContext(Dispatchers.Main) { showErrorToastJob(msg) }
                        return null
                    }
                    else -> ProgressNotifyCoroutine(onProgress, "processing", "Generating narration... ${job.optString("progress", "0")}%")
                }
            }
        }
        // Reached only when all 90 polls pass without a completed or failed status.
        withContext(Dispatchers.Main) { TimeoutToastCoroutine(this@RecapManager).run() }
        return null
    }

    /**
     * The video recap: the video (compressed above the size limit) goes to POST /api/recap, then
     * GET /api/recap/{id}/download is tried every 3 s (at most 6 minutes) until the recap video
     * can be fetched.
     */
    suspend fun generateVideoRecap(
        model: String,
        voiceId: String,
        language: String,
        tone: String,
        targetLang: String,
        style: String?,
        onTranscription: (String, String) -> Unit,
    ): File? {
        val uri = videoUri
        if (uri == null) {
            withContext(Dispatchers.Main) { NoVideoToastAction(this@RecapManager) }
            return null
        }
        onTranscription("preparing", "Preparing video...")
        // A failed copy returns null without a toast.
        var video = withContext(Dispatchers.IO) { copyVideoToCache(uri) } ?: return null
        // Whole seconds, rounded down: 240 999 ms is 240 s and still passes a 240 s limit.
        val durationSec = getVideoDurationMs(video) / 1000
        if (durationSec > maxVideoDurationSec) {
            video.delete()
            withContext(Dispatchers.Main) { VideoDurationToastCoroutine(this@RecapManager, durationSec).run() }
            return null
        }
        // Whole MiB, rounded down: a 100.9 MiB file counts as 100 and is not compressed at the 100
        // limit.
        if (video.length() / (1024 * 1024) > maxVideoSizeMb) {
            onTranscription("compressing", "Compressing video...")
            video = withContext(Dispatchers.IO) { compressRecapVideo(this@RecapManager, video) } ?: run {
                withContext(Dispatchers.Main) { CompressionFailedToast(this@RecapManager).run() }
                return null
            }
        }
        onTranscription("uploading", "Uploading video...")
        val upload = Ref.ObjectRef<File?>()
        upload.element = video
        // With no recap style, "recap" is sent.
        val response = uploadRecapVideo(upload, style ?: "recap", model, voiceId, language, tone, targetLang)
        // The uploaded file is deleted whether the response reports success or not.
        video.delete()
        val json = try { JSONObject(response.body) } catch (e: Exception) { JSONObject() }
        // Accepts job_id or id. When both are missing the id is empty, which counts as failure
        // below.
        val jobId = json.optString("job_id", json.optString("id"))
        if (response.code !in 200..299 || jobId.isEmpty()) {
            val msg = json.optString("message", json.optString("error", "Server error (${response.code})"))
            withContext(Dispatchers.Main) { ErrorToast(this@RecapManager, msg).show() }
            return null
        }
        // 120 tries 3 s apart is about 6 minutes. The label shows the attempt number times 3, e.g.
        // attempt 10 shows 30s.
        repeat(120) { attempt ->
            onTranscription("processing", "Creating recap video... ${attempt * 3}s")
            val recap = withContext(Dispatchers.IO) { PollJobCoroutine(this@RecapManager, jobId).invoke() }
            // Null or empty means the recap is not ready yet, so it waits and tries again.
            if (recap != null && recap.isNotEmpty()) {
                return File(activity.cacheDir, "recap_video_${System.currentTimeMillis()}.mp4").apply { writeBytes(recap) }
            }
            delay(3000)
        }
        withContext(Dispatchers.Main) { TimeoutToastCoroutine(this@RecapManager).run() }
        return null
    }

    /**
     * Shows the items of one history tab ("tts": audio recaps, which have no recap style; any other
     * tab: video recaps). A click uses the item as the recap audio, downloading it first when its
     * file is not here; the delete button drops it from the stored history.
     */
    fun populateHistory(recyclerView: RecyclerView, emptyText: TextView, items: List<TtsHistoryItem>, tab: String, dialog: AlertDialog) {
        // Audio recaps are the items without a recap style. Every other tab shows the items that
        // have one.
        val shown = items.filter { if (tab == "tts") it.recapStyle == null else it.recapStyle != null }
        emptyText.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
        recyclerView.visibility = if (shown.isEmpty()) View.GONE else View.VISIBLE
        // A recap whose file is still on disk is used at once. Otherwise the user is asked to
        // download it first.
        val open: (Any) -> Unit = { any ->
            val item = any as TtsHistoryItem
            val local = item.audioPath?.let { File(it) }
            if (local != null && local.exists()) {
                recapFile = local
                resultSection?.visibility = View.VISIBLE
                // Playback switches to the recap audio before the file is handed to the editor.
                setLoading(true)
                videoCallback.invoke(local, "${item.voiceName} (${item.language})")
                dialog.dismiss()
            } else {
                AlertDialog.Builder(activity).setTitle("Download recap").setMessage("Download this recap and use it as the audio?")
                    .setPositiveButton("Download", ReferralSetListener(this, item, dialog, 1))
                    .setNegativeButton("Cancel", null)
                    .show()
            }
        }
        // Removes the item by id from storage, then redraws from the passed list minus that id,
        // without reading storage again.
        val delete: (Any) -> Unit = { any ->
            val item = any as TtsHistoryItem
            historyStore.saveHistory(historyStore.loadHistory().filter { it.id != item.id })
            populateHistory(recyclerView, emptyText, items.filter { it.id != item.id }, tab, dialog)
        }
        recyclerView.adapter = HistoryAdapter(shown, open, delete, 3)
    }

    /**
     * Lists the saved voice-clone voices in the dialog: a click picks one for the narration, a long
     * click offers to delete it.
     */
    fun renderSavedVoices(view: View) {
        val container = view.findViewById<LinearLayout>(R.id.savedVoicesContainer) ?: return
        container.removeAllViews()
        if (savedVoices.isEmpty()) {
            val empty = TextView(activity)
            empty.text = "No saved voices yet"
            empty.setTextColor(activity.resources.getColor(R.color.text_secondary))
            container.addView(empty)
            return
        }
        for (voice in savedVoices) {
            val row = TextView(activity)
            // selectedVoiceName holds a voice id. The chosen voice gets a tick and the accent
            // colour.
            val mark = if (voice.id == selectedVoiceName) "\u2713 " else ""
            row.text = "$mark${voice.name} (${voice.durationSeconds.toInt()}s)"
            row.setPadding(8, 12, 8, 12)
            row.setTextColor(activity.resources.getColor(if (voice.id == selectedVoiceName) R.color.accent else R.color.text_primary))
            // A click selects the voice and redraws the whole list, so the tick moves.
            row.setOnClickListener {
                selectedVoiceName = voice.id
                renderSavedVoices(view)
            }
            row.setOnLongClickListener {
                AlertDialog.Builder(activity).setTitle("Delete voice").setMessage("Delete \"${voice.name}\"?")
                    .setPositiveButton("Delete", ReferralSetListener(this, voice.id, view, 2))
                    .setNegativeButton("Cancel", null)
                    .show()
                // Returning true consumes the long click, so no plain click follows it.
                true
            }
            container.addView(row)
        }
    }

    companion object {
        @JvmStatic
        fun formatTime(ms: Long): String = MainActivity.formatTime(ms)
    }
}
