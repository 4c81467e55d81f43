/*
 * Stands in for the backend's subtitle service, used by the home subtitle tool and the editor's
 * auto-caption: POST /api/subtitle (multipart: "params" {source_lang, target_lang} and "audio"),
 * answered 202 {job_id}; GET /api/subtitle/{id} ({status, message}); GET
 * /api/subtitle/{id}/download/{original|translated} (SRT text); GET /api/subtitle/history; and the
 * caption fonts: GET /api/subtitle/fonts, /fonts/preview/{name}.png, /fonts/download/{file}.ttf.
 * The SRT is made from the uploaded audio's duration (ffprobe): one cue every 3 s, the text naming
 * the language and the upload; a translated copy (same times, target language) only when a target
 * language is set. The fonts are the TrueType files installed under /usr/share/fonts; a preview is
 * a sample line drawn with that font by ffmpeg.
 */
package com.velnebex.backend;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

final class SubtitleEndpoints {
    private static final File FONTS_ROOT = new File("/usr/share/fonts");
    private static final Map<String, Job> JOBS = new ConcurrentHashMap<>();

    private static final class Job {
        final String id;
        final String audioFilename;
        final String sourceLang;
        final String targetLang;
        final long createdAt = System.currentTimeMillis();
        String status;
        String message;
        String original;
        String translated;

        Job(String id, String audioFilename, String sourceLang, String targetLang) {
            this.id = id;
            this.audioFilename = audioFilename;
            this.sourceLang = sourceLang;
            this.targetLang = targetLang;
        }
    }

