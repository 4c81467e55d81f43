/*
 * Holds several lists, an entry array, a count and a title, and flattens them into a Parcel;
 * CREATOR is an IndexedCreator built with 6.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableData implements Parcelable {
    public static final Parcelable.Creator<ParcelableData> CREATOR = new IndexedCreator(6);
    public ArrayList items;
    public ArrayList names;
    public BackStackEntryState[] entries;
    public int count;
    public String title;
    public ArrayList tags;
    public ArrayList children;
    public ArrayList extras;

    public final int describeContents() {
        return 0;
    }

    /**
     * Parcels carry no field names, so a reader must consume the fields in exactly this order. A
     * null list or array is written as length -1.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.items);
        dest.writeStringList(this.names);
        dest.writeTypedArray(this.entries, flags);
        dest.writeInt(this.count);
        dest.writeString(this.title);
        dest.writeStringList(this.tags);
        dest.writeTypedList(this.children);
        dest.writeTypedList(this.extras);
    }
}
