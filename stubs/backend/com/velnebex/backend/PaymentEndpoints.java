/*
 * Stands in for the backend's pricing and manual-payment endpoints (GET /api/pricing,
 * /api/payment/packages, /api/payment/bonuses, /api/payment/purchases, /api/payment/methods,
 * POST /api/payment/purchase). Billing answers unpaid: nothing is bought, balances are zero, and a
 * submitted purchase stays pending (nobody verifies the receipt).
 */
package com.velnebex.backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class PaymentEndpoints {
    /** Packages: id, name, wallet credit in MMK (price = credit). */
    private static final Object[][] PACKAGES = {
        {"starter", "Starter", 5000}, {"standard", "Standard", 10000},
        {"pro", "Pro", 30000}, {"business", "Business", 100000},
    };
    /** Bonus tiers: minimum amount in MMK, bonus percent, days the bonus credit lasts. */
    private static final int[][] BONUSES = {{10000, 5, 30}, {30000, 10, 60}, {100000, 20, 90}};
    /** Payment methods: id (the app preselects "kpay"), name, account number, holder. */
    private static final String[][] METHODS = {
        {"kpay", "KBZPay", "09-000-000-001", "Studio Service"},
        {"wavepay", "WavePay", "09-000-000-002", "Studio Service"},
        {"ayapay", "AYA Pay", "09-000-000-003", "Studio Service"},
    };
    /** Per-tool rates: tool, name, unit, MMK (script 150 per minute, as the app's default). */
    private static final Object[][] RATES = {
        {"subtitle", "Subtitles", "minute", 100}, {"transcript", "Transcript", "minute", 80},
        {"translate", "Translation", "1000 characters", 50}, {"tts", "Text to speech", "1000 characters", 100},
        {"script", "Script", "minute", 150}, {"thumbnail", "Thumbnail", "image", 300},
        {"vocal_remover", "Vocal remover", "minute", 120},
    };

    private final List<JSONObject> purchases = new CopyOnWriteArrayList<>();

    private PaymentEndpoints() {
    }

    static void register(BackendServer server) {
        PaymentEndpoints p = new PaymentEndpoints();
        server.route("GET", "/api/pricing", PaymentEndpoints::pricing);
        server.route("GET", "/api/payment/packages", PaymentEndpoints::packages);
        server.route("GET", "/api/payment/bonuses", PaymentEndpoints::bonuses);
        server.route("GET", "/api/payment/methods", PaymentEndpoints::methods);
        server.route("GET", "/api/payment/purchases", p::listPurchases);
        server.route("POST", "/api/payment/purchase", p::purchase);
    }

    private static void pricing(BackendServer.Call call) throws Exception {
        JSONArray rates = new JSONArray();
        for (Object[] r : RATES) {
            rates.put(new JSONObject().put("tool", r[0]).put("name", r[1]).put("unit", r[2]).put("price_mmk", r[3]));
        }
        call.json(200, new JSONObject().put("currency", "MMK").put("pricing", rates)
            .put("wallet_balance_mmk", 0).put("bonus_balance_mmk", 0));
    }

    private static void packages(BackendServer.Call call) throws Exception {
        JSONArray list = new JSONArray();
        for (Object[] p : PACKAGES) {
            list.put(packageJson(p));
        }
        call.json(200, new JSONObject().put("currency", "MMK").put("packages", list));
    }

    private static void bonuses(BackendServer.Call call) throws Exception {
        JSONArray tiers = new JSONArray();
        for (int[] b : BONUSES) {
            tiers.put(new JSONObject().put("min_amount", b[0]).put("bonus_percent", b[1]).put("valid_days", b[2]));
        }
        call.json(200, new JSONObject().put("bonuses", tiers).put("bonus_balance_mmk", 0));
    }

    private static void methods(BackendServer.Call call) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] m : METHODS) {
            list.put(new JSONObject().put("id", m[0]).put("name", m[1]).put("account_number", m[2]).put("account_holder", m[3]));
        }
        call.json(200, new JSONObject().put("methods", list));
    }

    /** The caller's purchases (by X-Device-ID, else X-Android-ID), newest first, all pending. */
    private void listPurchases(BackendServer.Call call) throws Exception {
        String caller = caller(call.request);
        JSONArray list = new JSONArray();
        for (int i = purchases.size() - 1; i >= 0; i--) {
            JSONObject p = purchases.get(i);
            if (caller.equals(p.optString("device_id"))) list.put(p);
        }
        call.json(200, new JSONObject().put("purchases", list).put("wallet_balance_mmk", 0));
    }

    /** Multipart package_id, payment_method_id, transaction_ref?, receipt: recorded as pending. */
    private void purchase(BackendServer.Call call) throws Exception {
        BackendServer.Received r = call.request;
        BackendServer.Part pkgPart = r.part("package_id");
        BackendServer.Part methodPart = r.part("payment_method_id");
        BackendServer.Part refPart = r.part("transaction_ref");
        BackendServer.Part receipt = r.part("receipt");
        Object[] pkg = null;
        for (Object[] p : PACKAGES) {
            if (pkgPart != null && p[0].equals(pkgPart.text())) pkg = p;
        }
        String method = null;
        for (String[] m : METHODS) {
            if (methodPart != null && m[0].equals(methodPart.text())) method = m[0];
        }
        if (pkg == null) {
            call.error(404, "Unknown package: " + (pkgPart == null ? "" : pkgPart.text()));
            return;
        }
        if (method == null) {
            call.error(400, "Unknown payment method: " + (methodPart == null ? "" : methodPart.text()));
            return;
        }
        if (receipt == null || receipt.bytes.length == 0) {
            call.error(400, "Receipt image is required");
            return;
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject purchase = packageJson(pkg)
            .put("id", "pur_" + (purchases.size() + 1))
            .put("package_id", pkg[0])
            .put("payment_method_id", method)
            .put("transaction_ref", refPart == null ? "" : refPart.text())
            .put("receipt_filename", receipt.filename)
            .put("receipt_bytes", receipt.bytes.length)
            .put("status", "pending")
            .put("device_id", caller(r))
            .put("created_at", fmt.format(new Date()));
        purchase.remove("name");
        purchase.put("package_name", pkg[1]);
        purchases.add(purchase);
        call.json(200, new JSONObject().put("success", true).put("message", "Submitted. Waiting for verification.")
            .put("purchase", purchase).put("wallet_balance_mmk", 0));
    }

    /** id, name, amount, price, bonus, bonus_percent (the PurchasePackage fields), bonus from the tiers. */
    private static JSONObject packageJson(Object[] p) throws Exception {
        int amount = (Integer) p[2];
        int percent = 0;
        for (int[] b : BONUSES) {
            if (amount >= b[0]) percent = b[1];
        }
        return new JSONObject().put("id", p[0]).put("name", p[1]).put("amount", amount).put("price", amount)
            .put("bonus", amount * percent / 100).put("bonus_percent", percent);
    }

    private static String caller(BackendServer.Received r) {
        String device = r.header("X-Device-ID");
        return device == null || device.isEmpty() ? String.valueOf(r.header("X-Android-ID")) : device;
    }
}
