/*
 * Holds the server's relative endpoint paths as constants, plus one mutable base URL that they are
 * joined to. The base URL is a static field, so any write through the singleton's setter changes
 * it for every reader in the process.
 */
package com.velnebex.app.network;

public final class ApiConfig {
    public static final String AI_GEN_AUTH = "/auth/ai-gen";
    public static final String AI_RECAP_AUTH = "/auth/ai-recap";
    public static final String DOWNLOADER_EXTRACT = "/api/downloader/extract";
    public static final String DOWNLOADER_STATS = "/api/downloader/stats";

    public static final ApiConfig INSTANCE = new ApiConfig();
    public static final String PAYMENT_BONUSES = "/api/payment/bonuses";
    public static final String PAYMENT_PACKAGES = "/api/payment/packages";
    public static final String PAYMENT_PURCHASES = "/api/payment/purchases";
    public static final String PRICING = "/api/pricing";
    /**
     * RECAP_DOWNLOAD and RECAP_STATUS share the identical prefix, so which operation runs is
     * decided by what the caller appends after the trailing slash.
     */
    public static final String RECAP_DOWNLOAD = "/api/recap/";
    public static final String RECAP_STATUS = "/api/recap/";
    public static final String RECAP_SUBMIT = "/api/recap";
    public static final String SCRIPT_HISTORY = "/api/script/history";
    public static final String SCRIPT_OPTIONS = "/api/script/options";
    public static final String SCRIPT_STATUS = "/api/script/";
    public static final String SCRIPT_SUBMIT = "/api/script";
    public static final String SUBTITLE_ENDPOINT = "/api/subtitle";
    /**
     * Both thumbnail prefixes also share one value; only history and styles have distinct full
     * paths.
     */
    public static final String THUMBNAIL_DOWNLOAD = "/api/thumbnail/";
    public static final String THUMBNAIL_HISTORY = "/api/thumbnail/history";
    public static final String THUMBNAIL_STATUS = "/api/thumbnail/";
    public static final String THUMBNAIL_STYLES = "/api/thumbnail/styles";
    public static final String THUMBNAIL_SUBMIT = "/api/thumbnail";
    public static final String TRANSCRIPT_ENDPOINT = "/api/transcript";
    public static final String TRANSLATE_ENDPOINT = "/api/translate";
    public static final String TTS_ENDPOINT = "/api/tts";
    public static final String UPDATE_ENDPOINT = "/api/update";
    public static final String VALIDATE_KEY_ENDPOINT = "/api/validate-key";
    public static final String VOCAL_REMOVER_HISTORY = "/api/vocal-remover/history";
    public static final String VOCAL_REMOVER_STATUS = "/api/vocal-remover/";
    public static final String VOCAL_REMOVER_SUBMIT = "/api/vocal-remover";
    public static final String VOICE_REFERENCES = "/api/tts/voices";

    public static String BASE_URL = "https://api.studio-service.example";

    /**
     * Private, so INSTANCE is the only object and exists solely to expose the accessors.
     */
    private ApiConfig() {
    }

    public final String getBASE_URL() {
        return BASE_URL;
    }

    /**
     * Stores the argument unchecked, so a null or a trailing slash flows straight into every later
     * joined URL.
     */
    public final void setBASE_URL(String str) {
        BASE_URL = str;
    }
}
