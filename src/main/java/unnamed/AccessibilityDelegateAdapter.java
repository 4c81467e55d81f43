/*
 * Adapts a platform View.AccessibilityDelegate to a wrapper-based interface. Most methods forward
 * straight to the held delegate, unwrapping NodeInfoWrapper to its info and wrapping a platform
 * node provider in a ProviderWrapper. performAccessibilityAction adds a three-stage lookup: first
 * the actions stored in the view tag tag_accessibility_actions, then the delegate, then
 * clickable-span clicks keyed by an id in the arguments bundle. The delegate and the
 * DelegateBridge built from this adapter are fixed at construction.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import com.velnebex.app.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateAdapter {
    /**
     * Shared plain platform delegate used by the no-argument constructor.
     */
    public static final View.AccessibilityDelegate DEFAULT = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate compatDelegate;
    public final DelegateBridge delegateBridge;

    public AccessibilityDelegateAdapter() {
        this(DEFAULT);
    }

    public AccessibilityDelegateAdapter(View.AccessibilityDelegate accessibilityDelegate) {
        this.compatDelegate = accessibilityDelegate;
        // Built once per adapter and handed this adapter.
        this.delegateBridge = new DelegateBridge(this);
    }

    public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
        return this.compatDelegate.dispatchPopulateAccessibilityEvent(view, event);
    }

    /**
     * Returns null when the delegate supplies no provider; otherwise wraps it.
     */
    public ProviderWrapper getNodeProvider(View view) {
        AccessibilityNodeProvider provider = this.compatDelegate.getAccessibilityNodeProvider(view);
        if (provider != null) {
            return new ProviderWrapper(provider, 5);
        }
        return null;
    }

    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        this.compatDelegate.onInitializeAccessibilityEvent(view, event);
    }

    public void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper accessibilityNodeInfoCompat) {
        this.compatDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.info);
    }

    public void onPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
        this.compatDelegate.onPopulateAccessibilityEvent(view, event);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent event) {
        return this.compatDelegate.onRequestSendAccessibilityEvent(viewGroup, view, event);
    }

    /**
     * The first tag entry whose id equals action decides stage one, and if it has a command, the
     * command's result is used. A matching entry without a command ends the search with false, so
     * later entries with the same id are never tried. Unhandled actions go to the delegate, and
     * only after that is the clickable-span action tried.
     */
    public boolean performAccessibilityAction(View view, int action, Bundle args) {
        List list = (List) view.getTag(R.id.tag_accessibility_actions);
        if (list == null) {
            // No tag list means no registered actions, so the loop ends at once.
            list = Collections.EMPTY_LIST;
        }
        boolean clicked = false;
        int i = 0;
        ClickableSpan[] spans;
        boolean handled;
        while (true) {
            int size = list.size();
            spans = null;
            if (i < size) {
                AccessibilityActionEntry entry = (AccessibilityActionEntry) list.get(i);
                if (entry.getId() != action) {
                    i++;
                    continue;
                }
                Class argumentsClass = entry.argumentsClass;
                ActionCommand command = entry.command;
                if (command != null) {
                    if (argumentsClass != null) {
                        // The arguments class is instantiated; any outcome is swallowed.
                        try {
                            if (argumentsClass.getDeclaredConstructor(null).newInstance(null) == null) {
                                throw null;
                            }
                            throw new ClassCastException();
                        } catch (Exception e) {}
                    }
                    handled = command.perform(view);
                    break;
                }
            }
            handled = false;
            break;
        }

        if (!handled) {
            handled = this.compatDelegate.performAccessibilityAction(view, action, args);
        }
        // Span clicks need both this action id and a bundle; a missing span id reads as -1.
        if (!handled && action == R.id.accessibility_action_clickable_span && args != null) {
            int spanId = args.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            SparseArray spanReferences = (SparseArray) view.getTag(R.id.tag_accessibility_clickable_spans);
            if (spanReferences != null) {
                Reference reference = (WeakReference) spanReferences.get(spanId);
                if (reference != null) {
                    ClickableSpan clickableSpan = (ClickableSpan) reference.get();
                    if (clickableSpan != null) {
                        CharSequence text = view.createAccessibilityNodeInfo().getText();
                        // Only Spanned text can hold spans; otherwise spans stays null and nothing
                        // is clicked.
                        if (text instanceof Spanned) {
                            spans = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
                        }
                        for (int j = 0; spans != null && j < spans.length; j++) {
                            // The span is clicked only if it is still in the view's current text,
                            // so a span kept alive from older text does nothing.
                            if (clickableSpan.equals(spans[j])) {
                                clickableSpan.onClick(view);
                                clicked = true;
                                break;
                            }
                        }
                    }
                }
            }
            // Once this branch runs, the result is whether a click happened, even when a lookup
            // step found nothing.
            handled = clicked;
        }
        return handled;
    }

    public void sendAccessibilityEvent(View view, int action) {
        this.compatDelegate.sendAccessibilityEvent(view, action);
    }

    public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent event) {
        this.compatDelegate.sendAccessibilityEventUnchecked(view, event);
    }

}
