/*
 * Stands in for the backend's voice and language catalogue, GET /api/tts/tts-models. One answer
 * serves every reader: {"success", "models": {microsoft, gemini, languages, styles, tones,
 * recap_styles, video_duration_limit, video_size_limit_mb}}. The TTS panel and translation read
 * "models" (else the root), the subtitle and caption language loaders "models" (else "data"), the
 * recap loader "data" (else "models", else a flat object). Each voice's preview_url is served by
 * TtsEndpoints (GET /api/tts/preview/{voiceId}).
 */
package com.velnebex.backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class TtsCatalogEndpoints {
    /** Language code, name, Microsoft locale, and its two Microsoft neural voices. */
    private static final String[][] LANGUAGES = {
        {"en", "English", "en-US", "Jenny", "Guy"}, {"my", "Burmese", "my-MM", "Nilar", "Thiha"},
        {"th", "Thai", "th-TH", "Premwadee", "Niwat"}, {"ja", "Japanese", "ja-JP", "Nanami", "Keita"},
        {"ko", "Korean", "ko-KR", "SunHi", "InJoon"}, {"zh", "Chinese", "zh-CN", "Xiaoxiao", "Yunxi"},
        {"es", "Spanish", "es-ES", "Elvira", "Alvaro"}, {"fr", "French", "fr-FR", "Denise", "Henri"},
        {"de", "German", "de-DE", "Katja", "Conrad"}, {"hi", "Hindi", "hi-IN", "Swara", "Madhur"},
        {"id", "Indonesian", "id-ID", "Gadis", "Ardi"}, {"vi", "Vietnamese", "vi-VN", "HoaiMy", "NamMinh"},
        {"ru", "Russian", "ru-RU", "Svetlana", "Dmitry"}, {"ar", "Arabic", "ar-SA", "Zariyah", "Hamed"},
        {"pt", "Portuguese", "pt-BR", "Francisca", "Antonio"}, {"it", "Italian", "it-IT", "Elsa", "Diego"},
    };
    /** Microsoft voices that speak every listed language (supported_languages). */
    private static final String[] MULTILINGUAL = {"Ava", "Andrew"};
    private static final String[] GEMINI = {"Kore", "Puck", "Charon", "Zephyr", "Fenrir", "Aoede"};
    private static final String[] TONES = {"neutral", "cheerful", "calm", "serious", "excited", "sad"};
    private static final String[][] STYLES = {{"natural", "Natural"}, {"formal", "Formal"}, {"casual", "Casual"}};
    private static final String[][] RECAP_STYLES = {{"recap", "Movie Recap"}, {"summary", "Story Summary"}, {"review", "Review"}};

    private TtsCatalogEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/api/tts/tts-models", TtsCatalogEndpoints::models);
    }

    private static void models(BackendServer.Call call) throws Exception {
        JSONArray languages = new JSONArray();
        JSONArray codes = new JSONArray();
        JSONArray microsoft = new JSONArray();
        for (String[] l : LANGUAGES) {
            languages.put(new JSONObject().put("code", l[0]).put("name", l[1]));
            codes.put(l[0]);
            for (int i = 3; i < 5; i++) {
                microsoft.put(new JSONObject().put("id", l[2] + "-" + l[i] + "Neural")
                    .put("name", l[i] + " (" + l[1] + ")").put("language", l[0])
                    .put("preview_url", "/api/tts/preview/" + l[2] + "-" + l[i] + "Neural"));
            }
        }
        for (String v : MULTILINGUAL) {
            microsoft.put(new JSONObject().put("id", "en-US-" + v + "MultilingualNeural")
                .put("name", v + " (Multilingual)").put("language", "en").put("supported_languages", codes)
                .put("preview_url", "/api/tts/preview/en-US-" + v + "MultilingualNeural"));
        }
        JSONArray tones = new JSONArray();
        for (String t : TONES) {
            tones.put(t);
        }
        JSONArray gemini = new JSONArray();
        for (String v : GEMINI) {
            gemini.put(new JSONObject().put("id", v).put("name", v).put("tones", tones).put("preview_url", "/api/tts/preview/" + v));
        }
        call.json(200, new JSONObject().put("success", true).put("models", new JSONObject()
            .put("microsoft", microsoft)
            .put("gemini", gemini)
            .put("languages", languages)
            .put("styles", idNames(STYLES))
            .put("tones", tones)
            .put("recap_styles", idNames(RECAP_STYLES))
            .put("video_duration_limit", 300)
            .put("video_size_limit_mb", 150)));
    }

    private static JSONArray idNames(String[][] rows) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] r : rows) {
            list.put(new JSONObject().put("id", r[0]).put("name", r[1]));
        }
        return list;
    }
}
