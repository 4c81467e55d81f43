/*
 * Opens one of two editing panels on MainActivity, chosen by the type given at construction. The
 * split path clears recap scenes, pauses both players, shows the play icon and stops position
 * updates. It then loads the segment editor with the current trim window or the whole video and
 * installs fresh listeners on it. The trim path sizes the trim panel from the editor's total and
 * segments and installs its callbacks. It then throws away and re-inflates the panel's content
 * view, re-binding every text view, button and drag handle to the new tree. All state is read from
 * and written to the activity and its panels; the seek bar and time views are only handed on to
 * the listeners built here.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnebex.app.MainActivity;
import com.velnebex.app.R;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

// Click listener for the split (type 0) and trim (other types) panels.
public final class ExportSeekListener implements View.OnClickListener {
  /**
   * Only 0 selects the split path; every other value, negatives included, opens the trim panel.
   */
  public final int type;
  public final MainActivity activity;
  public final SeekBar seekBar;
  public final TextView startTimeView;
  public final TextView endTimeView;

  public ExportSeekListener(MainActivity activity, SeekBar seekBar, TextView startTimeView, TextView endTimeView, int type) {
    this.type = type;
    this.activity = activity;
    this.seekBar = seekBar;
    this.startTimeView = startTimeView;
    this.endTimeView = endTimeView;
  }

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0: {
        MainActivity activity = this.activity;
        RecapManager recapController = activity.recapController;
        if (recapController != null) {
          // Recap scenes are cleared before the panel is shown so the split editor starts without
          // earlier scenes.
          recapController.scenes.clear();
        }
        activity.showPanel("split");
        Player player = activity.player;
        if (player != null) {
          player.pause();
        }
        Player secondaryPlayer = activity.secondaryPlayer;
        if (secondaryPlayer != null) {
          secondaryPlayer.pause();
        }
        // Cleared together with the pauses and the play icon below so the activity's flag matches
        // what the players and button show.
        activity.isPlaying = false;

        ImageView btn = activity.playPauseButton;
        if (btn != null) {
          btn.setImageResource(android.R.drawable.ic_media_play);
        }
        activity.stopPositionUpdates();
        // A positive trimEnd means a trim window exists; for example start 2000 and end 9000 load
        // the editor with length 7000 over 2000–9000. Otherwise the whole videoDuration is loaded
        // with 0, 0 bounds.
        if (activity.trimEnd > 0) {
          SegmentEditor editor = activity.splitPanel;
          if (editor != null) {
            long end_ms = activity.trimEnd;
            long start_ms = activity.trimStart;
            editor.load(activity.videoUri, end_ms - start_ms, start_ms, end_ms);
          }
        } else {
          SegmentEditor editor = activity.splitPanel;
          if (editor != null) {
            editor.load(activity.videoUri, activity.videoDuration, 0, 0);
          }
        }
        SegmentEditor editor2 = activity.splitPanel;
        if (editor2 != null) {
          // Each click builds new listener objects, so those installed by an earlier click are
          // replaced rather than added to.
          editor2.listener = new ItemClickHandler(activity, this.seekBar, this.startTimeView, 0);
        }
        if (editor2 != null) {
          editor2.onChangeListener = new ProgressListener(activity, this.seekBar, this.startTimeView, this.endTimeView, 0);
        }
        if (editor2 != null) {
          editor2.onResetListener = new ProgressListener(activity, this.seekBar, this.startTimeView, this.endTimeView, 1);
        }
        if (editor2 != null) {
          editor2.playbackListener = new TrimSeekListener(activity, this.seekBar, this.startTimeView, this.endTimeView, 1);
        }
        // When the editor's root view is already visible (0), the click ends after the first load.
        // Otherwise the editor is loaded a second time below.
        if (editor2 != null && editor2.rootView != null && editor2.rootView.getVisibility() == 0)
            return;

        SegmentEditor editor3 = activity.splitPanel;
        // Length used for the untrimmed reload: the editor's own total when the editor exists,
        // else the activity's videoDuration.
        long total_ms = editor3 != null ? editor3.getTotalDuration() : activity.videoDuration;
        if (activity.trimEnd > 0) {
          SegmentEditor editor = activity.splitPanel;
          if (editor != null) {
            long end_ms = activity.trimEnd;
            long start_ms = activity.trimStart;
            editor.load(activity.videoUri, end_ms - start_ms, start_ms, end_ms);
          }
        } else {
          SegmentEditor editor = activity.splitPanel;
          if (editor != null) {
            editor.load(activity.videoUri, total_ms, 0, 0);
          }
        }
        break;
      }
      default: {
        MainActivity trimActivity = this.activity;
        trimActivity.showPanel("trim");
        SegmentEditor editor = trimActivity.splitPanel;
        // The editor's total replaces the video duration only when it lies strictly between 0 and
        // the video length. With a 60000 ms video, 45000 is used, while 0 or 60000 fall back to
        // 60000.
        long total_duration = trimActivity.videoDuration;
        if (editor != null) {
          long f_val = editor.getTotalDuration();
          if (f_val > 0 && f_val < trimActivity.videoDuration) {
            total_duration = f_val;
          }
        }
        SegmentEditor editor2 = trimActivity.splitPanel;
        // Null when there is no split editor; setup receives it as is.
        ArrayList segments = editor2 != null ? editor2.getSegments() : null;
        TrimPanel trimPanel = trimActivity.trimPanel;
        if (trimPanel != null) {
          trimPanel.setup(total_duration, segments);
        }
        TrimPanel trimPanel5 = trimActivity.trimPanel;
        if (trimPanel5 != null) {
          // Callback codes 1 and 2 bind close and apply back to the activity; the trim panel's
          // seek listener uses code 0.
          trimPanel5.closeCallback = new Callback(trimActivity, 1);
        }
        if (trimPanel5 != null) {
          trimPanel5.applyCallback = new Callback(trimActivity, 2);
        }
        if (trimPanel5 != null) {
          trimPanel5.trimSeekListener = new TrimSeekListener(trimActivity, this.seekBar, this.startTimeView, this.endTimeView, 0);
        }

        TrimPanel panel = trimPanel5;
        if (panel != null) {
          ViewGroup root = panel.container;
          View old = panel.contentView;
          // Every cached view reference and the panel state are reset before the old tree is
          // removed, so no field keeps pointing into a detached layout.
          if (old != null) {
            panel.startTimeText = null;
            panel.endTimeText = null;
            panel.durationText = null;
            panel.startHandle = null;
            panel.endHandle = null;
            panel.trimmedStart = null;
            panel.selectedArea = null;
            panel.trimmedEnd = null;
            panel.timelineBg = null;
            panel.startTimeInput = null;
            panel.endTimeInput = null;
            panel.state = 0;
            root.removeView(old);
            panel.contentView = null;
          }

          int layout_id_ma = R.layout.layout_trim;
          // Inflated with attachToRoot false and then added explicitly, so the view is added to
          // the container exactly once.
          View inflated_v = LayoutInflater.from(panel.activity).inflate(layout_id_ma, root, false);
          panel.contentView = inflated_v;
          root.addView(inflated_v);

          // Hide every other child of the container
          int child_cnt = root.getChildCount();
          // Every other child of the container, including views from other panels, is hidden so
          // that only the fresh trim layout remains; it is then made visible (0).
          for (int i_ch = 0; i_ch < child_cnt; i_ch++) {
            View ch = root.getChildAt(i_ch);
            if (!Intrinsics.areEqual(ch, panel.contentView)) {
              ch.setVisibility(8);
            }
          }
          if (panel.contentView != null) {
            panel.contentView.setVisibility(0);
          }

          View tv_root_s = panel.contentView;
          // Each lookup is guarded on contentView. An id that is missing from the layout leaves
          // its field null, and the bindings below check for that.
          panel.startTimeText = tv_root_s != null ? (TextView)tv_root_s.findViewById(R.id.trimStartTime) : null;
          View tv_root_e = panel.contentView;
          panel.endTimeText = tv_root_e != null ? (TextView)tv_root_e.findViewById(R.id.trimEndTime) : null;
          View tv_root_d = panel.contentView;
          panel.durationText = tv_root_d != null ? (TextView)tv_root_d.findViewById(R.id.trimDuration) : null;
          View v_root_sh = panel.contentView;
          panel.startHandle = v_root_sh != null ? v_root_sh.findViewById(R.id.startHandle) : null;
          View v_root_eh = panel.contentView;
          panel.endHandle = v_root_eh != null ? v_root_eh.findViewById(R.id.endHandle) : null;
          View v_root_ts = panel.contentView;
          panel.trimmedStart = v_root_ts != null ? v_root_ts.findViewById(R.id.trimmedStart) : null;
          View v_root_sa = panel.contentView;
          panel.selectedArea = v_root_sa != null ? v_root_sa.findViewById(R.id.selectedArea) : null;
          View v_root_te = panel.contentView;
          panel.trimmedEnd = v_root_te != null ? v_root_te.findViewById(R.id.trimmedEnd) : null;
          View v_root_tbg = panel.contentView;
          panel.timelineBg = v_root_tbg != null ? v_root_tbg.findViewById(R.id.timelineBg) : null;
          View tv_root_si = panel.contentView;
          panel.startTimeInput = tv_root_si != null ? (Button)tv_root_si.findViewById(R.id.trimStartTimeInput) : null;
          View tv_root_ei = panel.contentView;
          panel.endTimeInput = tv_root_ei != null ? (Button)tv_root_ei.findViewById(R.id.trimEndTimeInput) : null;

          // Bind resets, previews and applies
          View root_reset = panel.contentView;
          if (root_reset != null) {
            android.widget.Button btn_reset = (android.widget.Button)root_reset.findViewById(R.id.trimResetBtn);
            // TrimButtonListener codes: 0 reset, 1 apply, 2 preview, 3 start-time input, 4
            // end-time input.
            if (btn_reset != null) btn_reset.setOnClickListener(new TrimButtonListener(panel, 0));
          }
          View root_apply = panel.contentView;
          if (root_apply != null) {
            android.widget.Button btn_apply = (android.widget.Button)root_apply.findViewById(R.id.trimApplyBtn);
            if (btn_apply != null) btn_apply.setOnClickListener(new TrimButtonListener(panel, 1));
          }
          View root_prev = panel.contentView;
          if (root_prev != null) {
            android.widget.Button btn_prev = (android.widget.Button)root_prev.findViewById(R.id.trimPreviewBtn);
            if (btn_prev != null) btn_prev.setOnClickListener(new TrimButtonListener(panel, 2));
          }
          if (panel.startTimeInput != null) {
            panel.startTimeInput.setOnClickListener(new TrimButtonListener(panel, 3));
          }
          if (panel.endTimeInput != null) {
            panel.endTimeInput.setOnClickListener(new TrimButtonListener(panel, 4));
          }

          if (panel.startHandle != null) {
            // TrimTouchListener code 0 drags the start handle and 1 drags the end handle.
            panel.startHandle.setOnTouchListener(new TrimTouchListener(panel, 0));
          }
          if (panel.endHandle != null) {
            panel.endHandle.setOnTouchListener(new TrimTouchListener(panel, 1));
          }

          if (panel.timelineBg != null) {
            // Posted rather than run directly, so ViewCallback code 23 runs later from the view's
            // message queue, after this click handler has returned.
            panel.timelineBg.post(new ViewCallback(panel, 23));
          }
        }
      }
    }
  }
}
