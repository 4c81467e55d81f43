/*
 * Stands in for the backend's speech-to-text service: POST /api/transcript (multipart: "format"
 * txt|srt|vtt|json and "audio"), answered 202 {job_id}; GET /api/transcript/{id} ({status,
 * progress, message}); GET /api/transcript/{id}/download (the transcript as text in the asked
 * format); GET /api/transcript/history?limit=N. The transcript is built from the uploaded audio's
 * duration (ffprobe) and name: one line per 3 s of audio, with its time span.
 */
package com.velnebex.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class TranscriptEndpoints {
    private static final List<String> FORMATS = Arrays.asList("txt", "srt", "vtt", "json");
    private static final Map<String, Job> JOBS = new ConcurrentHashMap<>();

    private static final class Job {
        final String id;
        final String audioFilename;
        final String format;
        final long createdAt = System.currentTimeMillis();
        double duration;
        String status;
        String error;
        String plainText;
        String body;

        Job(String id, String audioFilename, String format) {
            this.id = id;
            this.audioFilename = audioFilename;
            this.format = format;
        }
    }

    private TranscriptEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("POST", "/api/transcript", TranscriptEndpoints::submit);
        server.route("GET", "/api/transcript/history", TranscriptEndpoints::history);
        server.route("GET", "/api/transcript/{id}", TranscriptEndpoints::status);
        server.route("GET", "/api/transcript/{id}/download", TranscriptEndpoints::download);
    }

    private static void submit(BackendServer.Call call) throws Exception {
        BackendServer.Part audio = call.request.part("audio");
        if (audio == null || audio.bytes.length == 0) {
            call.error(400, "An audio file is required");
            return;
        }
        BackendServer.Part formatPart = call.request.part("format");
        String format = formatPart == null ? "txt" : formatPart.text().trim().toLowerCase(Locale.ROOT);
        if (!FORMATS.contains(format)) {
            call.error(400, "Unsupported format: " + format + " (txt, srt, vtt or json)");
            return;
        }
        String id = UUID.randomUUID().toString();
        Job job = new Job(id, audio.filename == null ? "audio" : audio.filename, format);
        job.duration = AudioToolkit.duration(AudioToolkit.save("transcript_" + id, audio.filename, audio.bytes));
        if (job.duration < 0) {
            job.status = "failed";
            job.error = "Could not read the audio file";
        } else {
            build(job);
            job.status = "completed";
        }
        JOBS.put(id, job);
        call.json(202, new JSONObject().put("success", true).put("job_id", id).put("status", "queued"));
    }

    /** The lines ("<name>, part N") with their cue times, rendered in the job's format. */
    private static void build(Job job) throws Exception {
        String name = AudioToolkit.stem(job.audioFilename);
        List<double[]> cues = AudioToolkit.cues(job.duration);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < cues.size(); i++) {
            lines.add(name + ", part " + (i + 1));
        }
        job.plainText = String.join("\n", lines);
        StringBuilder sb = new StringBuilder();
        switch (job.format) {
            case "srt":
                for (int i = 0; i < cues.size(); i++) {
                    sb.append(i + 1).append('\n').append(AudioToolkit.cueTime(cues.get(i)[0], ',')).append(" --> ")
                        .append(AudioToolkit.cueTime(cues.get(i)[1], ',')).append('\n').append(lines.get(i)).append("\n\n");
                }
                break;
            case "vtt":
                sb.append("WEBVTT\n\n");
                for (int i = 0; i < cues.size(); i++) {
                    sb.append(AudioToolkit.cueTime(cues.get(i)[0], '.')).append(" --> ")
                        .append(AudioToolkit.cueTime(cues.get(i)[1], '.')).append('\n').append(lines.get(i)).append("\n\n");
                }
                break;
            case "json":
                JSONArray segments = new JSONArray();
                for (int i = 0; i < cues.size(); i++) {
                    segments.put(new JSONObject().put("id", i).put("start", cues.get(i)[0]).put("end", cues.get(i)[1])
                        .put("text", lines.get(i)));
                }
                sb.append(new JSONObject().put("text", String.join(" ", lines)).put("duration", job.duration)
                    .put("segments", segments).toString(2));
                break;
            default:
                sb.append(job.plainText).append('\n');
        }
        job.body = sb.toString();
    }

    private static void status(BackendServer.Call call) throws Exception {
        Job job = JOBS.get(call.param("id"));
        if (job == null) {
            call.error(404, "Job not found");
            return;
        }
        JSONObject answer = new JSONObject().put("success", true).put("job_id", job.id).put("status", job.status);
        if (job.status.equals("failed")) {
            answer.put("message", job.error).put("error", job.error);
        } else {
            answer.put("progress", "100");
        }
        call.json(200, answer);
    }

    private static void download(BackendServer.Call call) throws Exception {
        Job job = JOBS.get(call.param("id"));
        if (job == null || job.body == null) {
            call.error(404, job == null ? "Job not found" : "No transcript for this job");
            return;
        }
        String type = job.format.equals("json") ? "application/json" : job.format.equals("vtt") ? "text/vtt" : "text/plain";
        call.reply(200, type + "; charset=utf-8", job.body.getBytes(StandardCharsets.UTF_8));
    }

    private static void history(BackendServer.Call call) throws Exception {
        String limitText = call.request.query("limit");
        int limit = limitText == null ? 50 : Integer.parseInt(limitText);
        List<Job> jobs = new ArrayList<>(JOBS.values());
        jobs.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        JSONArray history = new JSONArray();
        for (Job job : jobs.subList(0, Math.min(limit, jobs.size()))) {
            // Absent rather than null: the client's optString would read a JSON null as "null".
            JSONObject item = new JSONObject().put("id", job.id).put("audio_filename", job.audioFilename)
                .put("created_at", AudioToolkit.createdAt(job.createdAt)).put("status", job.status)
                .put("audio_duration_seconds", Math.max(job.duration, 0));
            if (job.plainText != null) item.put("transcript_text", job.plainText);
            if (job.error != null) item.put("error_message", job.error);
            history.put(item);
        }
        call.json(200, new JSONObject().put("success", true).put("history", history));
    }
}
