/*
 * Value type describing an available app update: version numbers, update type, texts, changelog,
 * download links, minimum version code, release date and size. equals, hashCode and toString each
 * cover all ten fields, so two instances compare by content.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateInfo {
    public final List changelog;
    public final List downloadLinks;
    public final long fileSizeMb;
    public final String message;
    public final int minVersionCode;
    public final String releaseDate;
    public final String title;
    public final UpdateType updateType;
    public final int versionCode;
    public final String versionName;

    /**
     * Only updateType, changelog and downloadLinks are null-checked, and hashCode dereferences
     * these three directly; versionName, title, message and releaseDate may be null.
     */
    public UpdateInfo(int versionCode, String versionName, UpdateType updateType, String title, String message, List changelog, List downloadLinks, int minVersionCode, String releaseDate, long fileSizeMb) {
        Intrinsics.checkNotNullParameter(updateType, "updateType");
        Intrinsics.checkNotNullParameter(changelog, "changelog");
        Intrinsics.checkNotNullParameter(downloadLinks, "downloadLinks");
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.updateType = updateType;
        this.title = title;
        this.message = message;
        this.changelog = changelog;
        this.downloadLinks = downloadLinks;
        this.minVersionCode = minVersionCode;
        this.releaseDate = releaseDate;
        this.fileSizeMb = fileSizeMb;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateInfo)) {
            return false;
        }
        UpdateInfo updateInfo = (UpdateInfo) obj;
        // The ints, the long and updateType are compared with != (updateType by reference), while
        // the strings and lists go through Intrinsics.areEqual, which also matches two nulls;
        // whether two lists match depends on the list implementation's equals.
        if (this.versionCode != updateInfo.versionCode || !Intrinsics.areEqual(this.versionName, updateInfo.versionName) || this.updateType != updateInfo.updateType || !Intrinsics.areEqual(this.title, updateInfo.title) || !Intrinsics.areEqual(this.message, updateInfo.message) || !Intrinsics.areEqual(this.changelog, updateInfo.changelog) || !Intrinsics.areEqual(this.downloadLinks, updateInfo.downloadLinks) || this.minVersionCode != updateInfo.minVersionCode || !Intrinsics.areEqual(this.releaseDate, updateInfo.releaseDate) || this.fileSizeMb != updateInfo.fileSizeMb) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Feeds the same ten fields that equals compares into the AppUtils mixing helpers,
        // multiplying by 31 between steps; a field added to equals needs adding here too.
        return Long.hashCode(this.fileSizeMb) + AppUtils.mixHash(AppUtils.hashInt(this.minVersionCode, (this.downloadLinks.hashCode() + ((this.changelog.hashCode() + AppUtils.mixHash(AppUtils.mixHash((this.updateType.hashCode() + AppUtils.mixHash(Integer.hashCode(this.versionCode) * 31, 31, this.versionName)) * 31, 31, this.title), 31, this.message)) * 31)) * 31, 31), 31, this.releaseDate);
    }

    @Override
    public final String toString() {
        // Prints every field, including the full lists, in constructor order.
        return "UpdateInfo(versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", updateType=" + this.updateType
                + ", title=" + this.title + ", message=" + this.message + ", changelog=" + this.changelog
                + ", downloadLinks=" + this.downloadLinks + ", minVersionCode=" + this.minVersionCode
                + ", releaseDate=" + this.releaseDate + ", fileSizeMb=" + this.fileSizeMb + ")";
    }
}
