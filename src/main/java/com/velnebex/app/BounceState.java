/*
 * Holds the motion state of one moving overlay: a motion style plus its phase, velocity and the
 * orbit and zigzag settings. equals, hashCode and toString work by value over these fields.
 * hashCode and toString also carry a bounce time that has no field and is always zero.
 */
package com.velnebex.app;

import unnamed.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class BounceState {
    public final CropView.MotionStyle style;
    public float phase;
    public float velocityX;
    public float velocityY;
    public float orbitRadius;
    public float orbitSpeed;
    public float zigzagAmplitude;

    /**
     * The int is a defaults mask. When bit 0 is set, the passed style is replaced by CLASSIC, so
     * new BounceState(null, 255) gives CLASSIC. The null check runs after that swap, so a null
     * style with bit 0 clear throws.
     */
    public BounceState(CropView.MotionStyle style, int i) {
        if ((i & 1) != 0) style = CropView.MotionStyle.CLASSIC;
        Intrinsics.checkNotNullParameter(style, "style");
        this.style = style;
        this.phase = 0.0f;
        this.velocityX = 0.0f;
        this.velocityY = 0.0f;
        // The orbit and zigzag settings start at the same values (radius 100, speed 2, amplitude
        // 50) whatever the style.
        this.orbitRadius = 100.0f;
        this.orbitSpeed = 2.0f;
        this.zigzagAmplitude = 50.0f;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BounceState)) return false;
        BounceState obj = (BounceState)other;
        if (this.style != obj.style) {
            return false;
        }
        // Float.compare counts NaN as equal to NaN and 0.0f as unequal to -0.0f. This keeps equals
        // consistent with the float hashing.
        if (Float.compare(this.phase, obj.phase) != 0) {
            return false;
        }
        if (Float.compare(this.velocityX, obj.velocityX) != 0) {
            return false;
        }
        if (Float.compare(this.velocityY, obj.velocityY) != 0) {
            return false;
        }
        if (Float.compare(this.orbitRadius, obj.orbitRadius) != 0) {
            return false;
        }
        if (Float.compare(this.orbitSpeed, obj.orbitSpeed) != 0) {
            return false;
        }
        return Float.compare(this.zigzagAmplitude, obj.zigzagAmplitude) == 0;
    }

    @Override
    public final int hashCode() {
        int result = this.style.hashCode() * 31;
        // the last bounce time is always 0
        result = (Long.hashCode(0L) + AppUtils.hashFloat(this.velocityY, AppUtils.hashFloat(this.velocityX, AppUtils.hashFloat(this.phase, result, 31), 31), 31)) * 31;
        return Float.hashCode(this.zigzagAmplitude) + AppUtils.hashFloat(this.orbitSpeed, AppUtils.hashFloat(this.orbitRadius, result, 31), 31);
    }

    @Override
    public final String toString() {
        CropView.MotionStyle motionStyle = this.style;
        float f = this.phase;
        float f2 = this.velocityX;
        float f3 = this.velocityY;
        float f4 = this.orbitRadius;
        float f5 = this.orbitSpeed;
        float f6 = this.zigzagAmplitude;
        StringBuilder sb = new StringBuilder();
        sb.append("BounceState(style=");
        sb.append(motionStyle);
        sb.append(", phase=");
        sb.append(f);
        sb.append(", velocityX=");
        sb.append(f2);
        sb.append(", velocityY=");
        sb.append(f3);
        // lastBounceTime is written as a literal 0, because no field holds it.
        sb.append(", lastBounceTime=0, orbitRadius=");
        sb.append(f4);
        sb.append(", orbitSpeed=");
        sb.append(f5);
        sb.append(", zigzagAmplitude=");
        sb.append(f6);
        sb.append(")");
        return sb.toString();
    }
}
