package com.velnebex.app;

import com.arthenica.ffmpegkit.SessionState;

public abstract class SessionStateSwitchMap {
    /**
     * Maps each CropShape ordinal to a fixed case number for switches. Ordinals left unset stay 0.
     */
    public static final int[] $SwitchMap$com$velnebex$app$CropView$CropShape;

    static {
        int[] shapeMap = new int[CropView.CropShape.values().length];
        // Each entry is guarded, so a constant missing at runtime is skipped instead of failing
        // class initialisation.
        try {
            shapeMap[CropView.CropShape.CIRCLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            shapeMap[CropView.CropShape.ROUNDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            shapeMap[CropView.CropShape.STAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            shapeMap[CropView.CropShape.ORIGINAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$velnebex$app$CropView$CropShape = shapeMap;
        // This session-state table is built but never stored in a field.
        int[] sessionStateMap = new int[SessionState.values().length];
        try {
            sessionStateMap[SessionState.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
