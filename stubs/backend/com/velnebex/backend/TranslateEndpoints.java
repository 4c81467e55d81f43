/*
 * Stands in for the backend's translator: POST /api/translate, GET /api/translate/{id} and
 * GET /api/translate/history. The "translation" is computed word by word: the letters of every
 * word are reversed (capitalisation and surrounding punctuation kept), tokens with digits (SRT
 * numbers and timecodes) stay as they are, and every line with words is tagged "[<target>] ".
 * The style "casual" lower-cases the line, "formal" capitalises its first letter. Texts of up to
 * 500 characters are answered inline (translated_text); longer ones get a job_id, whose first
 * poll answers "processing" and the next "completed".
 */
package com.velnebex.backend;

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

import org.json.JSONArray;
import org.json.JSONObject;

final class TranslateEndpoints {
    private static final int INLINE_LIMIT = 500;

    /** Each server's translations by id, oldest first. */
    private static final Map<BackendServer, Map<String, JSONObject>> JOBS = Collections.synchronizedMap(new WeakHashMap<>());

    private TranslateEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("POST", "/api/translate", TranslateEndpoints::submit);
        server.route("GET", "/api/translate/history", TranslateEndpoints::history);
        server.route("GET", "/api/translate/{id}", TranslateEndpoints::status);
    }

    private static void submit(BackendServer.Call call) throws Exception {
        JSONObject body = call.request.json();
        String text = body.optString("text", "");
        String target = body.optString("target_lang", "").trim();
        String style = body.optString("style", "natural");
        if (text.trim().isEmpty()) {
            call.error(400, "Text is required");
            return;
        }
        if (target.isEmpty()) {
            call.error(400, "target_lang is required");
            return;
        }
        String id = UUID.randomUUID().toString();
        String translated = translate(text, target, style);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'+00:00'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject job = new JSONObject().put("id", id).put("text", text).put("translated_text", translated)
            .put("target_lang", target).put("style", style).put("created_at", iso.format(new Date())).put("polls", 0);
        jobs(call.server).put(id, job);
        if (text.length() <= INLINE_LIMIT) {
            call.json(200, new JSONObject().put("success", true).put("translated_text", translated));
        } else {
            call.json(202, new JSONObject().put("success", true).put("job_id", id).put("status", "queued"));
        }
    }

    private static void status(BackendServer.Call call) throws Exception {
        JSONObject job = jobs(call.server).get(call.param("id"));
        if (job == null) {
            call.error(404, "Job not found");
            return;
        }
        int polls;
        synchronized (job) {
            polls = job.getInt("polls") + 1;
            job.put("polls", polls);
        }
        if (polls == 1) {
            call.json(200, new JSONObject().put("status", "processing").put("progress", "50").put("message", "Translating"));
        } else {
            call.json(200, new JSONObject().put("status", "completed").put("translated_text", job.getString("translated_text")));
        }
    }

    private static void history(BackendServer.Call call) throws Exception {
        String limit = call.request.query("limit");
        int max = limit == null ? 50 : Integer.parseInt(limit);
        List<JSONObject> all = new ArrayList<>(jobs(call.server).values());
        Collections.reverse(all);
        JSONArray history = new JSONArray();
        for (JSONObject job : all.subList(0, Math.min(max, all.size()))) {
            JSONObject item = new JSONObject(job.toString()).put("status", "completed").put("error_message", "");
            item.remove("polls");
            history.put(item);
        }
        call.json(200, new JSONObject().put("success", true).put("history", history));
    }

    static String translate(String text, String target, String style) {
        StringBuilder out = new StringBuilder();
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) out.append('\n');
            String line = lines[i];
            StringBuilder words = new StringBuilder();
            boolean hasWord = false;
            for (String token : line.split("(?<=\\s)|(?=\\s)")) {
                if (token.codePoints().anyMatch(Character::isLetter) && token.codePoints().noneMatch(Character::isDigit)) {
                    words.append(reverseWord(token));
                    hasWord = true;
                } else {
                    words.append(token);
                }
            }
            String result = words.toString();
            if (hasWord) {
                if (style.equals("casual")) {
                    result = result.toLowerCase(Locale.ROOT);
                } else if (style.equals("formal") && !result.isEmpty()) {
                    result = result.substring(0, 1).toUpperCase(Locale.ROOT) + result.substring(1);
                }
                result = "[" + target + "] " + result;
            }
            out.append(result);
        }
        return out.toString();
    }

    /** "Hello," becomes "Olleh,": letters reversed between the leading and trailing non-letters. */
    private static String reverseWord(String token) {
        int start = 0;
        int end = token.length();
        while (start < end && !Character.isLetter(token.charAt(start))) start++;
        while (end > start && !Character.isLetter(token.charAt(end - 1))) end--;
        String core = token.substring(start, end);
        String reversed = new StringBuilder(core).reverse().toString().toLowerCase(Locale.ROOT);
        if (!core.isEmpty() && Character.isUpperCase(core.charAt(0))) {
            reversed = reversed.substring(0, 1).toUpperCase(Locale.ROOT) + reversed.substring(1);
        }
        return token.substring(0, start) + reversed + token.substring(end);
    }

    private static Map<String, JSONObject> jobs(BackendServer server) {
        return JOBS.computeIfAbsent(server, s -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }
}
