package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * androidx.activity ~ IntentSenderRequest.CREATOR (kind 8: IntentSenderInfo): reads sender,
 * fill-in intent, flag values and flag mask in the order IntentSenderInfo.writeToParcel writes them.
 */
public final class IntentSenderRequestCreator implements Parcelable.Creator<IntentSenderInfo> {
    public final int kind;

    public IntentSenderRequestCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final IntentSenderInfo createFromParcel(Parcel in) {
        // The four reads must keep this order; otherwise later fields read the wrong bytes.
        IntentSender sender = in.readParcelable(IntentSender.class.getClassLoader());
        Intent intent = in.readParcelable(Intent.class.getClassLoader());
        // Java evaluates arguments left to right, so the flag values are read before the flag
        // mask.
        return new IntentSenderInfo(sender, intent, in.readInt(), in.readInt());
    }

    @Override
    public final IntentSenderInfo[] newArray(int size) {
        return new IntentSenderInfo[size];
    }
}
