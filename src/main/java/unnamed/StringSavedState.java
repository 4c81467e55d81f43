/*
 * Saved view state that carries one string label on top of the superclass state, written to and
 * read back from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.customview.view.AbsSavedState;

public final class StringSavedState extends AbsSavedState {
    public static final Parcelable.Creator<StringSavedState> CREATOR;
    public String label;

    public StringSavedState(final Parcel parcel, final ClassLoader classLoader) {
        super(parcel, classLoader);
        // Read after the superclass state, in the same order writeToParcel writes it; changing one
        // side alone misaligns the parcel.
        this.label = parcel.readString();
    }

    public StringSavedState(final Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeString(this.label);
    }

    static {
        CREATOR = (Parcelable.Creator) new SavedStateCreator(8);
    }
}
