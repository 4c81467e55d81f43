/*
 * Immutable value that holds a link's type, URL and integer priority, with equality, hashing and
 * text form built from all three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadLink {
    public final String type;
    public final String url;
    public final int priority;

    public DownloadLink(String type, String url, int i) {
        this.type = type;
        this.url = url;
        this.priority = i;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadLink)) {
            return false;
        }
        DownloadLink downloadLink = (DownloadLink) other;
        // Intrinsics.areEqual treats two nulls as equal, so type and url are compared without risk
        // of a null dereference here.
        return Intrinsics.areEqual(this.type, downloadLink.type) && Intrinsics.areEqual(this.url, downloadLink.url) && this.priority == downloadLink.priority;
    }

    @Override
    public final int hashCode() {
        // The hash starts from type, folds in url through AppUtils.mixHash with multiplier 31,
        // then adds priority, so it covers the same fields that equals compares.
        return Integer.hashCode(this.priority) + AppUtils.mixHash(this.type.hashCode() * 31, 31, this.url);
    }

    @Override
    public final String toString() {
        String str = this.type;
        String str2 = this.url;
        int i = this.priority;
        // Builds text of the form DownloadLink(type=..., url=..., priority=...).
        StringBuilder sbS = AppUtils.startBuilder("DownloadLink(type=", str, ", url=", str2, ", priority=");
        sbS.append(i);
        sbS.append(")");
        return sbS.toString();
    }
}
