package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import kotlin.Triple;
import kotlin.jvm.internal.Ref;

public final class MethodSelectionListener implements AdapterView.OnItemSelectedListener {
    public final List items;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final Ref.ObjectRef firstRef;
    public final Ref.ObjectRef secondRef;

    public MethodSelectionListener(List items, Ref.ObjectRef firstRef, Ref.ObjectRef secondRef, TextView secondLabel, TextView thirdLabel) {
        this.items = items;
        this.firstRef = firstRef;
        this.secondRef = secondRef;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // A position past the end of the list leaves both refs and both labels as they were.
        if (position < items.size()) {
            // Each item must be a Triple. The first and second values go into the refs
            // for later reading.
            Object n = ((Triple) items.get(position)).getFirst();
            firstRef.element = n;
            n = ((Triple) items.get(position)).getSecond();
            secondRef.element = n;
            n = ((Triple) items.get(position)).getSecond();
            // The second value must be a CharSequence or this cast throws, and the same object is
            // also stored in secondRef.
            CharSequence requiredFormat = (CharSequence) n;
            secondLabel.setText(requiredFormat);
            n = ((Triple) items.get(position)).getThird();
            // The third value must likewise be a CharSequence.
            requiredFormat = (CharSequence) n;
            thirdLabel.setText(requiredFormat);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

}
