package unnamed

import android.widget.Toast

class ShowThumbnailErrorCoroutine(
    private val manager: ThumbnailManager,
    private val e: Exception) {
    suspend fun run() {
        // clearResult runs before the error toast, in the same order as the success path.
        manager.clearResult()
        AppUtils.showToast(
            "Error loading thumbnail: ",
            e.message,
            manager.activity, Toast.LENGTH_SHORT
        )
        manager.hideProgress()
    }
}
