/*
 * Stands in for the backend endpoints that are not one tool's: the licence server
 * (POST /api/validate-key, which always refuses), push registration (POST /api/register-device),
 * the update check (GET /api/update), the wallet summary and the referral code.
 */
package com.velnebex.backend;

import org.json.JSONObject;

final class CoreEndpoints {
    /** Tools whose jobs the wallet summary counts: spending_breakdown key and submit path. */
    private static final String[][] TOOLS = {
        {"subtitle", "/api/subtitle"}, {"tts", "/api/tts"}, {"translate", "/api/translate"},
        {"transcript", "/api/transcript"}, {"thumbnail", "/api/thumbnail"},
    };

    private CoreEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("POST", "/api/validate-key", CoreEndpoints::validateKey);
        server.route("POST", "/api/register-device", CoreEndpoints::registerDevice);
        server.route("GET", "/api/update", CoreEndpoints::update);
        server.route("GET", "/api/wallet/summary", CoreEndpoints::walletSummary);
        server.route("POST", "/api/wallet/referral/set-code", CoreEndpoints::setReferralCode);
    }

    /** Always refuses: 200 with valid:false and the reason, read by both key checks. */
    private static void validateKey(BackendServer.Call call) throws Exception {
        String key = call.request.json().optString("key", "").trim();
        String message;
        if (key.isEmpty()) {
            message = "License key is required";
        } else if (!key.matches("^sk-[a-f0-9]{40}$")) {
            message = "Invalid license key format";
        } else {
            message = "License key not found: " + key.substring(0, 12) + "...";
        }
        call.json(200, new JSONObject().put("valid", false).put("message", message));
    }

    private static void registerDevice(BackendServer.Call call) throws Exception {
        JSONObject body = call.request.json();
        String token = body.optString("fcm_token", "");
        if (token.isEmpty()) {
            call.error(400, "fcm_token is required");
            return;
        }
        call.json(200, new JSONObject().put("success", true)
            .put("device_id", body.optString("device_id", ""))
            .put("platform", body.optString("platform", "android"))
            .put("message", "Device registered"));
    }

    /** The description handed to the server, or update_available:false when there is none. */
    private static void update(BackendServer.Call call) throws Exception {
        JSONObject update = call.server.update();
        if (update == null) {
            call.json(200, new JSONObject().put("update_available", false));
        } else {
            call.json(200, new JSONObject(update.toString()).put("update_available", true));
        }
    }

    /** Nothing is charged: zero spent per tool; total_jobs counts the caller's accepted jobs. */
    private static void walletSummary(BackendServer.Call call) throws Exception {
        String key = String.valueOf(call.request.header("X-License-Key"));
        JSONObject spending = new JSONObject();
        for (String[] tool : TOOLS) {
            int jobs = 0;
            for (BackendServer.Received r : call.server.received()) {
                if (r.method.equals("POST") && r.path.equals(tool[1]) && r.status / 100 == 2
                        && key.equals(String.valueOf(r.header("X-License-Key")))) {
                    jobs++;
                }
            }
            spending.put(tool[0], new JSONObject().put("total_mmk_spent", 0).put("total_jobs", jobs).put("bonus_mmk_used", 0));
        }
        call.json(200, new JSONObject().put("success", true).put("data", new JSONObject()
            .put("wallet_balance_mmk", 0)
            .put("spending_breakdown", spending)
            .put("referral_count", 0)
            .put("total_referral_earnings", 0)));
    }

    /** Exactly 200 on success (the client checks for it); a code of 3 to 50 characters. */
    private static void setReferralCode(BackendServer.Call call) throws Exception {
        String code = call.request.json().optString("referral_code", "").trim();
        if (code.length() < 3 || code.length() > 50) {
            call.error(400, "Referral code must be 3-50 characters");
            return;
        }
        call.json(200, new JSONObject().put("success", true).put("referral_code", code)
            .put("message", "Referral code set: " + code));
    }
}
