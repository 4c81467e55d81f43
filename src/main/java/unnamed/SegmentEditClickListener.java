/*
 * Handles four SegmentEditor buttons, picked by action: 0 deletes the selected segment, 1 undoes
 * the last deletion, 2 adds a split at the current position, and any other value passes the
 * offset-adjusted position to the editor's listener. A deletion adds a range to deletedRanges,
 * after a copy of the prior list has been pushed to undoStack so that undo can restore it. After a
 * delete or an undo, rebuildPlayer swaps in a new ExoPlayer built from clips of the remaining
 * segments. The thumbnail strip is then redrawn, and the change and reset listeners receive copies
 * of the lists. Outcomes are reported through short toasts.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.View;
import android.widget.Toast;

import com.velnebex.app.MainActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SegmentEditClickListener implements View.OnClickListener {
    public final int action;
    public final SegmentEditor editor;

    public SegmentEditClickListener(SegmentEditor segmentEditor, int action) {
        this.action = action;
        this.editor = segmentEditor;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            // Delete needs a selection that still indexes into the current segment list.
            case 0:

                SegmentEditor segmentEditor = editor;
                ArrayList<List<SegmentRange>> arrayList = segmentEditor.undoStack;
                MainActivity mainActivity = segmentEditor.activity;
                List<SegmentRange> list = segmentEditor.deletedRanges;
                if (segmentEditor.selectedIndex < 0) {
                    Toast.makeText(mainActivity, "Tap a segment to select it first", 0).show();
                } else {
                    List<Pair<Long, Long>> segments = segmentEditor.getSegments();
                    // A stale index, at or past the segment count, is cleared and the buttons are
                    // refreshed, with no toast.
                    if (segmentEditor.selectedIndex >= segments.size()) {
                        segmentEditor.selectedIndex = -1;
                        segmentEditor.updateButtons();
                    } else {
                        // A copy of deletedRanges is saved before the list changes, and undo pops
                        // this copy back. Saving the live list instead would let later edits
                        // change the saved state.
                        arrayList.add(CollectionsKt.toList(list));

                        Pair<Long, Long> deletedSegment = segments.get(segmentEditor.selectedIndex);
                        long startMs = ((Number) deletedSegment.getFirst()).longValue();
                        long endMs = ((Number) deletedSegment.getSecond()).longValue();
                        // The chosen segment's start and end, in milliseconds, become a new
                        // deleted range.
                        list.add(new SegmentRange(startMs, endMs));

                        segmentEditor.selectedIndex = -1;
                        // The segments are read again, now with the new range in place.
                        List<Pair<Long, Long>> remainingSegments = segmentEditor.getSegments();

                        // A deletion that would leave nothing is refused. deletedRanges is
                        // restored from the snapshot just pushed, and that snapshot is also
                        // popped, so both lists end as they were before the tap.
                        if (remainingSegments.isEmpty()) {
                            list.clear();

                            Intrinsics.checkNotNullParameter(arrayList, "<this>");
                            List<SegmentRange> lastUndo = arrayList.isEmpty() ? null :
                                    arrayList.remove(CollectionsKt.getLastIndex(arrayList));
                            list.addAll(lastUndo != null ? lastUndo : CollectionsKt.<SegmentRange>emptyList());

                            Toast.makeText(mainActivity, "Cannot delete all segments", 0).show();
                        } else {
                            // The player is rebuilt only at this point, so a refused deletion
                            // never disturbs playback.
                            rebuildPlayer(segmentEditor, remainingSegments);

                            segmentEditor.updateButtons();

                            View timelineView = segmentEditor.thumbnailStrip;
                            if (timelineView != null) {
                                timelineView.invalidate();
                            }

                            // Listeners receive copies, so they cannot alter the editor's own
                            // lists.
                            Function1 onDeleteCallback = segmentEditor.onChangeListener;
                            if (onDeleteCallback != null) {
                                onDeleteCallback.invoke(CollectionsKt.toList(list));
                            }

                            Function1 onSplitCallback = segmentEditor.onResetListener;
                            if (onSplitCallback != null) {
                                onSplitCallback.invoke(CollectionsKt.toList(segmentEditor.splitPoints));
                            }

                            Toast.makeText(mainActivity, "Segment deleted", 0).show();
                        }
                    }
                }
                return;
            // Undo restores deletedRanges from the newest snapshot and rebuilds the player. When
            // segments remain, it also reports the first one's start and end to playbackListener.
            case 1:

                SegmentEditor segmentEditor2 = editor;
                MainActivity activity = segmentEditor2.activity;
                List<SegmentRange> segments = segmentEditor2.deletedRanges;
                ArrayList<List<SegmentRange>> undoStack = segmentEditor2.undoStack;

                if (undoStack.isEmpty()) {
                    Toast.makeText(activity, "Nothing to undo", 0).show();
                } else {
                    // The list's contents are replaced in place rather than the field being
                    // reassigned, so every holder of this list object sees the restored ranges.
                    List lastUndoState = (List) undoStack.remove(undoStack.size() - 1);
                    segments.clear();
                    segments.addAll(lastUndoState);

                    editor.updateButtons();

                    View timelineView2 = editor.thumbnailStrip;
                    if (timelineView2 != null) {
                        timelineView2.invalidate();
                    }

                    // The segments are read after the restore, so the new player and
                    // playbackListener see the undone state.
                    List remainingSegments = editor.getSegments();
                    rebuildPlayer(editor, remainingSegments);

                    Function1 deletedCallback = editor.onChangeListener;
                    if (deletedCallback != null) {
                        deletedCallback.invoke(CollectionsKt.toList(segments));
                    }

                    Function1 splitUpdateCallback = editor.onResetListener;
                    if (splitUpdateCallback != null) {
                        splitUpdateCallback.invoke(CollectionsKt.toList(editor.splitPoints));
                    }

                    // The guard is needed because an empty segment list has no first entry to
                    // report.
                    if (!remainingSegments.isEmpty()) {
                        Function2 callback = editor.playbackListener;
                        if (callback != null) {
                            Pair first = (Pair) remainingSegments.get(0);
                            callback.invoke(first.getFirst(), first.getSecond());
                        }
                    }

                    Toast.makeText(activity, "Deletion undone", 0).show();
                }
                return;
            // A split is allowed only under three limits: fewer than maxSegments split points, at
            // least stepDuration from every existing split, and at least minSegmentDuration left
            // on each side.
            case 2:

                SegmentEditor segmentEditor3 = editor;

                ArrayList<Long> splitPoints = segmentEditor3.splitPoints;
                Context context = segmentEditor3.activity;

                if (splitPoints.size() >= segmentEditor3.maxSegments) {
                    Toast.makeText(context, "Maximum " + segmentEditor3.maxSegments + " splits allowed", 0).show();
                } else {
                    if (splitPoints.size() >= segmentEditor3.maxSegments) {
                        Toast.makeText(context, "Maximum " + segmentEditor3.maxSegments + " splits allowed", 0).show();
                    } else {
                        // The toast reports the offset-adjusted time, while spacing and length
                        // checks use the raw position.
                        long splitTime = segmentEditor3.position + segmentEditor3.startOffset;

                        if (splitPoints == null || !splitPoints.isEmpty()) {
                            Iterator iterator = splitPoints.iterator();
                            while (iterator.hasNext()) {
                                // Spacing is measured on the raw position. Example: with
                                // stepDuration 2000 and a split at 10000, a tap at 11500 is 1500
                                // away and is rejected. The message divides as integers, so a
                                // stepDuration of 2500 also reads "2s".
                                if (Math.abs(((Number) iterator.next()).longValue() - segmentEditor3.position) < segmentEditor3.stepDuration) {
                                    Toast.makeText(context, "Splits must be at least " + (segmentEditor3.stepDuration / 1000) + "s apart", 0).show();
                                    return;
                                }
                            }
                        }
                        // Both resulting pieces must be at least minSegmentDuration long.
                        if (segmentEditor3.position >= segmentEditor3.minSegmentDuration && segmentEditor3.duration - segmentEditor3.position >= segmentEditor3.minSegmentDuration) {
                            splitPoints.add(segmentEditor3.position);
                            Intrinsics.checkNotNullParameter(splitPoints, "<this>");
                            // Sorting keeps splitPoints ascending whatever order the taps come in;
                            // a single entry needs no sort.
                            if (splitPoints.size() > 1) {
                                Collections.sort(splitPoints);
                            }

                            // Gives 50 ms of haptic feedback. Any exception from the vibrator
                            // services is swallowed, so the split still completes.
                            try {
                                // API 31 and up take the default vibrator from VibratorManager,
                                // and older versions use the Vibrator service with the
                                // duration-only vibrate call.
                                if (Build.VERSION.SDK_INT >= 31) {
                                    Object vibratorManagerObj = context.getSystemService("vibrator_manager");
                                    VibratorManager manager = vibratorManagerObj instanceof VibratorManager ? (VibratorManager) vibratorManagerObj : null;
                                    if (manager != null) {
                                        Vibrator vibrator = manager.getDefaultVibrator();
                                        if (vibrator != null) {
                                            VibrationEffect effect = VibrationEffect.createOneShot(50L, -1);
                                            vibrator.vibrate(effect);
                                        }
                                    }
                                } else {
                                    Object vibratorObj = context.getSystemService("vibrator");
                                    Vibrator vibrator = vibratorObj instanceof Vibrator ? (Vibrator) vibratorObj : null;
                                    if (vibrator != null) {
                                        vibrator.vibrate(50L);
                                    }
                                }
                            } catch (Exception ignored) {
                            }

                            // Unlike delete and undo, a split leaves the player as it is. Only
                            // updateSegmentInfo, the buttons and the strip are refreshed, and the
                            // reset listener receives the new split list.
                            segmentEditor3.updateSegmentInfo();
                            segmentEditor3.updateButtons();

                            View timeline = segmentEditor3.thumbnailStrip;
                            if (timeline != null) {
                                timeline.invalidate();
                            }

                            Function1 splitCallback = segmentEditor3.onResetListener;
                            if (splitCallback != null) {
                                splitCallback.invoke(CollectionsKt.toList(splitPoints));
                            }

                            String formattedTime = SegmentEditor.formatTime(splitTime);
                            Toast.makeText(context, "Split added at ".concat(formattedTime), 0).show();
                        } else {
                            // Example: with duration 60000 and minSegmentDuration 3000, positions
                            // 3000 through 57000 are accepted, while 58000 leaves only 2000 on the
                            // right and lands here.
                            Toast.makeText(context, "Segment too short", 0).show();
                        }
                    }
                }
                return;
            // Any other action hands position plus startOffset to the editor's listener, if one is
            // set.
            default:

                SegmentEditor segmentEditor4 = editor;
                long currentPosition = segmentEditor4.position + segmentEditor4.startOffset;

                ItemClickHandler splitSeekCallback = segmentEditor4.listener;
                if (splitSeekCallback != null) {
                    splitSeekCallback.invoke(currentPosition);
                }
                return;
        }
    }

    /**
     * The old player is detached and released before a new one is built from the remaining clips,
     * each a clip of the same source. Without a source, player or player view nothing changes.
     */
    private static void rebuildPlayer(SegmentEditor segmentEditor, List<Pair<Long, Long>> remainingSegments) {
        Uri sourceUri = segmentEditor.videoUri;
        Player player = segmentEditor.player;
        PlayerView playerView = segmentEditor.playerView;
        // An empty list of remaining segments still passes this check and yields a player with no
        // media items.
        if (sourceUri == null || player == null || playerView == null) {
            return;
        }
        // The view is detached first, and only then is the old player stopped and released, so the
        // view never holds a released player.
        playerView.setPlayer(null);
        player.stop();
        player.release();

        // The list is presized to the segment count; collectionSizeOrDefault falls back to 10 only
        // for an iterable that is not a collection.
        List<MediaItem> mediaItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(remainingSegments, 10));
        for (Pair<Long, Long> pair : remainingSegments) {
            long start = ((Number) pair.getFirst()).longValue();
            long end = ((Number) pair.getSecond()).longValue();

            // Each segment becomes a clip of the same source URI, bounded by its start and end in
            // milliseconds.
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(sourceUri)
                    .setClippingConfiguration(
                            new MediaItem.ClippingConfiguration.Builder()
                                    .setStartPositionMs(start)
                                    .setEndPositionMs(end)
                                    .build()
                    )
                    .build();

            mediaItems.add(mediaItem);
        }

        ExoPlayer newPlayer = new ExoPlayer.Builder(segmentEditor.activity).build();
        Intrinsics.checkNotNullExpressionValue(newPlayer, "build(...)");

        newPlayer.setMediaItems(mediaItems);
        // Muting is carried over by setting the new player's volume to zero; an unmuted editor
        // keeps the default volume.
        if (segmentEditor.muted) {
            newPlayer.setVolume(0.0f);
        }

        newPlayer.addListener(new SegmentPlayerListener(newPlayer, segmentEditor));

        newPlayer.prepare();
        // Prepared but paused, so a delete or an undo never starts playback.
        newPlayer.setPlayWhenReady(false);

        // The editor and the activity both point at the new player, because the old one has been
        // released and must not be used again.
        playerView.setPlayer(newPlayer);
        segmentEditor.player = newPlayer;
        segmentEditor.activity.player = newPlayer;
    }
}
