/*
 * Each branch casts first and second to the types its kind expects, so a caller must pair every
 * kind with matching operands or the cast throws. Kinds 0 and 19 both run a Runnable and then
 * release a Releaser; the secondary constructor builds kind 19. Other kinds forward to audio and
 * video event dispatchers, download, license, font and scheduler callbacks, or update views and
 * show toasts. Any kind not listed, including values above 26, falls into the last branch, which
 * edits view tags.
 */
package unnamed

import android.app.job.JobParameters
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.AudioTrack
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.velnebex.app.MainActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.firebase.messaging.ImageDownload
import java.io.IOException

// Runs one of several small posted tasks; kind selects the task, first and second are its operands.
class TaskRunnable(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?
) : Runnable {

    /**
     * Stores the releaser as first and the runnable as second, which is the order kind 19 casts
     * them in.
     */
    constructor(runnable: Runnable, releaser: Releaser) : this(releaser, 19, runnable)

    override fun run() {
        when (kind) {
            0 -> {
                val releaser = first as Releaser
                val runnable = second as Runnable
                try {
                    runnable.run()
                } finally {
                    releaser.release()
                }
            }
            1 -> (first as AudioRendererEventListener.EventDispatcher).decoderReleased(second as String)
            2 -> {
                val tracker = second as TrackerBase
                for (resultListener in first as List<ResultListener>) {
                    // tracker.currentState is read again for each listener instead of once before
                    // the loop.
                    resultListener.onResult(tracker.currentState)
                }
            }
            3 -> {
                // The audio track release of DefaultAudioSink, run off the playback thread.
                val audioTrack = first as AudioTrack
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    (second as ConditionVariable).open()
                }
            }
            4 -> DownloadPrepareErrorLambda.run(first as DownloadHelper, second as IOException)
            5 -> (second as DownloadHelper.Callback).onPrepared(first as DownloadHelper)
            6 -> {
                val frameLayout = first as FrameLayout
                val mainActivity = second as MainActivity
                val layoutParams = frameLayout.layoutParams as LinearLayout.LayoutParams
                // With weight 0 the LinearLayout uses the fixed height below instead of a weighted
                // share.
                layoutParams.weight = 0.0f
                // For example, a display 2000 pixels tall gives a height of 900 pixels.
                layoutParams.height = (mainActivity.resources.displayMetrics.heightPixels * 0.45).toInt()
                frameLayout.layoutParams = layoutParams
            }
            7 -> ImageDownloadLambda.run(first as ImageDownload, second as TaskCompletionSource<Bitmap>)
            // The false passed to jobFinished means the job does not ask to be rescheduled.
            8 -> (first as JobInfoSchedulerService).jobFinished(second as JobParameters, false)
            9 -> {
                val bitmap = first as Bitmap?
                val mainActivity2 = second as MainActivity
                // A null bitmap saves nothing and shows no toast.
                if (bitmap != null) {
                    mainActivity2.saveFrameToGallery(bitmap)
                    // The duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(mainActivity2, "Frame saved!", 0).show()
                }
            }
            10 -> (second as NetworkTypeObserver.Listener).onNetworkTypeChanged((first as NetworkTypeObserver).networkType)
            11 -> LicenseReleaseLambda.run(first as OfflineLicenseHelper, second as SettableFuture<*>)
            12 -> {
                val taskProcessor = first as TaskProcessor
                val taskState = second as TaskState
                // Iterating while holding the processor's lock keeps the observer collection from
                // being changed by code that takes the same lock during dispatch.
                synchronized(taskProcessor.lock) {
                    for (observer in taskProcessor.observers) {
                        (observer as TaskObserver).onStateChanged(taskState, false)
                    }
                }
            }
            13 -> (first as TextView).text = second as String
            14 -> (first as ResourcesCompat.FontCallback).onFontRetrieved(second as Typeface)
            15 -> PendingOperationLambda.run(first as SimpleBasePlayer, second as ListenableFuture<*>)
            16 -> SurfaceTextureLambda.run(first as SphericalGLSurfaceView, second as SurfaceTexture)
            17 -> {
                val segmentEditor = first as SegmentEditor
                val playbackException = second as PlaybackException
                Toast.makeText(segmentEditor.activity, "Playback error: " + playbackException.message, 0).show()
            }
            18 -> ((first as WorkerHolder).client as ServiceClient).enqueueWork(second as WorkSpecId, 3)
            19 -> {
                val runnable2 = second as Runnable
                val releaser2 = first as Releaser
                try {
                    runnable2.run()
                } finally {
                    releaser2.release()
                }
            }
            20 -> {
                val ttsPlayer = first as TtsPlayer
                val updateInfo = second as UpdateInfo
                val activity = ttsPlayer.activity
                // The update is skipped once the activity is finishing or destroyed, so nothing is
                // shown on an activity that is going away.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    TtsPlayer.showUpdate(ttsPlayer, updateInfo)
                }
            }
            21 -> FutureCancelLambda.run(first as SettableFuture<*>, second as ListenableFuture<*>)
            22 -> {
                val bArr = first as ByteArray?
                val imageView = second as ImageView
                // Null bytes leave the image unchanged; bytes that do not decode make
                // decodeByteArray return null, which clears the image.
                if (bArr != null) {
                    imageView.setImageBitmap(BitmapFactory.decodeByteArray(bArr, 0, bArr.size))
                }
            }
            23 -> {
                val progressBar = first as ProgressBar
                val textView = second as TextView
                progressBar.progress = 100
                textView.text = "Merging..."
            }
            24 -> (first as VideoRendererEventListener.EventDispatcher).videoSizeChanged(second as VideoSize)
            25 -> (first as VideoRendererEventListener.EventDispatcher).decoderReleased(second as String)
            26 -> (first as VideoRendererEventListener.EventDispatcher).videoCodecError(second as Exception)
            else -> {
                val viewTagHolder = first as ViewTagHolder
                val viewArr = second as Array<View>
                // A key of -1 turns that step off; otherwise every view gets the current
                // System.nanoTime value under tagKey.
                if (viewTagHolder.tagKey != -1) {
                    for (view in viewArr) {
                        view.setTag(viewTagHolder.tagKey, java.lang.Long.valueOf(System.nanoTime()))
                    }
                }
                if (viewTagHolder.viewsPopulatedKey != -1) {
                    for (view2 in viewArr) {
                        // The viewsPopulatedKey tag is reset to null on every view.
                        view2.setTag(viewTagHolder.viewsPopulatedKey, null)
                    }
                }
            }
        }
    }
}
