package unnamed

import androidx.core.content.pm.PackageInfoCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The update check started from HomeActivity.onCreate: reads the latest release from the source
 * off the main thread and, when its version code is above the installed one, hands the prompt to
 * the main thread (TaskRunnable kind 20 runs TtsPlayer.showUpdate unless the activity has closed).
 * A failed request or an unreadable answer shows nothing.
 */
class UpdateCheckWork(
    private val player: TtsPlayer,
    private val source: UpdateSource
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any exception ends the check with no prompt.
        try {
            val info = withContext(Dispatchers.IO) {
                val resp = source.fetch(player.apiClient)
                // Only a 200 is parsed; any other code gives null and the check ends quietly.
                if (resp.code == 200) TtsPlayer.parseUpdateInfo(player, JSONObject(resp.body)) else null
            } ?: return

            val activity = player.activity
            // getLongVersionCode gives the full code on every API level, so the comparison needs
            // no version branch.
            val installed = PackageInfoCompat.getLongVersionCode(
                activity.packageManager.getPackageInfo(activity.packageName, 0)
            )
            if (info.versionCode > installed) {
                // The prompt is a dialog, so it is handed to the main thread.
                activity.runOnUiThread(TaskRunnable(player, 20, info))
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
