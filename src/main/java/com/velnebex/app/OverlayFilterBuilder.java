/*
 * Builds an ffmpeg filter graph that draws every logo overlay of a CropView onto the video, and
 * also builds a star-shaped Path inside a rectangle. The graph first applies the persistent
 * filters to [0:v] as [main]. Each logo is then scaled to an even size that fits its bitmap's
 * aspect ratio, given a corner, free or moving position expression, and chained through overlays.
 * The last overlay writes [outv].
 */
package com.velnebex.app;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import unnamed.AppUtils;
import unnamed.BlurStyle;

public final class OverlayFilterBuilder {

    /**
     * These static settings are shared by every instance and are not read in this class.
     */
    public static BlurStyle blurType = BlurStyle.DELOGO;
    public static float blurPower = 5.0f;
    public final CropView cropView;

    static {
        new ArrayList<>();
    }

    public OverlayFilterBuilder(MainActivity activity,
                                CropView cropView) {
        Intrinsics.checkNotNullParameter(cropView, "cropView");
        this.cropView = cropView;
        BlurStyle defaultStyle = BlurStyle.DELOGO;
    }

    /**
     * Example: a 100x60 rectangle gives an outer radius of 30 and an inner radius of 12. Adding
     * 3π/2 places the first point straight above the center in screen coordinates, where y grows
     * downward.
     */
    public static Path starPath(RectF cropRect) {
        Path starPath = new Path();
        float centerX = (cropRect.left + cropRect.right) / 2.0f;
        float centerY = (cropRect.top + cropRect.bottom) / 2.0f;
        float baseRadius = Math.min(cropRect.width(), cropRect.height()) / 2.0f;
        float innerRadius = 0.4f * baseRadius;
        // Ten vertices alternating between outer and inner radius, starting at the top.
        for (int pointIndex = 0; pointIndex < 10; pointIndex++) {
            float currentRadius;
            if (pointIndex % 2 == 0) {
                currentRadius = baseRadius;
            } else {
                currentRadius = innerRadius;
            }
            double angle = 3.141592653589793 / 5 * pointIndex + 4.71238898038469;
            float px = (float) Math.cos(angle) * currentRadius + centerX;
            float py = currentRadius * (float) Math.sin(angle) + centerY;
            if (pointIndex == 0) {
                starPath.moveTo(px, py);
            } else {
                starPath.lineTo(px, py);
            }
        }
        starPath.close();
        return starPath;
    }

