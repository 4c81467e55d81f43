/*
 * Stands in for the backend's speech synthesis: POST /api/tts (multipart, part "params" JSON, an
 * optional part "audio"), GET /api/tts/{id}, GET /api/tts/{id}/download, GET /api/tts/history,
 * the saved voices GET /api/tts/voices and DELETE /api/tts/voices/{id}, and the voice previews
 * GET /api/tts/preview/{voiceId} named by the catalogue's preview_url.
 * The posted text is spoken by Debian's espeak-ng, in the voice of target_lang (else language),
 * at 175 words a minute times speed, and encoded to MP3 by ffmpeg when the job is posted; the
 * status poll then answers "completed" with the MP3's duration. An "audio" part (a reference
 * voice) is kept as a saved voice.
 */
package com.velnebex.backend;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

final class TtsEndpoints {
    /** App language codes whose espeak-ng voice has another name. */
    private static final String[][] ESPEAK_VOICES = {{"en", "en-us"}, {"zh", "cmn"}, {"pt", "pt-br"}, {"fr", "fr-fr"}};
    private static final int WORDS_PER_MINUTE = 175;

    private static final class State {
        final Map<String, JSONObject> jobs = Collections.synchronizedMap(new LinkedHashMap<>());
        final Map<String, byte[]> audio = Collections.synchronizedMap(new LinkedHashMap<>());
        final Map<String, JSONObject> voices = Collections.synchronizedMap(new LinkedHashMap<>());
        final Map<String, byte[]> previews = Collections.synchronizedMap(new LinkedHashMap<>());
    }

