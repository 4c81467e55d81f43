/*
 * Stands in for the backend's video link resolver (POST /api/downloader/extract) and, in place of
 * the platforms' CDNs, serves the media it names (GET /api/downloader/media/{id}/{name}). Nothing
 * is fetched from the posted link: Debian's ffmpeg makes a short clip from it with lavfi sources
 * (the link picks the hue and the tone), as 360p with its audio, 720p without audio, a separate
 * AAC audio track and a thumbnail, so the app's download and -c copy merge run for real.
 */
package com.velnebex.backend;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

final class DownloaderEndpoints {
    private static final int SECONDS = 4;

    /** Made media per posted link: id and the directory holding its files. */
    private final Map<String, String> idByLink = new ConcurrentHashMap<>();
    private final Map<String, File> dirs = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();

    private DownloaderEndpoints() {
    }

    static void register(BackendServer server) {
        DownloaderEndpoints d = new DownloaderEndpoints();
        server.route("POST", "/api/downloader/extract", d::extract);
        server.route("GET", "/api/downloader/media/{id}/{name}", d::media);
    }

    /** JSON {url}: title, duration, thumbnail, audio {url} and resolutions, else an error message. */
    private void extract(BackendServer.Call call) throws Exception {
        String link = call.request.json().optString("url", "").trim();
        URI uri;
        try {
            uri = new URI(link);
        } catch (Exception e) {
            uri = null;
        }
        if (uri == null || uri.getHost() == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            call.error(400, "Unsupported link: " + link);
            return;
        }
        String id = idByLink.get(link);
        if (id == null) {
            id = "media_" + counter.incrementAndGet();
            File dir = Files.createTempDirectory("downloader").toFile();
            dir.deleteOnExit();
            int seed = Math.abs(link.hashCode());
            String video = "testsrc2=size=%s:rate=25:duration=" + SECONDS + ",hue=h=" + (seed % 360);
            String tone = "sine=frequency=" + (220 + seed % 660) + ":duration=" + SECONDS;
            try {
                ffmpeg(dir, "-f", "lavfi", "-i", String.format(video, "640x360"), "-f", "lavfi", "-i", tone,
                    "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", "360p.mp4");
                ffmpeg(dir, "-f", "lavfi", "-i", String.format(video, "1280x720"),
                    "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "720p.mp4");
                ffmpeg(dir, "-f", "lavfi", "-i", tone, "-c:a", "aac", "audio.m4a");
                ffmpeg(dir, "-f", "lavfi", "-i", String.format(video, "640x360"), "-frames:v", "1", "-update", "1", "thumb.jpg");
            } catch (Exception e) {
                call.error(500, "Extraction failed: " + e.getMessage());
                return;
            }
            dirs.put(id, dir);
            idByLink.put(link, id);
        }
        File dir = dirs.get(id);
        String base = call.server.baseUrl() + "/api/downloader/media/" + id + "/";
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
        String title = "Video from " + uri.getHost() + (path.isEmpty() ? "" : " " + path.substring(path.lastIndexOf('/') + 1));
        JSONArray resolutions = new JSONArray()
            .put(new JSONObject().put("label", "720p").put("size_bytes", new File(dir, "720p.mp4").length())
                .put("url", base + "720p.mp4").put("has_audio", false))
            .put(new JSONObject().put("label", "360p").put("size_bytes", new File(dir, "360p.mp4").length())
                .put("url", base + "360p.mp4").put("has_audio", true));
        call.json(200, new JSONObject().put("success", true).put("title", title)
            .put("duration", "0:0" + SECONDS).put("thumbnail", base + "thumb.jpg")
            .put("audio", new JSONObject().put("url", base + "audio.m4a"))
            .put("resolutions", resolutions));
    }

    private void media(BackendServer.Call call) throws Exception {
        File dir = dirs.get(call.param("id"));
        String name = call.param("name");
        File file = dir == null || name.contains("..") ? null : new File(dir, name);
        if (file == null || !file.isFile()) {
            call.error(404, "Media not found");
            return;
        }
        String type = name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".m4a") ? "audio/mp4" : "video/mp4";
        call.reply(200, type, Files.readAllBytes(file.toPath()));
    }

    /** Runs ffmpeg in dir with the arguments (the last one the output name). */
    private static void ffmpeg(File dir, String... args) throws Exception {
        List<String> cmd = new java.util.ArrayList<>(List.of("ffmpeg", "-y", "-hide_banner", "-loglevel", "error"));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        File out = new File(dir, args[args.length - 1]);
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0 || !out.isFile()) {
            throw new IllegalStateException(log.trim());
        }
        out.deleteOnExit();
    }
}
