/*
 * Stands in for the backend's AI thumbnail endpoints (POST /api/thumbnail, GET /api/thumbnail/{id},
 * /api/thumbnail/{id}/download, /api/thumbnail/styles, /api/thumbnail/history). There is no image
 * model here: the thumbnail is composed by Debian's ffmpeg from the uploaded frames (a grid in the
 * ratio asked), coloured by the style preset, with the title drawn at the top or bottom as asked.
 */
package com.velnebex.backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

final class ThumbnailEndpoints {
    /** Style presets: id, name, the ffmpeg filter that gives the look. */
    private static final String[][] STYLES = {
        {"cinematic", "Cinematic", "eq=contrast=1.15:saturation=0.85"},
        {"gaming", "Gaming", "eq=contrast=1.2:saturation=1.6"},
        {"minimal", "Minimal", "eq=saturation=0.6:brightness=0.05"},
        {"vibrant", "Vibrant", "eq=saturation=1.8"},
        {"dark", "Dark Mode", "eq=brightness=-0.15:contrast=1.1"},
        {"retro", "Retro", "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131"},
    };
    /** Output size per aspect ratio. */
    private static final Object[][] SIZES = {{"16:9", 1280, 720}, {"4:3", 1024, 768}, {"9:16", 720, 1280}, {"3:4", 768, 1024}};
    private static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf";

    /** One submitted job; status moves queued -> processing -> completed | failed. */
    private static final class Job {
        final String id;
        final String device;
        final JSONObject params;
        final int imageCount;
        final String createdAt;
        volatile String status = "queued";
        volatile String stage = "Queued";
        volatile String error = "";
        volatile byte[] image;

        Job(String id, String device, JSONObject params, int imageCount, String createdAt) {
            this.id = id;
            this.device = device;
            this.params = params;
            this.imageCount = imageCount;
            this.createdAt = createdAt;
        }
    }

    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final List<Job> order = new CopyOnWriteArrayList<>();
    private final AtomicInteger counter = new AtomicInteger();

    private ThumbnailEndpoints() {
    }

    static void register(BackendServer server) {
        ThumbnailEndpoints t = new ThumbnailEndpoints();
        server.route("POST", "/api/thumbnail", t::submit);
        server.route("GET", "/api/thumbnail/styles", ThumbnailEndpoints::styles);
        server.route("GET", "/api/thumbnail/history", t::history);
        server.route("GET", "/api/thumbnail/{id}", t::status);
        server.route("GET", "/api/thumbnail/{id}/download", t::download);
    }

