/*
 * Holds one image logo placed on the crop view: its id, shown and source bitmaps, optional source
 * Uri, bounds, opacity, placement, animation, bounce direction and speed, style, state and shape.
 * The constructor takes only the id, images, position and size. Every other field starts from a
 * fixed default: MANUAL placement, NONE animation, CLASSIC style, a new BounceState and ORIGINAL
 * shape. equals, hashCode and toString cover every field.
 */
package com.velnebex.app;

import android.graphics.Bitmap;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;
import unnamed.AppUtils;

public final class LogoOverlay {
    public final int id;
    /**
     * Must be non-null, because hashCode dereferences it directly.
     */
    public final Bitmap bitmap;
    /**
     * originalBitmap and originalUri may be null. equals compares them with Intrinsics.areEqual,
     * and hashCode counts a null as 0.
     */
    public final Bitmap originalBitmap;
    public final Uri originalUri;
    public float x;
    public float y;
    public float width;
    public float height;
    public float opacity;
    /**
     * Placement, animation, style, state and shape can be reassigned after construction. id, the
     * bitmaps, the Uri and bounceSpeed cannot.
     */
    public CropView.OverlayAnchor placement;
    public CropView.MotionMode animation;
    /**
     * Both direction components start at 1.0.
     */
    public float bounceDx;
    public float bounceDy;
    /**
     * Fixed at 150 for every logo, since it is final and the constructor takes no speed.
     */
    public final float bounceSpeed;
    public CropView.MotionStyle bounceStyle;
    public BounceState bounceState;
    public CropView.LogoShape shape;

