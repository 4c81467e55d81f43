/*
 * A single ValueAnimator update listener whose kind chooses what it drives. Kind 0 moves a
 * CropView's bouncing text overlays and logos by the real time since the previous frame, then
 * redraws the view. Kind 1 only redraws a DefaultTimeBar. Kinds 2 to 5 and the default copy the
 * animator's current Float into a fade view's alpha, a drawable's alpha and progress, a
 * rounded-corner layout's clip radius, a progress drawable, or a FloatTarget. The target is stored
 * as Object and cast per kind, so a kind paired with the wrong target type throws
 * ClassCastException.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import com.velnebex.app.BounceState;
import com.velnebex.app.BouncingTextOverlay;
import com.velnebex.app.CropView;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.internal.ClippableRoundedCornerLayout;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Kinds 0 to 5 have their own branches; any other value treats the target as a FloatTarget.
     */
    public final int kind;
    public final Object target;

    public AnimatorUpdateHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                CropView cropView = (CropView) obj;
                Intrinsics.checkNotNullParameter(valueAnimator, "animation");
                // The frame step f is measured in seconds from the previous update. For example,
                // 16 ms elapsed gives 0.016. When animStartTime is still 0 or negative (no
                // previous frame), 0.016 s is assumed.
                long currentTimeMillis = System.currentTimeMillis();
                long j = cropView.animStartTime;
                float f = j > 0 ? ((float) (currentTimeMillis - j)) / 1000.0f : 0.016f;
                // The timestamp is stored before the overlays move, so the next update measures
                // its step from this frame even when the overlay loop is skipped.
                cropView.animStartTime = currentTimeMillis;
                // Overlays stay still when there are none or when the clock did not advance (f at
                // or below 0). Logos are still stepped below in either case.
                if (!cropView.bouncingTexts.isEmpty() && !(f <= 0.0f)) {
                    RectF rectF = cropView.cropRect;
                    float width = rectF.width();
                    rectF.height();
                    for (BouncingTextOverlay bouncingTextOverlay : cropView.bouncingTexts) {
                        bouncingTextOverlay.getClass();
                        // The half text width from textPaint and half the overlay size act as half
                        // extents, so the text's edges, not its centre, are kept inside cropRect.
                        float measureText2 = cropView.textPaint.measureText(bouncingTextOverlay.text) / 2;
                        float f2 = bouncingTextOverlay.size / 2;
                        float f3 = bouncingTextOverlay.speed;
                        // f4 is speed divided by width and is multiplied by width again below, so
                        // coerceIn5 is simply speed in pixels per second clamped to [30, 0.4 ×
                        // width]. With width 500, a speed of 10 gives 30 and a speed of 300 gives
                        // 200. Kotlin's coerceIn throws when the bounds cross, which happens when
                        // width is under 75.
                        float f4 = f3 / width;
                        switch (bouncingTextOverlay.bounceStyle) {
                            case ZIGZAG:
                                float coerceIn5 = RangesKt.coerceIn(f4 * width, 30.0f, 0.4f * width);
                                // Oscillation frequency in Hz is 5 × speed / width, clamped to [1,
                                // 8]. Width 500 and speed 100 give 1 Hz, which is one full sine
                                // wave per second.
                                float coerceIn6 = RangesKt.coerceIn(5.0f * f4, 1.0f, 8.0f);
                                bouncingTextOverlay.x += coerceIn5 * bouncingTextOverlay.dx * f;
                                BounceState bounceState = bouncingTextOverlay.bounceState;
                                float f5 = bounceState.phase + ((float) 6.283185307179586d * coerceIn6 * f);
                                bounceState.phase = f5;
                                // y swings around baseY by zigzagAmplitude. Only x bounces off the
                                // edges; y is clamped to the rect instead.
                                bouncingTextOverlay.y = ((float) Math.sin(f5)) * bouncingTextOverlay.bounceState.zigzagAmplitude + bouncingTextOverlay.baseY;
                                float f6 = bouncingTextOverlay.x;
                                float f7 = rectF.left;
                                if (f6 - measureText2 < f7) {
                                    bouncingTextOverlay.x = f7 + measureText2;
                                    // Setting dx from Math.abs rather than negating it keeps the
                                    // direction pointing inward even if the text is still past the
                                    // edge on the next frame, so it cannot flip back and forth.
                                    bouncingTextOverlay.dx = Math.abs(bouncingTextOverlay.dx);
                                }
                                if (bouncingTextOverlay.x + measureText2 > rectF.right) {
                                    bouncingTextOverlay.x = rectF.right - measureText2;
                                    bouncingTextOverlay.dx = -Math.abs(bouncingTextOverlay.dx);
                                }
                                bouncingTextOverlay.y = RangesKt.coerceIn(bouncingTextOverlay.y, rectF.top + f2, rectF.bottom - f2);
                                break;
                            case CLASSIC:
                                float coerceIn7 = RangesKt.coerceIn(f4 * width, 30.0f, width * 0.4f);
                                bouncingTextOverlay.x += bouncingTextOverlay.dx * coerceIn7 * f;
                                // Vertical speed is 0.7 of horizontal speed. Both axes reflect off
                                // the rect edges with the same abs-based sign rule.
                                bouncingTextOverlay.y += bouncingTextOverlay.dy * coerceIn7 * 0.7f * f;
                                float f8 = bouncingTextOverlay.x;
                                float f9 = rectF.left;
                                if (f8 - measureText2 < f9) {
                                    bouncingTextOverlay.x = f9 + measureText2;
                                    bouncingTextOverlay.dx = Math.abs(bouncingTextOverlay.dx);
                                }
                                if (bouncingTextOverlay.x + measureText2 > rectF.right) {
                                    bouncingTextOverlay.x = rectF.right - measureText2;
                                    bouncingTextOverlay.dx = -Math.abs(bouncingTextOverlay.dx);
                                }
                                if (bouncingTextOverlay.y - f2 < rectF.top) {
                                    bouncingTextOverlay.y = rectF.top + f2;
                                    bouncingTextOverlay.dy = Math.abs(bouncingTextOverlay.dy);
                                }
                                if (bouncingTextOverlay.y + f2 > rectF.bottom) {
                                    bouncingTextOverlay.y = rectF.bottom - f2;
                                    bouncingTextOverlay.dy = -Math.abs(bouncingTextOverlay.dy);
                                    break;
                                } else {
                                    break;
                                }
                            case ORBIT:
                                // Revolutions per second are 2 × speed / width, clamped to [0.3,
                                // 3]. The phase advances by 2π per revolution and has one 2π
                                // subtracted once it passes 2π, which keeps it small.
                                float coerceIn8 = RangesKt.coerceIn(f4 * 2.0f, 0.3f, 3.0f);
                                BounceState bounceState2 = bouncingTextOverlay.bounceState;
                                bounceState2.phase += (float) 6.283185307179586d * coerceIn8 * f;
                                if (bounceState2.phase > (float) 6.283185307179586d) {
                                    bounceState2.phase -= (float) 6.283185307179586d;
                                }
                                float cos = ((float) Math.cos(bounceState2.phase)) * bouncingTextOverlay.bounceState.orbitRadius;
                                BounceState bounceState3 = bouncingTextOverlay.bounceState;
                                float f10 = bouncingTextOverlay.baseX + cos;
                                float sin = (((float) Math.sin(bounceState3.phase)) * bouncingTextOverlay.bounceState.orbitRadius) + bouncingTextOverlay.baseY;
                                // The point on a circle of orbitRadius around (baseX, baseY) is
                                // bounded horizontally by CropView.clampOrCenter and vertically by
                                // coerceIn, both using the same half extents.
                                bouncingTextOverlay.x = CropView.clampOrCenter(f10, rectF.left + measureText2, rectF.right - measureText2);
                                bouncingTextOverlay.y = RangesKt.coerceIn(sin, rectF.top + f2, rectF.bottom - f2);
                                break;
                            case ELASTIC:
                                float f11 = (rectF.left + rectF.right) / 2;
                                float f12 = (rectF.top + rectF.bottom) / 2;
                                // Rate is 3 × speed / width, clamped to [0.5, 5]. Motion is
                                // centred on the crop rect's centre with amplitudes of 35% of its
                                // width and height.
                                float coerceIn9 = RangesKt.coerceIn(f4 * 3.0f, 0.5f, 5.0f);
                                float width2 = rectF.width() * 0.35f;
                                float height2 = rectF.height() * 0.35f;
                                BounceState bounceState4 = bouncingTextOverlay.bounceState;
                                float f13 = bounceState4.phase + (coerceIn9 * f);
                                bounceState4.phase = f13;
                                // Because the phase resets to 0 past 100, the decaying motion
                                // restarts from full amplitude.
                                if (f13 > 100.0f) {
                                    bounceState4.phase = 0.0f;
                                }
                                // exp(-0.4 × phase / rate) damps the swing. For example, at rate 1
                                // and phase 10 the factor is exp(-4) ≈ 0.018, so the text sits
                                // almost at the centre.
                                bouncingTextOverlay.x = (width2 * ((float) Math.sin(bounceState4.phase)) * ((float) Math.exp(-bouncingTextOverlay.bounceState.phase * 0.4f / coerceIn9)) * ((float) Math.sin(bouncingTextOverlay.bounceState.phase * 2.0f))) + f11;
                                bouncingTextOverlay.y = (height2 * ((float) Math.cos(bouncingTextOverlay.bounceState.phase * 0.7f)) * ((float) Math.exp(-bouncingTextOverlay.bounceState.phase * 0.4f / coerceIn9)) * ((float) Math.cos(bouncingTextOverlay.bounceState.phase * 1.5f))) + f12;
                                bouncingTextOverlay.x = CropView.clampOrCenter(bouncingTextOverlay.x, rectF.left + measureText2, rectF.right - measureText2);
                                bouncingTextOverlay.y = RangesKt.coerceIn(bouncingTextOverlay.y, rectF.top + f2, rectF.bottom - f2);
                                break;
                            // Any bounceStyle outside the four handled values throws here.
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                    }
                }
                // Logos get the same step f even when the text overlays were skipped.
                cropView.animateLogos(f);
                cropView.invalidate();
                return;
            case 1:
                // DefaultTimeBar keeps its scrubber scale private and animates it with its own
                // listener; from here it can only be redrawn.
                ((DefaultTimeBar) obj).invalidate();
                return;
            case 2:
                FadeOverlay fadeOverlay = (FadeOverlay) obj;
                fadeOverlay.getClass();
                // Kinds 2 to 5 and the default require the animator to produce Float values; any
                // other type fails the cast.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                fadeOverlay.alphaView.setAlpha(floatValue);
                return;
            case 3:
                DrawableHolder drawableHolder = (DrawableHolder) obj;
                drawableHolder.getClass();
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The fraction is scaled to the 0–255 alpha range, so 0.5 becomes 127 after
                // truncation. The raw fraction is also kept in progress.
                drawableHolder.drawable.setAlpha((int) (255 * floatValue2));
                drawableHolder.progress = floatValue2;
                return;
            case 4:
                ClippableRoundedCornerLayout clippableRoundedCornerLayout = (ClippableRoundedCornerLayout) obj;
                float floatValue3 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The layout keeps its current bounds; only the corner radius follows the animated
                // value.
                clippableRoundedCornerLayout.updateClipBoundsAndCornerRadius(clippableRoundedCornerLayout.getLeft(), clippableRoundedCornerLayout.getTop(), clippableRoundedCornerLayout.getRight(), clippableRoundedCornerLayout.getBottom(), floatValue3);
                return;
            case 5:
                ProgressDrawable progressDrawable = (ProgressDrawable) obj;
                float floatValue4 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // invalidateSelf runs only when the value actually changed, which avoids redrawing
                // for repeated values.
                if (progressDrawable.progress != floatValue4) {
                    progressDrawable.progress = floatValue4;
                    progressDrawable.invalidateSelf();
                    return;
                }
                return;
            default:
                ((FloatTarget) obj).setValue(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
        }
    }
}
