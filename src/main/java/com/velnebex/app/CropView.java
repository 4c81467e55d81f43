/*
 * CropView shows an image fitted and centred inside the view, with a crop rectangle the user can
 * move and resize, and draws text, bouncing text, logo, blur-box and subtitle overlays on top of
 * it. It holds all geometry in view pixels: setImageBitmap and onSizeChanged call updateVideoRect,
 * which fits the image into videoDisplayRect, and then applyCropRatio, which derives cropRect and
 * carries overlays over proportionally. Touch handling tests hits in a fixed priority on
 * ACTION_DOWN, stores which element and handle were hit in shared index fields, applies
 * ACTION_MOVE deltas only to that element, and clears the gesture state on ACTION_UP. The
 * animation methods recompute overlay positions inside cropRect from a time value, and
 * getCroppedBitmap maps cropRect and every overlay back into bitmap pixels to produce an image
 * with the overlays drawn in.
 */
package com.velnebex.app;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import unnamed.TextOverlay;
import unnamed.EffectRenderer;
import unnamed.SubtitleEntry;
import unnamed.SubtitlePosition;
import unnamed.SubtitleStyle;
import unnamed.SubtitleRenderer;
import unnamed.FontManager;
import unnamed.AnimatorUpdateHandler;
import unnamed.BlurBox;
import unnamed.EditorSettings;
import unnamed.ScaleGestureListener;

// ── Interactive crop / preview view ──────────────────────────────────────────
public final class CropView extends View {

    // ── Image ─────────────────────────────────────────────────────────────────
    public Bitmap image;
    /**
     * Area of the view, in view pixels, where the image is drawn after the aspect fit;
     * updateVideoRect sets it, and the crop rectangle, new blur boxes and the pixel mapping in
     * getImageCropRect all depend on it.
     */
    public final RectF videoDisplayRect = new RectF();
    /**
     * Maps image pixels to view pixels: scaled by display size over image size, then shifted by
     * the letterbox offset; rebuilt in updateVideoRect.
     */
    public final Matrix imageMatrix = new Matrix();
    /**
     * Target width divided by height for the crop rectangle; 0 means the crop covers the whole
     * display rect, and 1f gives a centred square.
     */
    public float cropRatio = 0f;

    public void setNativeVideoWidth(int w) { nativeVideoWidth = w; }
    public void setNativeVideoHeight(int h) { nativeVideoHeight = h; }
    public int getNativeVideoWidth() { return nativeVideoWidth; }
    public int getNativeVideoHeight() { return nativeVideoHeight; }
    /**
     * Size of the video in native pixels, used only by getImageCropRectNative to scale the crop
     * rectangle, independent of the bitmap's own size; defaults to 1920 by 1080.
     */
    public int nativeVideoWidth = 1920;
    public int nativeVideoHeight = 1080;

    // ── Crop rectangle ────────────────────────────────────────────────────────
    public final RectF cropRect = new RectF();

    // ── Interaction state ─────────────────────────────────────────────────────
    public enum CropHandle {
        /**
         * CENTER moves the whole crop rectangle, the corner and edge values move only their sides,
         * and NONE means no crop gesture; the value is set on touch down and reset on touch up.
         */
        NONE, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        CENTER, TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * Crop handle chosen on touch down by findCropHandle, or CENTER when the touch lands inside
     * the rectangle; ACTION_MOVE only edits the crop when no overlay claimed the touch.
     */
    public CropHandle cropHandle = CropHandle.NONE;
    /**
     * Previous pointer position; logo, text and crop gestures apply the difference from it on each
     * move and then overwrite it, so their motion is incremental rather than measured from the
     * touch-down point.
     */
    public float lastTouchX, lastTouchY;
    /**
     * Index into textOverlays of the text being dragged, or -1; set only when a text overlay is
     * hit on touch down and cleared on touch up.
     */
    public int draggedTextIndex = -1;
    public int draggedBouncingTextIndex = -1;
    /**
     * selectedLogoIndex marks a logo whose body is being dragged and resizingLogoIndex one being
     * resized by a handle; handles are tested first on touch down, so one gesture sets at most one
     * of them.
     */
    public int selectedLogoIndex = -1;
    public int resizingLogoIndex = -1;
    /**
     * Which of the eight logo handles is being dragged; there is no move value because body drags
     * use selectedLogoIndex instead.
     */
    public OverlayHandle overlayHandle = OverlayHandle.NONE;
    /**
     * Lower bound in view pixels on logo width and height while resizing.
     */
    public final float minLogoSize = 20f;

    // ── Subtitle drag state ────────────────────────────────────────────────
    public boolean subtitleDragging = false;
    /**
     * Finger y and subtitle posRatio captured at touch down; moves set the ratio from the start
     * value plus the finger travel as a share of crop height, so it does not drift.
     */
    public float subtitleDragStartY = 0f;
    public float subtitleStartRatio = 0.85f;

    // ── Animation ─────────────────────────────────────────────────────────────
    public long animStartTime = 0;
    /**
     * Playback time in milliseconds; onDraw passes it to the subtitle renderer to pick the entry
     * to show.
     */
    public long currentPositionMs = 0;

    public void setCurrentPositionMs(long ms) {
        currentPositionMs = ms;
    }

    public long getCurrentPositionMs() {
        return currentPositionMs;
    }

    public enum OverlayHandle {
        /**
         * Eight resize handles for logos, tested in this order of corners first, then edge
         * midpoints.
         */
        NONE, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP_CENTER, BOTTOM_CENTER, LEFT_CENTER, RIGHT_CENTER
    }

    // ── Overlays ──────────────────────────────────────────────────────────────
    public final ArrayList<TextOverlay> textOverlays = new ArrayList<>();
    /**
     * Overlay lists hold positions and sizes in view pixels; the getters return these same lists,
     * not copies, and the selection index fields point into them.
     */
    public final ArrayList<BouncingTextOverlay> bouncingTexts = new ArrayList<>();
    public final ArrayList<LogoOverlay> logoOverlays = new ArrayList<>();
    public final ArrayList<BlurBox> blurBoxes = new ArrayList<>();
    /**
     * First choice for overlay text; overlayTypeface falls back to fontTypeface and then to bold.
     */
    public Typeface customTypeface = null;
    // ── Blur-box editing ───────────────────────────────────────────────────────────
    public boolean addingBlurBox = false;
    /**
     * Index of the blur box being edited, or -1; it is kept after touch up so onDraw keeps drawing
     * its handles until the next touch down.
     */
    public int selectedBlurBoxIndex = -1;
    public BoxHandle blurHandle = BoxHandle.NONE;
    /**
     * Blur-box geometry at touch down; moves are computed from this snapshot plus the total finger
     * offset from touchDownX/Y, not from per-move deltas.
     */
    public final RectF boxStartRect = new RectF();
    public final RectF cropStartRect = new RectF();
    public float touchDownX, touchDownY;
    /**
     * True while a blur box is being moved or resized; ACTION_MOVE checks it before any other
     * gesture except subtitle dragging.
     */
    public boolean dragging = false;

    /**
     * Selection survives touch up, so setSelectedTextStyle can style the text picked by the last
     * tap; the next touch down clears it.
     */
    public int selectedTextIndex = -1;
    public int selectedBouncingTextIndex = -1;
    /**
     * Minimum crop width and height in view pixels, kept by both the handle checks and the final
     * size fix-up during moves.
     */
    public final float cropMinSize = 100f;

    // ── Handle types for blur-box resizing ────────────────────────────────────
    public enum BoxHandle {
        /**
         * MOVE drags the whole blur box; the other eight values resize from a corner or edge
         * midpoint, keeping the opposite side fixed.
         */
        NONE, MOVE,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP_CENTER, BOTTOM_CENTER, LEFT_CENTER, RIGHT_CENTER
    }

    // ── Settings ──────────────────────────────────────────────────────────────
    public EditorSettings editorSettings;

    public void setEditorSettings(EditorSettings s) {
        editorSettings = s;
    }

    public EditorSettings getEditorSettings() {
        return editorSettings;
    }

    // ── Paints ────────────────────────────────────────────────────────────────
    public final Paint borderPaint;
    public final Paint dimPaint;
    public final Paint gridPaint;
    public final Paint handleFillPaint;
    public final Paint handleStrokePaint;
    public final Paint cornerPaint;
    public final Paint textPaint;
    public final Paint blurBoxFillPaint;
    public final Paint blurBoxPaint;
    public final Paint selectedBlurBoxPaint;

    // ── Animation controller ──────────────────────────────────────────────────
    public ValueAnimator animator;

    /**
     * Optional; while it is null, subtitles are neither drawn nor hit-tested, and applyCropRatio
     * skips pushing the crop size to it.
     */
    public SubtitleRenderer subtitleRenderer;

    public void setSubtitleRenderer(SubtitleRenderer renderer) {
        subtitleRenderer = renderer;
    }

    public Typeface fontTypeface;

    /**
     * Typeface.createFromFile throws when the file cannot be read as a font, and the catch then
     * falls back to bold; the result is the second choice in overlayTypeface.
     */
    public void setFontPath(String path) {
        try {
            fontTypeface = Typeface.createFromFile(path);
        } catch (Exception e) {
            fontTypeface = Typeface.DEFAULT_BOLD;
        }
    }

    public EffectRenderer effectRenderer;
    /**
     * Receives every touch event before the action switch in onTouchEvent; the switch runs
     * whatever the detector does.
     */
    public final ScaleGestureDetector scaleDetector;

    public void setEffectRender(EffectRenderer renderer) {
        this.effectRenderer = renderer;
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The listener is given this view, so scale gestures can reach its state.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener(this));

        // Export zoom starts disabled, so getCroppedBitmap uses the image unscaled until other
        // settings are set.
        EditorSettings settings = new EditorSettings();
        settings.zoomEnabled = false;
        editorSettings = settings;

        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.BLACK);
        backgroundPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setAntiAlias(true);

        dimPaint = new Paint();
        // Translucent black laid over the parts of the display rect outside the crop.
        dimPaint.setColor(Color.parseColor("#AA000000"));
        dimPaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint();
        // Faint white for the rule-of-thirds lines inside the crop.
        gridPaint.setColor(Color.argb(60, 255, 255, 255));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setAntiAlias(true);

        handleFillPaint = new Paint();
        handleFillPaint.setColor(Color.WHITE);
        handleFillPaint.setStyle(Paint.Style.FILL);
        handleFillPaint.setAntiAlias(true);

        handleStrokePaint = new Paint();
        handleStrokePaint.setColor(Color.argb(80, 0, 0, 0));
        handleStrokePaint.setStyle(Paint.Style.STROKE);
        handleStrokePaint.setStrokeWidth(2f);
        handleStrokePaint.setAntiAlias(true);

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(3f);
        cornerPaint.setStrokeCap(Paint.Cap.ROUND);
        cornerPaint.setAntiAlias(true);

        // Shared paint whose size, colour and typeface are changed in place by onDraw, by
        // animateOverlays' measuring and by touch hit tests; onDraw restores only its typeface
        // afterwards.
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(60f);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setShadowLayer(4f, 2f, 2f, Color.BLACK);

        blurBoxFillPaint = new Paint();
        // Translucent white fill that marks a blur box area in the preview.
        blurBoxFillPaint.setColor(Color.argb(80, 255, 255, 255));
        blurBoxFillPaint.setStyle(Paint.Style.FILL);

        blurBoxPaint = new Paint();
        // Orange outline for blur boxes that are not selected.
        blurBoxPaint.setColor(Color.argb(200, 255, 165, 0));
        blurBoxPaint.setStyle(Paint.Style.STROKE);
        blurBoxPaint.setStrokeWidth(3f);
        blurBoxPaint.setAntiAlias(true);

