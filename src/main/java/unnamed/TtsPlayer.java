/*
 * Reads update metadata from JSON and shows the matching update prompt in an Activity.
 * parseUpdateInfo builds an UpdateInfo, showUpdate picks a dialog from the update type's ordinal,
 * and the dialog buttons hand off to click listeners, with chooseDownloadSource and openLink
 * opening a chosen address. Per-version state lives in the update_prefs SharedPreferences: a
 * skipped version, the day a prompt was last shown, and when a forced update was first seen. The
 * dialog field keeps the current forced-update dialog so that a new one dismisses the old.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TtsPlayer {
    public final Activity activity;
    public AlertDialog dialog;
    public final HttpRequestHelper apiClient;
    public final SharedPreferences prefs;

    public TtsPlayer(Activity activity, HttpRequestHelper httpRequestHelper) {
        this.activity = activity;
        this.apiClient = httpRequestHelper;
        // Mode 0 gives private access to the preference file.
        this.prefs = activity.getSharedPreferences("update_prefs", 0);
    }

    // Chooses the prompt from the ordinal of the update type.
    public static final void showUpdate(TtsPlayer ttsPlayer, UpdateInfo updateInfo) {
        Activity activity = ttsPlayer.activity;
        SharedPreferences prefs = ttsPlayer.prefs;
        List list = updateInfo.changelog;
        int versionCode = updateInfo.versionCode;
        // Each branch returns early when the activity is finishing or destroyed. Cases 2 and 3
        // rely on the dialog methods for that check, and case 3 records its first-seen time before
        // that check runs.
        switch (updateInfo.updateType.ordinal()) {
            case 0: {
                // Skipped when the stored skip_version is at least this version; for example,
                // skip_version 42 hides versions up to 42 but not 43.
                if (activity.isFinishing() || activity.isDestroyed() || prefs.getInt("skip_version", 0) >= versionCode) {
                    return;
                }
                long lastShownDay = prefs.getLong("update_last_shown_" + versionCode, 0L);
                // Whole days since the epoch, counted in UTC. The day is stored before the dialog
                // is built, so the prompt shows at most once per day per version.
                long today = System.currentTimeMillis() / 86400000;
                if (lastShownDay >= today) {
                    return;
                }
                prefs.edit().putLong("update_last_shown_" + versionCode, today).apply();
                StringBuilder sb = new StringBuilder();
                sb.append(updateInfo.message);
                sb.append("\n\n");
                sb.append("Version: ".concat(updateInfo.versionName));
                sb.append('\n');
                sb.append("Size: " + updateInfo.fileSizeMb + " MB");
                sb.append('\n');
                if (!list.isEmpty()) {
                    sb.append("\nWhat's New:\n");
                    // Lists at most three changelog entries, as the grace dialog does; the other
                    // prompts list five.
                    Iterator it = CollectionsKt.take(list, 3).iterator();
                    while (it.hasNext()) {
                        sb.append("\u2022 " + ((String) it.next()));
                        sb.append('\n');
                    }
                }
                // Cancelable, and Later does nothing. Update and Skip This Version go to
                // UpdateClickListener with codes 0 and 1.
                new AlertDialog.Builder(activity).setTitle("\ud83d\udce6 ".concat(updateInfo.title)).setMessage(sb.toString()).setCancelable(true).setPositiveButton("Update", new UpdateClickListener(ttsPlayer, updateInfo, 0)).setNegativeButton("Later", null).setNeutralButton("Skip This Version", new UpdateClickListener(ttsPlayer, updateInfo, 1)).show();
                return;
            }
            case 1: {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(updateInfo.message);
                sb.append('\n');
                if (!list.isEmpty()) {
                    sb.append("\nWhat's New:\n");
                    Iterator it = CollectionsKt.take(list, 5).iterator();
                    while (it.hasNext()) {
                        sb.append("\u2022 " + ((String) it.next()));
                        sb.append('\n');
                    }
                }
                // Not cancelable, but Later still closes it without any action.
                new AlertDialog.Builder(activity).setTitle("\ud83d\udce6 ".concat(updateInfo.title)).setMessage(sb.toString()).setCancelable(false).setPositiveButton("Update", new UpdateClickListener(ttsPlayer, updateInfo, 2)).setNegativeButton("Later", null).show();
                return;
            }
            case 2:
                ttsPlayer.showForceUpdateDialog(updateInfo);
                return;
            case 3: {
                // The forced update becomes blocking three days after it was first seen.
                long firstSeen = prefs.getLong("force_update_first_seen_" + versionCode, 0L);
                // A zero timestamp means first sighting: the current time is recorded and the full
                // three-day grace is shown.
                if (firstSeen == 0L) {
                    prefs.edit().putLong(AppUtils.indexed(versionCode, "force_update_first_seen_"), System.currentTimeMillis()).apply();
                    ttsPlayer.showGraceUpdateDialog(updateInfo, 3);
                    return;
                }
                // Elapsed whole days, rounded down. For example, first seen 1.5 days ago gives 1
                // and a grace of 2 days, while 3 or more days switches to the blocking dialog.
                long daysPassed = (System.currentTimeMillis() - firstSeen) / 86400000;
                if (daysPassed >= 3) {
                    ttsPlayer.showForceUpdateDialog(updateInfo);
                    return;
                }
                // The cast keeps the remaining count an int; for example, 2 days passed leaves 1.
                ttsPlayer.showGraceUpdateDialog(updateInfo, 3 - (int) daysPassed);
                return;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Missing optional fields fall back to defaults, and download_links and changelog become empty
     * lists when absent.
     */
    public static final UpdateInfo parseUpdateInfo(TtsPlayer ttsPlayer, JSONObject jSONObject) throws JSONException {
        List list = CollectionsKt.emptyList();
        JSONArray linksArray = jSONObject.optJSONArray("download_links");
        if (linksArray != null) {
            IntRange indices = RangesKt.until(0, linksArray.length());
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
            IntIterator it = indices.iterator();
            while (it.hasNext()) {
                int index = it.nextInt();
                JSONObject linkObject = linksArray.getJSONObject(index);
                String type = linkObject.optString("type", "DIRECT");
                // url is required: a link without it makes getString throw JSONException out of
                // this method.
                String url = linkObject.getString("url");
                arrayList.add(new DownloadLink(type, url, linkObject.optInt("priority", index)));
            }
            // Links sort by priority, which defaults to the link's position in the array. The sort
            // is stable, so equal priorities keep their array order.
            list = CollectionsKt.sortedWith(arrayList, Comparator.comparingInt((DownloadLink link) -> link.priority));
        }
        JSONArray changelogArray = jSONObject.optJSONArray("changelog");
        List changelog = CollectionsKt.emptyList();
        if (changelogArray != null) {
            IntRange changelogIndices = RangesKt.until(0, changelogArray.length());
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(changelogIndices, 10));
            IntIterator it2 = changelogIndices.iterator();
            while (it2.hasNext()) {
                arrayList2.add(changelogArray.getString(it2.nextInt()));
            }
            changelog = arrayList2;
        }
        UpdateType updateType = UpdateType.OPTIONAL;
        // An unknown update_type name makes valueOf throw. force_update true then selects
        // FORCE_IMMEDIATE; otherwise OPTIONAL stays.
        try {
            String updateTypeName = jSONObject.optString("update_type", "OPTIONAL");
            updateType = UpdateType.valueOf(updateTypeName);
        } catch (Exception e) {
            if (jSONObject.optBoolean("force_update", false)) {
                updateType = UpdateType.FORCE_IMMEDIATE;
            }
        }
        // Prefers latest_version_code, falls back to version_code, then 0.
        int versionCode = jSONObject.optInt("latest_version_code", jSONObject.optInt("version_code", 0));
        String versionName = jSONObject.optString("version_name", "");
        String title = jSONObject.optString("title", "Update Available");
        String message = jSONObject.optString("message", "");
        int minVersionCode = jSONObject.optInt("min_version_code", 0);
        String releaseDate = jSONObject.optString("release_date", "");
        return new UpdateInfo(versionCode, versionName, updateType, title, message, changelog, list, minVersionCode, releaseDate, jSONObject.optLong("file_size_mb", 0L));
    }

    public final void chooseDownloadSource(UpdateInfo updateInfo) {
        List list = updateInfo.downloadLinks;
        // No links opens a fixed support address, one link opens directly, and two or more show a
        // picker.
        if (list.isEmpty()) {
            openLink("https://support.example/contact");
            return;
        }
        if (list.size() == 1) {
            openLink(((DownloadLink) CollectionsKt.first(list)).url);
            return;
        }
        List<DownloadLink> list2 = list;
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
        for (DownloadLink downloadLink : list2) {
            // Picker rows read as type, colon, url, in sorted priority order.
            arrayList2.add(downloadLink.type + ": " + downloadLink.url);
        }
        String[] array = (String[]) arrayList2.toArray(new String[0]);
        AlertDialog alertDialogCreate = new AlertDialog.Builder(this.activity).setTitle("Choose Download Source").setItems((CharSequence[]) array, new DialogClickAdapter(this, 8, list)).setCancelable(false).create();
        alertDialogCreate.setCanceledOnTouchOutside(false);
        // Dismissing the picker goes to DownloadSourceDismissListener with the same update info.
        alertDialogCreate.setOnDismissListener(new DownloadSourceDismissListener(this, updateInfo));
        alertDialogCreate.show();
    }

    public final void openLink(String str) {
        Activity activity = this.activity;
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
        } catch (Exception e) {
            Toast.makeText(activity, "Cannot open link. Contact @appsupport", 1).show();
        }
    }

    public final void showForceUpdateDialog(UpdateInfo updateInfo) {
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        AlertDialog alertDialog = this.dialog;
        // Dismisses the previously tracked dialog so that only the newest forced dialog stays
        // stored in the field.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(updateInfo.message);
        sb.append('\n');
        List list = updateInfo.changelog;
        if (!list.isEmpty()) {
            sb.append("\nWhat's New:\n");
            Iterator it = CollectionsKt.take(list, 5).iterator();
            while (it.hasNext()) {
                sb.append("\u2022 " + ((String) it.next()));
                sb.append('\n');
            }
        }
        String string = sb.toString();
        // Has only a positive button and cannot be cancelled, so closing depends on Update Now and
        // on what ForceUpdateKeyListener does.
        AlertDialog alertDialogCreate = new AlertDialog.Builder(this.activity).setTitle("\ud83d\udea8 " + updateInfo.title).setMessage(string).setCancelable(false).setPositiveButton("Update Now", new UpdateClickListener(this, updateInfo, 3)).create();
        this.dialog = alertDialogCreate;
        if (alertDialogCreate != null) {
            alertDialogCreate.setCanceledOnTouchOutside(false);
            alertDialogCreate.setOnKeyListener(new ForceUpdateKeyListener());
            alertDialogCreate.show();
        }
    }

    public final void showGraceUpdateDialog(UpdateInfo updateInfo, int i) {
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(updateInfo.message);
        sb.append("\n\n");
        // Pluralises only above one: 1 gives day, 2 gives days.
        sb.append("\u26a0\ufe0f Update required within " + i + " day" + (i > 1 ? "s" : ""));
        sb.append('.');
        sb.append('\n');
        List list = updateInfo.changelog;
        if (!list.isEmpty()) {
            sb.append("\nWhat's New:\n");
            Iterator it = CollectionsKt.take(list, 3).iterator();
            while (it.hasNext()) {
                sb.append("\u2022 " + ((String) it.next()));
                sb.append('\n');
            }
        }
        String string = sb.toString();
        // Remind Later passes the remaining day count to TrialDaysClickListener; this dialog is
        // not stored in the dialog field.
        new AlertDialog.Builder(this.activity).setTitle("\ud83d\udce6 " + updateInfo.title).setMessage(string).setCancelable(false).setPositiveButton("Update Now", new UpdateClickListener(this, updateInfo, 4)).setNegativeButton("Remind Later", new TrialDaysClickListener(this, i)).show();
    }
}