    private static final Map<BackendServer, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private TtsEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("POST", "/api/tts", TtsEndpoints::submit);
        server.route("GET", "/api/tts/history", TtsEndpoints::history);
        server.route("GET", "/api/tts/voices", TtsEndpoints::voices);
        server.route("DELETE", "/api/tts/voices/{id}", TtsEndpoints::deleteVoice);
        server.route("GET", "/api/tts/preview/{voice}", TtsEndpoints::preview);
        server.route("GET", "/api/tts/{id}", TtsEndpoints::status);
        server.route("GET", "/api/tts/{id}/download", TtsEndpoints::download);
    }

    private static void submit(BackendServer.Call call) throws Exception {
        BackendServer.Part paramsPart = call.request.part("params");
        if (paramsPart == null) {
            call.error(400, "params part is required");
            return;
        }
        JSONObject params = new JSONObject(paramsPart.text());
        String text = params.optString("text", "").trim();
        BackendServer.Part reference = call.request.part("audio");
        if (text.isEmpty() && reference == null) {
            call.error(400, "Text is required");
            return;
        }
        String target = params.optString("target_lang", "");
        String language = target.isEmpty() ? params.optString("language", "en") : target;
        double speed = params.optDouble("speed", 1.0);
        State state = state(call.server);
        if (!text.isEmpty() && reference != null && reference.bytes.length > 0) {
            String voiceId = "voice_" + UUID.randomUUID().toString().substring(0, 8);
            state.voices.put(voiceId, new JSONObject().put("id", voiceId).put("name", params.optString("name", "My Voice " + (state.voices.size() + 1)))
                .put("duration_seconds", duration(reference.bytes, ".mp3")).put("language", language));
        }
        String id = UUID.randomUUID().toString();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'+00:00'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject job = new JSONObject().put("id", id).put("text", text).put("model", params.optString("model", "microsoft"))
            .put("voice_id", params.optString("voice_id", "")).put("language", language).put("tone", params.optString("tone", ""))
            .put("speed", speed).put("created_at", iso.format(new Date()));
        try {
            // No text: an audio recap, narrated from the posted scenes.
            byte[] mp3 = text.isEmpty() ? RecapEndpoints.narration(params) : speak(text, language, speed);
            state.audio.put(id, mp3);
            job.put("status", "completed").put("duration_seconds", duration(mp3, ".mp3")).put("error_message", "");
        } catch (Exception e) {
            job.put("status", "failed").put("error_message", "Speech synthesis failed: " + e.getMessage());
        }
        state.jobs.put(id, job);
        call.json(200, new JSONObject().put("success", true).put("job_id", id).put("status", "queued"));
    }

    private static void status(BackendServer.Call call) throws Exception {
        String id = call.param("id");
        JSONObject job = state(call.server).jobs.get(id);
        if (job == null) {
            call.error(404, "Job not found");
            return;
        }
        JSONObject answer = new JSONObject().put("success", true).put("status", job.getString("status"));
        if (job.getString("status").equals("completed")) {
            answer.put("progress", "100").put("audio_url", "/api/tts/" + id + "/download")
                .put("duration_seconds", job.getDouble("duration_seconds"));
        } else {
            answer.put("message", job.getString("error_message"));
        }
        call.json(200, answer);
    }

    private static void download(BackendServer.Call call) throws Exception {
        byte[] mp3 = state(call.server).audio.get(call.param("id"));
        if (mp3 == null) {
            call.error(404, "Audio not found");
            return;
        }
        call.reply(200, "audio/mpeg", mp3);
    }

    private static void history(BackendServer.Call call) throws Exception {
        String limit = call.request.query("limit");
        int max = limit == null ? 50 : Integer.parseInt(limit);
        List<JSONObject> all = new ArrayList<>(state(call.server).jobs.values());
        Collections.reverse(all);
        call.json(200, new JSONObject().put("success", true).put("history", new JSONArray(all.subList(0, Math.min(max, all.size())))));
    }

    private static void voices(BackendServer.Call call) throws Exception {
        call.json(200, new JSONObject().put("success", true).put("voices", new JSONArray(new ArrayList<>(state(call.server).voices.values()))));
    }

    private static void deleteVoice(BackendServer.Call call) throws Exception {
        if (state(call.server).voices.remove(call.param("id")) == null) {
            call.error(404, "Voice not found");
            return;
        }
        call.json(200, new JSONObject().put("success", true).put("message", "Voice deleted"));
    }

    /** "Hello, this is <voice>." in the voice's language: the prefix of a Microsoft id, else English. */
    private static void preview(BackendServer.Call call) throws Exception {
        String voice = call.param("voice");
        State state = state(call.server);
        byte[] mp3 = state.previews.get(voice);
        if (mp3 == null) {
            String language = voice.matches("^[a-z]{2,3}-[A-Z]{2}-.*") ? voice.substring(0, voice.indexOf('-')) : "en";
            String name = voice.replaceFirst("^[a-z]{2,3}-[A-Z]{2}-", "").replace("Neural", "");
            mp3 = speak("Hello, this is " + name + ".", language, 1.0);
            state.previews.put(voice, mp3);
        }
        call.reply(200, "audio/mpeg", mp3);
    }

    /** espeak-ng speaks the text to WAV, ffmpeg encodes it to MP3. */
    static byte[] speak(String text, String language, double speed) throws IOException {
        String voice = language.isEmpty() ? "en-us" : language;
        for (String[] v : ESPEAK_VOICES) {
            if (v[0].equals(language)) voice = v[1];
        }
        int wpm = (int) Math.max(80, Math.min(450, Math.round(WORDS_PER_MINUTE * (speed > 0 ? speed : 1.0))));
        File wav = File.createTempFile("tts", ".wav");
        File mp3 = File.createTempFile("tts", ".mp3");
        try {
            run(text.getBytes(StandardCharsets.UTF_8), "espeak-ng", "-b", "1", "-v", voice, "-s", String.valueOf(wpm),
                "-w", wav.getPath(), "--stdin");
            run(null, "ffmpeg", "-hide_banner", "-loglevel", "error", "-y", "-i", wav.getPath(),
                "-codec:a", "libmp3lame", "-b:a", "128k", mp3.getPath());
            return Files.readAllBytes(mp3.toPath());
        } finally {
            wav.delete();
            mp3.delete();
        }
    }

    /** Seconds of audio, read by ffprobe. */
    private static double duration(byte[] audio, String suffix) throws IOException {
        File f = File.createTempFile("tts", suffix);
        try {
            Files.write(f.toPath(), audio);
            String out = run(null, "ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", f.getPath());
            return Double.parseDouble(out.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        } finally {
            f.delete();
        }
    }

    private static String run(byte[] input, String... command) throws IOException {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            if (input != null) in.write(input);
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (!p.waitFor(60, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                throw new IOException(command[0] + " timed out");
            }
        } catch (InterruptedException e) {
            p.destroyForcibly();
            throw new IOException(command[0] + " interrupted");
        }
        if (p.exitValue() != 0) throw new IOException(command[0] + " failed: " + out.trim());
        return out;
    }

    private static State state(BackendServer server) {
        return STATES.computeIfAbsent(server, s -> new State());
    }
}