    /**
     * Width and height are stored as given, with no range check. Opacity starts at 1.0.
     */
    public LogoOverlay(int id, Bitmap bitmap, Bitmap originalBitmap, Uri originalUri, float x, float y, float width, float height) {
        CropView.OverlayAnchor overlayAnchor = CropView.OverlayAnchor.MANUAL;
        CropView.MotionMode cropHandle = CropView.MotionMode.NONE;
        CropView.MotionStyle motionStyle = CropView.MotionStyle.CLASSIC;
        // Mask 255 has bit 0 set, so BounceState replaces the null style with CLASSIC. This state
        // object is separate from bounceStyle, although both start as CLASSIC.
        BounceState bounceState = new BounceState((CropView.MotionStyle) null, 255);
        CropView.LogoShape logoShape = CropView.LogoShape.ORIGINAL;
        // These checks test enum constants chosen just above, so none of them can fail.
        Intrinsics.checkNotNullParameter(overlayAnchor, "placement");
        Intrinsics.checkNotNullParameter(cropHandle, "animation");
        Intrinsics.checkNotNullParameter(motionStyle, "bounceStyle");
        Intrinsics.checkNotNullParameter(logoShape, "shape");
        this.id = id;
        this.bitmap = bitmap;
        this.originalBitmap = originalBitmap;
        this.originalUri = originalUri;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.opacity = 1.0f;
        this.placement = overlayAnchor;
        this.animation = cropHandle;
        this.bounceDx = 1.0f;
        this.bounceDy = 1.0f;
        this.bounceSpeed = 150.0f;
        this.bounceStyle = motionStyle;
        this.bounceState = bounceState;
        this.shape = logoShape;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LogoOverlay)) return false;
        LogoOverlay obj = (LogoOverlay) other;
        if (this.id != obj.id) {
            return false;
        }
        // Intrinsics.areEqual returns true when both sides are null, and otherwise calls equals on
        // the left side.
        if (!Intrinsics.areEqual(this.bitmap, obj.bitmap)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.originalBitmap, obj.originalBitmap)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.originalUri, obj.originalUri)) {
            return false;
        }
        if (Float.compare(this.x, obj.x) != 0) {
            return false;
        }
        if (Float.compare(this.y, obj.y) != 0) {
            return false;
        }
        if (Float.compare(this.width, obj.width) != 0) {
            return false;
        }
        if (Float.compare(this.height, obj.height) != 0) {
            return false;
        }
        if (Float.compare(this.opacity, obj.opacity) != 0) {
            return false;
        }
        if (this.placement != obj.placement) {
            return false;
        }
        if (this.animation != obj.animation) {
            return false;
        }
        if (Float.compare(this.bounceDx, obj.bounceDx) != 0) {
            return false;
        }
        if (Float.compare(this.bounceDy, obj.bounceDy) != 0) {
            return false;
        }
        if (Float.compare(this.bounceSpeed, obj.bounceSpeed) != 0) {
            return false;
        }
        if (this.bounceStyle != obj.bounceStyle) {
            return false;
        }
        // The nested state is compared by value, including its phase and velocity.
        if (!Intrinsics.areEqual(this.bounceState, obj.bounceState)) {
            return false;
        }
        return this.shape == obj.shape;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31. Reordering the terms changes
        // every hash value.
        int result = Integer.hashCode(this.id) * 31;
        result = (this.bitmap.hashCode() + result) * 31;
        result = (result + (this.originalBitmap == null ? 0 : this.originalBitmap.hashCode())) * 31;
        result = (result + (this.originalUri != null ? this.originalUri.hashCode() : 0)) * 31;
        result = AppUtils.hashFloat(this.opacity, AppUtils.hashFloat(this.height, AppUtils.hashFloat(this.width, AppUtils.hashFloat(this.y, AppUtils.hashFloat(this.x, result, 31), 31), 31), 31), 31);
        result = (this.placement.hashCode() + result) * 31;
        result = (this.animation.hashCode() + result) * 31;
        result = AppUtils.hashFloat(this.bounceSpeed, AppUtils.hashFloat(this.bounceDy, AppUtils.hashFloat(this.bounceDx, result, 31), 31), 31);
        result = (this.bounceStyle.hashCode() + result) * 31;
        // bounceState is mutable and included in the hash. Changing its phase or velocity, or
        // reassigning it, changes this logo's hash, so it is lost if used as a HashMap key or
        // HashSet member.
        result = (this.bounceState.hashCode() + result) * 31;
        return this.shape.hashCode() + result;
    }

    @Override
    public final String toString() {
        float f = this.x;
        float f2 = this.y;
        float f3 = this.width;
        float f4 = this.height;
        float f5 = this.opacity;
        CropView.OverlayAnchor overlayAnchor = this.placement;
        CropView.MotionMode cropHandle = this.animation;
        float f6 = this.bounceDx;
        float f7 = this.bounceDy;
        float f8 = this.bounceSpeed;
        CropView.MotionStyle motionStyle = this.bounceStyle;
        BounceState bounceState = this.bounceState;
        CropView.LogoShape logoShape = this.shape;
        // The bitmaps and Uri are written with their own toString.
        StringBuilder sb = new StringBuilder("LogoOverlay(id=");
        sb.append(this.id);
        sb.append(", bitmap=");
        sb.append(this.bitmap);
        sb.append(", originalBitmap=");
        sb.append(this.originalBitmap);
        sb.append(", originalUri=");
        sb.append(this.originalUri);
        sb.append(", x=");
        sb.append(f);
        sb.append(", y=");
        sb.append(f2);
        sb.append(", width=");
        sb.append(f3);
        sb.append(", height=");
        sb.append(f4);
        sb.append(", opacity=");
        sb.append(f5);
        sb.append(", placement=");
        sb.append(overlayAnchor);
        sb.append(", animation=");
        sb.append(cropHandle);
        sb.append(", bounceDx=");
        sb.append(f6);
        sb.append(", bounceDy=");
        sb.append(f7);
        sb.append(", bounceSpeed=");
        sb.append(f8);
        sb.append(", bounceStyle=");
        sb.append(motionStyle);
        sb.append(", bounceState=");
        sb.append(bounceState);
        sb.append(", shape=");
        sb.append(logoShape);
        sb.append(")");
        return sb.toString();
    }
}
