package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * Recursion depth equals the view tree depth.
 */
class ViewTreeCoroutine(private val view: View) {
    // Yields this view, then all of its descendants depth-first
    suspend fun SequenceScope<View>.run() {
        // The parent is yielded before its children, giving pre-order traversal.
        yield(view)
        if (view is ViewGroup) {
            for (child in view.children) {
                with(ViewTreeCoroutine(child)) { run() }
            }
        }
    }
}
