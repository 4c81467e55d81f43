/*
 * Adapts an androidx AccessibilityNodeProviderCompat to the platform AccessibilityNodeProvider.
 * Node creation and focus lookup unwrap the compat node into the platform object, passing null
 * through as null, and actions are forwarded unchanged. Extra data and text search do nothing
 * beyond touching the host.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import java.util.List;

public final class NodeProviderAdapter extends AccessibilityNodeProvider {
    public final AccessibilityNodeProviderCompat host;

    public NodeProviderAdapter(AccessibilityNodeProviderCompat inputHelper) {
        this.host = inputHelper;
    }

    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int i, AccessibilityNodeInfo accessibilityNodeInfo, String str, Bundle bundle) {
        AccessibilityNodeProviderCompat inputHelper = this.host;
        // getClass only dereferences host, so a null host throws here; no extra data is added to
        // the node.
        inputHelper.getClass();
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int i) {
        AccessibilityNodeInfoCompat createNodeInfo = this.host.createAccessibilityNodeInfo(i);
        if (createNodeInfo == null) {
            return null;
        }
        return createNodeInfo.unwrap();
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String str, int i) {
        AccessibilityNodeProviderCompat inputHelper = this.host;
        inputHelper.getClass();
        // Text search reports no matches, whatever text or node id is given.
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int i) {
        AccessibilityNodeInfoCompat findFocus = this.host.findFocus(i);
        if (findFocus == null) {
            return null;
        }
        return findFocus.unwrap();
    }

    @Override
    public final boolean performAction(int i, int i2, Bundle bundle) {
        return this.host.performAction(i, i2, bundle);
    }
}