    private SubtitleEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("POST", "/api/subtitle", SubtitleEndpoints::submit);
        server.route("GET", "/api/subtitle/history", SubtitleEndpoints::history);
        server.route("GET", "/api/subtitle/{id}", SubtitleEndpoints::status);
        server.route("GET", "/api/subtitle/{id}/download/{format}", SubtitleEndpoints::download);
        server.route("GET", "/api/subtitle/fonts", SubtitleEndpoints::fonts);
        server.route("GET", "/api/subtitle/fonts/preview/{name}", SubtitleEndpoints::fontPreview);
        server.route("GET", "/api/subtitle/fonts/download/{file}", SubtitleEndpoints::fontDownload);
    }

    private static void submit(BackendServer.Call call) throws Exception {
        BackendServer.Part audio = call.request.part("audio");
        if (audio == null || audio.bytes.length == 0) {
            call.error(400, "An audio file is required");
            return;
        }
        BackendServer.Part paramsPart = call.request.part("params");
        JSONObject params = paramsPart == null ? new JSONObject() : new JSONObject(paramsPart.text());
        String source = params.optString("source_lang", "").trim();
        if (source.isEmpty()) {
            call.error(400, "source_lang is required");
            return;
        }
        String target = params.optString("target_lang", "").trim();
        String id = UUID.randomUUID().toString();
        Job job = new Job(id, audio.filename == null ? "audio" : audio.filename, source, target);
        double duration = AudioToolkit.duration(AudioToolkit.save("subtitle_" + id, audio.filename, audio.bytes));
        if (duration < 0) {
            job.status = "failed";
            job.message = "Could not read the audio file";
        } else {
            String name = AudioToolkit.stem(job.audioFilename);
            job.original = srt(duration, source, name);
            job.translated = target.isEmpty() ? null : srt(duration, target, name);
            job.status = "completed";
            job.message = "Subtitles ready";
        }
        JOBS.put(id, job);
        call.json(202, new JSONObject().put("success", true).put("job_id", id).put("status", "queued"));
    }

    /** One cue per 3 s of audio: "[lang] <name> line N". */
    private static String srt(double duration, String lang, String name) {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (double[] cue : AudioToolkit.cues(duration)) {
            n++;
            sb.append(n).append('\n')
                .append(AudioToolkit.cueTime(cue[0], ',')).append(" --> ").append(AudioToolkit.cueTime(cue[1], ','))
                .append('\n').append('[').append(lang).append("] ").append(name).append(" line ").append(n).append("\n\n");
        }
        return sb.toString();
    }

    private static void status(BackendServer.Call call) throws Exception {
        Job job = JOBS.get(call.param("id"));
        if (job == null) {
            call.error(404, "Job not found");
            return;
        }
        call.json(200, new JSONObject().put("success", true).put("job_id", job.id)
            .put("status", job.status).put("message", job.message));
    }

    private static void download(BackendServer.Call call) throws Exception {
        Job job = JOBS.get(call.param("id"));
        String format = call.param("format");
        if (job == null) {
            call.error(404, "Job not found");
            return;
        }
        if (!format.equals("original") && !format.equals("translated")) {
            call.error(400, "Unknown subtitle format: " + format);
            return;
        }
        String srt = format.equals("original") ? job.original : job.translated;
        if (srt == null) {
            call.error(404, "No " + format + " subtitles for this job");
            return;
        }
        call.reply(200, "application/x-subrip; charset=utf-8", srt.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static void history(BackendServer.Call call) throws Exception {
        List<Job> jobs = new ArrayList<>(JOBS.values());
        jobs.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        JSONArray history = new JSONArray();
        for (Job job : jobs) {
            String base = "/api/subtitle/" + job.id + "/download/";
            history.put(new JSONObject().put("id", job.id).put("audio_filename", job.audioFilename)
                .put("source_lang", job.sourceLang).put("target_lang", job.targetLang)
                .put("created_at", AudioToolkit.createdAt(job.createdAt)).put("status", job.status)
                .put("download_urls", new JSONObject().put("original", job.original == null ? "" : base + "original")
                    .put("translated", job.translated == null ? "" : base + "translated"))
                .put("has_srt_original", job.original != null).put("has_srt_translated", job.translated != null));
        }
        call.json(200, new JSONObject().put("success", true).put("history", history));
    }

    /** The installed TrueType fonts, by file name. */
    private static List<File> fontFiles() throws Exception {
        if (!FONTS_ROOT.isDirectory()) return new ArrayList<>();
        try (Stream<java.nio.file.Path> paths = Files.walk(FONTS_ROOT.toPath())) {
            return paths.map(java.nio.file.Path::toFile).filter(f -> f.getName().endsWith(".ttf"))
                .sorted((a, b) -> a.getName().compareTo(b.getName())).collect(Collectors.toList());
        }
    }

    private static File font(String fileName) throws Exception {
        for (File f : fontFiles()) {
            if (f.getName().equals(fileName)) return f;
        }
        return null;
    }

    private static void fonts(BackendServer.Call call) throws Exception {
        JSONArray fonts = new JSONArray();
        for (File f : fontFiles()) {
            String stem = AudioToolkit.stem(f.getName());
            fonts.put(new JSONObject().put("file", f.getName()).put("name", stem.replace('-', ' '))
                .put("preview", "/api/subtitle/fonts/preview/" + stem + ".png"));
        }
        call.json(200, new JSONObject().put("success", true).put("fonts", fonts));
    }

    private static void fontPreview(BackendServer.Call call) throws Exception {
        File font = font(AudioToolkit.stem(call.param("name")) + ".ttf");
        if (font == null) {
            call.error(404, "Font not found");
            return;
        }
        File png = AudioToolkit.file("preview_" + UUID.randomUUID() + ".png");
        boolean ok = AudioToolkit.ffmpeg("-f", "lavfi", "-i", "color=c=white:s=480x96", "-vf",
            "drawtext=fontfile=" + font.getAbsolutePath() + ":text='Subtitle Aa 123':fontsize=40:fontcolor=black:x=16:y=(h-th)/2",
            "-frames:v", "1", png.getAbsolutePath());
        if (!ok || !png.exists()) {
            call.error(500, "Preview could not be drawn");
            return;
        }
        call.reply(200, "image/png", Files.readAllBytes(png.toPath()));
        png.delete();
    }

    private static void fontDownload(BackendServer.Call call) throws Exception {
        File font = font(call.param("file"));
        if (font == null) {
            call.error(404, "Font not found");
            return;
        }
        call.reply(200, "font/ttf", Files.readAllBytes(font.toPath()));
    }
}