        selectedBlurBoxPaint = new Paint();
        // Brighter, thicker outline for the selected blur box.
        selectedBlurBoxPaint.setColor(Color.argb(255, 255, 200, 0));
        selectedBlurBoxPaint.setStyle(Paint.Style.STROKE);
        selectedBlurBoxPaint.setStrokeWidth(4f);
        selectedBlurBoxPaint.setAntiAlias(true);
    }

    // ════════════════════════════════════════════════════════════════════════
    // PUBLIC API
    // ════════════════════════════════════════════════════════════════════════

    public void setImageBitmap(Bitmap bitmap) {
        // A new image resets the effect renderer to neutral brightness, contrast and saturation.
        // It also drops every overlay before recomputing the layout.
        this.image = bitmap;
        // The effect renderer is optional; with none set, only overlays and layout are reset.
        if (effectRenderer != null) {
            effectRenderer.brightness = 0f;
            effectRenderer.contrast = 1f;
            effectRenderer.saturation = 1f;
            effectRenderer.applyColorFilter();
        }
        // Overlays are dropped because their positions are in view pixels tied to the previous
        // image's layout.
        textOverlays.clear();
        bouncingTexts.clear();
        blurBoxes.clear();
        logoOverlays.clear();
        // updateVideoRect must run before applyCropRatio, which derives the crop from the display
        // rect; before layout the view size is 0, updateVideoRect returns early, and onSizeChanged
        // repeats both steps once a size is known.
        updateVideoRect();
        applyCropRatio();
        invalidate();
    }

    /**
     * Return 1 rather than 0 when no image is set.
     */
    public int getImageWidth()  { return image != null ? image.getWidth() : 1; }
    public int getImageHeight() { return image != null ? image.getHeight() : 1; }

    public void setCustomTypeface(Typeface tf) {
        this.customTypeface = tf;
    }

    public Typeface getCustomTypeface() {
        return customTypeface;
    }

    /**
     * The typeface of text overlays, in the preview and in the export: customTypeface, then
     * fontTypeface, then bold.
     */
    private Typeface overlayTypeface() {
        return customTypeface != null ? customTypeface : (fontTypeface != null ? fontTypeface : Typeface.DEFAULT_BOLD);
    }

    /**
     * Also stores the typeface as customTypeface, so it overrides fontTypeface for overlays; with
     * null the shared paint gets bold while overlayTypeface falls back to fontTypeface.
     */
    public void setTextTypeface(Typeface typeface) {
        this.customTypeface = typeface;
        Typeface tf = typeface != null ? typeface : Typeface.DEFAULT_BOLD;
        textPaint.setTypeface(tf);
    }

    // Applies size and colour to the selected text, or else to the selected bouncing text
    public void setSelectedTextStyle(float size, int color) {
        // Regular text wins: the bouncing text is only styled when there is no valid regular text
        // selection, and with neither selected only a redraw happens.
        int textCount = textOverlays.size();
        if (selectedTextIndex >= 0 && selectedTextIndex < textCount) {
            textOverlays.get(selectedTextIndex).size = size;
            textOverlays.get(selectedTextIndex).color = color;
        } else {
            int bouncingCount = bouncingTexts.size();
            if (selectedBouncingTextIndex >= 0 && selectedBouncingTextIndex < bouncingCount) {
                bouncingTexts.get(selectedBouncingTextIndex).size = size;
                bouncingTexts.get(selectedBouncingTextIndex).color = color;
            }
        }
        invalidate();
    }

    public RectF getVideoDisplayRect() { return videoDisplayRect; }
    public float getVideoWidth()  { return videoDisplayRect.width(); }
    public float getVideoHeight() { return videoDisplayRect.height(); }

    /**
     * Maps cropRect from view pixels to native video pixels: subtract the display origin, then
     * scale each axis by native size over display size. Example: display 960 wide at left 60 and
     * native width 1920 give crop left 300 as (300 - 60) * 2 = 480. Returns null before the first
     * layout.
     */
    public RectF getImageCropRectNative() {
        float natW = nativeVideoWidth;
        float natH = nativeVideoHeight;
        float dispW = videoDisplayRect.width();
        float dispH = videoDisplayRect.height();
        if (dispW <= 0 || dispH <= 0) return null;
        float scaleX = natW / dispW;
        float scaleY = natH / dispH;
        // Works on a copy, so the live cropRect is not shifted.
        RectF rect = new RectF(cropRect);
        rect.offset(-videoDisplayRect.left, -videoDisplayRect.top);
        rect.left *= scaleX;
        rect.right *= scaleX;
        rect.top *= scaleY;
        rect.bottom *= scaleY;
        return rect;
    }

    public RectF getImageCropRectF() {
        return getImageCropRect();
    }

    /**
     * Same mapping as getImageCropRectNative but scaled to the bitmap's pixel size, using 1 when
     * there is no image. Example: bitmap 4000 wide shown 1000 wide gives scale 4, so a crop edge
     * 250 px right of the display left maps to 1000.
     */
    public RectF getImageCropRect() {
        float scaleX = (image != null ? image.getWidth() : 1) / videoDisplayRect.width();
        float scaleY = (image != null ? image.getHeight() : 1) / videoDisplayRect.height();
        RectF rect = new RectF(cropRect);
        rect.offset(-videoDisplayRect.left, -videoDisplayRect.top);
        rect.left *= scaleX;
        rect.right *= scaleX;
        rect.top *= scaleY;
        rect.bottom *= scaleY;
        return rect;
    }

    /**
     * Returns the live rectangle, not a copy.
     */
    public RectF getCropRect() { return cropRect; }

    public int getSelectedTextIndex() { return selectedTextIndex; }
    public int getSelectedBouncingTextIndex() { return selectedBouncingTextIndex; }

    public List<TextOverlay> getTextOverlays() { return textOverlays; }

    public List<BouncingTextOverlay> getBouncingTexts() {
        return bouncingTexts;
    }

    public List<LogoOverlay> getLogoOverlays() { return logoOverlays; }



    /**
     * Re-deriving the crop recentres it and replaces any size the user dragged it to, then moves
     * overlays relative to the new rectangle.
     */
    public void setCropRatio(float ratio) {
        cropRatio = ratio;
        applyCropRatio();
        invalidate();
    }

    // ════════════════════════════════════════════════════════════════════════
    // BLUR-BOX PUBLIC API
    // ════════════════════════════════════════════════════════════════════════

    public List<BlurBox> getBlurBoxes() { return blurBoxes; }
    public int getSelectedBlurBoxIndex()  { return selectedBlurBoxIndex; }
    public void setAddingBlurBox(boolean adding) { addingBlurBox = adding; }

    // ════════════════════════════════════════════════════════════════════════
    // LAYOUT HELPERS
    // ════════════════════════════════════════════════════════════════════════

    public void updateVideoRect() {
        // Nothing to fit until there is both an image and a laid-out view.
        if (image == null) return;
        float vw = getWidth(), vh = getHeight();
        if (vw <= 0 || vh <= 0) return;

        // Aspect fit: when the image is wider than the view relative to height, it fills the
        // width; otherwise it fills the height. Example: 1920x1080 (1.78) in a 1080x1920 view
        // (0.56) gives 1080x607.5, centred with top (1920 - 607.5) / 2 = 656.25.
        float rimg = (float) image.getWidth() / image.getHeight();
        float rvw  = vw / vh;
        float dw, dh;
        if (rimg > rvw) { dw = vw; dh = vw / rimg; }
        else            { dh = vh; dw = vh * rimg;  }

        float left = (vw - dw) / 2f;
        float top  = (vh - dh) / 2f;
        videoDisplayRect.set(left, top, left+dw, top+dh);

        imageMatrix.reset();
        // Scale then translate, so image pixel (0,0) lands on the display rect's top-left corner.
        imageMatrix.setScale(dw / image.getWidth(), dh / image.getHeight());
        imageMatrix.postTranslate(left, top);
    }

    public void applyCropRatio() {
        // Before the first fit the display rect is empty and there is nothing to size the crop
        // against.
        if (videoDisplayRect.isEmpty() || videoDisplayRect.width() <= 0) return;

        // The previous crop is kept so overlays can be converted to positions relative to it
        // before cropRect is overwritten.
        RectF oldRect = new RectF(cropRect);

        if (cropRatio == 0f) {
            cropRect.set(videoDisplayRect);
        } else {
            // Finds the largest rectangle of the requested ratio inside the display rect and
            // centres it. Example: display 1080x607.5 (ratio 1.78) with cropRatio 1 takes the
            // first branch, giving h = w = 607.5 and left offset (1080 - 607.5) / 2 = 236.25.
            float vr = videoDisplayRect.width() / videoDisplayRect.height();
            float w, h;
            if (vr > cropRatio) {
                h = videoDisplayRect.height(); w = h * cropRatio;
                if (w > videoDisplayRect.width()) {
                    w = videoDisplayRect.width(); h = w / cropRatio;
                }
            } else {
                w = videoDisplayRect.width(); h = w / cropRatio;
                if (h > videoDisplayRect.height()) {
                    h = videoDisplayRect.height(); w = h * cropRatio;
                }
            }
            float l = videoDisplayRect.left + (videoDisplayRect.width()  - w) / 2f;
            float t = videoDisplayRect.top  + (videoDisplayRect.height() - h) / 2f;
            cropRect.set(l, t, l + w, t + h);
        }

        // When the old crop was empty, as on the first layout, overlays keep their absolute
        // positions; otherwise each one keeps its relative place in the new crop.
        if (oldRect.width() > 0 && oldRect.height() > 0) {
            for (TextOverlay t : textOverlays) {
                float relX = (t.x - oldRect.left) / oldRect.width();
                float relY = (t.y - oldRect.top) / oldRect.height();
                // Text anchors are kept between 10% and 90% of the crop on each axis. Example: old
                // crop left 0, width 1000 and x 950 give 0.95, clamped to 0.9; a new crop at left
                // 200, width 600 puts it at 200 + 0.9 * 600 = 740.
                t.x = cropRect.left + RangesKt.coerceIn(relX, 0.1f, 0.9f) * cropRect.width();
                t.y = cropRect.top  + RangesKt.coerceIn(relY, 0.1f, 0.9f) * cropRect.height();
            }

            for (BouncingTextOverlay t : bouncingTexts) {
                float relX = (t.x - oldRect.left) / oldRect.width();
                float relY = (t.y - oldRect.top) / oldRect.height();
                t.x = cropRect.left + RangesKt.coerceIn(relX, 0.1f, 0.9f) * cropRect.width();
                t.y = cropRect.top  + RangesKt.coerceIn(relY, 0.1f, 0.9f) * cropRect.height();
                // The base point is moved with the text because the ORBIT and ZIGZAG motions use
                // it as their centre and baseline.
                t.baseX = t.x;
                t.baseY = t.y;
            }

            for (BlurBox box : blurBoxes) {
                float relX = (box.x - oldRect.left) / oldRect.width();
                float relY = (box.y - oldRect.top) / oldRect.height();
                float relW = box.width / oldRect.width();
                float relH = box.height / oldRect.height();
                // The blur box's top-left corner keeps its relative place within 0 to 1, and its
                // size is kept between 5% and 50% of the new crop on each axis, so a box near the
                // right or bottom edge can reach past the crop.
                box.x = cropRect.left + RangesKt.coerceIn(relX, 0f, 1f) * cropRect.width();
                box.y = cropRect.top  + RangesKt.coerceIn(relY, 0f, 1f) * cropRect.height();
                box.width = RangesKt.coerceIn(relW, 0.05f, 0.5f) * cropRect.width();
                box.height = RangesKt.coerceIn(relH, 0.05f, 0.5f) * cropRect.height();
            }

            for (LogoOverlay logo : logoOverlays) {
                // Only MANUAL logos are pulled back inside; corner-anchored logos are placed by
                // animateLogos, and clampOrCenter centres a logo larger than the crop.
                if (logo.placement == OverlayAnchor.MANUAL) {
                    logo.x = clampOrCenter(logo.x, cropRect.left + logo.width / 2, cropRect.right - logo.width / 2);
                    logo.y = clampOrCenter(logo.y, cropRect.top + logo.height / 2, cropRect.bottom - logo.height / 2);
                }
            }
        }

        // The crop size is truncated to whole pixels and handed to the renderer only while it
        // reports subtitles.
        if (subtitleRenderer != null) {
            int rw = (int) cropRect.width();
            int rh = (int) cropRect.height();
            if (subtitleRenderer.hasSubtitles) {
                subtitleRenderer.viewWidth = rw;
                subtitleRenderer.viewHeight = rh;
            }
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // ANIMATION
    // ════════════════════════════════════════════════════════════════════════

    public void startAnimation() {
        // Starting twice is a no-op. The maximum duration with infinite repeat keeps the animator
        // running until stopAnimation cancels it, and every frame goes to an AnimatorUpdateHandler
        // built with this view and 0.
        if (animator != null) return;
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(Long.MAX_VALUE);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.addUpdateListener(new AnimatorUpdateHandler(this, 0));
        anim.start();
        animator = anim;
    }

    public void stopAnimation() {
        // Clearing the field lets a later startAnimation create a new animator; animStartTime goes
        // back to 0 with it.
        if (animator != null) animator.cancel();
        animator = null;
        animStartTime = 0;
    }

    /**
     * Places every bouncing text, and every logo in BOUNCE mode, as a direct function of timepos,
     * so no position is carried between calls; each result is then clamped so the item stays
     * inside the crop.
     */
    public void animateOverlays(float timepos) {
        RectF r  = cropRect;
        float rw = r.width(), rh = r.height();

        // ── Bouncing text overlays ────────────────────────────────
        for (BouncingTextOverlay t : bouncingTexts) {
            // Width is measured with the shared text paint in whatever state the last draw or hit
            // test left it; half-width and half-height keep the text's centre away from the crop
            // edges.
            float tw   = textPaint.measureText(t.text);
            float th   = t.size;
            float half = tw / 2;
            float halfH = th / 2;
            // Speed is divided by crop width here, and the CLASSIC and ZIGZAG cases multiply it
            // back, so their pixel speed is t.speed clamped to between 30 and 40% of the crop
            // width.
            float s    = t.speed / rw;

            switch (t.bounceStyle) {
                case CLASSIC -> {
                    float sp = RangesKt.coerceIn(s * rw, 30f, rw * 0.4f);
                    float rx = rw - t.size; if (rx < 20) rx = 20;
                    float ry = rh - t.size; if (ry < 20) ry = 20;
                    // Triangle wave: tx runs 0 to 2rx and |tx - rx| falls from rx to 0 and back,
                    // so the text moves across and back. Example: rw 600 and size 60 give rx 540;
                    // speed 200 at timepos 3 gives tx 600 and an offset of 60. The vertical factor
                    // of 0.7 stops the path from retracing itself.
                    float tx = (timepos * sp)       % (2*rx);
                    float ty = (sp * timepos * 0.7f) % (2*ry);
                    t.x = r.left + half  + Math.abs(tx - rx);
                    t.y = r.top  + halfH + Math.abs(ty - ry);
                }
                case ELASTIC -> {
                    float cx = (r.left + r.right)  / 2;
                    float cy = (r.top  + r.bottom) / 2;
                    // Damped oscillation about the crop centre: amplitude is 35% of the crop size
                    // times e^(-0.4 * timepos), about 13.5% of that at timepos 5, so the text
                    // settles towards the centre.
                    float spring = RangesKt.coerceIn(s * 3f, 0.5f, 5f);
                    float ax = rw * 0.35f, ay = rh * 0.35f;
                    float damp = (float) Math.exp(-timepos * 0.4f);
                    t.x = cx + ax * (float) Math.sin(spring * timepos) * damp
                            * (float) Math.sin(timepos * 2f);
                    t.y = cy + ay * (float) Math.cos(spring * timepos * 0.7f) * damp
                            * (float) Math.cos(timepos * 1.5f);
                }
                case ORBIT -> {
                    float spd = RangesKt.coerceIn(s * 2f, 0.3f, 3f);
                    // Circles the text's own base point at the orbit radius set by
                    // applyMotionStyle; clamping flattens the circle where it would leave the
                    // crop.
                    float cx = t.baseX, cy = t.baseY;
                    float rad = t.bounceState.orbitRadius;
                    t.x = cx + rad * (float) Math.cos(spd * timepos);
                    t.y = cy + rad * (float) Math.sin(spd * timepos);
                    t.x = clampOrCenter(t.x, r.left+half, r.right-half);
                    t.y = clampOrCenter(t.y, r.top+halfH, r.bottom-halfH);
                }
                case ZIGZAG -> {
                    // Horizontal triangle wave as in CLASSIC, plus a sine of the stored amplitude
                    // about baseY, with frequency clamped to between 1 and 8.
                    float sp  = RangesKt.coerceIn(s * rw, 30f, rw * 0.4f);
                    float freq= RangesKt.coerceIn(s * 5f, 1f, 8f);
                    float rx  = rw - t.size; if (rx < 20) rx = 20;
                    float amp = t.bounceState.zigzagAmplitude;
                    t.x = r.left + half + Math.abs(sp * timepos % (2*rx) - rx);
                    t.y = t.baseY + amp * (float) Math.sin(freq * timepos);
                }
            }
            // Clamp to crop area
            t.x = clampOrCenter(t.x, r.left+half,  r.right-half);
            t.y = clampOrCenter(t.y, r.top+halfH,  r.bottom-halfH);
        }

        // ── Bouncing logo overlays ─────────────────────────────────────
        for (LogoOverlay logo : logoOverlays) {
            // Logos not in BOUNCE mode keep their position; for the rest, bounceSpeed is used as
            // given, with no clamping.
            if (logo.animation != MotionMode.BOUNCE) continue;
            float lw = logo.width/2, lh = logo.height/2;
            float spd = logo.bounceSpeed;

            switch (logo.bounceStyle) {
                case CLASSIC -> {
                    // Logo CLASSIC ping-pongs like the text version, but the travel range is the
                    // crop size minus the logo size, with a floor of 20.
                    float rxo = rw - logo.width;  if (rxo < 20) rxo = 20;
                    float ryo = rh - logo.height; if (ryo < 20) ryo = 20;
                    float tx  = (spd * timepos)   % (2*rxo);
                    float ty  = (spd * timepos * 0.7f) % (2*ryo);
                    logo.x = r.left + lw + Math.abs(tx - rxo);
                    logo.y = r.top  + lh + Math.abs(ty - ryo);
                }
                case ELASTIC -> {
                    float cx = (r.left+r.right)/2, cy = (r.top+r.bottom)/2;
                    // Speed is scaled down to an angular rate: bounceSpeed 200 gives 0.5 radians
                    // per time unit, with the amplitude at 25% of the crop size and decay e^(-0.3
                    // * timepos).
                    float spd2 = spd/200f * 0.5f;
                    float ax = rw*0.25f, ay = rh*0.25f;
                    float damp = (float) Math.exp(-timepos * 0.3f);
                    logo.x = cx + ax * (float) Math.sin(spd2 * timepos) * damp;
                    logo.y = cy + ay * (float) Math.cos(spd2 * timepos * 0.7) * damp;
                }
                case ORBIT -> {
                    // Unlike text, a logo orbits the crop centre, not a base point of its own.
                    float rad = logo.bounceState.orbitRadius;
                    float spd2 = (spd/200f) * 2f;
                    float cx = (r.left+r.right)/2, cy = (r.top+r.bottom)/2;
                    logo.x = cx + rad * (float) Math.cos(spd2 * timepos);
                    logo.y = cy + rad * (float) Math.sin(spd2 * timepos);
                    logo.x = clampOrCenter(logo.x, r.left+lw, r.right-lw);
                    logo.y = clampOrCenter(logo.y, r.top+lh, r.bottom-lh);
                }
                case ZIGZAG -> {
                    // Horizontal triangle wave with a vertical sine about the crop centre, at
                    // frequency bounceSpeed / 200 * 3.
                    float rxo = rw - logo.width; if (rxo < 20) rxo = 20;
                    float freq= (spd/200f)*3f;
                    float amp = logo.bounceState.zigzagAmplitude;
                    float cy  = (r.top+r.bottom)/2;
                    logo.x = r.left + lw + Math.abs(timepos * spd % (2*rxo) - rxo);
                    logo.y = cy + amp * (float) Math.sin(freq * timepos);
                }
            }
            logo.x = clampOrCenter(logo.x, r.left+lw, r.right-lw);
            logo.y = clampOrCenter(logo.y, r.top+lh,  r.bottom-lh);
        }

        // One redraw after all overlays are placed.
        invalidate();
    }

    /**
     * Corner-anchored logos snap every call to 3% of the crop size in from the corner; example:
     * crop 1000x600 at the origin and logo 100x50 give TOP_LEFT centre (50 + 30, 25 + 18) = (80,
     * 43). MANUAL logos in BOUNCE mode advance by timepos as a step, so their positions build up
     * across calls, unlike animateOverlays.
     */
    public void animateLogos(float timepos) {
        RectF r = cropRect;
        for (LogoOverlay logo : logoOverlays) {
            if (logo.placement == OverlayAnchor.TOP_LEFT) {
                logo.x = r.left  + logo.width/2  + r.width()  * 0.03f;
                logo.y = r.top   + logo.height/2 + r.height() * 0.03f;
            } else if (logo.placement == OverlayAnchor.TOP_RIGHT) {
                logo.x = r.right - logo.width/2  - r.width()  * 0.03f;
                logo.y = r.top   + logo.height/2 + r.height() * 0.03f;
            } else if (logo.placement == OverlayAnchor.MANUAL && logo.animation == MotionMode.BOUNCE) {
                float lw = logo.width/2, lh = logo.height/2;
                float spd = logo.bounceSpeed;

                switch (logo.bounceStyle) {
                    case CLASSIC -> {
                        // Moves along the direction vector, then reflects off each edge by forcing
                        // the sign of that component, so a logo still past an edge on the next
                        // step is not flipped back outwards.
                        logo.x += logo.bounceDx * spd * timepos;
                        logo.y += logo.bounceDy * spd * timepos;
                        if (logo.x - lw < r.left)   { logo.x = r.left + lw;    logo.bounceDx = Math.abs(logo.bounceDx); }
                        if (logo.x + lw > r.right)  { logo.x = r.right - lw;   logo.bounceDx = -Math.abs(logo.bounceDx); }
                        if (logo.y - lh < r.top)    { logo.y = r.top + lh;     logo.bounceDy = Math.abs(logo.bounceDy); }
                        if (logo.y + lh > r.bottom) { logo.y = r.bottom - lh;  logo.bounceDy = -Math.abs(logo.bounceDy); }
                    }
                    case ELASTIC -> {
                        float cx = (r.left+r.right)/2, cy = (r.top+r.bottom)/2;
                        // Spring towards the crop centre with stiffness 0.5 per step, velocity
                        // multiplied by 0.92 each call for damping, and 20% of the speed lost at
                        // each wall hit.
                        logo.bounceState.velocityX += (cx - logo.x) * 0.5f * timepos;
                        logo.bounceState.velocityY += (cy - logo.y) * 0.5f * timepos;
                        logo.bounceState.velocityX *= 0.92f;
                        logo.bounceState.velocityY *= 0.92f;
                        logo.x += logo.bounceState.velocityX * spd * timepos;
                        logo.y += logo.bounceState.velocityY * spd * timepos;
                        if (logo.x - lw < r.left)   { logo.x = r.left + lw;   logo.bounceState.velocityX = Math.abs(logo.bounceState.velocityX) * 0.8f; }
                        if (logo.x + lw > r.right)  { logo.x = r.right - lw;  logo.bounceState.velocityX = -Math.abs(logo.bounceState.velocityX) * 0.8f; }
                        if (logo.y - lh < r.top)    { logo.y = r.top + lh;    logo.bounceState.velocityY = Math.abs(logo.bounceState.velocityY) * 0.8f; }
                        if (logo.y + lh > r.bottom) { logo.y = r.bottom - lh; logo.bounceState.velocityY = -Math.abs(logo.bounceState.velocityY) * 0.8f; }
                    }
                    case ORBIT -> {
                        // Phase builds up at bounceSpeed / 200 * 2 per unit step and wraps once it
                        // passes 2 pi, so it stays small.
                        logo.bounceState.phase += spd/200f * 2 * timepos;
                        if (logo.bounceState.phase > 6.2831855f) logo.bounceState.phase -= 6.2831855f;
                        float cx = (r.left+r.right)/2, cy = (r.top+r.bottom)/2;
                        logo.x = cx + logo.bounceState.orbitRadius * (float) Math.cos(logo.bounceState.phase);
                        logo.y = cy + logo.bounceState.orbitRadius * (float) Math.sin(logo.bounceState.phase);
                        logo.x = clampOrCenter(logo.x, r.left+lw, r.right-lw);
                        logo.y = clampOrCenter(logo.y, r.top+lh,  r.bottom-lh);
                    }
                    case ZIGZAG -> {
                        // Horizontal motion bounces off the side walls while the vertical position
                        // follows a sine of its own phase about the crop centre.
                        logo.x += logo.bounceDx * spd * timepos;
                        logo.bounceState.phase += spd/200f * 3 * timepos;
                        float cy = (r.top+r.bottom)/2;
                        logo.y = cy + logo.bounceState.zigzagAmplitude * (float) Math.sin(logo.bounceState.phase);
                        if (logo.x - lw < r.left)  { logo.x = r.left + lw;  logo.bounceDx = Math.abs(logo.bounceDx); }
                        if (logo.x + lw > r.right) { logo.x = r.right - lw; logo.bounceDx = -Math.abs(logo.bounceDx); }
                        logo.y = clampOrCenter(logo.y, r.top+lh, r.bottom-lh);
                    }
                }
            }
        }
    }

    /**
     * Circle of diameter handleRadius (radius 20) with a faint dark outline; the fill colour is
     * reset because the blur-box handles share this paint.
     */
    public void drawHandle(Canvas canvas, float cx, float cy) {
        handleFillPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, handleRadius / 2, handleFillPaint);
        canvas.drawCircle(cx, cy, handleRadius / 2, handleStrokePaint);
    }

    /**
     * When the range is inverted, as when an item is larger than the area, this returns the
     * midpoint; Kotlin's coerceIn would throw for min > max. Example: min 300 and max 200 give
     * 250.
     */
    public static float clampOrCenter(float v, float min, float max) {
        return min > max ? (min + max) / 2f : RangesKt.coerceIn(v, min, max);
    }

    /**
     * Hit tolerance in view pixels for blur-box and logo handles, and the drawn handle diameter;
     * crop handles use 1.5 times this, which is 60.
     */
    public final float handleRadius = 40f;
    /**
     * Side length of the square handles drawn on the selected blur box.
     */
    public final float selectionHandleSize = 30f;



    // ── Motion style application ──────────────────────────────────────────────

    public void applyMotionStyle(MotionStyle style, Object target) {
        // Each call replaces the target's motion state with a new BounceState and sets per-style
        // starting values; targets that are neither a bouncing text nor a logo are left unchanged.
        BounceState state = new BounceState(style, 254);
        if (target instanceof BouncingTextOverlay) {
            BouncingTextOverlay t = (BouncingTextOverlay) target;
            t.bounceStyle = style;
            t.bounceState = state;
            switch (style) {
                case CLASSIC -> {
                    // nextFloat is in [0, 1), so the angle falls in [0, 2 pi) and cos and sin give
                    // a random direction of length 1.
                    double angle = Random.Default.nextFloat() * 2 * (float) Math.PI;
                    t.dx = (float) Math.cos(angle);
                    t.dy = (float) Math.sin(angle);
                }
                case ELASTIC -> {
                    // Starting velocities are random in -100 to 100 on each axis.
                    t.bounceState.velocityX = (Random.Default.nextFloat() - 0.5f) * 200f;
                    t.bounceState.velocityY = (Random.Default.nextFloat() - 0.5f) * 200f;
                }
                case ORBIT -> {
                    // Text orbits use 30% of the crop's shorter side as radius, with an orbit
                    // speed from 1 to 2.
                    t.bounceState.orbitRadius = Math.min(cropRect.width(), cropRect.height()) * 0.3f;
                    t.bounceState.orbitSpeed = Random.Default.nextFloat() + 1f;
                }
                case ZIGZAG -> {
                    t.bounceState.zigzagAmplitude = cropRect.height() * 0.15f;
                    // The current height becomes the zigzag baseline, so the wave runs about where
                    // the text was placed.
                    t.baseY = t.y;
                }
            }
        } else if (target instanceof LogoOverlay) {
            LogoOverlay logo = (LogoOverlay) target;
            logo.bounceStyle = style;
            logo.bounceState = state;
            switch (style) {
                case CLASSIC -> {
                    double angle = Random.Default.nextFloat() * 2 * (float) Math.PI;
                    logo.bounceDx = (float) Math.cos(angle);
                    logo.bounceDy = (float) Math.sin(angle);
                }
                case ELASTIC -> {
                    logo.bounceState.velocityX = (Random.Default.nextFloat() - 0.5f) * 200f;
                    logo.bounceState.velocityY = (Random.Default.nextFloat() - 0.5f) * 200f;
                }
                case ORBIT -> {
                    // Logo orbits use a smaller radius, 25% of the crop's shorter side.
                    logo.bounceState.orbitRadius = Math.min(cropRect.width(), cropRect.height()) * 0.25f;
                    logo.bounceState.orbitSpeed = Random.Default.nextFloat() + 1f;
                }
                case ZIGZAG -> {
                    logo.bounceState.zigzagAmplitude = cropRect.height() * 0.15f;
                }
            }
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // DRAWING
    // ════════════════════════════════════════════════════════════════════════

    @Override
    public void onDraw(Canvas canvas) {
        // Layers are drawn in order: dimming, grid, crop border and handles, subtitles and their
        // drag marker, blur boxes, logos, text, then bouncing text, so later layers cover earlier
        // ones.
        super.onDraw(canvas);

        // ── Dim area outside crop ─────────────────────────────────────────────
        if (cropRect.top > videoDisplayRect.top)
            canvas.drawRect(videoDisplayRect.left, videoDisplayRect.top,
                    videoDisplayRect.right, cropRect.top, dimPaint);
        // Top and bottom bands span the full display width, while the side bands cover only the
        // crop's height, so the corners are not dimmed twice.
        if (cropRect.bottom < videoDisplayRect.bottom)
            canvas.drawRect(videoDisplayRect.left, cropRect.bottom,
                    videoDisplayRect.right, videoDisplayRect.bottom, dimPaint);
        if (cropRect.left > videoDisplayRect.left)
            canvas.drawRect(videoDisplayRect.left,
                    Math.max(cropRect.top, videoDisplayRect.top),
                    cropRect.left,
                    Math.min(cropRect.bottom, videoDisplayRect.bottom), dimPaint);
        if (cropRect.right < videoDisplayRect.right)
            canvas.drawRect(cropRect.right,
                    Math.max(cropRect.top, videoDisplayRect.top),
                    videoDisplayRect.right,
                    Math.min(cropRect.bottom, videoDisplayRect.bottom), dimPaint);

        // ── Rule-of-thirds grid ───────────────────────────────────────────────
        if (cropRect.width() > 0 && cropRect.height() > 0) {
            // i = 1 and 2 give the lines at one third and two thirds; example: crop left 0 and
            // width 900 give vertical lines at 300 and 600.
            for (int i = 1; i < 3; i++) {
                float vx = cropRect.left + cropRect.width()  * i / 3f;
                float hy = cropRect.top  + cropRect.height() * i / 3f;
                canvas.drawLine(vx, cropRect.top, vx, cropRect.bottom, gridPaint);
                canvas.drawLine(cropRect.left, hy, cropRect.right, hy, gridPaint);
            }
        }

        // ── Crop border + corners ─────────────────────────────────────────────
        canvas.drawRect(cropRect, borderPaint);
        // Corner brackets are 30 px arms on each corner; the paint is reset each frame in case its
        // width or colour was changed.
        float cornerLen = 30f;
        cornerPaint.setStrokeWidth(3f);
        cornerPaint.setColor(Color.WHITE);
        canvas.drawLine(cropRect.left, cropRect.top+cornerLen, cropRect.left, cropRect.top, cornerPaint);
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.left+cornerLen, cropRect.top, cornerPaint);
        canvas.drawLine(cropRect.right-cornerLen, cropRect.top, cropRect.right, cropRect.top, cornerPaint);
        canvas.drawLine(cropRect.right, cropRect.top, cropRect.right, cropRect.top+cornerLen, cornerPaint);
        canvas.drawLine(cropRect.left, cropRect.bottom-cornerLen, cropRect.left, cropRect.bottom, cornerPaint);
        canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.left+cornerLen, cropRect.bottom, cornerPaint);
        canvas.drawLine(cropRect.right-cornerLen, cropRect.bottom, cropRect.right, cropRect.bottom, cornerPaint);
        canvas.drawLine(cropRect.right, cropRect.bottom-cornerLen, cropRect.right, cropRect.bottom, cornerPaint);

        // ── Handles ───────────────────────────────────────────────────────────
        drawHandle(canvas, cropRect.centerX(), cropRect.top);
        // Circles sit only on edge midpoints; corners show only the brackets, though
        // findCropHandle still picks up corner drags.
        drawHandle(canvas, cropRect.centerX(), cropRect.bottom);
        drawHandle(canvas, cropRect.left, cropRect.centerY());
        drawHandle(canvas, cropRect.right, cropRect.centerY());

        // ── Subtitle rendering ────────────────────────────────────────────────
        if (subtitleRenderer != null) {
            // Picks the entry for the current playback time, then reads it back from currentEntry.
            subtitleRenderer.selectEntry(currentPositionMs);
            SubtitleEntry chunk = subtitleRenderer.currentEntry;
            if (chunk != null && subtitleRenderer.hasSubtitles) {
                SubtitleStyle style = subtitleRenderer.style;
                FontManager fontManager = subtitleRenderer.fontStore;
                // The subtitle font comes from the saved active_font_id preference, defaulting to
                // "default", with a second guard in case the lookup returns null.
                String fontId = fontManager.prefs.getString("active_font_id", "default");
                Typeface tf = fontManager.loadTypeface(fontId != null ? fontId : "default");

                // A local paint shadows the shared textPaint field, so subtitle drawing does not
                // change the overlay paint's state.
                Paint textPaint = new Paint();
                textPaint.setAntiAlias(true);
                textPaint.setTypeface(tf);
                textPaint.setTextSize(style.fontSize);
                textPaint.setColor(style.textColor);

                // The outline is drawn first and the fill over it, so the stroke shows as a border
                // around the glyphs.
                Paint strokePaint = new Paint();
                strokePaint.setAntiAlias(true);
                strokePaint.setTypeface(tf);
                strokePaint.setTextSize(style.fontSize);
                strokePaint.setColor(style.strokeColor);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(style.strokeWidth);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);

                float canvasH = cropRect.height();
                float posY;
                // Vertical anchor as a share of crop height: posRatio when draggable, otherwise
                // the ratio for the chosen position; example: crop top 100, height 800 and ratio
                // 0.85 give 780.
                if (style.isDraggable) {
                    posY = cropRect.top + canvasH * style.posRatio;
                } else {
                    posY = switch (style.position) {
                        case TOP -> cropRect.top + canvasH * style.posTopRatio;
                        case CENTER -> cropRect.top + canvasH * style.posCenterRatio;
                        case BOTTOM -> cropRect.top + canvasH * style.posBottomRatio;
                    };
                }

                // Lines wrap at 90% of crop width and the block is centred on posY: with font size
                // 40 and two lines, lineH is 60, startY is posY - 60, and baselines fall at posY -
                // 20 and posY + 40.
                float maxTw = cropRect.width() * 0.9f;
                List<String> lines = SubtitleRenderer.wrapText(chunk.text, textPaint, maxTw);
                float lineH = style.fontSize * 1.5f;
                float startY = posY - (lineH * lines.size() / 2);

                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);
                    float lw = textPaint.measureText(line);
                    float lx = cropRect.centerX() - lw / 2;
                    float ly = startY + i * lineH + style.fontSize;
                    canvas.drawText(line, lx, ly, strokePaint);
                    canvas.drawText(line, lx, ly, textPaint);
                }
            }
        }

        // ── Draggable subtitle handle ─────────────────────────────────────────
        if (subtitleRenderer != null && subtitleRenderer.hasSubtitles) {
            // The marker's y uses the same formula as the subtitle text, so it lines up with the
            // band that touch down tests.
            SubtitleStyle style = subtitleRenderer.style;
            if (style.isDraggable) {
                float canvasH = cropRect.height();
                float posY = cropRect.top + canvasH * style.posRatio;
                // Draw subtitle position marker
                Paint handlePaint = new Paint();
                handlePaint.setColor(Color.parseColor("#80FF0000")); // Semi-transparent red
                handlePaint.setStyle(Paint.Style.FILL);
                handlePaint.setAntiAlias(true);
                Paint subLinePaint = new Paint();
                subLinePaint.setColor(Color.parseColor("#40FF0000"));
                subLinePaint.setStrokeWidth(2f);
                subLinePaint.setAntiAlias(true);
                // Draw handle circles
                canvas.drawCircle(cropRect.left + 30, posY, 15, handlePaint);
                canvas.drawCircle(cropRect.right - 30, posY, 15, handlePaint);
                // Draw guide line
                canvas.drawLine(cropRect.left + 55, posY, cropRect.right - 55, posY, subLinePaint);
            }
        }

        // ── Blur boxes ────────────────────────────────────────────────────────
        for (int bi = 0; bi < blurBoxes.size(); bi++) {
            // Boxes with no positive width or height are skipped, so a zero-size box draws
            // nothing.
            BlurBox bb = blurBoxes.get(bi);
            float bx1 = bb.x, by1 = bb.y;
            float bx2 = bx1 + bb.width, by2 = by1 + bb.height;
            if (bx2 <= bx1 || by2 <= by1) continue;

            canvas.drawRect(bx1, by1, bx2, by2, blurBoxFillPaint);
            Paint boxP = (bi == selectedBlurBoxIndex) ? selectedBlurBoxPaint : blurBoxPaint;
            canvas.drawRect(bx1, by1, bx2, by2, boxP);

            // Eight square handles of side selectionHandleSize are centred on the corners and edge
            // midpoints, matching where the touch hit test looks.
            if (bi == selectedBlurBoxIndex) {
                float hs = selectionHandleSize / 2;
                Paint hFill = handleFillPaint;
                hFill.setColor(Color.WHITE);
                Paint hBorder = new Paint();
                hBorder.setColor(Color.argb(200, 255, 200, 0));
                hBorder.setStyle(Paint.Style.STROKE);
                hBorder.setStrokeWidth(2f);
                float cx1=bx1-hs, cy1=by1-hs, cx2=bx2-hs, cy2=by2-hs;
                canvas.drawRect(cx1, cy1, bx1+hs, by1+hs, hFill);
                canvas.drawRect(cx1, cy1, bx1+hs, by1+hs, hBorder);
                canvas.drawRect(cx2, cy1, bx2+hs, by1+hs, hFill);
                canvas.drawRect(cx2, cy1, bx2+hs, by1+hs, hBorder);
                canvas.drawRect(cx1, cy2, bx1+hs, by2+hs, hFill);
                canvas.drawRect(cx1, cy2, bx1+hs, by2+hs, hBorder);
                canvas.drawRect(cx2, cy2, bx2+hs, by2+hs, hFill);
                canvas.drawRect(cx2, cy2, bx2+hs, by2+hs, hBorder);
                float mx = (bx1+bx2)/2;
                canvas.drawRect(mx-hs, cy1, mx+hs, by1+hs, hFill);
                canvas.drawRect(mx-hs, cy1, mx+hs, by1+hs, hBorder);
                canvas.drawRect(mx-hs, cy2, mx+hs, by2+hs, hFill);
                canvas.drawRect(mx-hs, cy2, mx+hs, by2+hs, hBorder);
                float my = (by1+by2)/2;
                canvas.drawRect(cx1, my-hs, bx1+hs, my+hs, hFill);
                canvas.drawRect(cx1, my-hs, bx1+hs, my+hs, hBorder);
                canvas.drawRect(cx2, my-hs, bx2+hs, my+hs, hFill);
                canvas.drawRect(cx2, my-hs, bx2+hs, my+hs, hBorder);
            }
        }

        // ── Logo overlays (with shape masking) ───────
        for (int li = 0; li < logoOverlays.size(); li++) {
            LogoOverlay logo = logoOverlays.get(li);
            // Recycled bitmaps cannot be drawn, so those logos are skipped.
            if (logo.bitmap.isRecycled()) continue;

            Paint logoPaint = new Paint();
            // Opacity from 0 to 1 becomes an alpha from 0 to 255, truncated: 0.5 gives 127.
            logoPaint.setAlpha((int)(logo.opacity * 255));
            logoPaint.setAntiAlias(true);

            RectF dst = new RectF(
                    logo.x - logo.width/2, logo.y - logo.height/2,
                    logo.x + logo.width/2, logo.y + logo.height/2);

            // Apply shape mask using canvas clipping
            int saveLayer = canvas.save();
            // The clip is undone by restoreToCount below, so it applies only to this logo's bitmap
            // and not to the selection outline or later layers.
            LogoShape shape = logo.shape;
            switch (shape) {
                case CIRCLE:
                    Path circlePath = new Path();
                    circlePath.addCircle(dst.centerX(), dst.centerY(),
                        Math.min(dst.width(), dst.height()) / 2, Path.Direction.CW);
                    canvas.clipPath(circlePath);
                    break;
                case ROUNDED:
                    Path roundedPath = new Path();
                    float radius = Math.min(dst.width(), dst.height()) * 0.15f;
                    roundedPath.addRoundRect(dst, radius, radius, Path.Direction.CW);
                    canvas.clipPath(roundedPath);
                    break;
                case STAR:
                    Path starPath = new Path();
                    float cx = dst.centerX();
                    float cy = dst.centerY();
                    float outerRadius = Math.min(dst.width(), dst.height()) / 2;
                    float innerRadius = 0.4f * outerRadius;
                    int points = 5;
                    // Ten vertices alternate outer and inner radius (inner is 0.4 of outer) in
                    // steps of pi/5, starting at 1.5 pi, which points straight up because screen y
                    // grows downward.
                    for (int i = 0; i < points * 2; i++) {
                        float r = (i % 2 == 0) ? outerRadius : innerRadius;
                        double angle = Math.PI / points * i + Math.PI * 1.5;
                        float x = cx + (float) Math.cos(angle) * r;
                        float y = cy + (float) Math.sin(angle) * r;
                        if (i == 0) starPath.moveTo(x, y);
                        else starPath.lineTo(x, y);
                    }
                    starPath.close();
                    canvas.clipPath(starPath);
                    break;
                case ORIGINAL:
                default:
                    break;
            }

            try {
                // A failing bitmap draw is ignored, so the loop goes on to restore the canvas and
                // draw the remaining logos.
                canvas.drawBitmap(logo.bitmap, null, dst, logoPaint);
            } catch (Exception ignored) {}

            // Restores the save taken before clipping, removing the shape mask.
            canvas.restoreToCount(saveLayer);

            // Selection highlight
            if (selectedLogoIndex == li || resizingLogoIndex == li) {
                Paint selPaint = new Paint();
                selPaint.setColor(Color.argb(200, 255, 200, 0));
                selPaint.setStyle(Paint.Style.STROKE);
                selPaint.setStrokeWidth(2f);
                selPaint.setAntiAlias(true);
                canvas.drawRect(dst, selPaint);
            }
        }

        // Overlay text uses overlayTypeface, the same choice as export; only the typeface is
        // restored afterwards, so size and colour keep the last overlay's values.
        Typeface currentTf = textPaint.getTypeface();
        textPaint.setTypeface(overlayTypeface());
        for (TextOverlay t : textOverlays) {
            textPaint.setTextSize(t.size);
            textPaint.setColor(t.color);
            float maxTw = cropRect.width() * 0.9f;
            // t.x is the horizontal centre and t.y the top of the first line, so baselines fall at
            // t.y + size + i * 1.3 * size; with size 50 they are t.y + 50 and t.y + 115.
            List<String> lines = wrapText(t.text, textPaint, maxTw);
            float lineH = t.size * 1.3f;
            int lineIndex = 0;
            for (String line : lines) {
                float lw = textPaint.measureText(line);
                canvas.drawText(line, t.x - lw / 2, lineIndex * lineH + (t.y + t.size), textPaint);
                lineIndex++;
            }
        }
        // Bouncing text is a single line centred on t.x with its baseline at t.y, the same anchor
        // the touch hit box and animateOverlays use.
        for (BouncingTextOverlay t : bouncingTexts) {
            float ts = t.size;
            String txt = t.text;
            textPaint.setTextSize(ts);
            textPaint.setColor(t.color);
            float tw = textPaint.measureText(txt);
            canvas.drawText(txt, t.x - tw / 2, t.y, textPaint);
        }
        textPaint.setTypeface(currentTf);
    }

    // ── Helper for wrapping text ──
    @SuppressWarnings("unchecked")
    public static List<String> wrapText(String text, Paint paint, float maxWidth) {
        // Splits on newlines into paragraphs, keeping empty ones as blank lines, then fills each
        // line word by word up to maxWidth. Words are split on single spaces, so doubled spaces
        // produce empty words. A word wider than maxWidth is broken character by character, and
        // its last piece starts the next line so following words can join it.
        List<String> lines = new ArrayList<>();
        List<String> paragraphs = (List<String>) StringsKt.split(text, new String[]{"\n"}, false, 0);
        for (String para : paragraphs) {
            if (para.length() == 0) {
                lines.add("");
                continue;
            }
            List<String> words = (List<String>) StringsKt.split(para, new String[]{" "}, false, 0);
            StringBuilder currentLine = new StringBuilder();
            for (String word : words) {
                // An over-long word first flushes the line built so far, so it always starts on a
                // fresh line.
                if (paint.measureText(word) > maxWidth) {
                    if (currentLine.length() > 0) {
                        lines.add(StringsKt.trim(currentLine.toString()).toString());
                        currentLine = new StringBuilder();
                    }
                    StringBuilder chunk = new StringBuilder();
                    for (char c : word.toCharArray()) {
                        // The length check lets a single character wider than maxWidth still sit
                        // on a line by itself, so each piece holds at least one character.
                        if (paint.measureText(chunk.toString() + c) > maxWidth && chunk.length() > 0) {
                            lines.add(chunk.toString());
                            chunk = new StringBuilder(String.valueOf(c));
                        } else {
                            chunk.append(c);
                        }
                    }
                    if (chunk.length() > 0) currentLine = new StringBuilder(chunk.toString());
                } else if (paint.measureText(currentLine.length() == 0 ? word : currentLine + " " + word) > maxWidth && currentLine.length() > 0) {
                    // When adding the word would overflow, the current line is closed and the word
                    // starts the next one.
                    lines.add(StringsKt.trim(currentLine.toString()).toString());
                    currentLine = new StringBuilder(word);
                } else {
                    if (currentLine.length() > 0) currentLine.append(" ");
                    currentLine.append(word);
                }
            }
            if (currentLine.length() > 0) {
                lines.add(StringsKt.trim(currentLine.toString()).toString());
            }
        }
        // The result is never empty: callers index and count it as lines, and an empty input still
        // yields one blank line.
        return lines.isEmpty() ? (List<String>) CollectionsKt.listOf("") : lines;
    }

    // ════════════════════════════════════════════════════════════════════════
    // SIZE / LAYOUT
    // ════════════════════════════════════════════════════════════════════════

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the animator on detach ends the updates it sends to this view.
        stopAnimation();
    }

    /**
     * On resize, the fit and the crop are recomputed from scratch, so a crop the user dragged
     * returns to the ratio-derived rectangle, and overlays are moved proportionally.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (image != null) {
            updateVideoRect();
            applyCropRatio();
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // TOUCH HANDLING – blur boxes + logo drag + resize
    // ════════════════════════════════════════════════════════════════════════

    public boolean touchActive = false;

    /**
     * Touch down tests hits in this order: new blur box, blur box handles and bodies, subtitle
     * band, logo resize handles, logo bodies, bouncing text, text, then the crop. The first hit
     * records its gesture state and later tests are skipped. Moves apply only to that gesture, and
     * up or cancel clears it. Every path returns true, so the view keeps the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        scaleDetector.onTouchEvent(event);

        // getAction is compared as is, so only first-pointer down, move, up and cancel match;
        // other multi-touch actions fall through to the final return.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN -> {
                // Every touch down clears all selections first, so a tap on empty space deselects
                // everything.
                selectedLogoIndex = -1;
                resizingLogoIndex = -1;
                overlayHandle = OverlayHandle.NONE;
                selectedBlurBoxIndex = -1;
                dragging = false;

                subtitleDragging = false;
                selectedTextIndex = -1;
                selectedBouncingTextIndex = -1;
                draggedTextIndex = -1;
                draggedBouncingTextIndex = -1;

                // The new box is 15% of the view width by 10% of its height, centred on the finger
                // and clamped into the display rect; its id is the list size before adding.
                // Example: a 1080-wide view gives a box 162 wide.
                if (addingBlurBox) {
                    float bw = getWidth() * 0.15f;
                    float bh = getHeight() * 0.1f;
                    float bx = RangesKt.coerceIn(x - bw / 2, videoDisplayRect.left, videoDisplayRect.right - bw);
                    float by = RangesKt.coerceIn(y - bh / 2, videoDisplayRect.top, videoDisplayRect.bottom - bh);
                    BlurBox newBb = new BlurBox();
                    newBb.id = blurBoxes.size();
                    newBb.x = bx;
                    newBb.y = by;
                    newBb.width = bw;
                    newBb.height = bh;
                    blurBoxes.add(newBb);
                    addingBlurBox = false;
                    invalidate();
                    return true;
                }

                // Corner handles are tested before edge midpoints, and both before the interior,
                // each within handleRadius on both axes; the first box in list order that matches
                // wins.
                boolean hitBlur = false;
                for (int bi = 0; bi < blurBoxes.size(); bi++) {
                    BlurBox bb = blurBoxes.get(bi);
                    float bx1 = bb.x, by1 = bb.y, bx2 = bx1 + bb.width, by2 = by1 + bb.height;
                    float cx = (bx1 + bx2) / 2, cy = (by1 + by2) / 2;

                    BoxHandle bh;
                    if (Math.abs(x-bx1) < handleRadius && Math.abs(y-by1) < handleRadius)
                        bh = BoxHandle.TOP_LEFT;
                    else if (Math.abs(x-bx2) < handleRadius && Math.abs(y-by1) < handleRadius)
                        bh = BoxHandle.TOP_RIGHT;
                    else if (Math.abs(x-bx1) < handleRadius && Math.abs(y-by2) < handleRadius)
                        bh = BoxHandle.BOTTOM_LEFT;
                    else if (Math.abs(x-bx2) < handleRadius && Math.abs(y-by2) < handleRadius)
                        bh = BoxHandle.BOTTOM_RIGHT;
                    else if (Math.abs(x-cx) < handleRadius && Math.abs(y-by1) < handleRadius)
                        bh = BoxHandle.TOP_CENTER;
                    else if (Math.abs(x-cx) < handleRadius && Math.abs(y-by2) < handleRadius)
                        bh = BoxHandle.BOTTOM_CENTER;
                    else if (Math.abs(x-bx1) < handleRadius && Math.abs(y-cy) < handleRadius)
                        bh = BoxHandle.LEFT_CENTER;
                    else if (Math.abs(x-bx2) < handleRadius && Math.abs(y-cy) < handleRadius)
                        bh = BoxHandle.RIGHT_CENTER;
                    else if (x >= bx1 && x <= bx2 && y >= by1 && y <= by2)
                        bh = BoxHandle.MOVE;
                    else
                        bh = BoxHandle.NONE;

                    if (bh != BoxHandle.NONE) {
                        selectedBlurBoxIndex = bi;
                        blurHandle = bh;
                        BlurBox b = blurBoxes.get(bi);
                        touchDownX = x;
                        touchDownY = y;
                        boxStartRect.set(b.x, b.y, b.x + b.width, b.y + b.height);
                        dragging = true;
                        hitBlur = true;
                        break;
                    }
                }
                // Fallback containment test: if no handle or interior matched above, a box that
                // contains the touch is still taken for a move.
                if (!hitBlur) {
                    int hit = -1;
                    for (int bi = 0; bi < blurBoxes.size(); bi++) {
                        BlurBox bb = blurBoxes.get(bi);
                        if (x >= bb.x && x <= bb.x + bb.width && y >= bb.y && y <= bb.y + bb.height) {
                            hit = bi;
                            break;
                        }
                    }
                    selectedBlurBoxIndex = hit;
                    if (hit >= 0) {
                        blurHandle = BoxHandle.MOVE;
                        BlurBox b = blurBoxes.get(hit);
                        touchDownX = x;
                        touchDownY = y;
                        boxStartRect.set(b.x, b.y, b.x + b.width, b.y + b.height);
                        dragging = true;
                        hitBlur = true;
                    }
                }

                // ── Subtitle drag / select ──────────────────────
                if (!hitBlur) {
                    // The band is 80 px above and below the subtitle line across the crop width.
                    // Fixed positions here use 15% in from the top or bottom, or the centre.
                    boolean hitSubtitle = false;
                    if (subtitleRenderer != null && subtitleRenderer.hasSubtitles && subtitleRenderer.style != null) {
                        SubtitlePosition sp = subtitleRenderer.style.position;
                        float subtitleY;
                        if (subtitleRenderer.style.isDraggable) {
                            subtitleY = cropRect.top + (cropRect.height() * subtitleRenderer.style.posRatio);
                        } else {
                            subtitleY = switch (sp) {
                                case TOP ->       cropRect.top + (cropRect.height() * 0.15f);
                                case CENTER ->    cropRect.centerY();
                                case BOTTOM -> cropRect.bottom - (cropRect.height() * 0.15f);
                            };
                        }
                        // Check if touch is near subtitle area (within 80px)
                        if (y >= subtitleY - 80f && y <= subtitleY + 80f &&
                            x >= cropRect.left && x <= cropRect.right) {
                            // Grabbing the subtitle switches its style to draggable through
                            // copyWith, so the following moves can change posRatio.
                            subtitleDragging = true;
                            subtitleDragStartY = y;
                            subtitleStartRatio = subtitleRenderer.style != null ? subtitleRenderer.style.posRatio : 0.85f;
                            // Switch to draggable mode if not already
                            if (subtitleRenderer.style == null || !subtitleRenderer.style.isDraggable) {
                                SubtitleStyle oldStyle = subtitleRenderer.style;
                                SubtitleStyle newStyle = oldStyle != null ? SubtitleStyle.copyWith(oldStyle, 0f, 0, 0f, null, 0f, 767) : new SubtitleStyle();
                                subtitleRenderer.setStyle(newStyle);
                            }
                            invalidate();
                            hitSubtitle = true;
                        }
                    }
                    // A subtitle hit ends touch-down handling, so logos, text and crop underneath
                    // are not selected.
                    if (hitSubtitle) return true;
                }

                // ── LOGO RESIZE handles ───────────────────────────────
                boolean hitResize = hitBlur;
                if (!hitResize) {
                    // Logos use the same eight-handle test as blur boxes but have no interior move
                    // here; the first logo in list order wins.
                    for (int i = 0; i < logoOverlays.size(); i++) {
                        LogoOverlay lo = logoOverlays.get(i);
                        float lx1=lo.x-lo.width/2, lx2=lo.x+lo.width/2;
                        float ly1=lo.y-lo.height/2, ly2=lo.y+lo.height/2;
                        float cx=(lx1+lx2)/2, cy=(ly1+ly2)/2;

                        OverlayHandle oh;
                        if (Math.abs(x-lx1) < handleRadius && Math.abs(y-ly1) < handleRadius)
                            oh = OverlayHandle.TOP_LEFT;
                        else if (Math.abs(x-lx2) < handleRadius && Math.abs(y-ly1) < handleRadius)
                            oh = OverlayHandle.TOP_RIGHT;
                        else if (Math.abs(x-lx1) < handleRadius && Math.abs(y-ly2) < handleRadius)
                            oh = OverlayHandle.BOTTOM_LEFT;
                        else if (Math.abs(x-lx2) < handleRadius && Math.abs(y-ly2) < handleRadius)
                            oh = OverlayHandle.BOTTOM_RIGHT;
                        else if (Math.abs(x-cx) < handleRadius && Math.abs(y-ly1) < handleRadius)
                            oh = OverlayHandle.TOP_CENTER;
                        else if (Math.abs(x-cx) < handleRadius && Math.abs(y-ly2) < handleRadius)
                            oh = OverlayHandle.BOTTOM_CENTER;
                        else if (Math.abs(x-lx1) < handleRadius && Math.abs(y-cy) < handleRadius)
                            oh = OverlayHandle.LEFT_CENTER;
                        else if (Math.abs(x-lx2) < handleRadius && Math.abs(y-cy) < handleRadius)
                            oh = OverlayHandle.RIGHT_CENTER;
                        else
                            oh = OverlayHandle.NONE;

                        if (oh != OverlayHandle.NONE) {
                            resizingLogoIndex = i;
                            overlayHandle = oh;
                            lastTouchX = x;
                            lastTouchY = y;
                            touchActive = true;
                            hitResize = true;
                            break;
                        }
                    }
                }

                if (!hitResize) {
                    // Logo drag
                    int logoHit = -1;
                    // Plain containment in the logo's rectangle, centred on its x and y.
                    for (int i = 0; i < logoOverlays.size(); i++) {
                        LogoOverlay lo = logoOverlays.get(i);
                        float lx1 = lo.x - lo.width/2f, lx2 = lo.x + lo.width/2f;
                        float ly1 = lo.y - lo.height/2f, ly2 = lo.y + lo.height/2f;
                        if (x >= lx1 && x <= lx2 && y >= ly1 && y <= ly2) {
                            logoHit = i;
                            break;
                        }
                    }
                    if (logoHit >= 0) {
                        selectedLogoIndex = logoHit;
                        lastTouchX = x;
                        lastTouchY = y;
                        touchActive = true;
                        hitResize = true;
                    }
                }

                if (!hitResize) {
                    // Bouncing text handling
                    for (int i=0; i<bouncingTexts.size(); i++) {
                        BouncingTextOverlay t = bouncingTexts.get(i);
                        textPaint.setTextSize(t.size);
                        float sz = t.size;
                        float tw = textPaint.measureText(t.text);
                        float tx = t.x, ty = t.y;
                        if (x > tx - tw/2 && x < tx + tw/2 && y > ty - sz && y < ty) {
                            selectedBouncingTextIndex = i;
                            selectedTextIndex = -1;
                            draggedBouncingTextIndex = i;
                            lastTouchX = x;
                            lastTouchY = y;
                            touchActive = true;
                            invalidate();
                            return true;
                        }
                    }

                    int textHit = -1;
                    // Each wrapped line is tested as a band of height 1.3 * size starting at t.y +
                    // j * lineH, matching where onDraw puts the lines.
                    for (int i = 0; i < textOverlays.size(); i++) {
                        TextOverlay t = textOverlays.get(i);
                        textPaint.setTextSize(t.size);
                        float maxTw = cropRect.width() * 0.9f;
                        List<String> lines = wrapText(t.text, textPaint, maxTw);
                        float lineH = t.size * 1.3f;

                        for (int j = 0; j < lines.size(); j++) {
                            float lw = textPaint.measureText(lines.get(j));
                            float tx = t.x;
                            float ty = t.y + j * lineH;
                            if (x >= tx - lw/2 && x <= tx + lw/2 && y >= ty && y <= ty + lineH) {
                                textHit = i;
                                break;
                            }
                        }
                        if (textHit >= 0) break;
                    }
                    if (textHit >= 0) {
                        selectedTextIndex = textHit;
                        selectedBouncingTextIndex = -1;
                        draggedTextIndex = textHit;
                        lastTouchX = x;
                        lastTouchY = y;
                        touchActive = true;
                        invalidate();
                        hitResize = true;
                    }
                }

                if (!hitResize) {
                    // crop-rect handle
                    cropHandle = findCropHandle(x, y);
                    if (cropHandle == CropHandle.NONE && cropRect.contains(x, y))
                        cropHandle = CropHandle.CENTER;
                    if (cropHandle != CropHandle.NONE) {
                        cropStartRect.set(cropRect);
                        lastTouchX = x;
                        lastTouchY = y;
                        touchActive = true;
                    }
                }
                // Down is always consumed, even when nothing was hit, so the move and up events
                // that follow also arrive here.
                return true;
            }

            case MotionEvent.ACTION_MOVE -> {
                // ── Subtitle drag ──────────────────────────────────────────
                if (subtitleDragging) {
                    // The drag is measured from the touch-down point as a share of crop height;
                    // example: height 1000, start ratio 0.85 and 150 px down give 1.0, clamped to
                    // 0.95.
                    float dy = y - subtitleDragStartY;
                    float canvasH = cropRect.height();
                    float newRatio = RangesKt.coerceIn(subtitleStartRatio + dy / canvasH, 0.05f, 0.95f);
                    if (subtitleRenderer != null) {
                        // Only the position ratio is replaced; the style is rebuilt through
                        // copyWith on every move.
                        subtitleRenderer.style = SubtitleStyle.copyWith(subtitleRenderer.style, 0f, 0, 0f, null, newRatio, 255);
                    }
                    invalidate();
                    return true;
                }

                // ── Blur-box drag ────────────────────────────────────────
                if (dragging && selectedBlurBoxIndex >= 0) {
                    // Resizes keep the opposite side fixed at its touch-down place and never
                    // shrink below 60 px. Example: BOTTOM_RIGHT with start left 100 and finger x
                    // 130 clamps the right edge to 160, giving width 60.
                    BlurBox bb = blurBoxes.get(selectedBlurBoxIndex);
                    float minSize = 60f;
                    float dx = x - touchDownX, dy = y - touchDownY;
                    switch (blurHandle) {
                        case MOVE -> {
                            bb.x = RangesKt.coerceIn(boxStartRect.left + dx, videoDisplayRect.left, videoDisplayRect.right - bb.width);
                            bb.y = RangesKt.coerceIn(boxStartRect.top + dy, videoDisplayRect.top, videoDisplayRect.bottom - bb.height);
                        }
                        case TOP_LEFT -> {
                            float nx = RangesKt.coerceIn(x, videoDisplayRect.left, boxStartRect.right - minSize);
                            float ny = RangesKt.coerceIn(y, videoDisplayRect.top, boxStartRect.bottom - minSize);
                            bb.width = boxStartRect.right - nx; bb.height = boxStartRect.bottom - ny;
                            bb.x = nx; bb.y = ny;
                        }
                        case TOP_RIGHT -> {
                            float rr = RangesKt.coerceIn(x, boxStartRect.left + minSize, videoDisplayRect.right);
                            float ty = RangesKt.coerceIn(y, videoDisplayRect.top, boxStartRect.bottom - minSize);
                            bb.width = rr - boxStartRect.left; bb.height = boxStartRect.bottom - ty; bb.y = ty;
                        }
                        case BOTTOM_LEFT -> {
                            float lx = RangesKt.coerceIn(x, videoDisplayRect.left, boxStartRect.right - minSize);
                            float rb = RangesKt.coerceIn(y, boxStartRect.top + minSize, videoDisplayRect.bottom);
                            bb.width = boxStartRect.right - lx; bb.height = rb - boxStartRect.top; bb.x = lx;
                        }
                        case BOTTOM_RIGHT -> {
                            float rx = RangesKt.coerceIn(x, boxStartRect.left + minSize, videoDisplayRect.right);
                            float by = RangesKt.coerceIn(y, boxStartRect.top + minSize, videoDisplayRect.bottom);
                            bb.width = rx - boxStartRect.left; bb.height = by - boxStartRect.top;
                        }
                        case TOP_CENTER -> {
                            float ny = RangesKt.coerceIn(y, videoDisplayRect.top, boxStartRect.bottom - minSize);
                            bb.height = boxStartRect.bottom - ny; bb.y = ny;
                        }
                        case BOTTOM_CENTER -> {
                            float by = RangesKt.coerceIn(y, boxStartRect.top + minSize, videoDisplayRect.bottom);
                            bb.height = by - boxStartRect.top;
                        }
                        case LEFT_CENTER -> {
                            float lx = RangesKt.coerceIn(x, videoDisplayRect.left, boxStartRect.right - minSize);
                            bb.width = boxStartRect.right - lx; bb.x = lx;
                        }
                        case RIGHT_CENTER ->
                            bb.width = RangesKt.coerceIn(x, boxStartRect.left + minSize, videoDisplayRect.right) - boxStartRect.left;
                    }
                    // A final pass enforces the minimum size and pulls the box back inside the
                    // display rect, which also covers the MOVE case after a resize.
                    bb.width = Math.max(bb.width, minSize);
                    bb.height = Math.max(bb.height, minSize);
                    bb.x = RangesKt.coerceIn(bb.x, videoDisplayRect.left, videoDisplayRect.right - bb.width);
                    bb.y = RangesKt.coerceIn(bb.y, videoDisplayRect.top, videoDisplayRect.bottom - bb.height);
                    invalidate();
                    return true;
                }

                // Without an active logo, text or crop gesture the move is consumed and ignored.
                if (!touchActive) return true;
                float dx = x - lastTouchX, dy = y - lastTouchY;

                // Resizing keeps the bitmap's aspect ratio and the logo's centre: side handles
                // change width, top and bottom change height, and left-side handles grow as the
                // finger moves left. Example: aspect 2, width 200 and the right handle dragged 20
                // px give 220x110.
                if (resizingLogoIndex >= 0) {
                    LogoOverlay lo = logoOverlays.get(resizingLogoIndex);
                    float aspect = (float) lo.bitmap.getWidth() / lo.bitmap.getHeight();
                    switch (overlayHandle) {
                        case LEFT_CENTER -> {
                            lo.width -= dx; if (lo.width < minLogoSize) lo.width = minLogoSize;
                            lo.height = lo.width / aspect;
                        }
                        case RIGHT_CENTER -> {
                            lo.width += dx; if (lo.width < minLogoSize) lo.width = minLogoSize;
                            lo.height = lo.width / aspect;
                        }
                        case TOP_CENTER -> {
                            lo.height -= dy; if (lo.height < minLogoSize) lo.height = minLogoSize;
                            lo.width = lo.height * aspect;
                        }
                        case BOTTOM_CENTER -> {
                            lo.height += dy; if (lo.height < minLogoSize) lo.height = minLogoSize;
                            lo.width = lo.height * aspect;
                        }
                        case TOP_LEFT -> {
                            lo.width -= dx; if (lo.width < minLogoSize) lo.width = minLogoSize;
                            lo.height = lo.width / aspect;
                        }
                        case TOP_RIGHT -> {
                            lo.width += dx; if (lo.width < minLogoSize) lo.width = minLogoSize;
                            lo.height = lo.width / aspect;
                        }
                        case BOTTOM_LEFT -> {
                            lo.width -= dx; if (lo.width < minLogoSize) lo.width = minLogoSize;
                            lo.height = lo.width / aspect;
                        }
                        case BOTTOM_RIGHT -> {
                            lo.width += dx; if (lo.width < minLogoSize) lo.width = minLogoSize;
                            lo.height = lo.width / aspect;
                        }
                        case NONE -> {}
                    }
                    // After resizing, the centre is pulled back so the whole logo stays inside the
                    // crop, or centred if it is larger.
                    lo.x = clampOrCenter(lo.x, cropRect.left+lo.width/2, cropRect.right-lo.width/2);
                    lo.y = clampOrCenter(lo.y, cropRect.top+lo.height/2, cropRect.bottom-lo.height/2);
                    // The floor applies after the aspect step: a logo with aspect 4 at width 20
                    // would get height 5, which is raised here to 20.
                    lo.width  = Math.max(lo.width,  minLogoSize);
                    lo.height = Math.max(lo.height, minLogoSize);
                } else if (selectedLogoIndex >= 0) {
                    LogoOverlay lo = logoOverlays.get(selectedLogoIndex);
                    // The drag adds the move delta and then clamps, so the logo's edges stay
                    // inside the crop.
                    lo.x = clampOrCenter(lo.x + dx, cropRect.left+lo.width/2, cropRect.right-lo.width/2);
                    lo.y = clampOrCenter(lo.y + dy, cropRect.top+lo.height/2, cropRect.bottom-lo.height/2);
                } else if (draggedBouncingTextIndex >= 0) {
                    BouncingTextOverlay t = bouncingTexts.get(draggedBouncingTextIndex);
                    // Only the anchor point is kept inside the crop, not the text's full width,
                    // and the base point follows it for the ORBIT and ZIGZAG motions.
                    t.x = RangesKt.coerceIn(t.x + dx, cropRect.left, cropRect.right);
                    t.y = RangesKt.coerceIn(t.y + dy, cropRect.top, cropRect.bottom);
                    t.baseX = t.x;
                    t.baseY = t.y;
                } else if (draggedTextIndex >= 0) {
                    // Text stays 10 px inside the crop: x is limited by half the widest wrapped
                    // line and y by the block height. If the allowed range is empty on an axis,
                    // that axis does not move. Widths come from the shared paint as the last draw
                    // or hit test left it.
                    TextOverlay t = textOverlays.get(draggedTextIndex);
                    float lineH = t.size * 1.3f;
                    float maxTw = cropRect.width() * 0.9f;
                    List<String> lines = wrapText(t.text, textPaint, maxTw);
                    float totalTw = 0;
                    for (String l : lines) {
                        float w = textPaint.measureText(l);
                        if (w > totalTw) totalTw = w;
                    }
                    float minX = cropRect.left + totalTw/2 + 10;
                    float maxX = cropRect.right - totalTw/2 - 10;
                    if (minX < maxX) t.x = RangesKt.coerceIn(t.x + dx, minX, maxX);
                    float minY = cropRect.top + 10;
                    float maxY = cropRect.bottom - (lines.size() * lineH) - 10;
                    if (minY < maxY) t.y = RangesKt.coerceIn(t.y + dy, minY, maxY);
                } else if (!videoDisplayRect.isEmpty()) {
                    switch (cropHandle) {
                        case CENTER -> {
                            // Moving keeps the size and clamps the new top-left so the whole
                            // rectangle stays within the display rect.
                            float nl = cropRect.left + dx;
                            float nt = cropRect.top  + dy;
                            if (nl < videoDisplayRect.left)  nl = videoDisplayRect.left;
                            if (nl + cropRect.width()  > videoDisplayRect.right)
                                nl = videoDisplayRect.right - cropRect.width();
                            if (nt < videoDisplayRect.top)   nt = videoDisplayRect.top;
                            if (nt + cropRect.height() > videoDisplayRect.bottom)
                                nt = videoDisplayRect.bottom - cropRect.height();
                            cropRect.offsetTo(nl, nt);
                        }
                        case TOP_LEFT -> {
                            // Each side follows the finger only if that keeps at least cropMinSize
                            // to the opposite side; when one axis fails, the other still moves,
                            // and every moved side is clamped to the display rect.
                            if (x <= cropRect.right-cropMinSize && y <= cropRect.bottom-cropMinSize) {
                                cropRect.left = x < videoDisplayRect.left ? videoDisplayRect.left : x;
                                cropRect.top  = y < videoDisplayRect.top  ? videoDisplayRect.top  : y;
                            } else {
                                if (x <= cropRect.right-cropMinSize) cropRect.left = x < videoDisplayRect.left ? videoDisplayRect.left : x;
                                if (y <= cropRect.bottom-cropMinSize) cropRect.top  = y < videoDisplayRect.top  ? videoDisplayRect.top  : y;
                            }
                        }
                        case TOP_RIGHT -> {
                            if (x >= cropRect.left+cropMinSize && y <= cropRect.bottom-cropMinSize) {
                                cropRect.right = x > videoDisplayRect.right ? videoDisplayRect.right : x;
                                cropRect.top   = y < videoDisplayRect.top   ? videoDisplayRect.top   : y;
                            } else {
                                if (x >= cropRect.left+cropMinSize) cropRect.right = x > videoDisplayRect.right ? videoDisplayRect.right : x;
                                if (y <= cropRect.bottom-cropMinSize) cropRect.top  = y < videoDisplayRect.top  ? videoDisplayRect.top  : y;
                            }
                        }
                        case BOTTOM_LEFT -> {
                            if (x <= cropRect.right-cropMinSize && y >= cropRect.top+cropMinSize) {
                                cropRect.left   = x < videoDisplayRect.left   ? videoDisplayRect.left   : x;
                                cropRect.bottom = y > videoDisplayRect.bottom ? videoDisplayRect.bottom : y;
                            } else {
                                if (x <= cropRect.right-cropMinSize)  cropRect.left   = x < videoDisplayRect.left   ? videoDisplayRect.left   : x;
                                if (y >= cropRect.top+cropMinSize) cropRect.bottom = y > videoDisplayRect.bottom ? videoDisplayRect.bottom : y;
                            }
                        }
                        case BOTTOM_RIGHT -> {
                            if (x >= cropRect.left+cropMinSize && y >= cropRect.top+cropMinSize) {
                                cropRect.right  = x > videoDisplayRect.right  ? videoDisplayRect.right  : x;
                                cropRect.bottom = y > videoDisplayRect.bottom ? videoDisplayRect.bottom : y;
                            } else {
                                if (x >= cropRect.left+cropMinSize)   cropRect.right  = x > videoDisplayRect.right   ? videoDisplayRect.right   : x;
                                if (y >= cropRect.top+cropMinSize)    cropRect.bottom = y > videoDisplayRect.bottom ? videoDisplayRect.bottom : y;
                            }
                        }
                        case LEFT   -> { if (x <= cropRect.right-cropMinSize)  cropRect.left   = x < videoDisplayRect.left   ? videoDisplayRect.left   : x; }
                        case RIGHT  -> { if (x >= cropRect.left+cropMinSize)   cropRect.right  = x > videoDisplayRect.right  ? videoDisplayRect.right  : x; }
                        case TOP    -> { if (y <= cropRect.bottom-cropMinSize)  cropRect.top   = y < videoDisplayRect.top    ? videoDisplayRect.top    : y; }
                        case BOTTOM -> { if (y >= cropRect.top+cropMinSize)    cropRect.bottom = y > videoDisplayRect.bottom ? videoDisplayRect.bottom : y; }
                        case NONE   -> {}
                    }
                    // Final fix-up: restore the minimum size by pushing the right or bottom side,
                    // then clip all four sides to the display rect.
                    if (cropRect.width()  < cropMinSize) cropRect.right  = cropRect.left + cropMinSize;
                    if (cropRect.height() < cropMinSize) cropRect.bottom = cropRect.top  + cropMinSize;
                    if (cropRect.left < videoDisplayRect.left)     cropRect.left   = videoDisplayRect.left;
                    if (cropRect.top  < videoDisplayRect.top)      cropRect.top    = videoDisplayRect.top;
                    if (cropRect.right > videoDisplayRect.right)   cropRect.right  = videoDisplayRect.right;
                    if (cropRect.bottom > videoDisplayRect.bottom) cropRect.bottom = videoDisplayRect.bottom;
                }

                // The position is stored after every handled move so the next delta is
                // incremental.
                lastTouchX = x;
                lastTouchY = y;
                invalidate();
            }

            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Releasing a subtitle drag ends the gesture; the other gesture fields were
                // already cleared on touch down.
                if (subtitleDragging) { subtitleDragging = false; invalidate(); return true; }
                // A dropped bouncing text gets a new random unit direction.
                if (draggedBouncingTextIndex >= 0) {
                    BouncingTextOverlay t = bouncingTexts.get(draggedBouncingTextIndex);
                    double angle = Random.Default.nextFloat() * 2 * (float) Math.PI;
                    t.dx = (float) Math.cos(angle);
                    t.dy = (float) Math.sin(angle);
                }
                // A logo dropped more than 10 px from the crop centre on either axis becomes
                // MANUAL and stops bouncing; example: crop centre (500, 300) and logo at (505,
                // 320) is 20 px off on y, so it converts.
                if (selectedLogoIndex >= 0) {
                    LogoOverlay lo = logoOverlays.get(selectedLogoIndex);
                    if (Math.abs(lo.x - cropRect.centerX()) > 10 || Math.abs(lo.y - cropRect.centerY()) > 10) {
                        lo.placement = OverlayAnchor.MANUAL;
                        lo.animation = MotionMode.NONE;
                    }
                }
                // Only gesture state is cleared; text and blur-box selections stay until the next
                // touch down so styling and handle drawing can use them.
                touchActive = false;
                cropHandle = CropHandle.NONE;
                draggedTextIndex = -1;
                draggedBouncingTextIndex = -1;
                dragging = false;
                selectedLogoIndex = -1;
                resizingLogoIndex = -1;
                overlayHandle = OverlayHandle.NONE;
            }
        }
        return true;
    }

    /**
     * Tolerance is 1.5 * handleRadius = 60 px, with corners tested first and edges only outside
     * the corner zones. Example: crop (100, 100, 700, 500) and touch (110, 300) give LEFT.
     */
    public CropHandle findCropHandle(float x, float y) {
        float hr = handleRadius * 1.5f;
        RectF r = cropRect;
        if (Math.abs(x-r.left)  < hr && Math.abs(y-r.top)    < hr) return CropHandle.TOP_LEFT;
        if (Math.abs(x-r.right) < hr && Math.abs(y-r.top)    < hr) return CropHandle.TOP_RIGHT;
        if (Math.abs(x-r.left)  < hr && Math.abs(y-r.bottom) < hr) return CropHandle.BOTTOM_LEFT;
        if (Math.abs(x-r.right) < hr && Math.abs(y-r.bottom) < hr) return CropHandle.BOTTOM_RIGHT;
        if (Math.abs(x-r.left)  < hr && y > r.top+hr && y < r.bottom-hr) return CropHandle.LEFT;
        if (Math.abs(x-r.right) < hr && y > r.top+hr && y < r.bottom-hr) return CropHandle.RIGHT;
        if (Math.abs(y-r.top)   < hr && x > r.left+hr && x < r.right-hr) return CropHandle.TOP;
        if (Math.abs(y-r.bottom)< hr && x > r.left+hr && x < r.right-hr) return CropHandle.BOTTOM;
        return CropHandle.NONE;
    }

    // ════════════════════════════════════════════════════════════════════════
    // BITMAP EXPORT
    // ════════════════════════════════════════════════════════════════════════

    public Bitmap getCroppedBitmap() {
        // Export needs an image; the null check on the crop rect guards the lookup below.
        if (image == null) return null;
        RectF r = getImageCropRect();
        if (r == null) return null;

        // The crop is truncated to whole pixels and clipped to the bitmap so createBitmap gets an
        // area inside the source.
        int l = RangesKt.coerceIn((int) r.left, 0, image.getWidth());
        int t = RangesKt.coerceIn((int) r.top,  0, image.getHeight());
        int w = (int) r.width();
        if (w > image.getWidth() - l) w = image.getWidth() - l;
        int h = (int) r.height();
        if (h > image.getHeight() - t) h = image.getHeight() - t;
        if (w <= 0 || h <= 0) return null;

        Bitmap source = image;
        // The scaled bitmap is centre-cut back to the original size, so l, t, w and h still fit;
        // example: width 1000 becomes 1080 and the cut starts 40 px in.
        if (editorSettings.zoomEnabled) {
            // Zoom the source in by 8% around its centre
            float factor = 1.08f;
            int neww = (int) (image.getWidth() * factor);
            int newh = (int) (image.getHeight() * factor);
            Bitmap expanded = Bitmap.createScaledBitmap(image, neww, newh, true);
            source = Bitmap.createBitmap(expanded, 
                (neww - image.getWidth()) / 2, 
                (newh - image.getHeight()) / 2, 
                image.getWidth(), image.getHeight());
        }

        Bitmap cropped = Bitmap.createBitmap(source, l, t, w, h);
        // Canvas needs a mutable bitmap, so the cut is copied as mutable ARGB_8888 before overlays
        // are drawn on it.
        Bitmap result = cropped.copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(result);
        RectF dispR = cropRect;

        // Map overlay positions and sizes from display space to cropped-image pixels
        float scaleX = (float) w / (float) dispR.width();
        // Example: a crop shown 500 px wide exported as w = 2000 gives scaleX 4, so a text 50 px
        // from the crop's left lands at 200.
        float scaleY = (float) h / (float) dispR.height();

        for (TextOverlay t0 : textOverlays) {
            float csx = (t0.x - dispR.left) * scaleX;
            float csy = (t0.y - dispR.top)  * scaleY;
            Paint tp = new Paint();
            tp.setColor(t0.color);
            // Text size scales with the horizontal factor only, so a crop with different x and y
            // scales changes the text's proportions.
            tp.setTextSize(t0.size * scaleX);
            tp.setAntiAlias(true);
            tp.setTypeface(overlayTypeface());
            // Shadow behind the text
            tp.setShadowLayer(3f * scaleX, 1f, 1f, Color.BLACK);
            // Exported text is drawn unwrapped, centred on the overlay point with its baseline one
            // text size below it, so its wrapping can differ from the preview.
            tp.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(t0.text, csx, csy + t0.size * scaleY, tp);
        }

        for (BouncingTextOverlay t0 : bouncingTexts) {
            float csx = (t0.x - dispR.left) * scaleX;
            float csy = (t0.y - dispR.top)  * scaleY;
            Paint tp = new Paint();
            tp.setColor(t0.color);
            tp.setTextSize(t0.size * scaleX);
            tp.setAntiAlias(true);
            tp.setTypeface(overlayTypeface());
            tp.setShadowLayer(3f * scaleX, 1f, 1f, Color.BLACK);
            tp.setTextAlign(Paint.Align.CENTER);
            // Bouncing text keeps its baseline at the scaled y, the same anchor as the preview.
            canvas.drawText(t0.text, csx, csy, tp);
        }

        // Logos are scaled on each axis separately and drawn with their opacity over the full
        // rectangle, with no shape mask or selection outline.
        for (LogoOverlay logo : logoOverlays) {
            float csx = (logo.x - dispR.left) * scaleX;
            float csy = (logo.y - dispR.top)  * scaleY;
            float ew  = logo.width  * scaleX;
            float eh  = logo.height * scaleY;
            RectF dst = new RectF(csx-ew/2, csy-eh/2, csx+ew/2, csy+eh/2);
            Paint lp = new Paint();
            lp.setAlpha((int)(logo.opacity * 255));
            lp.setAntiAlias(true);
            canvas.drawBitmap(logo.bitmap, null, dst, lp);
        }

        return result;
    }

    public enum MotionStyle {
        /**
         * Picks the motion formula used by animateOverlays and animateLogos and the starting
         * values set in applyMotionStyle.
         */
        CLASSIC, ELASTIC, ORBIT, ZIGZAG
    }

    public enum MotionMode {
        /**
         * Only BOUNCE logos are moved by the animation methods; dropping a logo away from the crop
         * centre sets NONE.
         */
        NONE, BOUNCE
    }

    public enum OverlayAnchor {
        /**
         * TOP_LEFT and TOP_RIGHT logos are snapped to corners by animateLogos; MANUAL logos can be
         * dragged and are kept inside the crop by applyCropRatio.
         */
        MANUAL, TOP_LEFT, TOP_RIGHT
    }

    public enum LogoShape {
        /**
         * onDraw clips each logo to this shape; ORIGINAL applies no clip.
         */
        ORIGINAL, CIRCLE, ROUNDED, STAR
    }
}
