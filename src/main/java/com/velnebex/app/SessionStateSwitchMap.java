/*
 * Builds a table when the class loads that maps each LogoShape ordinal to cases 1 to 4. Each
 * constant is set in its own try, so an absent constant leaves only its slot at 0. A local table
 * for SessionState is also filled, with RUNNING as case 1.
 */
package com.velnebex.app;

import com.arthenica.ffmpegkit.SessionState;

public abstract class SessionStateSwitchMap {
    /**
     * Maps each LogoShape ordinal to a fixed case number for switches. Ordinals left unset stay 0.
     */
    public static final int[] $SwitchMap$com$velnebex$app$CropView$LogoShape;

    static {
        int[] shapeMap = new int[CropView.LogoShape.values().length];
        try {
            shapeMap[CropView.LogoShape.CIRCLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            shapeMap[CropView.LogoShape.ROUNDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            shapeMap[CropView.LogoShape.STAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            shapeMap[CropView.LogoShape.ORIGINAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$velnebex$app$CropView$LogoShape = shapeMap;
        int[] sessionStateMap = new int[SessionState.values().length];
        try {
            sessionStateMap[SessionState.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
