/*
 * Holds one font entry as a value object: identifier, names, preview and font file names, a
 * download flag and a default flag. equals and hashCode both read all seven fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FontItem {

    public final String id;

    public final String name;

    public final String displayName;

    public final String previewFileName;

    public final String fontFileName;

    /**
     * The only mutable field. Because it feeds hashCode, flipping it changes the hash of an item
     * already stored in a hashed collection.
     */
    public boolean isDownloaded;

    public final boolean isDefault;

    public FontItem(
            String id,
            String name,
            String displayName,
            String previewFileName,
            String fontFileName,
            boolean isDownloaded,
            boolean isDefault
    ) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.previewFileName = previewFileName;
        this.fontFileName = fontFileName;
        this.isDownloaded = isDownloaded;
        this.isDefault = isDefault;

    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FontItem)) {
            return false;
        }

        // Intrinsics.areEqual compares null-safely, so two null strings count as equal.
        if (!Intrinsics.areEqual(
                id,
                ((FontItem) o).id
        )) {
            return false;
        }
        if (!Intrinsics.areEqual(
                name,
                ((FontItem) o).name
        )) {
            return false;
        }
        if (!Intrinsics.areEqual(
                displayName,
                ((FontItem) o).displayName
        )) {
            return false;
        }
        if (!Intrinsics.areEqual(
                previewFileName,
                ((FontItem) o).previewFileName
        )) {
            return false;
        }
        if (!Intrinsics.areEqual(
                fontFileName,
                ((FontItem) o).fontFileName
        )) {
            return false;
        }
        if (!isDownloaded == ((FontItem) o).isDownloaded) {
            return false;
        }
        if (!isDefault == ((FontItem) o).isDefault) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Every string field must be non-null here, since each is dereferenced for its hash.
        // Fields combine in declaration order with multiplier 31.
        int result = (((
                id.hashCode() * 31 + name.hashCode()) * 31 + displayName.hashCode()) * 31 + previewFileName.hashCode()) * 31 + fontFileName.hashCode();
        result = (result * 31 + java.lang.Boolean.hashCode(isDownloaded)) * 31 + java.lang.Boolean.hashCode(isDefault);
        return result;
    }

    @Override
    public final String toString() {
        // The text uses the SubtitleFont label rather than the class name and lists each field in
        // declaration order.
        return "SubtitleFont(" + "id=" + id +
                ", name=" + name +
                ", displayName=" + displayName +
                ", previewFileName=" + previewFileName +
                ", fontFileName=" + fontFileName +
                ", isDownloaded=" + isDownloaded +
                ", isDefault=" + isDefault +
                ")";
    }
}
