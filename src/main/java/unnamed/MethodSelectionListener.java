package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

public final class MethodSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ArrayList items;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final ObjectRef firstRef;
    public final ObjectRef secondRef;

    public MethodSelectionListener(ArrayList items, ObjectRef firstRef, ObjectRef secondRef, TextView secondLabel, TextView thirdLabel) {
        this.items = items;
        this.firstRef = firstRef;
        this.secondRef = secondRef;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Positions at or past the list size are ignored and the previous values stay.
        if (position < items.size()) {
            // Each item must be a PaymentMethodEntry. The first and second values go into the refs
            // for later reading.
            Object n = ((PaymentMethodEntry) items.get(position)).getFirst();
            firstRef.element = n;
            n = ((PaymentMethodEntry) items.get(position)).getSecond();
            secondRef.element = n;
            n = ((PaymentMethodEntry) items.get(position)).getSecond();
            // The second and third values must be CharSequence, or setText's cast throws
            // ClassCastException.
            CharSequence requiredFormat = (CharSequence) n;
            secondLabel.setText(requiredFormat);
            n = ((PaymentMethodEntry) items.get(position)).getThird();
            requiredFormat = (CharSequence) n;
            thirdLabel.setText(requiredFormat);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

}