    /**
     * scaleX and scaleY convert canvas units into output pixels. With hasStrokeOverlay set, logo i
     * reads input i+2 instead of i+1, leaving one input free.
     */
    public final String buildOverlayFilter(float scaleX, float scaleY, int targetW, int targetH, RectF cropRect, ArrayList persistentFilters, boolean hasStrokeOverlay) {
        StringBuilder filterChain = new StringBuilder("[0:v]");
        // Empty persistent filters produce "[0:v][main];".
        if (!persistentFilters.isEmpty()) {
            filterChain.append(CollectionsKt.joinToString(persistentFilters, ",", "", "", -1, "...", null));
        }
        filterChain.append("[main];");
        CropView crop = cropView;
        Iterator<LogoOverlay> overlayIterator = crop.getLogoOverlays().iterator();
        String baseLabel = "main";
        int overlayIndex = 0;
        while (overlayIterator.hasNext()) {
            int nextIndex = overlayIndex + 1;
            LogoOverlay logo = overlayIterator.next();
            int overlayInputIndex;
            if (hasStrokeOverlay) {
                overlayInputIndex = overlayIndex + 2;
            } else {
                overlayInputIndex = nextIndex;
            }
            float logoWidth = logo.width;
            float bounceSpeed = logo.bounceSpeed;
            Bitmap srcBitmap = logo.bitmap;
            // Each side has a minimum of 32 and is rounded down to even, then shrunk to fit the
            // bitmap's aspect ratio.
            int w = (int) (logoWidth * scaleX);
            if (w < 32) {
                w = 32;
            }
            int evenW = w / 2 * 2;
            int h = (int) (logo.height * scaleY);
            if (h < 32) {
                h = 32;
            }
            int evenH = h / 2 * 2;
            float imageRatio = (float) srcBitmap.getWidth() / srcBitmap.getHeight();
            float boxW = evenW;
            float boxH = evenH;
            if (boxW / boxH > imageRatio) {
                evenW = (int) (boxH * imageRatio) / 2 * 2;
            } else {
                evenH = (int) (boxW / imageRatio) / 2 * 2;
            }

            String x;
            String y;
            String previousLabel = baseLabel;
            if (logo.placement == CropView.OverlayAnchor.TOP_LEFT) {
                // Example: at 1280x720 the TOP_LEFT offset is 38 by 21.
                x = String.valueOf((int) (targetW * 0.03f));
                y = String.valueOf((int) (targetH * 0.03f));
            } else if (logo.placement != CropView.OverlayAnchor.TOP_RIGHT) {
                if (logo.animation == CropView.MotionMode.BOUNCE) {
                    // The step grows with speed and horizontal scale and is never below 1.
                    int step = (int) (bounceSpeed * scaleX * 0.05f);
                    if (step < 1) {
                        step = 1;
                    }
                    int rangeX = targetW - evenW;
                    int rangeY = targetH - evenH;
                    // The branch depends on the ordinal order of bounceStyle; any ordinal beyond 3
                    // throws.
                    switch (logo.bounceStyle.ordinal()) {
                        case 0: {
                            float spd = RangesKt.coerceIn(bounceSpeed, 50.0f, 500.0f);
                            // A triangle wave folded from a sawtooth over twice the free range, so
                            // the logo stays within the frame edge.
                            x = rangeX + "-abs(" + rangeX + "-mod(t*" + spd + "," + rangeX + "*2))";
                            y = rangeY + "-abs(" + rangeY + "-mod(t*" + spd + "*0.7," + rangeY + "*2))";
                            break;
                        }
                        case 1: {
                            int centerX = targetW / 2;
                            int centerY = targetH / 2;
                            float frequency = step / 200.0f * 0.5f;
                            // The logo swings around the center with an amplitude of a quarter of
                            // the frame. The swing shrinks by exp(-0.3t), and its angular rate is
                            // step/400.
                            x = centerX + "+" + (int) (targetW * 0.25f) + "*sin(t*" + frequency + ")*exp(-t*0.3)";
                            y = centerY + "+" + (int) (targetH * 0.25f) + "*cos(t*" + frequency + "*0.7)*exp(-t*0.3)";
                            break;
                        }
                        case 2: {
                            int centerX = targetW / 2;
                            int centerY = targetH / 2;
                            // coerceIn throws when its lower bound exceeds its upper bound, so the
                            // target must be at least 200 pixels wide and high here.
                            int radiusX = RangesKt.coerceIn((int) (logo.bounceState.orbitRadius * scaleX), 50, targetW / 4);
                            int radiusY = RangesKt.coerceIn((int) (logo.bounceState.orbitRadius * scaleY), 50, targetH / 4);
                            float speed = logo.bounceState.orbitSpeed * 0.5f;
                            x = centerX + "+" + radiusX + "*cos(t*" + speed + ")";
                            y = centerY + "+" + radiusY + "*sin(t*" + speed + ")";
                            break;
                        }
                        case 3: {
                            // The vertical amplitude lies between 30 and a quarter of the height,
                            // with the same size precondition as the orbit branch.
                            int amplitude = RangesKt.coerceIn((int) (logo.bounceState.zigzagAmplitude * scaleY), 30, targetH / 4);
                            String position = "mod(t*" + step + "," + rangeX + "*2)";
                            // Triangle wave: forward until rangeX, then back.
                            x = "if(lt(" + position + "," + rangeX + ")," + position + "," + rangeX + "*2-(" + position + "))";
                            y = targetH / 2 + "+" + amplitude + "*sin(t*" + step / 200.0f * 3.0f + ")";
                            break;
                        }
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                } else {
                    // The stored point is the logo's center; it becomes a top-left corner that is
                    // scaled and clamped inside the target.
                    float offsetX = logo.x - cropRect.left;
                    float centeredY = logo.y - cropRect.top - logo.height / 2.0f;
                    x = String.valueOf(RangesKt.coerceIn((int) ((offsetX - logo.width / 2.0f) * scaleX), 0, targetW - evenW));
                    y = String.valueOf(RangesKt.coerceIn((int) (centeredY * scaleY), 0, targetH - evenH));
                }
            } else {
                // TOP_RIGHT keeps the 3% margin from the right edge.
                x = String.valueOf(targetW - evenW - (int) (targetW * 0.03f));
                y = String.valueOf((int) (targetH * 0.03f));
            }

            String currentOutput = overlayIndex == crop.getLogoOverlays().size() - 1
                    ? "outv" : AppUtils.indexed(overlayIndex, "mid");
            baseLabel = currentOutput;
            // The logo PNG already carries the opacity in its alpha.
            filterChain.append(AppUtils.startBuilder("[", overlayInputIndex, ":v]scale=", evenW, ":").append(evenH)
                    .append(":flags=neighbor:force_original_aspect_ratio=disable,format=rgba[logo")
                    .append(overlayIndex).append("];").toString());

            // Backslashes are escaped before colons; reversing the order would double the
            // backslashes added for the colons. Escaped colons stop ffmpeg from splitting the
            // expression into separate options.
            String safeX = StringsKt.replace(StringsKt.replace(x, "\\", "\\\\", false), ":", "\\:", false);
            String safeY = StringsKt.replace(StringsKt.replace(y, "\\", "\\\\", false), ":", "\\:", false);
            filterChain.append("[" + previousLabel + "][logo" + overlayIndex + "]overlay=x='" + safeX + "':y='" + safeY + "'[" + currentOutput + "];");

            overlayIndex = nextIndex;
        }
        String stringBuilder2 = filterChain.toString();
        Intrinsics.checkNotNullExpressionValue(stringBuilder2, "toString(...)");
        return stringBuilder2;
    }
}