    /** Multipart: params (JSON) and image_0..image_3 (JPEG); 202 with job_id, else error. */
    private void submit(BackendServer.Call call) throws Exception {
        BackendServer.Received r = call.request;
        BackendServer.Part paramsPart = r.part("params");
        JSONObject params;
        try {
            params = new JSONObject(paramsPart == null ? "" : paramsPart.text());
        } catch (Exception e) {
            call.error(400, "params (JSON) is required");
            return;
        }
        String ratio = params.optString("aspect_ratio", "16:9");
        if (size(ratio) == null) {
            call.error(400, "Unsupported aspect_ratio: " + ratio);
            return;
        }
        String style = params.optString("style_preset", "");
        if (!style.isEmpty() && filter(style) == null) {
            call.error(400, "Unknown style_preset: " + style);
            return;
        }
        if (style.isEmpty() && params.optString("custom_prompt", "").trim().isEmpty()) {
            call.error(400, "style_preset or custom_prompt is required");
            return;
        }
        String position = params.optString("title_position", "top");
        if (!position.equals("top") && !position.equals("bottom")) {
            call.error(400, "title_position must be top or bottom");
            return;
        }
        List<byte[]> images = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            BackendServer.Part p = r.part("image_" + i);
            if (p != null && p.bytes.length > 0) images.add(p.bytes);
        }
        if (images.size() < 2) {
            call.error(400, "Upload 2 to 4 images");
            return;
        }
        Job job = new Job("thumb_" + counter.incrementAndGet(), caller(r), params, images.size(), now());
        jobs.put(job.id, job);
        order.add(job);
        Thread worker = new Thread(() -> compose(job, images), "thumbnail-" + job.id);
        worker.setDaemon(true);
        worker.start();
        call.json(202, new JSONObject().put("success", true).put("job_id", job.id).put("status", job.status));
    }

    private static void styles(BackendServer.Call call) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] s : STYLES) {
            list.put(new JSONObject().put("id", s[0]).put("name", s[1]));
        }
        call.json(200, new JSONObject().put("styles", list));
    }

    private void status(BackendServer.Call call) throws Exception {
        Job job = jobs.get(call.param("id"));
        if (job == null) {
            call.error(404, "Job not found");
            return;
        }
        JSONObject answer = new JSONObject().put("success", true).put("job_id", job.id).put("status", job.status)
            .put("stage", job.stage).put("error_message", job.error);
        if (job.image != null) answer.put("thumbnail_size_bytes", job.image.length);
        call.json(200, answer);
    }

    private void download(BackendServer.Call call) throws Exception {
        Job job = jobs.get(call.param("id"));
        if (job == null || job.image == null) {
            call.error(404, "Thumbnail not available");
            return;
        }
        call.reply(200, "image/jpeg", job.image);
    }

    /** The caller's jobs (by X-Device-ID, else X-Android-ID), newest first, at most ?limit=. */
    private void history(BackendServer.Call call) throws Exception {
        String caller = caller(call.request);
        String limitText = call.request.query("limit");
        int limit = limitText == null ? 50 : Integer.parseInt(limitText);
        JSONArray list = new JSONArray();
        for (int i = order.size() - 1; i >= 0 && list.length() < limit; i--) {
            Job job = order.get(i);
            if (!caller.equals(job.device)) continue;
            JSONObject item = new JSONObject().put("id", job.id)
                .put("title_text", job.params.optString("title_text", ""))
                .put("aspect_ratio", job.params.optString("aspect_ratio", "16:9"))
                .put("style_preset", job.params.optString("style_preset", ""))
                .put("title_position", job.params.optString("title_position", "top"))
                .put("image_count", job.imageCount).put("created_at", job.createdAt)
                .put("status", job.status).put("error_message", job.error);
            if (job.image != null) item.put("thumbnail_size_bytes", job.image.length);
            list.put(item);
        }
        call.json(200, new JSONObject().put("history", list));
    }

    /** Grid of the frames in the asked ratio, the style's colour filter, then the title. */
    private static void compose(Job job, List<byte[]> images) {
        File dir = null;
        try {
            job.status = "processing";
            job.stage = "Composing " + images.size() + " frames";
            dir = Files.createTempDirectory("thumbnail").toFile();
            Object[] size = size(job.params.optString("aspect_ratio", "16:9"));
            int w = (Integer) size[1], h = (Integer) size[2];
            List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-hide_banner", "-loglevel", "error"));
            for (int i = 0; i < images.size(); i++) {
                File f = new File(dir, "frame_" + i + ".jpg");
                Files.write(f.toPath(), images.get(i));
                cmd.add("-i");
                cmd.add(f.getAbsolutePath());
            }
            int[][] cells = cells(images.size(), w, h);
            StringBuilder graph = new StringBuilder("color=c=black:s=" + w + "x" + h + "[bg0];");
            for (int i = 0; i < cells.length; i++) {
                int[] c = cells[i];
                graph.append("[").append(i).append(":v]scale=").append(c[2]).append(":").append(c[3])
                    .append(":force_original_aspect_ratio=increase,crop=").append(c[2]).append(":").append(c[3])
                    .append(",setsar=1[f").append(i).append("];");
                graph.append("[bg").append(i).append("][f").append(i).append("]overlay=").append(c[0]).append(":")
                    .append(c[1]).append("[bg").append(i + 1).append("];");
            }
            String style = job.params.optString("style_preset", "");
            graph.append("[bg").append(cells.length).append("]").append(style.isEmpty() ? "null" : filter(style));
            String title = job.params.optString("title_text", "").trim();
            if (!title.isEmpty()) {
                job.stage = "Drawing title";
                File text = new File(dir, "title.txt");
                Files.write(text.toPath(), title.getBytes(StandardCharsets.UTF_8));
                int fontSize = (int) Math.max(16, Math.min(h / 10.0, 0.9 * w / (0.6 * title.length())));
                String y = job.params.optString("title_position", "top").equals("bottom") ? "h-text_h-" + (h / 16) : String.valueOf(h / 16);
                graph.append(",drawtext=textfile=").append(text.getAbsolutePath());
                if (new File(FONT).exists()) graph.append(":fontfile=").append(FONT);
                graph.append(":expansion=none:fontsize=").append(fontSize).append(":fontcolor=white:box=1:boxcolor=black@0.55:boxborderw=")
                    .append(fontSize / 3).append(":x=(w-text_w)/2:y=").append(y);
            }
            graph.append("[out]");
            File out = new File(dir, "thumbnail.jpg");
            cmd.addAll(List.of("-filter_complex", graph.toString(), "-map", "[out]", "-frames:v", "1", "-update", "1", "-q:v", "3",
                out.getAbsolutePath()));
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0 || !out.isFile()) {
                throw new IllegalStateException("ffmpeg failed: " + log.trim());
            }
            job.image = Files.readAllBytes(out.toPath());
            job.stage = "Done";
            job.status = "completed";
        } catch (Exception e) {
            job.error = String.valueOf(e.getMessage());
            job.status = "failed";
        } finally {
            if (dir != null) {
                File[] files = dir.listFiles();
                if (files != null) for (File f : files) f.delete();
                dir.delete();
            }
        }
    }

    /**
     * Cells (x, y, w, h): two frames side by side (one above the other when portrait), three as a
     * large one and two small ones, four as a 2x2 grid.
     */
    private static int[][] cells(int n, int w, int h) {
        boolean portrait = h > w;
        if (n == 2) {
            return portrait ? new int[][]{{0, 0, w, h / 2}, {0, h / 2, w, h - h / 2}}
                : new int[][]{{0, 0, w / 2, h}, {w / 2, 0, w - w / 2, h}};
        }
        if (n == 3) {
            return portrait ? new int[][]{{0, 0, w, h / 2}, {0, h / 2, w / 2, h - h / 2}, {w / 2, h / 2, w - w / 2, h - h / 2}}
                : new int[][]{{0, 0, w / 2, h}, {w / 2, 0, w - w / 2, h / 2}, {w / 2, h / 2, w - w / 2, h - h / 2}};
        }
        return new int[][]{{0, 0, w / 2, h / 2}, {w / 2, 0, w - w / 2, h / 2}, {0, h / 2, w / 2, h - h / 2},
            {w / 2, h / 2, w - w / 2, h - h / 2}};
    }

    private static Object[] size(String ratio) {
        for (Object[] s : SIZES) {
            if (s[0].equals(ratio)) return s;
        }
        return null;
    }

    private static String filter(String style) {
        for (String[] s : STYLES) {
            if (s[0].equals(style)) return s[2];
        }
        return null;
    }

    private static String now() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fmt.format(new Date());
    }

    private static String caller(BackendServer.Received r) {
        String device = r.header("X-Device-ID");
        return device == null || device.isEmpty() ? String.valueOf(r.header("X-Android-ID")) : device;
    }
}
