/*
 * Stands in for the backend's recap: the video recap POST /api/recap (multipart: part "params"
 * JSON {style, model, voice_id, language, tone?, target_lang?}, part "video"), which cuts the recap
 * video from the upload with ffmpeg and lays a narration spoken by espeak-ng (TtsEndpoints.speak)
 * over it; GET /api/recap/{id}/download ({url} once the recap is made, 202 while it is being made)
 * and the bytes at that url (GET /api/recap/{id}/file); GET /api/recap/history?limit=N. Also the
 * saved-voice upload POST /api/tts/voices (name, audio), handed to the TTS stand-in, which keeps
 * the voices. narration(params) is the audio recap's narration for POST /api/tts: one spoken
 * sentence per posted scene ({start, end} in seconds), each placed at its scene's start, in the
 * posted style and in target_lang (else language).
 */
package com.velnebex.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class RecapEndpoints {
    /** The video recap never runs longer than this, in seconds. */
    private static final double MAX_RECAP_SECONDS = 30;

    private static final class State {
        final Map<String, JSONObject> jobs = Collections.synchronizedMap(new LinkedHashMap<>());
        final Map<String, File> videos = Collections.synchronizedMap(new LinkedHashMap<>());
    }

    private static final Map<BackendServer, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private RecapEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("POST", "/api/recap", RecapEndpoints::submit);
        server.route("GET", "/api/recap/history", RecapEndpoints::history);
        server.route("GET", "/api/recap/{id}/download", RecapEndpoints::download);
        server.route("GET", "/api/recap/{id}/file", RecapEndpoints::file);
        server.route("POST", "/api/tts/voices", RecapEndpoints::uploadVoice);
    }

    private static void submit(BackendServer.Call call) throws Exception {
        BackendServer.Part paramsPart = call.request.part("params");
        BackendServer.Part video = call.request.part("video");
        if (paramsPart == null || video == null || video.bytes.length == 0) {
            call.error(400, "params and video are required");
            return;
        }
        JSONObject params = new JSONObject(paramsPart.text());
        String id = UUID.randomUUID().toString();
        JSONObject job = new JSONObject().put("id", id).put("voice_id", params.optString("voice_id", ""))
            .put("target_lang", params.optString("target_lang", params.optString("language", "en")))
            .put("style", params.optString("style", "recap")).put("status", "processing")
            .put("created_at", AudioToolkit.createdAt(System.currentTimeMillis())).put("error_message", "");
        if (!params.optString("tone", "").isEmpty()) job.put("tone", params.getString("tone"));
        State state = state(call.server);
        state.jobs.put(id, job);
        File upload = AudioToolkit.save("recap_upload_" + id, video.filename, video.bytes);
        // Made off the request thread: the client polls the download until the recap is there.
        Thread worker = new Thread(() -> make(state, job, params, upload), "recap-stand-in");
        worker.setDaemon(true);
        worker.start();
        call.json(200, new JSONObject().put("success", true).put("job_id", id).put("status", "processing"));
    }

    /** The narration over the first seconds of the video (as long as the narration, at most 30 s). */
    private static void make(State state, JSONObject job, JSONObject params, File upload) {
        String id = job.optString("id");
        try {
            String style = params.optString("style", "recap");
            String sentence = "Here is the " + style + " of this video. The story begins, the tension builds, and it all comes together in the end.";
            File narration = AudioToolkit.file("recap_narration_" + id + ".mp3");
            Files.write(narration.toPath(), TtsEndpoints.speak(sentence, language(params), 1.0));
            double seconds = Math.min(MAX_RECAP_SECONDS, AudioToolkit.duration(narration));
            File out = AudioToolkit.file("recap_" + id + ".mp4");
            boolean ok = seconds > 0 && AudioToolkit.ffmpeg("-i", upload.getAbsolutePath(), "-i", narration.getAbsolutePath(),
                "-t", String.format(Locale.ROOT, "%.3f", seconds), "-map", "0:v:0", "-map", "1:a:0",
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", out.getAbsolutePath());
            if (!ok) throw new IllegalStateException("ffmpeg could not cut the recap video");
            state.videos.put(id, out);
            job.put("status", "completed").put("audio_path", "/api/recap/" + id + "/file");
        } catch (Exception e) {
            try {
                job.put("status", "failed").put("error_message", "Recap failed: " + e.getMessage());
            } catch (Exception ignored) {
                // A put with a non-null key does not fail.
            }
        } finally {
            upload.delete();
        }
    }

    private static void download(BackendServer.Call call) throws Exception {
        JSONObject job = state(call.server).jobs.get(call.param("id"));
        if (job == null) {
            call.error(404, "Recap not found");
        } else if (job.getString("status").equals("completed")) {
            call.json(200, new JSONObject().put("success", true)
                .put("url", call.server.baseUrl() + "/api/recap/" + call.param("id") + "/file"));
        } else if (job.getString("status").equals("failed")) {
            call.error(500, job.getString("error_message"));
        } else {
            call.json(202, new JSONObject().put("success", true).put("status", job.getString("status")));
        }
    }

    private static void file(BackendServer.Call call) throws Exception {
        File video = state(call.server).videos.get(call.param("id"));
        if (video == null) {
            call.error(404, "Recap video not found");
            return;
        }
        call.reply(200, "video/mp4", Files.readAllBytes(video.toPath()));
    }

    private static void history(BackendServer.Call call) throws Exception {
        String limit = call.request.query("limit");
        int max = limit == null ? 50 : Integer.parseInt(limit);
        List<JSONObject> all = new ArrayList<>(state(call.server).jobs.values());
        Collections.reverse(all);
        call.json(200, new JSONObject().put("success", true).put("history", new JSONArray(all.subList(0, Math.min(max, all.size())))));
    }

    /**
     * A voice sample (parts "name" and "audio"): the TTS stand-in keeps the saved voices, and keeps
     * a posted reference audio as one, so the sample goes there as a TTS request (its text is the
     * name); the answer is the voice it added.
     */
    private static void uploadVoice(BackendServer.Call call) throws Exception {
        BackendServer.Part audio = call.request.part("audio");
        BackendServer.Part namePart = call.request.part("name");
        if (audio == null || audio.bytes.length == 0) {
            call.error(400, "audio is required");
            return;
        }
        String name = namePart == null || namePart.text().trim().isEmpty() ? "My Voice" : namePart.text().trim();
        String boundary = "Boundary-" + UUID.randomUUID();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"params\"\r\n\r\n"
            + new JSONObject().put("text", name).put("name", name).put("model", "voiceclone").put("language", "en") + "\r\n--" + boundary
            + "\r\nContent-Disposition: form-data; name=\"audio\"; filename=\"" + (audio.filename == null ? "voice.mp3" : audio.filename)
            + "\"\r\nContent-Type: audio/mpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(audio.bytes);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection tts = (HttpURLConnection) new URL(call.server.baseUrl() + "/api/tts").openConnection();
        tts.setRequestMethod("POST");
        tts.setDoOutput(true);
        tts.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = tts.getOutputStream()) {
            body.writeTo(out);
        }
        int code = tts.getResponseCode();
        tts.disconnect();
        HttpURLConnection list = (HttpURLConnection) new URL(call.server.baseUrl() + "/api/tts/voices").openConnection();
        JSONArray voices = new JSONObject(new String(list.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).optJSONArray("voices");
        list.disconnect();
        if (code != 200 || voices == null || voices.length() == 0) {
            call.error(500, "Voice could not be saved");
            return;
        }
        JSONObject voice = voices.getJSONObject(voices.length() - 1);
        call.json(200, new JSONObject().put("success", true).put("id", voice.getString("id")).put("name", voice.optString("name", name))
            .put("duration_seconds", voice.optDouble("duration_seconds", 0)));
    }

    /**
     * The audio recap's narration for POST /api/tts (MP3), or null for an ordinary TTS request
     * (one with text): a sentence per scene placed at the scene's start, else one spoken summary.
     */
    static byte[] narration(JSONObject params) throws Exception {
        if (!params.optString("text", "").trim().isEmpty()) return null;
        String style = params.optString("style", "natural");
        String language = language(params);
        JSONArray scenes = params.optJSONArray("movie_scenes");
        if (scenes == null || scenes.length() == 0) {
            return TtsEndpoints.speak("Here is a " + style + " recap of this video, from its first moment to its last.", language, 1.0);
        }
        List<String> inputs = new ArrayList<>();
        StringBuilder graph = new StringBuilder();
        List<File> parts = new ArrayList<>();
        String tag = UUID.randomUUID().toString();
        for (int i = 0; i < scenes.length(); i++) {
            JSONObject scene = scenes.getJSONObject(i);
            double start = scene.optDouble("start", 0);
            double end = scene.optDouble("end", start);
            String sentence = String.format(Locale.ROOT, "Scene %d, a %s recap of %.0f seconds.", i + 1, style, Math.max(0, end - start));
            File part = AudioToolkit.file("narration_" + tag + "_" + i + ".mp3");
            Files.write(part.toPath(), TtsEndpoints.speak(sentence, language, 1.0));
            parts.add(part);
            inputs.add("-i");
            inputs.add(part.getAbsolutePath());
            long delay = Math.round(start * 1000);
            graph.append('[').append(i).append(":a]adelay=").append(delay).append(":all=1[s").append(i).append("];");
        }
        for (int i = 0; i < scenes.length(); i++) graph.append("[s").append(i).append(']');
        graph.append("amix=inputs=").append(scenes.length()).append(":normalize=0[out]");
        File out = AudioToolkit.file("narration_" + tag + ".mp3");
        List<String> args = new ArrayList<>(inputs);
        Collections.addAll(args, "-filter_complex", graph.toString(), "-map", "[out]", "-c:a", "libmp3lame", "-b:a", "128k", out.getAbsolutePath());
        try {
            if (!AudioToolkit.ffmpeg(args.toArray(new String[0]))) throw new IllegalStateException("ffmpeg could not mix the narration");
            return Files.readAllBytes(out.toPath());
        } finally {
            for (File part : parts) part.delete();
            out.delete();
        }
    }

    /** The language spoken: target_lang, else language. */
    private static String language(JSONObject params) {
        String target = params.optString("target_lang", "");
        return target.isEmpty() ? params.optString("language", "en") : target;
    }

    private static State state(BackendServer server) {
        return STATES.computeIfAbsent(server, s -> new State());
    }
}
