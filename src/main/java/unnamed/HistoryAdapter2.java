/*
 * Drives a RecyclerView list in one of three modes fixed by kind: 0 shows subtitle history items,
 * 1 shows thumbnail history items, and any other value shows map-based job entries. The same kind
 * picks the layout and view holder in onCreateViewHolder and the bind method in onBindViewHolder,
 * so items and listener must hold the types that mode casts to. Each row's click goes to a
 * BounceTextClickListener that carries the dialog, a mode code of 3, 4 or 5, the listener, and the
 * bound item.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;
import com.velnebex.app.models.SubtitleHistoryItem;
import com.velnebex.app.models.ThumbnailHistoryItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HistoryAdapter2 extends RecyclerView.Adapter {
    /**
     * Every switch in this class branches on this value; 0 and 1 are handled explicitly and every
     * other value shares the default branch.
     */
    public final int kind;
    /**
     * Cast to SubtitlePanel, ThumbnailManager or JobManager according to the mode when a row is
     * bound, so a mismatched type throws ClassCastException at bind time.
     */
    public final Object listener;
    /**
     * Holds SubtitleHistoryItem, ThumbnailHistoryItem or Map entries depending on the mode; in the
     * default mode it must be an ArrayList, because both the count and the bind cast it to one.
     */
    public final List items;
    public final AlertDialog dialog;

    public HistoryAdapter2(Object listener, List items, AlertDialog dialog, int kind) {
        this.kind     = kind;
        this.listener = listener;
        this.items    = items;
        this.dialog   = dialog;
    }

    @Override
    public int getItemCount() {
        switch (kind) {
            case 0:  return ((List) items).size();
            case 1:  return ((List) items).size();
            default: return ((ArrayList) items).size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each mode inflates its own row layout without attaching it to the parent, since
        // RecyclerView attaches rows itself.
        int kind = this.kind;
        if (kind == 0) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_subtitle_history, parent, false);
            Intrinsics.checkNotNull(view);
            return new SubtitleHistoryViewHolder(view);
        } else if (kind == 1) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_thumbnail_history, parent, false);
            Intrinsics.checkNotNull(view);
            return new ThumbnailHistoryViewHolder(view);
        } else {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_history, parent, false);
            Intrinsics.checkNotNull(view);
            return new HistoryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (kind) {
            case 0:  bindSubtitleItem((SubtitleHistoryViewHolder) holder, position); break;
            case 1:  bindThumbnailItem((ThumbnailHistoryViewHolder) holder, position); break;
            default: bindHistoryItem((HistoryViewHolder) holder, position); break;
        }
    }

    private void bindSubtitleItem(SubtitleHistoryViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        SubtitleHistoryItem subtitleHistoryItem =
                (SubtitleHistoryItem) ((List) items).get(position);
        Intrinsics.checkNotNullParameter(subtitleHistoryItem, "item");
        holder.fileNameView.setText(subtitleHistoryItem.getFileName());
        holder.languagesView.setText(
                subtitleHistoryItem.getSourceLang() + " \u2192 " + subtitleHistoryItem.getTargetLang());
        // Uses a fixed US pattern of abbreviated month, two-digit day and 24-hour time,
        // independent of device locale; a new formatter is built on every bind.
        holder.dateView.setText(new SimpleDateFormat("MMM dd, HH:mm", Locale.US)
                .format(new Date(subtitleHistoryItem.getTimestamp())));
        holder.itemView.setOnClickListener(new BounceTextClickListener(
                dialog, 3, (SubtitlePanel) listener, subtitleHistoryItem));
    }

    private void bindThumbnailItem(ThumbnailHistoryViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ThumbnailHistoryItem thumbnailHistoryItem =
                (ThumbnailHistoryItem) ((List) items).get(position);
        TextView textView = holder.statusView;
        Intrinsics.checkNotNullParameter(thumbnailHistoryItem, "item");

        // Uses "\ud83c\udfac" (film) and "\ud83d\uddbc\ufe0f" (picture)
        String sourceIcon = Intrinsics.areEqual(thumbnailHistoryItem.getSourceType(), "video")
                ? "\ud83c\udfac"
                : "\ud83d\uddbc\ufe0f";
        holder.titleView.setText(sourceIcon + " " + thumbnailHistoryItem.getFileName());

        String aspectRatio = thumbnailHistoryItem.getAspectRatio();
        String stylePreset = thumbnailHistoryItem.getStylePreset();
        // A null style preset shows as "custom", so ratio "16:9" with no preset and 3 images reads
        // "16:9 | custom | 3 frames".
        holder.detailsView.setText(
                aspectRatio + " | "
                        + (stylePreset == null
                        ? "custom"
                        : stylePreset) + " | "
                        + thumbnailHistoryItem.getImageCount() + " frames");

        holder.dateView.setText(new SimpleDateFormat("MMM dd, HH:mm", Locale.US)
                .format(new Date(thumbnailHistoryItem.getTimestamp())));

        String status = thumbnailHistoryItem.getStatus();
        String statusLabel;
        // Matches the status by its hash and then confirms with equals, so only exactly
        // "completed", "failed" or "processing" get fixed labels; any other status is shown after
        // the hourglass prefix, and a null status throws.
        int hash = status.hashCode();
        if (hash != -1402931637) {
            if (hash != -1281977283) {
                if (hash == 422194963 && status.equals("processing")) {
                    statusLabel = "\u23f3 Processing";
                } else {
                    // Uses "\u23f3 " (hourglass) as prefix for default status
                    statusLabel = AppUtils.withPrefix("\u23f3 ", thumbnailHistoryItem.getStatus());
                }
            } else if (status.equals("failed")) {
                // Uses "\u274c Failed" (cross mark + " Failed")
                statusLabel = "\u274c Failed";
            } else {
                statusLabel = AppUtils.withPrefix("\u23f3 ", thumbnailHistoryItem.getStatus());
            }
        } else if (status.equals("completed")) {
            // Uses "\u2705 Ready" (green check + " Ready")
            statusLabel = "\u2705 Ready";
        } else {
            statusLabel = AppUtils.withPrefix("\u23f3 ", thumbnailHistoryItem.getStatus());
        }
        textView.setText(statusLabel);

        String status2 = thumbnailHistoryItem.getStatus();
        // Completed and failed each get their own color, and every other status, processing
        // included, shares a third.
        textView.setTextColor(
                Intrinsics.areEqual(status2, "completed") ? Color.parseColor("#4CAF50")
                        : Intrinsics.areEqual(status2, "failed") ? Color.parseColor("#FF4444")
                        : Color.parseColor("#FFC107"));

        holder.itemView.setOnClickListener(new BounceTextClickListener(
                dialog, 4, (ThumbnailManager) listener, thumbnailHistoryItem));
    }

    private void bindHistoryItem(HistoryViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        TextView textView = holder.statusView;
        // In this mode each item is a map read through the keys name, format, duration, date and
        // status.
        Map map = (Map) ((ArrayList) items).get(position);

        holder.nameView.setText((CharSequence) map.get("name"));

        TextView textView2 = holder.metaView;
        Object obj         = map.get("format");
        Object obj2        = map.get("duration");
        String dateString  = (String) map.get("date");
        // Only the first 10 characters of the date are shown, the whole string when it is shorter,
        // and a missing date becomes empty.
        if (dateString != null) {
            dateString = StringsKt.take(dateString, 10);
        } else {
            dateString = "";
        }
        // A missing format or duration prints as the text "null" through string concatenation.
        textView2.setText(obj + " \u00b7 " + obj2 + " \u00b7 " + dateString);

        String statusValue = (String) map.get("status");
        // Upper-cased with the root locale so the result does not vary with device language; a
        // missing status clears the text.
        textView.setText(
                statusValue != null
                        ? statusValue.toUpperCase(Locale.ROOT)
                        : null);

        String status = (String) map.get("status");
        textView.setTextColor(
                Intrinsics.areEqual(status, "completed") ? Color.parseColor("#34d399")
                        : Intrinsics.areEqual(status, "failed") ? Color.parseColor("#f87171")
                        : Color.parseColor("#a78bfa"));

        // Code 5 is paired with the JobManager listener and the raw map, just as codes 3 and 4
        // serve the other two modes.
        holder.itemView.setOnClickListener(new BounceTextClickListener(
                dialog, 5, (JobManager) listener, map));
    }
}
