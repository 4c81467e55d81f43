/*
 * Shows the clip number and the percent done; index 2 of 4 segments gives Clip 3/4 and 50.
 */
package unnamed

import com.velnebex.app.MainActivity

internal fun MainActivity.updateClipProgress(segments: List<Pair<Long, Long>>, index: Int) {
    statusText?.text = "Clip ${index + 1}/${segments.size}"
    progressBar?.progress = index * 100 / segments.size
}
