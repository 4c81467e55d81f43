/*
 * Stands in for the backend's script generator: GET /api/script/options, POST /api/script,
 * GET /api/script/{id} and GET /api/script/history. The script is written here from the request:
 * an opening in the asked style, numbered points in the asked tone, all about the topic, grown to
 * minutes x the language's characters per minute, under a header naming the language. Scripts of
 * up to 2 minutes come back inline (200); longer ones are accepted (202) and polled: the first
 * poll answers "processing", the next "completed".
 */
package com.velnebex.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class ScriptEndpoints {
    /** Code, name, characters per minute. */
    private static final Object[][] LANGUAGES = {
        {"my", "Burmese (မြန်မာ)", 160}, {"en", "English", 900}, {"th", "Thai (ไทย)", 200},
        {"ja", "Japanese (日本語)", 350}, {"zh", "Chinese (中文)", 250}, {"ko", "Korean (한국어)", 350},
    };
    /** Id, name, opening sentence (%s is the topic). */
    private static final String[][] STYLES = {
        {"spoken_narrative", "Documentary Voiceover", "This is the story of %s."},
        {"conversational_story", "Conversational Storytelling", "Let me tell you about %s."},
        {"social_influencer", "Influencer / Vlogger", "Hey everyone, today we are talking about %s!"},
        {"breaking_news", "Breaking News Reporter", "Breaking news: %s."},
    };
    /** Id, name, lead-in of each point. */
    private static final String[][] TONES = {
        {"professional", "Professional", "Here is what matters"}, {"happy", "Happy", "And the best part"},
        {"excited", "Excited", "Wow, it gets even better"}, {"sad", "Sad", "Sadly"},
        {"angry", "Angry/Intense", "And this is outrageous"},
    };
    private static final double[] MINUTES = {1, 1.5, 2, 3, 5};
    private static final int COST_PER_MINUTE = 150;

    /** Each server's scripts by job id, oldest first. */
    private static final Map<BackendServer, Map<String, JSONObject>> JOBS = Collections.synchronizedMap(new WeakHashMap<>());

    private ScriptEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/api/script/options", ScriptEndpoints::options);
        server.route("POST", "/api/script", ScriptEndpoints::submit);
        server.route("GET", "/api/script/history", ScriptEndpoints::history);
        server.route("GET", "/api/script/{id}", ScriptEndpoints::status);
    }

    private static void options(BackendServer.Call call) throws Exception {
        JSONArray minutes = new JSONArray();
        for (double m : MINUTES) {
            minutes.put(m);
        }
        JSONArray languages = new JSONArray();
        for (Object[] l : LANGUAGES) {
            languages.put(new JSONObject().put("code", l[0]).put("name", l[1]).put("chars_per_minute", l[2]));
        }
        JSONArray styles = new JSONArray();
        for (String[] s : STYLES) {
            styles.put(new JSONObject().put("id", s[0]).put("name", s[1]));
        }
        JSONArray tones = new JSONArray();
        for (String[] t : TONES) {
            tones.put(new JSONObject().put("id", t[0]).put("name", t[1]));
        }
        call.json(200, new JSONObject().put("success", true).put("allowed_minutes", minutes).put("languages", languages)
            .put("styles", styles).put("tones", tones).put("cost_per_minute_mmk", COST_PER_MINUTE)
            .put("wallet_balance_mmk", 0).put("plan", "free"));
    }

    private static void submit(BackendServer.Call call) throws Exception {
        JSONObject body = call.request.json();
        String topic = body.optString("topic", "").trim();
        double minutes = body.optDouble("minutes", 0);
        if (topic.isEmpty()) {
            call.error(400, "Topic is required");
            return;
        }
        if (!(minutes > 0)) {
            call.error(400, "minutes must be greater than 0");
            return;
        }
        Object[] language = row(LANGUAGES, body.optString("target_language", "my"));
        String[] style = row(STYLES, body.optString("style", "spoken_narrative"));
        String[] tone = row(TONES, body.optString("tone", "professional"));
        String text = write(topic, minutes, language, style, tone);
        String id = UUID.randomUUID().toString();
        JSONObject job = new JSONObject().put("id", id).put("topic", topic).put("script_text", text).put("minutes", minutes)
            .put("target_language", language[0]).put("target_language_name", language[1])
            .put("style", style[0]).put("style_name", style[1]).put("tone", tone[0]).put("tone_name", tone[1])
            .put("timestamp", System.currentTimeMillis()).put("output_chars", text.length()).put("polls", 0);
        jobs(call.server).put(id, job);
        if (minutes <= 2) {
            call.json(200, new JSONObject().put("success", true).put("job_id", id).put("script_text", text)
                .put("output_chars", text.length()));
        } else {
            call.json(202, new JSONObject().put("success", true).put("job_id", id).put("status", "processing"));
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
            call.json(200, new JSONObject().put("status", "processing").put("progress", "Writing script... 50%"));
        } else {
            call.json(200, new JSONObject().put("status", "completed").put("script_text", job.getString("script_text"))
                .put("output_chars", job.getInt("output_chars")));
        }
    }

    private static void history(BackendServer.Call call) throws Exception {
        String limit = call.request.query("limit");
        int max = limit == null ? 50 : Integer.parseInt(limit);
        List<JSONObject> all = new ArrayList<>(jobs(call.server).values());
        Collections.reverse(all);
        JSONArray history = new JSONArray();
        for (JSONObject job : all.subList(0, Math.min(max, all.size()))) {
            JSONObject item = new JSONObject(job.toString()).put("status", "completed");
            item.remove("polls");
            history.put(item);
        }
        call.json(200, new JSONObject().put("success", true).put("history", history));
    }

    /** Opening, then numbered points until minutes x chars-per-minute characters are written. */
    private static String write(String topic, double minutes, Object[] language, String[] style, String[] tone) {
        int target = (int) (minutes * (Integer) language[2]);
        StringBuilder sb = new StringBuilder();
        sb.append(topic).append(" (").append(style[1]).append(", ").append(tone[1]).append(", ").append(language[1]).append(")\n\n");
        sb.append(String.format(style[2], topic));
        for (int n = 1; sb.length() < target; n++) {
            sb.append("\n\n").append(n).append(". ").append(tone[2]).append(": point ").append(n).append(" about ").append(topic).append('.');
        }
        return sb.toString();
    }

    /** The row whose first cell is id, else the first row. */
    private static <T> T[] row(T[][] rows, String id) {
        for (T[] r : rows) {
            if (r[0].equals(id)) return r;
        }
        return rows[0];
    }

    private static Map<String, JSONObject> jobs(BackendServer server) {
        return JOBS.computeIfAbsent(server, s -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }
}
