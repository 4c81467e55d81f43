/*
 * Drives a text-to-speech screen: spinners write the chosen language, style and tone into public
 * fields, requestTts polls a server job until audio is ready, and local audio files are played
 * through a single MediaPlayer. Every UI helper looks its views up from rootView on each call, so
 * all of them do nothing while rootView is null. Work launched on scope runs on the main thread;
 * requestTts switches to Dispatchers.IO for each network call and back to Main for every progress
 * update. The history list is rebuilt from the store after each deletion, so the store is the only
 * source of the items shown.
 */
package unnamed

import kotlin.Pair
import android.app.Activity
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.R
import com.velnebex.app.models.TtsHistoryItem
import com.velnebex.app.models.VoiceModel
import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Holds the selection state as mutable fields, read elsewhere when a request is built, and owns
 * one coroutine scope and at most one live MediaPlayer.
 */
class TtsPanel(
    @JvmField val activity: Activity,
    contentFrame: ViewGroup,
    @JvmField val callback: () -> Unit
) {
    @JvmField var microsoftVoices: List<VoiceModel> = emptyList()

    /**
     * SupervisorJob keeps one failed child, such as a preview download, from cancelling the other
     * coroutines in this scope.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val apiClient = HttpRequestHelper(activity, 2)
    @JvmField var geminiVoices: List<VoiceModel> = emptyList()
    val history = TtsHistoryStore(activity)

    lateinit var fileStore: AccountManager

    /**
     * playFile replaces this only after stopPlayback has stopped and released the previous player.
     */
    @JvmField var mediaPlayer: MediaPlayer? = null
    @JvmField var isPlaying = false
    @JvmField var tempFile: File? = null
    /** Length of the last generated audio in seconds, from the finished job's status. */
    @JvmField var audioDuration = 0.0
    var selectedUri: Uri? = null


    /**
     * Each pair is (value, label): the spinners show second and store first in the matching field.
     */
    var toneList: List<Pair<String, String>> =emptyList()
    var styleList: List<Pair<String, String>> =emptyList()

    @JvmField var voiceProvider = "microsoft"
    var voiceId = ""
    private var voiceLabel = ""
    var tone = ""
    @JvmField var targetLanguage = ""
    var languageCode = "en"
    var speakingStyle = "natural"

     /**
      * Null until a layout is attached; until then every view lookup below returns null and the
      * helper returns quietly.
      */
     @JvmField var rootView: View? = null

    init {
        fileStore = AccountManager(activity)
    }

        private val languages: List<AudioFormatPreset> = listOf(
        AudioFormatPreset("MP3",  ".mp3", "libmp3lame", "192k"),
        AudioFormatPreset("AAC",  ".m4a", "aac",        "256k"),
        AudioFormatPreset("WAV",  ".wav", "pcm_s16le",  "")
    )

    private val mainHandler = Handler(Looper.getMainLooper())



    // copy the content behind the uri into cacheDir so it can be read by local path
    fun copyUriToCache(uri: Uri): File? {
        // The timestamp in the name keeps separate copies from overwriting each other; any
        // exception while opening or copying returns null.
        return try {
            val dst = File(activity.cacheDir, "tts_input_${System.currentTimeMillis()}")
            val ins: InputStream? = activity.contentResolver.openInputStream(uri)
            // When the resolver gives no stream, the returned File points to a path that was never
            // written.
            if (ins == null) return dst
            ins.use { input -> FileOutputStream(dst).use { out -> input.copyTo(out) } }
            dst
        } catch (e: Exception) {
            null
        }
    }

    // Polls the job status (GET /api/tts/{id}); returns the audio URL or null
    suspend fun requestTts(jobId: String): String? {
        // Up to 60 checks with a 2 s delay before each, so polling gives up after roughly 120 s;
        // delaying first gives the job time to start.
        var attempts = 0
        val maxAttempts = 60
        while (attempts < maxAttempts) {
            delay(2000)
            attempts++
            val tr: TranscriptResponse = withContext(Dispatchers.IO) { apiClient.fetchTtsJob(jobId) }
            if (tr.code == 200) {
                try {
                    val json = JSONObject(tr.body)
                    val status = json.optString("status", "")
                    val progress = json.optString("progress", "0")
                    if (status == "completed") {
                        // server may return audio_url path like /api/tts/{id}/download
                        val audioUrl = json.optString("audio_url", "")
                        val finalUrl = if (audioUrl.isNotEmpty()) {
                            if (audioUrl.startsWith("http")) audioUrl else ApiConfig.BASE_URL + audioUrl
                        } else {
                            ApiConfig.BASE_URL + "/api/tts/$jobId/download"
                        }
                        // A missing duration_seconds leaves audioDuration at 0.0.
                        val duration = json.optDouble("duration_seconds", 0.0)
                        audioDuration = duration
                        withContext(Dispatchers.Main) {
                            setProgressText("Duration: $duration")
                        }
                        return finalUrl
                    } else if (status == "failed" || status == "error") {
                        // Error text is taken from "message" first, then "error", and finally
                        // "Unknown error" if neither key is present.
                        val message = if (json.has("message")) {
                            json.getString("message")
                        } else {
                            json.optString("error", "Unknown error")
                        }
                        withContext(Dispatchers.Main) {
                            setProgressText(message)
                        }
                        return null
                    }else if (status == "queued") {
                        withContext(Dispatchers.Main) {
                            setProgressText("Queued")
                        }
                    }else if (status == "processing") {
                        withContext(Dispatchers.Main) {
                            setProgressText("Processing $progress%")
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            setProgressText(status)
                        }
                    }
                } catch (e: Exception) {
                    // A body that is not valid JSON is only logged, and the loop moves to the next
                    // attempt.
                    Log.e("TtsService", "❌ Status parse error: ${e.message}", e)
                }
            }

        }
        // Reached only when all attempts are used up; the failed branch above returns without this
        // reset.
        withContext(Dispatchers.Main) {
            resetGenerateButton()
        }
        return null
    }

    fun populateLanguageSpinner(languages: List<Pair<String, String>>) {
        val spinner = rootView?.findViewById<Spinner>(R.id.targetLanguageSpinner) ?: return
        // Labels and values share the same index, so the position from the listener maps straight
        // back to the pair.
        val labels = languages.map { it.second }
        spinner.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, labels)
        spinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: android.view.View?, pos: Int, id: Long) {
                targetLanguage = languages[pos].first
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
        // select the current target language, or the first item if it is not listed
        val idx = languages.indexOfFirst { it.first == targetLanguage }.takeIf { it >= 0 } ?: 0
        spinner.setSelection(idx)
    }

    fun populateStyleSpinner() {
        val spinner = rootView?.findViewById<Spinner>(R.id.ttsStyleSpinner) ?: return
        // With no styles loaded, the spinner is left as it is and speakingStyle keeps its current
        // value, "natural" by default.
        if (styleList.isEmpty()) return

        spinner.adapter = ArrayAdapter(
            activity,
            android.R.layout.simple_spinner_dropdown_item,
            styleList.map { it.second }
        )

        spinner.setSelection(0)

        spinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                    speakingStyle = styleList[pos].first
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
    }

    fun populateToneSpinner() {
        val spinner = rootView?.findViewById<Spinner>(R.id.toneSpinner) ?: return
        val items = ArrayList<String>()
        // Position 0 is a synthetic entry, so the tone pairs are shifted by one.
        items.add("Default")   // ✅ add this first
        items.addAll(toneList.map { it.second })
        spinner.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, items)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: android.view.View?, pos: Int, id: Long) {
                // Example: pos 0 gives an empty tone, and pos 2 maps to toneList[1].
                tone = if (pos == 0) "" else toneList[pos - 1].first
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
    }

    fun playFile(file: File) {
    // Stopping first means only one player exists at a time and the previous one is released.
    stopPlayback()
    mediaPlayer = MediaPlayer().apply {
        setDataSource(file.absolutePath)
        // prepare() is synchronous and runs on the calling thread before playback starts.
        prepare()
        start()
        // On completion only the flag is cleared; the player stays allocated until the next
        // stopPlayback.
        setOnCompletionListener {
            this@TtsPanel.isPlaying = false
        }
    }
}

    fun previewVoice(model: VoiceModel) {
    val url = model.previewUrl ?: run {
        Toast.makeText(activity, "No preview", Toast.LENGTH_SHORT).show()
        return
    }
    val full = ApiConfig.BASE_URL + url
    // The cache path is keyed by voice id, so a preview is downloaded once and then replayed from
    // disk.
    val dst = File(activity.cacheDir, "voice_previews/${model.id}.mp3")
    if (dst.exists()) { playFile(dst); return }
    scope.launch {
        // Plays the preview once it has been downloaded and written.
        CacheDownloadCoroutine(dst, this@TtsPanel, full).invoke()
    }
}

    fun showHistory(view: View) {
    val items = history.loadHistory()
    val rv = view.findViewById<RecyclerView>(R.id.historyRecyclerView)!!
    val emptyText = view.findViewById<TextView>(R.id.historyEmptyText)!!
    // An empty store hides the list and shows the empty-state text instead.
    if (items.isEmpty()) {
        rv.visibility = View.GONE
        emptyText.visibility = View.VISIBLE
        return
    }
    rv.visibility = View.VISIBLE
    emptyText.visibility = View.GONE
    // The second callback deletes the item, which rebuilds the list, so the view reflects the
    // store after each change.
    rv.adapter = HistoryAdapter(items, { (it as TtsHistoryItem).audioPath?.let { p -> playFile(File(p)) } }, { deleteHistoryItem(view, it as TtsHistoryItem) }, 3)
}

    /** Removes the audio file and the history entry of an item, then rebuilds the list. */
    fun deleteHistoryItem(view: View, item: TtsHistoryItem) {
        // The audio file is deleted first; then every stored entry with the same id is dropped and
        // the store is rewritten.
        if (item.audioPath != null) File(item.audioPath).delete()
        history.saveHistory(history.loadHistory().filter { it.id != item.id })
        showHistory(view)
    }

    fun setProgress(text: String = "", visible: Boolean = false) {
    // Called with defaults, this hides both the bar and the text and clears the text.
    rootView?.findViewById<ProgressBar>(R.id.ttsProgress)?.visibility =
        if (visible) View.VISIBLE else View.GONE
    rootView?.findViewById<TextView>(R.id.ttsProgressText)?.apply {
        visibility = if (visible) View.VISIBLE else View.GONE
        this.text = text
    }
}



    fun setVoiceLabel(text: String) {
        val voiceBtn = rootView?.findViewById<LinearLayout>(R.id.voiceSelectBtn)
        // The label is expected to be the first child of the button; a child of any other type is
        // left unchanged.
        val tv = voiceBtn?.getChildAt(0)
        if (tv is TextView) tv.text = text
    }

    fun resetGenerateButton() {
        val genBtn = rootView?.findViewById<LinearLayout>(R.id.generateTtsBtn)
        genBtn?.isEnabled = true
        // restore label
        val tv = genBtn?.getChildAt(1)
        if (tv is TextView) tv.text = "Generate"
    }



    fun stopPlayback() {
    isPlaying = false
    mediaPlayer?.stop()
    // Releasing and nulling the player makes repeated calls harmless, because the safe calls skip
    // a null player.
    mediaPlayer?.release()
    mediaPlayer = null
    val playBtn = rootView?.findViewById<LinearLayout>(R.id.playTtsBtn)
    // The play button label is reset even when nothing was playing.
    btnText(playBtn, "Play")
}


    // btnText: Get TextView inside the container and change its text
    fun btnText(
        container: LinearLayout?,
        text: String
    ) {
        container?.getChildAt(1)?.let {
            if (it is TextView) it.text = text
        }
    }

    fun setProgressText(text: String) {
        // Changes only the text, not its visibility, so the text shows only after setProgress has
        // made it visible.
        rootView?.findViewById<TextView>(R.id.ttsProgressText)?.text = text
    }


}
