/*
 * Models one anchor point of a ConstraintWidget and its link to an anchor on another widget.
 * connectAnchor stores the target and registers this anchor in the target's dependents set, and
 * reset undoes both, so the two sides stay in step. isValidConnection decides which pairs of
 * anchor types may be linked unless the link is forced. getEffectiveMargin chooses between the
 * normal and the gone margin from the owners' visibility. resolveDependents and
 * hasVisibleDependent walk the dependents set, and ensureSolverVariable creates or resets the
 * ObserverArray kept for each anchor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ConstraintAnchor {
    /**
     * connectionMargin is written by connectAnchor and read by getEffectiveMargin, while margin
     * with hasMargin is separate and read only by getMargin.
     */
    public int connectionMargin;
    public int goneMargin;
    /**
     * Holds the anchors whose target is this one; it is created on the first connect and set back
     * to null when reset empties it.
     */
    public HashSet dependents;
    public boolean hasMargin;
    public int margin;
    public final ConstraintWidget owner;
    public ConstraintAnchor target;
    public final AnchorType type;
    public ObserverArray solverVariable;

    public ConstraintAnchor(ConstraintWidget owner, AnchorType type) {
        this.dependents = null;
        this.connectionMargin = 0;
        // Integer.MIN_VALUE means no gone margin, so getEffectiveMargin falls back to
        // connectionMargin.
        this.goneMargin = Integer.MIN_VALUE;
        this.owner = owner;
        this.type = type;
    }

    public final void connect(ConstraintAnchor target, int margin) {
        // Passes MIN_VALUE as the gone margin and does not force, so an invalid pairing is dropped
        // and the boolean result is ignored.
        connectAnchor(target, margin, Integer.MIN_VALUE, false);
    }

    public final boolean connectAnchor(ConstraintAnchor target, int connectionMargin, int goneMargin, boolean force) {
        // A null target disconnects through reset and still returns true.
        if (target == null) {
            reset();
            return true;
        }
        if (!force && !isValidConnection(target)) {
            return false;
        }
        this.target = target;
        // The set on the target is created on first use so the target can list this anchor as a
        // dependent.
        if (target.dependents == null) {
            target.dependents = new HashSet();
        }
        HashSet dependents = this.target.dependents;
        if (dependents != null) {
            dependents.add(this);
        }
        // Both margins are replaced on every connect, including a reconnect to the same target.
        this.connectionMargin = connectionMargin;
        this.goneMargin = goneMargin;
        return true;
    }

    public final void resolveDependents(int orientation, WidgetGroup group, ArrayList list) {
        HashSet dependents = this.dependents;
        if (dependents != null) {
            Iterator iterator = dependents.iterator();
            while (iterator.hasNext()) {
                // Hands each dependent's owner widget to WidgetGroupHelper.collectDependents with
                // the same orientation, list and group; a null set does nothing.
                WidgetGroupHelper.collectDependents(((ConstraintAnchor) iterator.next()).owner, orientation, list, group);
            }
        }
    }

    public final int getMargin() {
        if (!this.hasMargin) {
            return 0;
        }
        return this.margin;
    }

    public final int getEffectiveMargin() {
        // An owner with visibility 8 contributes no margin at all.
        if (this.owner.visibility == 8) {
            return 0;
        }
        ConstraintAnchor target;
        int i = this.goneMargin;
        // Example: with goneMargin 16, connectionMargin 8 and a target owner of visibility 8, the
        // result is 16; with a visible target, no target, or goneMargin at MIN_VALUE, it is 8.
        return (i == Integer.MIN_VALUE || (target = this.target) == null || target.owner.visibility != 8) ? this.connectionMargin : i;
    }

    /**
     * Only left, top, right and bottom map to an anchor of the owner: the opposite side, so left
     * gives right and top gives bottom. The other types return null, so callers must handle null.
     */
    public final ConstraintAnchor getAnchorFor() {
        ConstraintWidget widget = this.owner;
        switch (this.type) {
            case LEFT:
                return widget.rightAnchor;
            case TOP:
                return widget.bottomAnchor;
            case RIGHT:
                return widget.leftAnchor;
            case BOTTOM:
                return widget.topAnchor;
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case BASELINE:
            case NONE:
                return null;
            default:
                throw new AssertionError(this.type.name());
        }
    }

    public final boolean hasVisibleDependent() {
        HashSet dependents = this.dependents;
        if (dependents == null) {
            return false;
        }
        Iterator iterator = dependents.iterator();
        while (iterator.hasNext()) {
            // For each dependent, checks whether the anchor returned by its getAnchorFor is
            // connected, and returns true on the first match.
            if (((ConstraintAnchor) iterator.next()).getAnchorFor().isConnected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    public final boolean isValidConnection(ConstraintAnchor anchor) {
        if (anchor == null) {
            return false;
        }
        ConstraintWidget owner = anchor.owner;
        AnchorType type = anchor.type;
        AnchorType thisType = this.type;
        // The same type always matches, except BASELINE, which needs both owners to have a
        // baseline.
        if (type == thisType) {
            return thisType != AnchorType.BASELINE || (owner.hasBaseline && this.owner.hasBaseline);
        }
        switch (thisType) {
            case CENTER:
                // CENTER accepts any other type except BASELINE, CENTER_X and CENTER_Y.
                return (type == AnchorType.BASELINE || type == AnchorType.CENTER_X || type == AnchorType.CENTER_Y) ? false : true;
            case LEFT:
            case RIGHT:
                boolean horizontal = type == AnchorType.LEFT || type == AnchorType.RIGHT;
                // LEFT and RIGHT pair only with LEFT or RIGHT, and a Guideline owner also accepts
                // CENTER_X; for example, LEFT to RIGHT is valid and LEFT to TOP is not.
                return owner instanceof Guideline ? horizontal || type == AnchorType.CENTER_X : horizontal;
            case TOP:
            case BOTTOM:
                boolean vertical = type == AnchorType.TOP || type == AnchorType.BOTTOM;
                return owner instanceof Guideline ? vertical || type == AnchorType.CENTER_Y : vertical;
            case BASELINE:
                // BASELINE links to any other type except LEFT and RIGHT.
                return (type == AnchorType.LEFT || type == AnchorType.RIGHT) ? false : true;
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return false;
            default:
                throw new AssertionError(this.type.name());
        }
    }

    public final void reset() {
        ConstraintAnchor target = this.target;
        if (target != null) {
            HashSet dependents = target.dependents;
            if (dependents != null) {
                dependents.remove(this);
                // An emptied set is turned back to null, matching the lazy creation in
                // connectAnchor.
                if (this.target.dependents.size() == 0) {
                    this.target.dependents = null;
                }
            }
        }
        // Dropping this anchor's own dependents set leaves the target field of those anchors
        // unchanged.
        this.dependents = null;
        this.target = null;
        this.connectionMargin = 0;
        this.goneMargin = Integer.MIN_VALUE;
        this.hasMargin = false;
        this.margin = 0;
    }

    public final void ensureSolverVariable() {
        ObserverArray variable = this.solverVariable;
        if (variable == null) {
            // The variable is created once with UNRESTRICTED type and reset on later calls, so the
            // same object is reused.
            this.solverVariable = new ObserverArray(VariableType.UNRESTRICTED);
        } else {
            variable.reset();
        }
    }

    public final void setMargin(int margin) {
        // Setting hasMargin makes getMargin return this value; reset clears both fields.
        this.margin = margin;
        this.hasMargin = true;
    }

    @Override
    public final String toString() {
        // Gives the owner's debugName, a colon and the type, for example "button:LEFT".
        return this.owner.debugName + ":" + this.type.toString();
    }
}
