/*
 * Stands in for the backend's vocal remover: POST /api/vocal-remover (multipart: "format" mp3|aac
 * and "audio"), answered 202 {job_id, mmk_cost}; GET /api/vocal-remover/{id} ({status, progress,
 * status_message, vocal_size_bytes, instrumental_size_bytes, error_message}); GET
 * /api/vocal-remover/{id}/{vocals|instrumental} (the stem's bytes); GET /api/vocal-remover/history.
 * The stems are cut from the upload by Debian's ffmpeg on a thread of their own: "vocals" is the
 * centre (mid, (L+R)/2), "instrumental" the centre-cancelled side (L-R, R-L), both stereo, encoded
 * as MP3 or as AAC (ADTS) as asked. The cost is 50 MMK per started minute of audio.
 */
package com.velnebex.backend;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class VocalRemoverEndpoints {
    private static final String MID = "aformat=channel_layouts=stereo,pan=stereo|c0=0.5*c0+0.5*c1|c1=0.5*c0+0.5*c1";
    private static final String SIDE = "aformat=channel_layouts=stereo,pan=stereo|c0=c0-c1|c1=c1-c0";
    private static final Map<String, Job> JOBS = new ConcurrentHashMap<>();

    private static final class Job {
        final String id;
        final String sourceFilename;
        final String format;
        final long createdAt = System.currentTimeMillis();
        volatile double duration;
        volatile String status = "queued";
        volatile int progress;
        volatile String stage = "Queued";
        volatile String error;
        volatile File vocals;
        volatile File instrumental;

        Job(String id, String sourceFilename, String format) {
            this.id = id;
            this.sourceFilename = sourceFilename;
            this.format = format;
        }
    }

    private VocalRemoverEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("POST", "/api/vocal-remover", VocalRemoverEndpoints::submit);
        server.route("GET", "/api/vocal-remover/history", VocalRemoverEndpoints::history);
        server.route("GET", "/api/vocal-remover/{id}", VocalRemoverEndpoints::status);
        server.route("GET", "/api/vocal-remover/{id}/{stem}", VocalRemoverEndpoints::stem);
    }

    private static void submit(BackendServer.Call call) throws Exception {
        BackendServer.Part audio = call.request.part("audio");
        if (audio == null || audio.bytes.length == 0) {
            call.error(400, "An audio file is required");
            return;
        }
        BackendServer.Part formatPart = call.request.part("format");
        String format = formatPart == null ? "mp3" : formatPart.text().trim().toLowerCase(Locale.ROOT);
        if (!format.equals("mp3") && !format.equals("aac")) {
            call.error(400, "Unsupported format: " + format + " (mp3 or aac)");
            return;
        }
        String id = UUID.randomUUID().toString();
        Job job = new Job(id, audio.filename == null ? "audio" : audio.filename, format);
        File source = AudioToolkit.save("vocal_source_" + id, audio.filename, audio.bytes);
        job.duration = AudioToolkit.duration(source);
        if (job.duration < 0) {
            call.error(400, "Could not read the audio file");
            return;
        }
        JOBS.put(id, job);
        Thread worker = new Thread(() -> separate(job, source), "vocal-remover-" + id);
        worker.setDaemon(true);
        worker.start();
        int cost = 50 * (int) Math.ceil(job.duration / 60.0);
        call.json(202, new JSONObject().put("success", true).put("job_id", id).put("mmk_cost", cost).put("status", "queued"));
    }

    private static void separate(Job job, File source) {
        try {
            job.status = "processing";
            job.progress = 10;
            job.stage = "Separating vocals";
            File vocals = encode(job, source, "vocals", MID);
            job.progress = 55;
            job.stage = "Separating instrumental";
            File instrumental = encode(job, source, "instrumental", SIDE);
            if (vocals == null || instrumental == null) {
                job.error = "Separation failed";
                job.status = "failed";
                return;
            }
            job.vocals = vocals;
            job.instrumental = instrumental;
            job.progress = 100;
            job.stage = "Done";
            job.status = "completed";
        } catch (Exception e) {
            job.error = String.valueOf(e.getMessage());
            job.status = "failed";
        }
    }

    private static File encode(Job job, File source, String stem, String filter) throws Exception {
        File out = AudioToolkit.file("vocal_" + job.id + "_" + stem + "." + job.format);
        boolean ok = job.format.equals("aac")
            ? AudioToolkit.ffmpeg("-i", source.getAbsolutePath(), "-vn", "-af", filter, "-c:a", "aac", "-b:a", "192k", "-f", "adts", out.getAbsolutePath())
            : AudioToolkit.ffmpeg("-i", source.getAbsolutePath(), "-vn", "-af", filter, "-c:a", "libmp3lame", "-b:a", "192k", out.getAbsolutePath());
        return ok && out.length() > 0 ? out : null;
    }

    private static void status(BackendServer.Call call) throws Exception {
        Job job = JOBS.get(call.param("id"));
        if (job == null) {
            call.error(404, "Job not found");
            return;
        }
        JSONObject answer = new JSONObject().put("success", true).put("job_id", job.id).put("status", job.status)
            .put("progress", job.progress).put("status_message", job.stage)
            .put("vocal_size_bytes", job.vocals == null ? 0 : job.vocals.length())
            .put("instrumental_size_bytes", job.instrumental == null ? 0 : job.instrumental.length());
        if (job.error != null) answer.put("error_message", job.error);
        call.json(200, answer);
    }

    private static void stem(BackendServer.Call call) throws Exception {
        Job job = JOBS.get(call.param("id"));
        String stem = call.param("stem");
        if (job == null) {
            call.error(404, "Job not found");
            return;
        }
        if (!stem.equals("vocals") && !stem.equals("instrumental")) {
            call.error(400, "Unknown stem: " + stem);
            return;
        }
        File file = stem.equals("vocals") ? job.vocals : job.instrumental;
        if (file == null) {
            call.error(409, "The job is not completed yet");
            return;
        }
        call.reply(200, job.format.equals("aac") ? "audio/aac" : "audio/mpeg", Files.readAllBytes(file.toPath()));
    }

    private static void history(BackendServer.Call call) throws Exception {
        List<Job> jobs = new ArrayList<>(JOBS.values());
        jobs.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        JSONArray history = new JSONArray();
        for (Job job : jobs) {
            history.put(new JSONObject().put("job_id", job.id).put("source_filename", job.sourceFilename)
                .put("output_format", job.format).put("source_duration_seconds", job.duration)
                .put("status", job.status).put("created_at", AudioToolkit.createdAt(job.createdAt)));
        }
        call.json(200, new JSONObject().put("success", true).put("history", history));
    }
}
