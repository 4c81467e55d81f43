/*
 * Rebuilds StringSavedState objects from a Parcel during saved-state restore; both
 * createFromParcel overloads construct the state directly, and newArray supplies typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AbsSavedState subclass CREATOR (kind 8: StringSavedState, a view SavedState holding one String).
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<StringSavedState> {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final StringSavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new StringSavedState(in, loader);
    }

    /**
     * The framework calls this overload when it has no class loader to offer.
     */
    @Override
    public final StringSavedState createFromParcel(Parcel in) {
        return new StringSavedState(in, null);
    }

    @Override
    public final StringSavedState[] newArray(int size) {
        return new StringSavedState[size];
    }
}
