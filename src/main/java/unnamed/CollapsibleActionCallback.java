/*
 * Pair of callbacks for an action view being expanded or collapsed.
 */
package unnamed;

public interface CollapsibleActionCallback {
    void onActionViewCollapsed();

    void onActionViewExpanded();
}
