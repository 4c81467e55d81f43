package unnamed

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.models.ThumbnailHistoryItem
import java.io.File

class ShowThumbnailCoroutine(
    private val manager: ThumbnailManager,
    private val bytes: ByteArray?,
    private val item: ThumbnailHistoryItem) {
    suspend fun run() {
        manager.clearResult()
        // A null or zero-length result counts as a failure, so no file is written for it.
        if (bytes != null && bytes.isNotEmpty()) {
            // Cache the downloaded image so it can be decoded from disk
            val file = File(manager.activity.cacheDir, "thumbnail_" + item.id + ".jpg")
            // The bitmap is decoded from this file below, so the write must finish before the
            // decode runs.
            file.writeBytes(bytes)
            // With no root view only the view updates are skipped; hideProgress and the toast still
            // run.
            manager.rootView?.let { root ->
                root.findViewById<ScrollView>(R.id.thumbnailInputScroll)?.setVisibility(View.GONE)
                root.findViewById<LinearLayout>(R.id.thumbnailResultSection)
                    ?.setVisibility(View.VISIBLE)
                root.findViewById<ImageView>(R.id.thumbnailPreviewImage)
                    ?.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
            }
            // hideProgress runs on both branches, so the loading state never stays stuck.
            manager.hideProgress()
            Toast.makeText(
                manager.activity,
                "Thumbnail loaded!", Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                manager.activity, "Failed to load thumbnail", Toast.LENGTH_SHORT
            ).show()
            manager.hideProgress()
        }
    }
}
