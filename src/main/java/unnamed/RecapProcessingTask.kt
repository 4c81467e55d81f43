/*
 * Produces the recap file for the dialog. With the video tab selected it delegates to
 * generateVideoRecap. Otherwise it cuts the chosen range of the video into a mono MP3 with FFmpeg
 * and turns the scenes into a JSON list of ranges in seconds. It then submits a TTS request that
 * carries that audio, or a fixed text when no audio could be made, and returns whatever pollTtsJob
 * yields.
 */
package unnamed

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

suspend fun RecapProcessingTask(p: RecapManager, selectedModel: kotlin.jvm.internal.Ref.ObjectRef<String>, selectedVoiceId: kotlin.jvm.internal.Ref.ObjectRef<String>, selectedLanguage: kotlin.jvm.internal.Ref.ObjectRef<String>, selectedTone: kotlin.jvm.internal.Ref.ObjectRef<String>, bgMusicEnabled: kotlin.jvm.internal.Ref.BooleanRef, progressText: android.widget.TextView?, progressBar: android.widget.ProgressBar?): File? {
  // Ignores the stage key, posts the message to the UI thread and takes the bar out of
  // indeterminate mode.
  val onProgress = { _: String, message: String -> p.activity.runOnUiThread {
    progressText?.setText(message)
    progressBar?.isIndeterminate = false
  } }

  return if (p.videoTabSelected) {
    // This branch only updates the text and leaves the progress bar as it is.
    p.generateVideoRecap(selectedModel.element, selectedVoiceId.element, selectedLanguage.element, selectedTone.element, p.targetLanguage, p.recapStyle, onTranscription = { _, message -> p.activity.runOnUiThread { progressText?.setText(message) } })
  } else {
    // Only the "voiceclone" model sends the selected voice name as referenceVoiceId and the
    // playback speed as cfg. Other models send null for both.
    val selectedAudioUri = if (selectedModel.element == "voiceclone") p.selectedVoiceName else null
    val voiceCloneSpeed = if (selectedModel.element == "voiceclone") p.playbackSpeed else null
    onProgress.invoke("extracting", "Extracting audio...")
    var srcAudio: File? = null
    // When videoUri is null, no audio is extracted and the text request is used.
    p.videoUri?.let { uri ->
      try {
        val srcVideo = p.copyVideoToCache(uri)
        if (srcVideo != null) {
          srcAudio = File(p.activity.cacheDir, "recap_audio_${System.currentTimeMillis()}.mp3")
          // Seconds come from milliseconds, e.g. recapStartMs 5000 and recapEndMs 12000 give
          // -ss 5.0 -t 7.0.
          val startSec = if (p.recapEndMs > 0L) p.recapStartMs / 1000.0 else 0.0
          // A recapEndMs of 0 or less means there is no range, so the whole video is converted.
          val durationSec = if (p.recapEndMs > 0L) (p.recapEndMs - p.recapStartMs) / 1000.0 else 0.0
          val ffmpegCmd = if (p.recapEndMs > 0L)
            "-y -ss $startSec -t $durationSec -i ${srcVideo.absolutePath} -vn -c:a libmp3lame -b:a 192k -ar 44100 -ac 1 ${srcAudio!!.absolutePath}"
          else
            "-y -i ${srcVideo.absolutePath} -vn -c:a libmp3lame -b:a 192k -ar 44100 -ac 1 ${srcAudio!!.absolutePath}"
          // The cached copy of the video is deleted as soon as FFmpeg returns, whatever its
          // result.
          val session = FFmpegKit.execute(ffmpegCmd); srcVideo.delete()
          // The MP3 is kept only when FFmpeg succeeded and wrote more than 1000 bytes. Otherwise
          // srcAudio becomes null and the text request is used.
          if (ReturnCode.isSuccess(session.returnCode) && srcAudio!!.exists() && srcAudio!!.length() > 1000L) {
          } else { srcAudio = null }
        }
      } catch (e: Exception) { srcAudio = null }
    }
    val bgMusic = bgMusicEnabled.element
    val ttsModel = selectedModel.element; val ttsVoice = selectedVoiceId.element; val ttsLang = selectedLanguage.element; val ttsTone = selectedTone.element; val ttsTargetLang = p.targetLanguage; val ttsStyle = p.voiceStyle
    val acPrompt = selectedAudioUri; val acSpeed = voiceCloneSpeed
    // Scenes without an end are skipped. For example, startMs 1500 and endMs 4000 become
    // {"start":1.5,"end":4.0}. An empty list is sent as null.
    val scenesJson = JSONArray(); p.scenes.forEach { scene -> scene.endMs?.let { val so = JSONObject(); so.put("start", scene.startMs / 1000.0); so.put("end", it / 1000.0); scenesJson.put(so) } }
    onProgress.invoke("submitting", "Submitting to server...")
    val rawResult = if (srcAudio != null) {
      // Sends empty text together with the MP3, and the MP3 is deleted once requestTts returns.
      p.apiClient.requestTts("", ttsModel, ttsVoice, ttsTargetLang, ttsLang, ttsTone, ttsStyle, file = srcAudio, speed = 1.0f, movieScenes = if (scenesJson.length() > 0) scenesJson else null, backgroundMusic = bgMusic, referenceVoiceId = acPrompt, cfg = acSpeed).also { srcAudio!!.delete() }
    } else {
      // Without extracted audio, a fixed sentence is sent as the text and the voice style is not
      // passed.
      p.apiClient.requestTts("This is a recap of your video content.", ttsModel, ttsVoice, ttsTargetLang, ttsLang, ttsTone, speed = 1.0f, file = null, movieScenes = if (scenesJson.length() > 0) scenesJson else null, backgroundMusic = bgMusic, referenceVoiceId = acPrompt, cfg = acSpeed)
    }
    p.pollTtsJob(rawResult, onProgress)
  }
}
