/*
 * Holds a content URI with a flag for whether descendant URIs also count; equality and hash both
 * use the two fields, so equal triggers always hash alike.
 */
package unnamed

import android.net.Uri

class ContentUriTrigger(
    val uri: Uri,
    val triggerForDescendants: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ContentUriTrigger
        if (uri != other.uri) return false
        return triggerForDescendants == other.triggerForDescendants
    }

    override fun hashCode(): Int {
        // Uses the usual 31 multiplier, so triggers that differ only in the flag get hashes one
        // apart.
        return triggerForDescendants.hashCode() + uri.hashCode() * 31
    }
}
