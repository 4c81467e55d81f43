/*
 * Reads the context, API client, picked file name and output format from the JobManager, downloads
 * the stem on the IO dispatcher and then writes it to shared storage. The server may send raw
 * audio or a JSON body with a url, which is then fetched through HttpRequestHelper. Every network
 * problem collapses to null and ends in a single failure toast, while errors during writing end in
 * a separate save-failed toast.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import com.velnebex.app.network.ApiConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches one separated stem of a vocal-remover job and saves it under Downloads in the "AiO
 * Editor" folder, using a toast to report failure or success. The file is named after the picked
 * song and the chosen format.
 */
class StemDownloadAction(
    private val manager: JobManager,
    private val type: String,
    private val jobId: String,
) : suspend (CoroutineScope) -> Unit {
override suspend fun invoke(scope: CoroutineScope) {
    val context: Context = manager.context
    val apiClient = manager.apiClient
    val baseName = manager.fileName
    val extension = manager.outputFormat
    // Shown before the network call, so the user sees feedback while the body loads.
    Toast.makeText(context, "Downloading $type...", Toast.LENGTH_SHORT).show()

    val bytes = withContext(Dispatchers.IO) {
        try {
            val endpoint = "${ApiConfig.BASE_URL}/api/vocal-remover/$jobId/$type"
            
            val conn = URL(endpoint).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 10000
            // Allows up to two minutes between reads, while connecting must succeed within ten
            // seconds.
            conn.readTimeout = 120000
            apiClient.addAuthHeaders(conn)
            
            // Only status 200 counts as success; any other code, including other 2xx codes, gives
            // null.
            if (conn.responseCode == 200) {
                val contentType = conn.contentType ?: ""
                // If the server returned JSON, it points to the file by URL
                if (contentType.contains("json")) {
                    val text = conn.inputStream.bufferedReader().readText()
                    conn.disconnect()
                    val json = JSONObject(text)
                    // A JSON reply without a url key gives null and so ends in the failure toast.
                    if (json.has("url")) {
                        HttpRequestHelper.downloadBytes(json.getString("url"))
                    } else null
                } else {
                    // Raw file bytes
                    val data = conn.inputStream.use { it.readBytes() }
                    conn.disconnect()
                    data
                }
            } else {
                conn.disconnect()
                null
            }
        } catch (e: Exception) { null }
    }

    // An empty body is treated as a failure just like null.
    if (bytes == null || bytes.isEmpty()) {
        Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show()
        return
    }

    // removeSuffix is case-sensitive: "song.mp3" with type vocals and format wav gives
    // "song_vocals.wav", while "SONG.MP3" keeps its suffix.
    val stem = baseName.removeSuffix(".mp3").removeSuffix(".wav")
    val fileName = "${stem}_$type.$extension"

    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                // Any format other than wav, in any letter case, is labelled audio/mpeg.
                put(MediaStore.Downloads.MIME_TYPE, if (extension.equals("wav", ignoreCase = true)) "audio/x-wav" else "audio/mpeg")
                put(MediaStore.Downloads.RELATIVE_PATH, "Download/AiO Editor")
            }
            val uri = context.contentResolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI, values
            )
            // If insert returns null, nothing is written and no toast is shown.
            uri?.let { u ->
                context.contentResolver.openOutputStream(u)?.use { it.write(bytes) }
                Toast.makeText(context, "Saved: $fileName", Toast.LENGTH_SHORT).show()
            }
        } else {
            val dir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "AiO Editor"
            )
            // mkdirs does nothing when the folder already exists, and writeBytes then replaces any
            // file with the same name.
            dir.mkdirs()
            File(dir, fileName).writeBytes(bytes)
            Toast.makeText(context, "Saved: $fileName", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        e.message
        // Any exception while inserting, opening or writing ends in this toast.
        Toast.makeText(context, "Save failed", Toast.LENGTH_SHORT).show()
    }
}
}
