/*
 * Shows the loading bar while the font list is fetched on the IO dispatcher, then rebuilds the
 * container with one tappable row per font. A tap launches choose in the host's scope. choose
 * downloads the file when needed, applies the font through AudioExtractorHost.setFont, redraws the
 * crop view and closes the dialog.
 */
package unnamed

import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fills the font chooser: one row per font (preview and name, the active one ticked). A tap on a
 * font not yet on the device downloads it to filesDir/subtitle_fonts/ first, then makes it the
 * subtitle font and closes the dialog.
 */
class FontListLoader(
    private val loadingBar: ProgressBar,
    private val fontsContainer: LinearLayout,
    private val host: AudioExtractorHost,
    private val dialog: AlertDialog
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadingBar.visibility = View.VISIBLE
        val fonts = withContext(Dispatchers.IO) { FontListFetcher(host.fontStore).invoke(this) }
        loadingBar.visibility = View.GONE
        // Old rows are cleared so running this again does not duplicate the list.
        fontsContainer.removeAllViews()
        // With no stored choice the id "default" is used, so a font whose id is "default" gets the
        // tick.
        val activeId = host.fontStore.prefs.getString("active_font_id", "default")
        for (font in fonts) {
            val row = LinearLayout(fontsContainer.context)
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(16, 16, 16, 16)
            val preview = ImageView(fontsContainer.context)
            // Width 0 with weight 1 lets the preview take the row's space left over beside the
            // name.
            row.addView(preview, LinearLayout.LayoutParams(0, 96, 1f))
            val name = TextView(fontsContainer.context)
            name.text = if (font.id == activeId) "✓ " + font.displayName else font.displayName
            row.addView(name)
            AudioExtractorHost.loadFontPreview(host, font, preview)
            // choose suspends for the download, so each tap runs it as its own coroutine in
            // host.scope.
            row.setOnClickListener { host.scope.launch { choose(font) } }
            fontsContainer.addView(row)
        }
    }

    private suspend fun choose(font: FontItem) {
        if (!font.isDefault && !font.isDownloaded) {
            Toast.makeText(host.activity, "Downloading font...", Toast.LENGTH_SHORT).show()
            val file = withContext(Dispatchers.IO) { host.client.downloadFont(font.fontFileName) }
            // On failure the dialog stays open and isDownloaded stays false, so a later tap on
            // this row tries the download again.
            if (file == null) {
                Toast.makeText(host.activity, "Font download failed", Toast.LENGTH_SHORT).show()
                return
            }
            // Marked so a repeat tap on this row skips the download.
            font.isDownloaded = true
        }
        AudioExtractorHost.setFont(host, font.id)
        // Redraws the crop view so it shows the chosen font.
        host.cropView?.invalidate()
        dialog.dismiss()
    }
}
