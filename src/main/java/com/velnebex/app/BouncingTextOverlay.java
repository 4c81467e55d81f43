/*
 * Holds a text overlay that moves over the view: its text, current and base position, speed, size,
 * colour, step direction, bounce style and BounceState. equals compares every field, using
 * Float.compare for floats and BounceState.equals for the nested state. hashCode mixes the same
 * fields plus a constant true flag, which toString reports as isBouncing=true.
 */
package com.velnebex.app;

import unnamed.AppUtils;

public final class BouncingTextOverlay {
    /**
     * text, bounceStyle and bounceState must be set before equals or hashCode runs, because both
     * methods dereference them.
     */
    public String text;
    public float x;
    public float y;
    public float baseX;
    public float baseY;
    public float speed;
    public float size;
    public int color;
    public float dx;
    public float dy;
    public CropView.MotionStyle bounceStyle;
    public BounceState bounceState;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BouncingTextOverlay)) return false;
        BouncingTextOverlay obj = (BouncingTextOverlay)other;
        // Only this overlay's text must be non-null. A null obj.text makes String.equals return
        // false.
        if (!this.text.equals(obj.text)) {
            return false;
        }
        if (Float.compare(this.x, obj.x) != 0) {
            return false;
        }
        if (Float.compare(this.y, obj.y) != 0) {
            return false;
        }
        if (Float.compare(this.baseX, obj.baseX) != 0) {
            return false;
        }
        if (Float.compare(this.baseY, obj.baseY) != 0) {
            return false;
        }
        if (Float.compare(this.speed, obj.speed) != 0) {
            return false;
        }
        if (Float.compare(this.size, obj.size) != 0) {
            return false;
        }
        if (this.color != obj.color) {
            return false;
        }
        if (Float.compare(this.dx, obj.dx) != 0) {
            return false;
        }
        if (Float.compare(this.dy, obj.dy) != 0) {
            return false;
        }
        if (this.bounceStyle != obj.bounceStyle) {
            return false;
        }
        // Two overlays with the same fields but a different motion phase or velocity in their
        // BounceState are unequal.
        return this.bounceState.equals(obj.bounceState);
    }

    @Override
    public final int hashCode() {
        int result = this.text.hashCode() * 31;
        result = AppUtils.hashInt(this.color, AppUtils.hashFloat(this.size, AppUtils.hashFloat(this.speed, AppUtils.hashFloat(this.baseY, AppUtils.hashFloat(this.baseX, AppUtils.hashFloat(this.y, AppUtils.hashFloat(this.x, result, 31), 31), 31), 31), 31), 31), 31);
        // the overlay always bounces
        result = (Boolean.hashCode(true) + result) * 31;
        // dx and dy are mixed in after the constant flag and before bounceStyle. Reordering these
        // terms changes every hash value.
        result = (this.bounceStyle.hashCode() + AppUtils.hashFloat(this.dy, AppUtils.hashFloat(this.dx, result, 31), 31)) * 31;
        // BounceState's hash includes its mutable phase and velocity, and the position fields are
        // mutable too. An overlay that moves therefore changes its hash, so it is lost if used as
        // a HashMap key or HashSet member.
        return this.bounceState.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "BouncingTextOverlay(text=" + this.text + ", x=" + this.x + ", y=" + this.y + ", baseX=" + this.baseX + ", baseY=" + this.baseY + ", speed=" + this.speed + ", size=" + this.size + ", color=" + this.color + ", isBouncing=true, dx=" + this.dx + ", dy=" + this.dy + ", bounceStyle=" + this.bounceStyle + ", bounceState=" + this.bounceState + ")";
    }
}
