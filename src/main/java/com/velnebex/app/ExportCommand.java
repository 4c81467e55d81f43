/*
 * Builds one ffmpeg command string that exports a trimmed segment of the video. First come -i
 * flags for the video, the optional external audio, the image layers, the subtitle images and the
 * logo files. Then a filter_complex graph chains the base filter, the image overlays, the blur
 * regions, the timed subtitle overlays and the positioned logos. Each stage reads the label
 * written by the stage before it, and the last one writes [vout]. Stream numbers inside the graph
 * depend on the order in which the -i flags are appended. Logo placement reads the crop and size
 * state of the activity's CropView.
 */
package com.velnebex.app;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import unnamed.AppUtils;
import unnamed.BlurRegion;
import unnamed.Pair;
import unnamed.VideoSize;

public abstract class ExportCommand {

    /**
     * The segment holds start and end in milliseconds. The method returns an empty string when
     * logos are requested but the activity has no cropView or videoUri. The logo filters walk
     * cropView.getLogoOverlays(), while the -i flags come from logoFiles, so the two lists must
     * match in order and count.
     */
    public static String buildExportCommand(
            MainActivity activity,
            String inputPath,
            String outputPath,
            Pair segment,
            String filterChain,
            String logoLayout,
            List logoFiles,
            boolean hasExternalAudio,
            String audioPath,
            String bitrate,
            List imageLayerPaths,
            List subtitleOverlays,
            float speedMultiplier,
            List blurOverlays,
            int defaultMask
    ) {
        // Bits of the mask select empty lists for omitted optional arguments.
        List subOverlays = (defaultMask & 0x400) != 0 ? CollectionsKt.emptyList() : subtitleOverlays;
        List blurOvs = (defaultMask & 0x1000) != 0 ? CollectionsKt.emptyList() : blurOverlays;

        // These checks run after the mask substitution, so an omitted list that was replaced by an
        // empty list passes them.
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(inputPath, "inputPath");
        Intrinsics.checkNotNullParameter(outputPath, "outputPath");
        Intrinsics.checkNotNullParameter(segment, "segment");
        Intrinsics.checkNotNullParameter(filterChain, "filterChain");
        Intrinsics.checkNotNullParameter(logoFiles, "logoFiles");
        Intrinsics.checkNotNullParameter(bitrate, "bitrate");
        Intrinsics.checkNotNullParameter(subOverlays, "subtitleOverlays");
        Intrinsics.checkNotNullParameter(blurOvs, "blurOverlays");

        // Example: a segment from 12500 ms to 20000 ms gives -ss 12.5 and -t 7.5.
        double startSec = ((Number) segment.getFirst()).doubleValue() / 1000.0;
        double durationSec = (((Number) segment.getSecond()).longValue() - ((Number) segment.getFirst()).longValue()) / 1000.0;
        boolean noImages = imageLayerPaths.isEmpty();
        // Logos count as absent when either the file list is empty or no layout is given.
        boolean noLogos = logoFiles.isEmpty() || logoLayout == null;
        boolean noSubs = subOverlays.isEmpty();
        boolean noBlurs = blurOvs.isEmpty();

        // The speed is clamped to the range 0.5 to 2.0; for example, 3.0 becomes 2.0 and emits "
        // -af atempo=2.0 ". Exactly 1.0 adds no audio filter.
        float effectiveSpeed = RangesKt.coerceIn(speedMultiplier, 0.5f, 2.0f);
        String speedFilter;
        if (effectiveSpeed != 1.0f) {
            speedFilter = " -af atempo=" + effectiveSpeed + " ";
        } else {
            speedFilter = "";
        }

        StringBuilder command = new StringBuilder();
        StringBuilder filterBuilder = new StringBuilder();

        // Placing -ss and -t before -i applies the trim to this input. -y lets ffmpeg overwrite an
        // existing output file.
        command.append("-y -hwaccel mediacodec -ss " + startSec + " -t " + durationSec + " -i " + inputPath + " ");
        // The external audio is trimmed to the same window and becomes input 1.
        if (hasExternalAudio && audioPath != null) {
            command.append("-ss " + startSec + " -t " + durationSec + " -i " + audioPath + " ");
        }
        // The -i order is images, then subtitles, then logos; the stream numbers used further down
        // assume this order.
        for (Object imgPath : imageLayerPaths) {
            command.append("-i " + ((String) imgPath) + " ");
        }
        Iterator subIter = subOverlays.iterator();
        while (subIter.hasNext()) {
            Pair subEntry = (Pair) subIter.next();
            command.append("-i " + ((File) subEntry.getFirst()).getAbsolutePath() + " ");
        }
        Iterator logoIter = logoFiles.iterator();
        while (logoIter.hasNext()) {
            String logoFile = (String) logoIter.next();
            command.append("-i " + logoFile + " ");
        }

        String vLabel = "v0";
        // When no later stage exists, the base chain writes straight to [vout]. Otherwise it
        // writes [v0] for the next stage to read.
        if (noImages && noSubs && noLogos && noBlurs) {
            // A chain that already starts with [0:v] or with split is used as it is; any other
            // chain gets [0:v] in front of it.
            if (filterChain.startsWith("[0:v]") || filterChain.startsWith("split")) {
                filterBuilder.append(filterChain + "[vout];");
            } else {
                filterBuilder.append("[0:v]" + filterChain + "[vout];");
            }
        } else {
            if (filterChain.startsWith("[0:v]") || filterChain.startsWith("split")) {
                filterBuilder.append(filterChain + "[" + vLabel + "];");
            } else {
                filterBuilder.append("[0:v]" + filterChain + "[" + vLabel + "];");
            }
        }

        // Input 0 is the video; an external audio track takes input 1.
        int imgInputIdx = hasExternalAudio ? 2 : 1;
        int imgCount = imageLayerPaths.size();
        for (int imgIdx = 0; imgIdx < imgCount; imgIdx++) {
            // The last image writes [vout] only when no blur, subtitle or logo stage follows;
            // otherwise the label is built by AppUtils.indexed from the index and "vt".
            String nextLabel = (imgIdx == imgCount - 1 && noBlurs && noSubs && noLogos)
                    ? "vout" : AppUtils.indexed(imgIdx, "vt");
            filterBuilder.append("[" + vLabel + "][" + imgInputIdx + ":v]overlay=0:0[" + nextLabel + "];");
            vLabel = nextLabel;
            imgInputIdx++;
        }

        Iterator blurIter = blurOvs.iterator();
        int blurIdx = 0;
        // Each blur region splits the current stream into copies a and b. It runs blur.filter on
        // copy a, which must produce the stream named by blur.label, then overlays that stream
        // onto copy b at blur.x and blur.y. Blur regions use no input index.
        while (blurIter.hasNext()) {
            BlurRegion blur = (BlurRegion) blurIter.next();
            int curIdx = blurIdx++;

            String nextLabel = (curIdx == blurOvs.size() - 1 && noSubs && noLogos)
                    ? "vout" : AppUtils.indexed(curIdx, "vblr");

            StringBuilder blurFilterBuilder = new StringBuilder();
            blurFilterBuilder.append("[" + vLabel + "]split[" + vLabel + "a][" + vLabel + "b];");
            blurFilterBuilder.append("[" + vLabel + "a]" + blur.filter + ";");
            String ovInput = blur.label;
            int bx = blur.x;
            int by = blur.y;
            blurFilterBuilder.append("[" + vLabel + "b][" + ovInput + "]overlay=" + bx + ":" + by + "[" + nextLabel + "];");
            filterBuilder.append(blurFilterBuilder.toString());
            vLabel = nextLabel;
        }

        // Subtitle inputs were appended right after the images, so imgInputIdx carries on from
        // where the image loop stopped.
        Iterator subIter2 = subOverlays.iterator();
        int subIdx = 0;
        while (subIter2.hasNext()) {
            Pair subEntry = (Pair) subIter2.next();
            int curIdx = subIdx++;

            String nextLabel = (curIdx == subOverlays.size() - 1 && noLogos)
                    ? "vout" : AppUtils.indexed(curIdx, "vs");

            // The display times are made relative to the segment start; for example, a subtitle
            // from 15000 to 18000 ms in a segment starting at 12500 gives between(t,2.5,5.5).
            double onStart = (((Number) ((Pair) subEntry.getSecond()).getFirst()).longValue() - ((Number) segment.getFirst()).longValue()) / 1000.0;
            double onEnd = (((Number) ((Pair) subEntry.getSecond()).getSecond()).longValue() - ((Number) segment.getFirst()).longValue()) / 1000.0;

            filterBuilder.append("[" + vLabel + "][" + imgInputIdx + ":v]" +
                    "overlay=0:0:" +
                    "enable='between(t," + onStart + "," + onEnd + ")'[" +
                    nextLabel + "];");
            vLabel = nextLabel;
            imgInputIdx++;
        }

        if (!noLogos) {
            String logoLabel = vLabel;

            CropView cropView = activity.cropView;
            if (cropView == null) {
                // The method returns an empty string rather than a partial command.
                return "";
            }
            Uri videoUri = activity.videoUri;
            if (videoUri == null) {
                return "";
            }
            VideoSize dims = activity.getVideoDimensions(videoUri);
            // When the dimensions are unknown, the size falls back to 1280x720.
            int videoWidth = dims != null ? dims.width : 1280;
            int videoHeight = dims != null ? dims.height : 720;
            // A positive maxOutputWidth that is smaller than the height caps the height, and the
            // width is scaled by the same ratio. Both are rounded down to even numbers; for
            // example, 1920x1080 with 720 gives 1280x720.
            if (activity.maxOutputWidth > 0 && videoHeight > activity.maxOutputWidth) {
                float scale2 = (float) activity.maxOutputWidth / videoHeight;
                videoWidth = ((int) (videoWidth * scale2)) / 2 * 2;
                videoHeight = (activity.maxOutputWidth / 2 * 2);
            }
            int exportWidth = videoWidth;
            int exportHeight = videoHeight;

            RectF imageRect = cropView.getImageCropRectNative();
            // The crop rectangle, in native video pixels, is rescaled to the export size and
            // rounded down to even; for example, a width of 960 out of 1920 native at a video
            // width of 1280 gives 640.
            if (imageRect != null && imageRect.width() > 0.0f) {
                int croppedWidth = (int) (imageRect.width() * videoWidth / cropView.getNativeVideoWidth());
                int croppedHeight = (int) (imageRect.height() * videoHeight / cropView.getNativeVideoHeight());
                exportWidth = croppedWidth - (croppedWidth % 2);
                exportHeight = croppedHeight - (croppedHeight % 2);
            }

            RectF videoCropRect = cropView.getCropRect();
            // These factors convert on-screen canvas units into video pixels.
            float canvasToVideoScaleX = videoWidth / cropView.getVideoDisplayRect().width();
            float canvasToVideoScaleY = videoHeight / cropView.getVideoDisplayRect().height();

            int logoIdx = 0;
            Iterator logoIter2 = cropView.getLogoOverlays().iterator();
            while (logoIter2.hasNext()) {
                LogoOverlay logo = (LogoOverlay) logoIter2.next();
                // Logo inputs follow the subtitle inputs, so the input index continues from
                // imgInputIdx.
                int logoInputIdx = imgInputIdx + logoIdx;
                Bitmap originalBitmap = logo.bitmap;

                // Each side has a minimum of 32 pixels and is rounded down to even.
                int rawWidth = (int) (logo.width * canvasToVideoScaleX);
                if (rawWidth < 32) {
                    rawWidth = 32;
                }
                int scaledWidth = rawWidth - (rawWidth % 2);
                int rawHeight = (int) (logo.height * canvasToVideoScaleY);
                if (rawHeight < 32) {
                    rawHeight = 32;
                }
                int scaledHeight = rawHeight - (rawHeight % 2);

                float intrinsicRatio = (float) originalBitmap.getWidth() / originalBitmap.getHeight();
                float boundingRatio = (float) scaledWidth / scaledHeight;

                // The box is shrunk to fit the bitmap's aspect ratio; for example, a 200x100 box
                // with a square bitmap becomes 100x100.
                if (boundingRatio > intrinsicRatio) {
                    int fittedWidth = (int) (scaledHeight * intrinsicRatio);
                    scaledWidth = fittedWidth - (fittedWidth % 2);
                } else {
                    int fittedHeight = (int) (scaledWidth / intrinsicRatio);
                    scaledHeight = fittedHeight - (fittedHeight % 2);
                }

                // The corner margins are 3% of the export width and height.
                int margin = (int) (0.03f * exportWidth);
                int vMargin = (int) (0.03f * exportHeight);
                String xExpr;
                String yExpr;

                if (logo.placement == CropView.OverlayAnchor.TOP_LEFT) {
                    xExpr = String.valueOf(margin);
                    yExpr = String.valueOf(vMargin);
                } else if (logo.placement == CropView.OverlayAnchor.TOP_RIGHT) {
                    xExpr = String.valueOf(exportWidth - scaledWidth - margin);
                    yExpr = String.valueOf(vMargin);
                } else if (logo.animation == CropView.MotionMode.BOUNCE) {
                    int xt = exportWidth - scaledWidth;
                    int yt = exportHeight - scaledHeight;
                    float spd = RangesKt.coerceIn(logo.bounceSpeed, 50.0f, 500.0f);
                    xExpr = (xt / 2) + "+" + (xt / 2) + "*sin(2*PI*mod(t*" + spd + "\\," + xt + "*2)/(" + xt + "*2))";
                    yExpr = (yt / 2) + "+" + (yt / 2) + "*sin(2*PI*mod(t*" + spd + "*0.7+" + yt + "\\," + yt + "*2)/(" + yt + "*2))";
                } else {
                    // The stored position is the logo's center on the canvas. It is converted to a
                    // top-left corner relative to the crop, scaled, and clamped so the logo stays
                    // inside the frame.
                    float relX = logo.x - videoCropRect.left;
                    float centeredX = relX - logo.width / 2.0f;
                    float relY = logo.y - videoCropRect.top - logo.height / 2.0f;

                    int finalX = (int) (centeredX * canvasToVideoScaleX);
                    int finalY = (int) (relY * canvasToVideoScaleY);
                    int clampedX = RangesKt.coerceIn(finalX, 0, exportWidth - scaledWidth);
                    int clampedY = RangesKt.coerceIn(finalY, 0, exportHeight - scaledHeight);

                    xExpr = String.valueOf(clampedX);
                    yExpr = String.valueOf(clampedY);
                }

                // The last logo writes [vout]; earlier logos write labels built from "vl".
                String nextOutputLabel = (logoIdx == cropView.getLogoOverlays().size() - 1)
                        ? "vout" : AppUtils.indexed(logoIdx, "vl");

                // Each logo input is scaled with nearest-neighbor sampling, converted to rgba,
                // labelled logoN, and then overlaid onto the current stream.
                filterBuilder.append(
                                AppUtils.startBuilder("[", logoInputIdx, ":v]scale=", scaledWidth, ":").append(scaledHeight)
                                        // The opacity is already in the PNG's alpha.
                                        .append(":flags=neighbor,format=rgba")
                                        .append("[logo").append(logoIdx).append("];"))
                        .append("[" + logoLabel + "][logo" + logoIdx + "]overlay=x='" + xExpr + "':y='" + yExpr + "'[" + nextOutputLabel + "];");

                logoLabel = nextOutputLabel;
                logoIdx++;
            }
        }

        // Without external audio, the "?" lets the export proceed even when input 0 has no audio
        // stream.
        String audioStream = hasExternalAudio ? "-map 1:a:0" : "-map 0:a:0?";
        // The bitrate is expected to be a whole number followed by M; for example, "8M" gives a
        // bufsize of 16, and the M is appended later. Any other text throws NumberFormatException.
        int bufSize = Integer.parseInt(StringsKt.replace(bitrate, "M", "", false)) * 2;
        // Every stage ends in ";"; the last one is dropped, or ffmpeg reads an empty filter after it.
        filterBuilder.setLength(filterBuilder.length() - 1);
        command.append("-filter_complex \"").append(filterBuilder.toString())
                .append("\" -map \"[vout]\" ").append(audioStream)
                .append(" ").append(speedFilter)
                .append(" -c:v libx264 -crf 18 -preset medium -b:v ").append(bitrate)
                .append(" -maxrate " + bitrate + " -bufsize " + bufSize)
                .append("M -c:a aac -b:a 192k -pix_fmt yuv420p -movflags +faststart -g 60 -tune film -profile:v high -level:v 4.0 ")
                .append(outputPath);

        return command.toString();
    }
}
