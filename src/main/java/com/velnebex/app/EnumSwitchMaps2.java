/*
 * Builds three lookup tables when the class loads, so that a switch can branch on a fixed integer
 * per enum constant whatever order the constants are declared in. Each table is filled completely
 * in a local array before it is assigned to its final field.
 */
package com.velnebex.app;

import unnamed.BlurStyle;

/**
 * Switch lookup tables for LogoShape, BlurStyle and MotionStyle. Each table is sized to the enum
 * and maps ordinals to case numbers 1–4, with 0 for unmapped values.
 */
public abstract class EnumSwitchMaps2 {
    public static final int[] $SwitchMap$com$velnebex$app$CropView$LogoShape;
    public static final int[] $SwitchMap$unnamed$BlurStyle;
    public static final int[] $SwitchMap$com$velnebex$app$CropView$MotionStyle;

    static {
        // Sizing by values().length means every ordinal indexes inside the array; for example, if
        // CIRCLE had ordinal 2, slot 2 would become 1.
        int[] shapeMap = new int[CropView.LogoShape.values().length];
        // Each constant is set in its own try, so a constant that is absent at run time
        // (NoSuchFieldError) leaves only its own slot at 0 and the remaining entries are still
        // filled.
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
        // The BlurStyle table follows the same pattern: DELOGO, BOX_BLUR, GAUSSIAN_BLUR and
        // AVERAGE_BLUR become cases 1 to 4.
        int[] blurStyleMap = new int[BlurStyle.values().length];
        try {
            blurStyleMap[BlurStyle.DELOGO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            blurStyleMap[BlurStyle.BOX_BLUR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            blurStyleMap[BlurStyle.GAUSSIAN_BLUR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            blurStyleMap[BlurStyle.AVERAGE_BLUR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$BlurStyle = blurStyleMap;
        int[] motionStyleMap = new int[CropView.MotionStyle.values().length];
        try {
            motionStyleMap[CropView.MotionStyle.CLASSIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            motionStyleMap[CropView.MotionStyle.ELASTIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            motionStyleMap[CropView.MotionStyle.ORBIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            motionStyleMap[CropView.MotionStyle.ZIGZAG.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$velnebex$app$CropView$MotionStyle = motionStyleMap;
    }
}
