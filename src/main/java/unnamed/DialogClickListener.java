/*
 * Handles clicks for several MainActivity dialogs in one listener, with the action picked by the
 * int given at construction. Case 0 turns the editor's state into an export job. It derives the
 * output size, joins scale, zoom, crop, blur and effect filters into one filter-graph string,
 * renders text overlays and shaped logos to PNG files in the cache directory, gathers subtitle
 * files, then launches exportSegmentsToVideo on the IO dispatcher. The other cases dismiss
 * dialogs, open the app's settings page, request storage permission, cancel a pending save or
 * close the activity. Any throwable from a case is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.Toast;

import com.velnebex.app.CropView;
import com.velnebex.app.LogoOverlay;
import com.velnebex.app.EnumSwitchMaps2;
import com.velnebex.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch onClick runs: 0 exports, 1 dismisses, 2 opens settings, 3 asks for
     * permission, 4 and 5 cancel a save, and any other value finishes the activity.
     */
    public final int $r8$classId;
    public final MainActivity activity;

    public DialogClickListener(MainActivity mainActivity, int i) {
        this.$r8$classId = i;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // File writes below throw checked IO exceptions; they are rethrown unchecked.
        try {
            MainActivity mainActivity = this.activity;
            switch (this.$r8$classId) {
                case 0:
                    Uri uri = mainActivity.videoUri;
                    // Without a video, crop view or segment editor the click does nothing and
                    // shows no message.
                    if (uri != null && mainActivity.cropView != null) {
                        SegmentEditor segmentEditor = mainActivity.splitPanel;
                        if (segmentEditor == null) {
                            return;
                        }
                        ArrayList segments = segmentEditor.getSegments();
                        CropView cropView = mainActivity.cropView;
                        String copyUriToCache = mainActivity.copyUriToCache(uri);
                        // The export reads a cached copy of the video; if copying fails the user
                        // is told and nothing is launched.
                        if (copyUriToCache == null) {
                            Toast.makeText(mainActivity, "Failed to copy video", 0).show();
                            return;
                        }
                        // A mutable boolean holder passed to the export coroutine.
                        kotlin.jvm.internal.Ref.BooleanRef exportState = new kotlin.jvm.internal.Ref.BooleanRef();
                        VideoSize videoDimensions = mainActivity.getVideoDimensions(uri);
                        // If the size can't be read, 1280x720 is assumed, and the scale factors
                        // below are taken against that size.
                        int width = videoDimensions != null ? videoDimensions.width : 1280;
                        int height = videoDimensions != null ? videoDimensions.height : 720;
                        ArrayList filters = new ArrayList();
                        int maxHeight = mainActivity.maxOutputWidth;
                        // Caps the output height at maxOutputWidth when it is positive, keeping
                        // the aspect ratio and rounding both sides down to even numbers; 1920x1080
                        // with a cap of 720 gives scale 0.667, so 1280x720.
                        if (maxHeight > 0 && height > maxHeight) {
                            float scale = (float) maxHeight / height;
                            width = ((int) (width * scale)) / 2 * 2;
                            height = maxHeight / 2 * 2;
                            filters.add("scale=" + width + ":" + height + ":flags=lanczos");
                        }
                        if (cropView.getEditorSettings().zoomEnabled) {
                            // Slight zoom-in, then cropped back to the original frame size.
                            int zoomedWidth = (int) (width * 1.08f);
                            // For 1280x720 this gives 1382x777, and the crop offsets are 51 and
                            // 28, so the centre of the frame is kept.
                            int zoomedHeight = (int) (height * 1.08f);
                            filters.add("scale=" + zoomedWidth + ":" + zoomedHeight + ":flags=lanczos");
                            int offsetX = (zoomedWidth - width) / 2;
                            int offsetY = (zoomedHeight - height) / 2;
                            filters.add(AppUtils.startBuilder("crop=", width, ":", height, ":").append(offsetX).append(":").append(offsetY).toString());
                        }
                        // The crop rectangle is in native video pixels; it is mapped onto the
                        // output size computed above.
                        RectF imageCropRectNative = cropView.getImageCropRectNative();
                        // Without a usable crop rect these defaults make the crop the whole frame
                        // at origin 0,0 and add no crop filter; the blur and text steps below
                        // still use them.
                        int cropHeight = height;
                        int cropWidth = width;
                        int cropX = 0;
                        int cropY = 0;
                        if (imageCropRectNative != null && imageCropRectNative.width() > 0.0f) {
                            float nativeVideoWidth = cropView.getNativeVideoWidth();
                            float nativeVideoHeight = cropView.getNativeVideoHeight();
                            // Native 1920x1080 with output 1280x720 gives 0.667 on both axes, so a
                            // rect at 300,150 sized 960x540 becomes crop=640:360:200:100.
                            float scaleX = width / nativeVideoWidth;
                            float scaleY = height / nativeVideoHeight;
                            cropX = (int) (imageCropRectNative.left * scaleX);
                            // Negative edges clamp to 0, and the size is then cut so the rect
                            // can't pass the frame's right or bottom edge.
                            if (cropX < 0) {
                                cropX = 0;
                            }
                            cropY = (int) (imageCropRectNative.top * scaleY);
                            if (cropY < 0) {
                                cropY = 0;
                            }
                            cropWidth = (int) (imageCropRectNative.width() * scaleX);
                            int maxCropWidth = width - cropX;
                            if (cropWidth > maxCropWidth) {
                                cropWidth = maxCropWidth;
                            }
                            cropHeight = (int) (imageCropRectNative.height() * scaleY);
                            int maxCropHeight = height - cropY;
                            if (cropHeight > maxCropHeight) {
                                cropHeight = maxCropHeight;
                            }
                            // Width and height are rounded down to even numbers; a rect left 0
                            // wide or tall adds no crop filter.
                            cropWidth -= cropWidth % 2;
                            cropHeight -= cropHeight % 2;
                            if (cropWidth > 0 && cropHeight > 0) {
                                filters.add("crop=" + cropWidth + ":" + cropHeight + ":" + cropX + ":" + cropY);
                            }
                        }
                        RectF cropRect = cropView.getCropRect();
                        RectF videoDisplayRect = cropView.getVideoDisplayRect();
                        // Blur boxes are in on-screen coordinates, so these factors map them from
                        // the displayed video rectangle onto the output size.
                        float displayScaleX = width / videoDisplayRect.width();
                        float displayScaleY = height / cropView.getVideoDisplayRect().height();
                        Iterator it = cropView.getBlurBoxes().iterator();
                        while (it.hasNext()) {
                            BlurBox blurBox = (BlurBox) it.next();
                            RectF videoDisplayRect2 = cropView.getVideoDisplayRect();
                            // Position is taken relative to the display rect's top-left, then made
                            // relative to the crop origin below.
                            int boxX = (int) ((blurBox.x - videoDisplayRect2.left) * displayScaleX);
                            int boxY = (int) ((blurBox.y - videoDisplayRect2.top) * displayScaleY);
                            int boxWidth = (int) (blurBox.width * displayScaleX);
                            // Each side is raised to at least 2 pixels before clamping.
                            if (boxWidth < 2) {
                                boxWidth = 2;
                            }
                            int boxHeight = (int) (blurBox.height * displayScaleY);
                            if (boxHeight < 2) {
                                boxHeight = 2;
                            }
                            int relativeX = boxX - cropX;
                            if (relativeX < 1) {
                                relativeX = 1;
                            }
                            int relativeY = boxY - cropY;
                            if (relativeY < 1) {
                                relativeY = 1;
                            }
                            // The box's left and top are clamped to the range from 1 to crop size
                            // minus box size minus 2, with the upper bound never below 1; crop
                            // width 640 and box width 20 allow x from 1 to 618.
                            int maxX = (cropWidth - boxWidth) - 2;
                            int maxY = (cropHeight - boxHeight) - 2;
                            if (maxX < 1) {
                                maxX = 1;
                            }
                            int x = kotlin.ranges.RangesKt.coerceIn(relativeX, 1, maxX);
                            if (maxY < 1) {
                                maxY = 1;
                            }
                            int y = kotlin.ranges.RangesKt.coerceIn(relativeY, 1, maxY);
                            // A box that still reaches the edge is shrunk to end 2 pixels inside;
                            // crop width 20 with a 30-wide box at x=1 becomes 17 wide.
                            if (x + boxWidth >= cropWidth) {
                                boxWidth = (cropWidth - x) - 2;
                            }
                            if (y + boxHeight >= cropHeight) {
                                boxHeight = (cropHeight - y) - 2;
                            }
                            // Boxes left under 2 pixels on either side are skipped.
                            if (boxWidth >= 2 && boxHeight >= 2) {
                                filters.add("delogo=x=" + x + ":y=" + y + ":w=" + boxWidth + ":h=" + boxHeight + ":show=0");
                            }
                        }
                        // With segments, the duration is the first segment's end minus its start,
                        // so 2000 to 7500 ms gives 5.5 s; with none it is the whole video's
                        // duration.
                        long durationMs = mainActivity.videoDuration;
                        if (!segments.isEmpty()) {
                            durationMs = ((Number) ((Pair) segments.get(0)).getSecond()).longValue() - ((Number) ((Pair) segments.get(0)).getFirst()).longValue();
                        }
                        double durationSeconds = durationMs / 1000.0d;
                        EffectsPanel effectsPanel = mainActivity.effectsController;
                        String buildFilterChain = effectsPanel != null ? effectsPanel.buildFilterChain() : "";
                        if (buildFilterChain.length() > 0) {
                            filters.add(buildFilterChain);
                        }
                        EffectsPanel effectsPanel2 = mainActivity.effectsController;
                        // Uses the duration in seconds computed above.
                        String buildFreezeGraph = effectsPanel2 != null ? effectsPanel2.buildFreezeGraph(durationSeconds) : null;
                        // A freeze graph, when present, goes before the other filters with a comma
                        // between; with neither a freeze graph nor filters the literal text "null"
                        // is passed as the graph.
                        String filterGraph = buildFreezeGraph != null ? !filters.isEmpty() ? AppUtils.concat(buildFreezeGraph, ",", kotlin.collections.CollectionsKt.joinToString(filters, ",", "", "", -1, "...", null)) : buildFreezeGraph : filters.isEmpty() ? "null" : kotlin.collections.CollectionsKt.joinToString(filters, ",", "", "", -1, "...", null);
                        MainActivity.findFontPath();
                        // One PNG per text overlay, each the size of the cropped output.
                        ArrayList textImages = new ArrayList();
                        Iterator it2 = cropView.getTextOverlays().iterator();
                        while (it2.hasNext()) {
                            TextOverlay textOverlay = (TextOverlay) it2.next();
                            // Text is rendered only when a native crop rect with positive width
                            // exists; otherwise no text images are produced.
                            if (imageCropRectNative != null && !(imageCropRectNative.width() <= 0.0f)) {
                                // Font size is scaled from display to output pixels and lines are
                                // spaced 1.3 times that size; size 40 gives baselines at topY+40,
                                // topY+92 and topY+144.
                                float textSize = displayScaleX * textOverlay.size;
                                float lineHeight = 1.3f * textSize;
                                Paint paint = new Paint();
                                paint.setTextSize(textOverlay.size);
                                paint.setTypeface(Typeface.DEFAULT_BOLD);
                                // Wrapping uses the unscaled on-screen size against 90% of the
                                // on-screen crop width.
                                Iterable lines = CropView.wrapText(textOverlay.text, paint, cropRect.width() * 0.9f);
                                // The overlay's x and y are taken as fractions of the on-screen
                                // crop rect and scaled to the crop output size; x is the centre of
                                // each line and y the top of the first.
                                int centerX = (int) (((textOverlay.x - cropRect.left) / cropRect.width()) * cropWidth);
                                int topY = (int) (((textOverlay.y - cropRect.top) / cropRect.height()) * cropHeight);
                                Bitmap textBitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(textBitmap);
                                Paint strokePaint = new Paint();
                                strokePaint.setAntiAlias(true);
                                Typeface customTypeface = cropView.getCustomTypeface();
                                if (customTypeface == null) {
                                    customTypeface = Typeface.DEFAULT_BOLD;
                                }
                                strokePaint.setTypeface(customTypeface);
                                strokePaint.setTextSize(textSize);
                                strokePaint.setStyle(Paint.Style.STROKE);
                                strokePaint.setStrokeWidth(3.0f);
                                // -16777216 is opaque black (0xFF000000), used for the 3-pixel
                                // outline.
                                strokePaint.setColor(-16777216);
                                Paint fillPaint = new Paint();
                                fillPaint.setAntiAlias(true);
                                fillPaint.setTypeface(customTypeface);
                                fillPaint.setTextSize(textSize);
                                fillPaint.setColor(textOverlay.color);
                                Paint measurePaint = new Paint();
                                measurePaint.setTextSize(textSize);
                                measurePaint.setTypeface(Typeface.DEFAULT_BOLD);
                                int lineIndex = 0;
                                for (String line : (Iterable<String>) lines) {
                                    float lineX = centerX - (measurePaint.measureText(line) / 2);
                                    float lineY = (lineIndex * lineHeight) + (topY + textSize);
                                    // The outline is drawn first and the fill on top, so the fill
                                    // covers the inner half of the stroke.
                                    canvas.drawText(line, lineX, lineY, strokePaint);
                                    canvas.drawText(line, lineX, lineY, fillPaint);
                                    lineIndex++;
                                }
                                File textFile = new File(mainActivity.getCacheDir(), "text_allclip_" + System.currentTimeMillis() + ".png");
                                FileOutputStream fileOutputStream = new FileOutputStream(textFile);
                                try {
                                    textBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                } catch (Throwable th) {
                                    kotlin.io.CloseableKt.closeFinally(fileOutputStream, th);
                                    throw th;
                                }
                                // After a successful write the stream is closed and the bitmap
                                // recycled before the file is queued.
                                fileOutputStream.close();
                                textBitmap.recycle();
                                textImages.add(textFile);
                            }
                        }
                        ArrayList logoPaths = new ArrayList();
                        for (LogoOverlay logoOverlay : cropView.getLogoOverlays()) {
                            File cacheDir = mainActivity.getCacheDir();
                            int logoId = logoOverlay.id;
                            Uri logoUri = logoOverlay.originalUri;
                            Bitmap originalBitmap = logoOverlay.originalBitmap;
                            // The file name is fixed per logo id, so exporting again overwrites
                            // that logo's earlier PNG.
                            File logoFile = new File(cacheDir, AppUtils.concat("logo_allclip_", logoId, ".png"));
                            // Any exception while preparing a logo, including a null source
                            // bitmap, skips only that logo, and its path is not added.
                            try {
                                Bitmap source = logoOverlay.bitmap;
                                if (source == null) {
                                    source = originalBitmap;
                                }
                                // Reload from the source uri when the cached bitmap was recycled.
                                if (source.isRecycled() && logoUri != null) {
                                    try {
                                        InputStream openInputStream = mainActivity.getContentResolver().openInputStream(logoUri);
                                        Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream);
                                        if (openInputStream != null) {
                                            openInputStream.close();
                                        }
                                        // If decoding yields null or throws, the original bitmap
                                        // is used instead.
                                        source = decodeStream != null ? decodeStream : originalBitmap;
                                    } catch (Exception ignored) {
                                        source = originalBitmap;
                                    }
                                }
                                // The output PNG keeps the source bitmap's own pixel size.
                                int logoWidth = source.getWidth();
                                int logoHeight = source.getHeight();
                                Bitmap logoBitmap = Bitmap.createBitmap(logoWidth, logoHeight, Bitmap.Config.ARGB_8888);
                                Canvas logoCanvas = new Canvas(logoBitmap);
                                // The clip is set between save and restoreToCount so it affects
                                // only this one draw.
                                int save = logoCanvas.save();
                                RectF bounds = new RectF(0.0f, 0.0f, logoWidth, logoHeight);
                                // Case 1 clips to a circle on the shorter side, case 2 to a
                                // rounded rectangle with a radius of 15% of the shorter side, and
                                // case 3 to a star path; case 4 draws unclipped, and any other
                                // ordinal throws.
                                switch (EnumSwitchMaps2.$SwitchMap$com$velnebex$app$CropView$LogoShape[logoOverlay.shape.ordinal()]) {
                                    case 1:
                                        Path path = new Path();
                                        path.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
                                        logoCanvas.clipPath(path);
                                        break;
                                    case 2:
                                        Path roundPath = new Path();
                                        float radius = Math.min(bounds.width(), bounds.height()) * 0.15f;
                                        roundPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
                                        logoCanvas.clipPath(roundPath);
                                        break;
                                    case 3:
                                        logoCanvas.clipPath(MainActivity.starPath(bounds));
                                        break;
                                    case 4:
                                        break;
                                    default:
                                        throw new kotlin.NoWhenBranchMatchedException();
                                }
                                Paint logoPaint = new Paint();
                                logoPaint.setAntiAlias(true);
                                // Opacity in 0..1 becomes an alpha of 0..255, so 0.5 gives 127.
                                logoPaint.setAlpha((int) (logoOverlay.opacity * 255));
                                logoCanvas.drawBitmap(source, null, bounds, logoPaint);
                                logoCanvas.restoreToCount(save);
                                FileOutputStream logoStream = new FileOutputStream(logoFile);
                                try {
                                    logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, logoStream);
                                } catch (Throwable th) {
                                    kotlin.io.CloseableKt.closeFinally(logoStream, th);
                                    throw th;
                                }
                                logoStream.close();
                                logoBitmap.recycle();
                                String absolutePath = logoFile.getAbsolutePath();
                                logoPaths.add(absolutePath);
                            } catch (Exception ignored) {
                            }
                        }
                        File file;
                        // Custom audio is flagged only when the original track is muted and the
                        // custom file exists on disk.
                        boolean includeAudio = mainActivity.originalAudioMuted && (file = mainActivity.customAudioFile) != null && file.exists();
                        ArrayList subtitleFiles = new ArrayList();
                        SubtitleRenderer subtitleRenderer = mainActivity.subtitleManager;
                        if (subtitleRenderer != null) {
                            // Entries are first copied to a list, and those without an existing
                            // file are left out; each kept entry becomes (file, (startMs, endMs)).
                            Iterable entries = kotlin.collections.CollectionsKt.toList(subtitleRenderer.entries);
                            if (entries != null) {
                                for (SubtitleEntry subtitleEntry : (Iterable<SubtitleEntry>) entries) {
                                    File entryFile = subtitleEntry.file;
                                    if (entryFile != null && entryFile.exists()) {
                                        subtitleFiles.add(new Pair(entryFile, new Pair(Long.valueOf(subtitleEntry.startMs), Long.valueOf(subtitleEntry.endMs))));
                                    }
                                }
                            }
                        }
                        // Everything gathered above goes to the export on the IO dispatcher, so
                        // the click handler returns at once.
                        CoroutineLauncher.launch(mainActivity.appScope, kotlinx.coroutines.Dispatchers.getIO(), null, (kotlin.jvm.functions.Function2) (scope, continuation) -> ExportSegmentsToVideoKt.exportSegmentsToVideo(mainActivity, segments, exportState, copyUriToCache, filterGraph, logoPaths, includeAudio, textImages, subtitleFiles, (kotlin.coroutines.Continuation) continuation), 2);
                        return;
                    }
                    return;
                case 1:
                    // Dismisses this dialog, and the progress dialog too when it is set.
                    dialogInterface.dismiss();
                    Dialog progressDialog = mainActivity.progressDialog;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        return;
                    }
                    return;
                case 2:
                    // Opens the system details page for this app's own package.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                    mainActivity.startActivity(intent);
                    return;
                case 3:
                    // 2001 is the request code the permission result will carry.
                    mainActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2001);
                    return;
                case 4:
                    // Both cancel cases drop the pending save path and differ only in the message
                    // shown.
                    mainActivity.pendingSavePath = null;
                    Toast.makeText(mainActivity, "Save cancelled", 0).show();
                    return;
                case 5:
                    mainActivity.pendingSavePath = null;
                    Toast.makeText(mainActivity, "Video not saved", 0).show();
                    return;
                default:
                    // Clears the editor flag before closing the activity.
                    mainActivity.editorInflated = false;
                    mainActivity.finish();
                    return;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
