/*
 * Hosts a single-screen video editor: it takes a video URI from the launching intent or a picker
 * result, rebuilds the editor views, and previews the clip in an ExoPlayer while trim, split,
 * effects, subtitle, recap, text, logo and blur panels edit shared state. That state lives in
 * public fields such as the trim range, segment range, players and controllers, which the helper
 * listeners and runnables, all constructed with this activity, can reach. exportVideo turns the
 * state and the crop view's overlays into an ffmpeg filter graph and runs it with FFmpegKit in one
 * of three ways: one run, separate clips, or a chunked coroutine job when subtitles are loaded.
 * Saving an export goes through MediaStore from Android Q on. Before Q it needs a storage
 * permission request and a plain file copy, and the request is kept in pending fields until the
 * permission result arrives.
 */
package com.velnebex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowCompat;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import unnamed.BounceSeekListener;
import unnamed.TextOverlay;
import unnamed.TrimPanel;
import unnamed.EffectRenderer;
import unnamed.Pair;
import unnamed.CoroutineLauncher;
import unnamed.ClickRouter;
import unnamed.TaskRunnable;
import unnamed.ProgressRunnable;
import unnamed.VideoSize;
import unnamed.FfmpegCallback;
import unnamed.SegmentEditor;
import unnamed.EffectsPanel;
import unnamed.RecapClickHandler;
import unnamed.AudioFormatPreset;
import unnamed.BlurRegion;
import unnamed.VideoExportJob;
import unnamed.PlayerListener;
import unnamed.PositionUpdater;
import unnamed.ActivityAction;
import unnamed.AppUtils;
import unnamed.EditorActionListener;
import unnamed.ExportSettings;
import unnamed.BounceTextClickListener;
import unnamed.SubtitleRenderer;
import unnamed.Callback;
import unnamed.RecapManager;
import unnamed.ActivityListener;
import unnamed.ViewActionHandler;
import unnamed.IoUtils;
import unnamed.ViewLayoutRunnable;
import unnamed.LoadVideoRunnable;
import unnamed.BackPressCallback;
import unnamed.CancelClickListener;
import unnamed.FfmpegLogCallback;
import unnamed.ExportSeekListener;
import unnamed.ZoomSwitchListener;
import unnamed.DialogClickListener;
import unnamed.BlurBox;
import unnamed.DialogDismissListener;
import unnamed.LabelSeekListener;
import unnamed.AudioExtractorHost;
import unnamed.FfmpegStatisticsCallback;

/**
 * Fields are public, and most listeners, runnables and panels built here receive this activity in
 * their constructors; inflateEditor must run before the view fields and controllers are non-null.
 */
public final class MainActivity extends AppCompatActivity {

    public FrameLayout contentFrame;
    public PlayerView playerView;
    public ImageView playPauseButton;
    /**
     * True only between a play and the next pause in togglePlayback or onPause; togglePlayback
     * reads it to decide whether a click pauses or plays.
     */
    public boolean isPlaying = false;
    /**
     * Bound to the main looper, so position and progress runnables posted here run on the UI
     * thread; stopPositionUpdates removes them from this same handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The PositionUpdater currently posted, or null; startPositionUpdates removes any earlier one
     * before posting a new one, so at most one is queued from there.
     */
    public PositionUpdater positionTask = null;
    public ExoPlayer player;
    /**
     * Played together with player only when the original audio is muted, paused with it
     * everywhere, and released and cleared in onDestroy.
     */
    public ExoPlayer secondaryPlayer = null;
    public TrimPanel trimPanel;

    public SegmentEditor splitPanel;
    public ScrollView textPanel;
    public ScrollView overlayPanel;
    public LinearLayout ratioPanel;
    public FrameLayout effectsPanel;
    public FrameLayout recapPanel;

    public SeekBar fontSizeSeekBar;

    /**
     * Length in milliseconds from the video's metadata, or 0 when it cannot be read; used as the
     * end of the timeline whenever no trim end is set.
     */
    public long videoDuration = 0;
    /**
     * A trimEnd of 0 means no trim: getKeptSegments, exportVideo and startPositionUpdates then
     * fall back to 0 through videoDuration and ignore trimStart altogether.
     */
    public long trimStart = 0;

    public long trimEnd = 0;

    public boolean hasEdits = false;
    public long lastSeekPosition = 0;

    /**
     * Cleared, together with the trim and recap bounds, when a new video is picked.
     */
    public final ArrayList<Long> splitPoints = new ArrayList<>();

    /**
     * A range of the source in milliseconds; while segmentEnd is above 0, computeTimelineProgress
     * measures progress inside it instead of over the kept segments, and togglePlayback clears
     * both to 0 when play starts near the logical start.
     */
    public long segmentStart = 0;
    public long segmentEnd = 0;
    public Uri videoUri;
    public ProgressRunnable progressRunnable;

    public int previewIndex = 0;
    public ProgressBar progressBar;

    public TextView statusText;

    public CropView cropView;

    public ExportSettings exportSettings;
    /**
     * Makes loadPlayer start new players at volume 0, lets togglePlayback start secondaryPlayer,
     * and together with an existing customAudioFile makes exportVideo request audio replacement.
     */
    public boolean originalAudioMuted = false;

    public File customAudioFile = null;
    public boolean editorInflated = false;
    public boolean exportStarted = false;
    /**
     * Hold one save request across the permission flow: saveWithPermission stores them, and
     * onRequestPermissionsResult reads and clears them for request code 2001.
     */
    public String pendingSavePath = null;
    public Function0 pendingSaveCallback = null;

    public EffectRenderer effectRenderer;

    /**
     * exportVideo compares this with the source height: when it is above 0 and below that height,
     * the output is scaled down to it while keeping the aspect ratio.
     */
    public int maxOutputWidth = 0;
    public EffectsPanel effectsController;

    /**
     * Passed unchanged to ExportCommand.buildExportCommand as its file size target on the
     * single-run export path.
     */
    public String targetFileSize = "8M";

    public RecapManager recapController;
    /**
     * Android colour ints are ARGB, so -1 is opaque white.
     */
    public int textColor = -1;
    public AudioExtractorHost captionController;
    public SubtitleRenderer subtitleManager;

    /**
     * Request codes matched in onActivityResult; the voice upload result uses the literal 9001 and
     * the storage permission request uses 2001.
     */
    public final int REQUEST_PICK_VIDEO = 2;
    public final int REQUEST_PICK_LOGO = 3;
    public final int REQUEST_PICK_SUBTITLE = 7;

    public SeekBar bounceSpeedSeekBar;
    public TextView bounceSpeedLabel;

    /**
     * Created by the single-run export path and dismissed by showExportDone; the chunked subtitle
     * path builds a dialog of its own instead.
     */
    public AlertDialog progressDialog;
    public FFmpegSession currentSession;

    /**
     * A SupervisorJob keeps one failed child from cancelling its siblings, and the main dispatcher
     * runs launched work on the UI thread unless it switches; onDestroy passes this scope to
     * IoUtils.cancelScope.
     */
    public final CoroutineScope appScope =
            IoUtils.createScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));

    /**
     * Keeps each atempo stage at most 2.0 by halving the remainder. For 5.0 it adds 2.0 leaving
     * 2.5, adds 2.0 leaving 1.25, then appends atempo=1.25, giving three stages whose product is
     * 5. For 4.0 the loop runs once and leaves exactly 2.0, so the result is two atempo=2.0
     * stages. Speeds up to 2.0, including those below 1, come back as one stage unchanged.
     */
    public static String buildAtempoChain(float targetSpeed) {
        if (targetSpeed <= 2.0f) return "atempo=" + targetSpeed;
        List<String> parts = new ArrayList<>();
        float remaining = targetSpeed;
        while (remaining > 2.0f) {
            parts.add("atempo=2.0");
            remaining /= 2.0f;
        }
        if (remaining > 1.0f) parts.add("atempo=" + remaining);
        return CollectionsKt.joinToString(parts, ",", "", "", -1, "...", null);
    }

    /**
     * Builds a closed five-point star in the largest circle centred in bounds, with the inner
     * radius 40 percent of the outer and ten vertices 36 degrees apart. For a 100 by 100 box the
     * outer radius is 50, the inner 20, and the first point lands at (50, 0), the top centre.
     */
    public static Path starPath(RectF bounds) {
        Path path = new Path();
        float cx = (bounds.left + bounds.right) / 2f;
        float cy = (bounds.top + bounds.bottom) / 2f;
        float outer = Math.min(bounds.width(), bounds.height()) / 2f;
        float inner = outer * 0.4f;
        int spikes = 5;
        double step = Math.PI / spikes;

        // Starts at the top point (3π/2) and alternates outer and inner radius
        for (int i = 0; i < 2 * spikes; i++) {
            float radius = (i % 2 == 0) ? outer : inner;
            double angle = step * i + 4.71238898038469;
            float x = (float) Math.cos(angle) * radius + cx;
            float y = radius * (float) Math.sin(angle) + cy;
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        return path;
    }

    /**
     * Replaces the preview player. The old one is released, and a new one is attached to the
     * player view and fed a progressive source for uri. It is prepared but left paused, and muted
     * when the original audio is muted. It is then stored in player and in the split panel, so
     * both point at the same instance. Playback position starts again from the beginning of the
     * media.
     */
    public final void loadPlayer(Uri uri) {
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        ExoPlayer newPlayer = new ExoPlayer.Builder(this).build();
        PlayerView pv = playerView;
        if (pv != null) pv.setPlayer(newPlayer);

        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri));
        newPlayer.setMediaSource(mediaSource);
        newPlayer.prepare();
        // Prepared paused; togglePlayback is what starts playback.
        newPlayer.setPlayWhenReady(false);
        if (originalAudioMuted) newPlayer.setVolume(0f);
        if (playerView != null) playerView.setVisibility(View.VISIBLE);
        if (playPauseButton != null) playPauseButton.setVisibility(View.VISIBLE);
        newPlayer.addListener(new PlayerListener(this, newPlayer));

        player = newPlayer;
        if (splitPanel != null) splitPanel.player = newPlayer;
    }

    /**
     * Whole minutes are not wrapped into hours: 3,725,000 ms is 3725 s, shown as "62:05".
     * Milliseconds are truncated, so 59,999 ms shows "00:59".
     */
    public static String formatTime(long ms) {
        long sec = ms / 1000;
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }

    /**
     * Discards whatever the content frame shows and builds a fresh editor; every panel,
     * controller, renderer and listener is created anew, so state kept in the previous controller
     * objects is dropped. Both callers assign videoUri before calling it, which matters because
     * the recap manager is handed videoUri during this call. Views are looked up in the inflated
     * layout, and the frame only receives it near the end.
     */
    public final void inflateEditor() {
        LayoutInflater inflater;
        editorInflated = true;

        contentFrame.removeAllViews();
        inflater = getLayoutInflater();
        View editorView = inflater.inflate(R.layout.fragment_editor, contentFrame, false);

        cropView = editorView.findViewById(R.id.cropView);

        Typeface editorTypeface;
        // Falls back to the default bold face when the asset font cannot be loaded, so the crop
        // view always gets a typeface.
        try {
            editorTypeface = Typeface.createFromAsset(getAssets(), "fonts/A13_WenYoe-Regular.ttf");
        } catch (Exception e) {
            e.getMessage();
            editorTypeface = Typeface.DEFAULT_BOLD;
        }
        CropView cv = cropView;
        if (cv != null) cv.setTextTypeface(editorTypeface);

        playerView = editorView.findViewById(R.id.playerView);

        playPauseButton = editorView.findViewById(R.id.playPauseBtn);

        FrameLayout panelContainer = editorView.findViewById(R.id.panelContainer);
        // The trim, split and effects controllers share one container; the split panel is given
        // the current player here, and loadPlayer repoints it whenever the player is replaced.
        trimPanel = new TrimPanel(this, panelContainer);
        SegmentEditor segmentEditor = new SegmentEditor(this, panelContainer);
        splitPanel = segmentEditor;
        segmentEditor.player = player;
        segmentEditor.playerView = playerView;
        segmentEditor.muted = originalAudioMuted;
        effectsController = new EffectsPanel(this, panelContainer);
        SeekBar seekBar = editorView.findViewById(R.id.timelineSeekBar);

        TextView currentTimeText = editorView.findViewById(R.id.currentTimeText);
        TextView totalTimeText = editorView.findViewById(R.id.totalTimeText);

        fontSizeSeekBar = editorView.findViewById(R.id.fontSizeSeekBar);

        if (seekBar != null) seekBar.setEnabled(true);
        if (seekBar != null) seekBar.setFocusable(true);
        if (seekBar != null) seekBar.setClickable(true);

        // The effects controller gets both time labels plus four callbacks, each an ActivityAction
        // or ActivityListener bound to this activity and told apart only by its integer tag.
        EffectsPanel efCtrl = effectsController;
        if (efCtrl != null) {
            efCtrl.currentTimeText = currentTimeText;
            efCtrl.totalTimeText = totalTimeText;
        }
        if (efCtrl != null)
            efCtrl.positionProvider = new ActivityAction(this, 0);
        if (efCtrl != null)
            efCtrl.durationProvider = new ActivityAction(this, 1);
        if (efCtrl != null)
            efCtrl.applyAction = new ActivityAction(this, 3);
        if (efCtrl != null)
            efCtrl.valueListener = new ActivityListener(this, 1);

        // One renderer instance is shared: the crop view draws with it, the caption controller
        // receives it, and exportVideo and onActivityResult read its entries.
        SubtitleRenderer subtitleRenderer = new SubtitleRenderer(this);
        subtitleManager = subtitleRenderer;
        CropView cv2 = cropView;
        if (cv2 != null) cv2.setSubtitleRenderer(subtitleRenderer);

        ScrollView subtitlePanel = editorView.findViewById(R.id.subtitlePanel);

        SubtitleRenderer srRef = subtitleManager;
        CropView cvRef = cropView;

        ActivityListener activityListener = new ActivityListener(this, 2);
        AudioExtractorHost capCtrl = new AudioExtractorHost(this, subtitlePanel, srRef, cvRef, activityListener);
        captionController = capCtrl;
        capCtrl.importAction = new ActivityAction(this, 4);
        capCtrl.activityAction = new ActivityAction(this, 5);
        capCtrl.trimProvider = new ActivityAction(this, 6);

        // The timeline works in per-mille: togglePlayback writes progress times 1000 divided by
        // the total, clamped to this 0 to 1000 range.
        if (seekBar != null) seekBar.setMax(1000);
        if (seekBar != null) seekBar.setProgress(0);

        textPanel = editorView.findViewById(R.id.textPanel);
        overlayPanel = editorView.findViewById(R.id.overlayPanel);
        effectsPanel = editorView.findViewById(R.id.effectsPanel);
        ratioPanel = editorView.findViewById(R.id.ratioPanel);
        recapPanel = editorView.findViewById(R.id.recapPanel);

        // The effects layout is inflated without attaching and then added to the effects frame, so
        // its views, such as the zoom switch, are looked up in that content rather than in the
        // editor view.
        View efContent = getLayoutInflater().inflate(R.layout.layout_effects, effectsPanel, false);
        ViewGroup efPanelEntry = effectsPanel;
        if (efPanelEntry != null) efPanelEntry.addView(efContent);
        CompoundButton zoomSwitch = efContent.findViewById(R.id.zoomSwitch);
        if (zoomSwitch != null) zoomSwitch.setOnCheckedChangeListener(new ZoomSwitchListener(this, 1));

        Button trimBtn = editorView.findViewById(R.id.actionTrim);
        Button textBtn = editorView.findViewById(R.id.actionText);
        Button overlayBtn = editorView.findViewById(R.id.actionOverlay);
        Button effectsBtn = editorView.findViewById(R.id.actionEffects);
        Button ratioButton = editorView.findViewById(R.id.actionRatio);
        Button splitBtn = editorView.findViewById(R.id.actionSplit);
        Button audioButton = editorView.findViewById(R.id.actionAudio);
        Button subtitleButton = editorView.findViewById(R.id.actionSubtitle);
        ImageView menuBtn = editorView.findViewById(R.id.menuButton);
        // Click handlers come from a few listener classes, each instance told apart by an integer
        // tag; within ViewActionHandler and within EditorActionListener every tag used here is
        // distinct, while the two classes number their tags independently.
        ViewActionHandler viewActionHandler = new ViewActionHandler(this, 9);
        menuBtn.setOnClickListener(viewActionHandler);
        View playPauseView = this.playPauseButton;
        if (playPauseView != null) playPauseView.setOnClickListener(new EditorActionListener(this, 3));
        PlayerView playerView = this.playerView;
        if (playerView != null) playerView.setOnClickListener(new EditorActionListener(this, 13));
        EditorActionListener effectsAction = new EditorActionListener(this, 23);
        effectsBtn.setOnClickListener(effectsAction);
        effectRenderer = new EffectRenderer();
        cv2 = cropView;
        if (cv2 != null) cv2.setEffectRender(effectRenderer);

        textBtn.setOnClickListener(new ViewActionHandler(this, 3));
        overlayBtn.setOnClickListener(new ViewActionHandler(this, 8));
        ratioButton.setOnClickListener(new ViewActionHandler(this, 10));
        subtitleButton.setOnClickListener(new ViewActionHandler(this, 11));
        // Split and trim buttons share one listener class, given the timeline seek bar and both
        // time labels, with tags 0 and 1.
        splitBtn.setOnClickListener(new ExportSeekListener(this, seekBar, currentTimeText, totalTimeText, 0));
        trimBtn.setOnClickListener(new ExportSeekListener(this, seekBar, currentTimeText, totalTimeText, 1));
        audioButton.setOnClickListener(new EditorActionListener(this, 0));

        EditText textInput = editorView.findViewById(R.id.textInput);
        // Allows multi-line captions of one to five visible lines, aligned to the top start.
        textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        textInput.setMaxLines(5);
        textInput.setMinLines(1);
        textInput.setGravity(Gravity.TOP | Gravity.START);
        editorView.findViewById(R.id.addTextBtn).setOnClickListener(new ClickRouter(textInput, 1, this));

        editorView.findViewById(R.id.addBounceTextBtn)
                .setOnClickListener(new BounceTextClickListener(textInput, 0, this, editorView));

        View deleteTextBtn = editorView.findViewById(R.id.deleteTextBtn);
        if (deleteTextBtn != null) deleteTextBtn.setOnClickListener(new ClickRouter(this, 2, editorView));

        View recapContent = getLayoutInflater().inflate(R.layout.layout_recap, recapPanel, false);
        ViewGroup viewGroup2 = recapPanel;
        if (viewGroup2 != null) viewGroup2.addView(recapContent);

        Uri videoUriLocal = videoUri;
        // The recap manager is created with the videoUri current at this moment, so it must
        // already hold the new video.
        Callback callback = new Callback(this, 0);
        ActivityListener recapCallback = new ActivityListener(this, 0);
        RecapManager recapCtrl = new RecapManager(this, videoUriLocal, callback, recapCallback);
        recapController = recapCtrl;

        recapCtrl.resultSection = recapContent.findViewById(R.id.recapResultSection);
        Button addSceneBtn = (Button) recapContent.findViewById(R.id.addSceneBtn);
        if (addSceneBtn != null) addSceneBtn.setOnClickListener(new ClickRouter(recapCtrl, 7, recapContent));
        recapCtrl.bind(recapContent);
        Button oneClickBtn = (Button) recapContent.findViewById(R.id.oneClickRecapBtn);
        if (oneClickBtn != null) oneClickBtn.setOnClickListener(new RecapClickHandler(recapCtrl, 0));
        Button originalAudioBtn2 = (Button) recapContent.findViewById(R.id.originalAudioBtn);
        if (originalAudioBtn2 != null) originalAudioBtn2.setOnClickListener(new RecapClickHandler(recapCtrl, 2));
        Button recapAudioBtn = (Button) recapContent.findViewById(R.id.recapAudioBtn);
        if (recapAudioBtn != null) recapAudioBtn.setOnClickListener(new RecapClickHandler(recapCtrl, 3));
        Button historyBtn = (Button) recapContent.findViewById(R.id.recapHistoryBtn);
        if (historyBtn != null) historyBtn.setOnClickListener(new RecapClickHandler(recapCtrl, 4));

        RecapManager recapCtrlB = recapController;
        if (recapCtrlB != null)
            recapCtrlB.transcriptJob = new ActivityAction(this, 2);

        Button actionRecapButton = editorView.findViewById(R.id.actionRecap);
        if (actionRecapButton != null) actionRecapButton.setOnClickListener(new EditorActionListener(this, 1));

        TextView fontSizeLabel = editorView.findViewById(R.id.fontSizeLabel);
        SeekBar fontCtrl = fontSizeSeekBar;
        if (fontCtrl != null)
            fontCtrl.setOnSeekBarChangeListener(new LabelSeekListener(fontSizeLabel, this, 0));

        editorView.findViewById(R.id.colorWhite).setOnClickListener(new EditorActionListener(this, 2));
        editorView.findViewById(R.id.colorBlack).setOnClickListener(new EditorActionListener(this, 4));
        editorView.findViewById(R.id.colorRed).setOnClickListener(new EditorActionListener(this, 5));
        editorView.findViewById(R.id.colorYellow).setOnClickListener(new EditorActionListener(this, 6));
        editorView.findViewById(R.id.colorBlue).setOnClickListener(new EditorActionListener(this, 7));
        editorView.findViewById(R.id.colorGreen).setOnClickListener(new EditorActionListener(this, 8));

        LinearLayout bounceControlsLayout = editorView.findViewById(R.id.bounceControls);
        bounceSpeedSeekBar = editorView.findViewById(R.id.bounceSpeedSeekBar);
        SeekBar bounceSpeedBar = bounceSpeedSeekBar;
        // Bounce speed runs from 0 to 800 and starts at 300.
        if (bounceSpeedBar != null) bounceSpeedBar.setMax(800);
        SeekBar bounceProgressBar = bounceSpeedSeekBar;
        if (bounceProgressBar != null) bounceProgressBar.setProgress(300);
        bounceSpeedLabel = editorView.findViewById(R.id.bounceSpeedLabel);
        SeekBar bounceSpeedCtrl = bounceSpeedSeekBar;
        if (bounceSpeedCtrl != null)
            bounceSpeedCtrl.setOnSeekBarChangeListener(new BounceSeekListener(this, 0));

        Button resetBounceBtn = editorView.findViewById(R.id.resetBounceBtn);
        resetBounceBtn.setOnClickListener(new EditorActionListener(this, 9));

        editorView.findViewById(R.id.logoShapeOriginal).setOnClickListener(new EditorActionListener(this, 10));
        editorView.findViewById(R.id.logoShapeCircle).setOnClickListener(new EditorActionListener(this, 11));
        editorView.findViewById(R.id.logoShapeRounded).setOnClickListener(new EditorActionListener(this, 12));
        editorView.findViewById(R.id.logoShapeStar).setOnClickListener(new EditorActionListener(this, 14));
        editorView.findViewById(R.id.styleClassicBtn).setOnClickListener(new EditorActionListener(this, 15));
        editorView.findViewById(R.id.styleElasticBtn).setOnClickListener(new EditorActionListener(this, 16));
        editorView.findViewById(R.id.styleOrbitBtn).setOnClickListener(new EditorActionListener(this, 17));
        editorView.findViewById(R.id.styleZigzagBtn).setOnClickListener(new EditorActionListener(this, 18));
        editorView.findViewById(R.id.pickLogoBtn).setOnClickListener(new EditorActionListener(this, 19));
        editorView.findViewById(R.id.logoTopLeftBtn).setOnClickListener(new EditorActionListener(this, 20));
        editorView.findViewById(R.id.logoTopRightBtn).setOnClickListener(new EditorActionListener(this, 21));
        editorView.findViewById(R.id.logoBounceBtn).setOnClickListener(new EditorActionListener(this, 22));
        editorView.findViewById(R.id.deleteLogoBtn).setOnClickListener(new EditorActionListener(this, 24));

        SeekBar opacitySeek = (SeekBar) editorView.findViewById(R.id.logoOpacitySeekBar);
        TextView opacityLabel = editorView.findViewById(R.id.logoOpacityLabel);
        opacitySeek.setOnSeekBarChangeListener(new LabelSeekListener(opacityLabel, this, 1));

        editorView.findViewById(R.id.addBlurBtn).setOnClickListener(new EditorActionListener(this, 25));
        editorView.findViewById(R.id.deleteBlurBtn).setOnClickListener(new EditorActionListener(this, 26));
        editorView.findViewById(R.id.clearBlurBtn).setOnClickListener(new EditorActionListener(this, 27));
        editorView.findViewById(R.id.blurStyleDelogo).setOnClickListener(new EditorActionListener(this, 28));
        editorView.findViewById(R.id.blurStyleBox).setOnClickListener(new EditorActionListener(this, 29));
        editorView.findViewById(R.id.blurStyleGaussian).setOnClickListener(new ViewActionHandler(this, 0));
        editorView.findViewById(R.id.blurStyleAverage).setOnClickListener(new ViewActionHandler(this, 1));

        // This listener gets the editor view rather than the activity, unlike the other
        // BounceSeekListener instances.
        SeekBar blurPower = (SeekBar) editorView.findViewById(R.id.blurPowerSeekBar);
        if (blurPower != null)
            blurPower.setOnSeekBarChangeListener(new BounceSeekListener(editorView, 2));

        editorView.findViewById(R.id.ratio_free).setOnClickListener(new ViewActionHandler(this, 2));
        editorView.findViewById(R.id.ratio_9_16).setOnClickListener(new ViewActionHandler(this, 4));
        editorView.findViewById(R.id.ratio_16_9).setOnClickListener(new ViewActionHandler(this, 5));
        editorView.findViewById(R.id.ratio_1_1).setOnClickListener(new ViewActionHandler(this, 6));
        editorView.findViewById(R.id.ratio_4_5).setOnClickListener(new ViewActionHandler(this, 7));

        CropView cropViewEnd = cropView;
        if (cropViewEnd != null) cropViewEnd.setVisibility(View.VISIBLE);

        // The timeline listener is attached only after every panel and controller exists.
        seekBar.setOnSeekBarChangeListener(new BounceSeekListener(this, 1));
        // The editor view joins the frame only after all wiring; both posted runnables run on a
        // later main-loop pass, once the views are attached.
        contentFrame.addView(editorView);
        FrameLayout previewContainer = editorView.findViewById(R.id.previewContainer);
        previewContainer.post(new TaskRunnable(previewContainer, 6, this));
        editorView.post(new ViewLayoutRunnable(this, 0));
    }

    /**
     * Returns the first of three system font paths that exists on the device, or the DroidSans
     * path when none does; the result becomes the drawtext fontfile for bouncing text during
     * export.
     */
    public static String findFontPath() {
        List<String> fontPaths = ArraysKt.asList(new String[]{
                "/system/fonts/Roboto-Regular.ttf",
                "/system/fonts/DroidSans.ttf",
                "/system/fonts/NotoSans-Regular.ttf",
        });
        for (String path : fontPaths) {
            if (new File(path).exists()) return path;
        }
        return "/system/fonts/DroidSans.ttf";
    }

    /**
     * Replaces the export progress dialog with a completion dialog. Size is shown in KB up to 1024
     * KB and in MB with one decimal above that: a 5,000,000-byte file is 4882 KB and shows "4.8
     * MB", while 800,000 bytes shows "781 KB". Back and outside taps cannot close it; the done
     * button dismisses it and the share button gets the output path.
     */
    public final void showExportDone(String outputPath) {
        Dialog dialog = progressDialog;
        if (dialog != null) dialog.dismiss();
        View doneView = getLayoutInflater().inflate(R.layout.export_done, null);
        long sizeKb = new File(outputPath).length() / 1024;
        String sizeText = sizeKb > 1024L ? String.format("%.1f MB", sizeKb / 1024.0f) : sizeKb + " KB";
        ((TextView) doneView.findViewById(R.id.doneFileSize)).setText("File size: " + sizeText);
        AlertDialog doneDialog = new AlertDialog.Builder(this).setView(doneView).setCancelable(false).create();
        ((Button) doneView.findViewById(R.id.doneBtn)).setOnClickListener(new DialogDismissListener(doneDialog, 4));
        ((Button) doneView.findViewById(R.id.shareBtn)).setOnClickListener(new ClickRouter(this, 4, outputPath));
        doneDialog.show();
        Window window = doneDialog.getWindow();
        // A transparent window background lets the inflated layout's own background show as the
        // dialog's shape.
        if (window != null) window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Both buttons route to DialogClickListener with tags 2 and 5.
     */
    public final void showSaveFailed() {
        new AlertDialog.Builder(this)
                .setTitle("Save Failed")
                .setMessage("Could not save the video. Please grant storage permission in Settings.")
                .setPositiveButton("Open Settings", new DialogClickListener(this, 2))
                .setNegativeButton("Cancel", new DialogClickListener(this, 5))
                .show();
    }

    /**
     * Copies a content URI into a new cache file named by the current time, then checks it by
     * reading metadata. It returns the absolute path, or null when the stream cannot be opened,
     * the copy fails, or the retriever rejects the file. Each call makes a new copy, so
     * exportVideo and extractThumbnail each create their own.
     */
    public final String copyUriToCache(Uri uri) {
        try {
            InputStream inputStream;
            File outFile;
            try {
                inputStream = getContentResolver().openInputStream(uri);
                if (inputStream == null) {
                    return null;
                }
                outFile = new File(getCacheDir(), "input_video_" + System.currentTimeMillis() + ".mp4");
            } catch (Exception e) {
                return null;
            }
            try {
                try {
                    FileOutputStream outputStream = new FileOutputStream(outFile);
                    try {
                        // On failure closeFinally closes the stream while keeping the original
                        // throwable, which is rethrown to the outer catch and turned into null; on
                        // success the output is closed first, then the input.
                        IoUtils.copyStream(inputStream, outputStream);
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(outputStream, t);
                        throw t;
                    }
                    outputStream.close();
                } catch (Throwable t) {
                    CloseableKt.closeFinally(inputStream, t);
                    throw t;
                }
                inputStream.close();
                outFile.length();
                // Make sure the copy is a readable media file
                try {
                    // Any exception from setDataSource or extractMetadata marks the copy as
                    // unreadable and the method returns null.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(this, Uri.fromFile(outFile));
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    retriever.release();
                } catch (Exception metaEx) {
                    metaEx.getMessage();
                    return null;
                }
                return outFile.getAbsolutePath();
            } catch (Exception e) {
                return null;
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Exports the edited video. explicitSegment, when given, is exported alone; otherwise split
     * segments are intersected with the trim range, or the trim range is taken whole. Video
     * filters are collected as downscale, zoom, crop, delogo, effects and bouncing text, with a
     * freeze graph put in front. Text and logos become PNG files and the other blur styles become
     * labelled regions. Loaded subtitles send everything to a chunked coroutine job; otherwise one
     * segment runs as one async ffmpeg session and several segments wait for the user to confirm
     * separate clips.
     */
    public final void exportVideo(Pair<Long, Long> explicitSegment) {
        List<Pair<Long, Long>> segmentList = null;
        try {
            Uri uri = videoUri;
            if (uri == null) return;

            CropView crop = cropView;
            // The cap on output height; 0 or less disables the downscale.
            int maxHeight = maxOutputWidth;

            // Every ffmpeg run in this export reads this cache copy; when the copy fails the
            // export stops with a toast before any dialog appears.
            String srcPath = copyUriToCache(uri);
            if (srcPath == null) {
                Toast.makeText(this, "Failed to copy video", 0).show();
                return;
            }
            exportStarted = false;
            final String fontPath = findFontPath();

            VideoSize dims = getVideoDimensions(uri);
            // 1280 by 720 is used only when the metadata read throws; keys missing from the
            // metadata give 0, not this fallback.
            int videoW = dims != null ? dims.width : 1280;
            int videoH = dims != null ? dims.height : 720;

            String outputPath = getCacheDir().getAbsolutePath() + "/final_" + System.currentTimeMillis() + ".mp4";

            SegmentEditor sp = splitPanel;
            List<Pair<Long, Long>> allSegments = sp != null ? sp.getSegments() : null;
            boolean hasSplitSegments = allSegments != null && allSegments.size() > 1;

            // With no trim end the range is the whole video, 0 to videoDuration.
            long trim0 = trimEnd > 0 ? trimStart : 0;
            long trim1 = trimEnd > 0 ? trimEnd : videoDuration;

            List<Pair<Long, Long>> selectedSegments;
            // Example: segments [0,4000], [4000,9000] and [9000,12000] with trim 2000 to 10000 all
            // overlap the trim. They clamp to [2000,4000], [4000,9000] and [9000,10000], and all
            // stay. With trim 5000 to 8000 the first and third fail the overlap test and only
            // [5000,8000] is left. A single split segment counts as no split, so the trim range is
            // used.
            if (explicitSegment != null) {
                selectedSegments = CollectionsKt.listOf(explicitSegment);
            } else if (hasSplitSegments) {
                List<Pair<Long, Long>> splitList = allSegments;
                List<Pair<Long, Long>> filtered = new ArrayList<>();

                for (Pair<Long, Long> seg : splitList) {
                    if (((Number) seg.getSecond()).longValue() > trim0
                            && ((Number) seg.getFirst()).longValue() < trim1) {
                        filtered.add(seg);
                    }
                }

                ArrayList<Pair<Long, Long>> clamped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
                for (Pair<Long, Long> s : filtered) {
                    long sStart = Math.max(((Number) s.getFirst()).longValue(), trim0);
                    long sEnd = Math.min(((Number) s.getSecond()).longValue(), trim1);
                    clamped.add(new Pair<>(sStart, sEnd));
                }

                segmentList = new ArrayList<>();
                for (Pair<Long, Long> s : clamped) {
                    if (((Number) s.getSecond()).longValue() > ((Number) s.getFirst()).longValue()) {
                        segmentList.add(s);
                    }
                }
                selectedSegments = segmentList;
            } else {
                selectedSegments = CollectionsKt.listOf(new Pair<Long, Long>(trim0, trim1));
            }

            // Only the split path can yield an empty list, when no segment overlaps the trim
            // range.
            if (selectedSegments.isEmpty()) {
                Toast.makeText(this, "No content to export", 0).show();
                return;
            }

            // Sum of the chosen ranges: 2000 + 5000 + 1000 = 8000 ms in the first example above;
            // the statistics callback and the chunked job receive it.
            long totalSelectedDurationMs = 0L;
            for (Pair<Long, Long> seg : selectedSegments) {
                totalSelectedDurationMs += (((Number) seg.getSecond()).longValue()) - (((Number) seg.getFirst()).longValue());
            }

            ArrayList<String> filters = new ArrayList<>();
            // Mutable int holders, so the chunked export job receives the same objects whose
            // values are computed here.
            Ref.IntRef outputW = new Ref.IntRef();
            outputW.element = videoW;
            Ref.IntRef outputH = new Ref.IntRef();
            outputH.element = videoH;

            // Scales by the ratio of cap to height and rounds both sides down to even values. A
            // 1920 by 1080 source with a cap of 720 gives 1280 by 720; a 1000 by 1350 source gives
            // 533, rounded to 532, by 720.
            if (maxHeight > 0 && videoH > maxHeight) {
                outputW.element = (int) (outputW.element * ((float) maxHeight / videoH)) / 2 * 2;
                outputH.element = maxHeight / 2 * 2;
                filters.add("scale=" + outputW.element + ":" + outputH.element + ":flags=lanczos");
            }

            // Zoom scales the frame up by 8 percent and crops the centre back to the output size:
            // at 1280 by 720 that is 1382 by 777, cropped to 1280 by 720 at offset 51, 28.
            if (crop.getEditorSettings().zoomEnabled) {
                crop.getEditorSettings().getClass();
                int bgW = (int) (outputW.element * 1.08f);
                int bgH = (int) (outputH.element * 1.08f);
                filters.add("scale=" + bgW + ":" + bgH + ":flags=lanczos");
                int outW = outputW.element;
                int outH = outputH.element;
                int offX = (bgW - outW) / 2;
                int offY = (bgH - outH) / 2;
                filters.add(AppUtils.startBuilder("crop=", outW, ":", outH, ":").append(offX).append(":").append(offY).toString());
            }

            // The crop rect is in native video pixels and is scaled into output pixels. Example:
            // native 1920 by 1080, output 1280 by 720, rect left 300, top 0, size 1080 by 1080
            // give offset 200, 0 and a 720 by 720 crop.
            RectF cropNative = crop.getImageCropRectNative();
            int exportW = outputW.element;
            Ref.IntRef exportH = new Ref.IntRef();
            exportH.element = outputH.element;
            int offX;
            int offY;

            if (cropNative != null && cropNative.width() > 0.0f) {
                float nativeW = crop.getNativeVideoWidth();
                float nativeH = crop.getNativeVideoHeight();
                float ffmpegScaleX = outputW.element / nativeW;
                float ffmpegScaleY = outputH.element / nativeH;

                offX = (int) (cropNative.left * ffmpegScaleX);
                // Negative offsets become 0, and the width and height are cut so the crop stays
                // inside the output frame.
                if (offX < 0) offX = 0;
                offY = (int) (cropNative.top * ffmpegScaleY);
                if (offY < 0) offY = 0;

                int cw = (int) (ffmpegScaleX * cropNative.width());
                int maxW = outputW.element - offX;
                if (cw > maxW) cw = maxW;
                int ch = (int) (cropNative.height() * ffmpegScaleY);
                int maxH = outputH.element - offY;
                if (ch > maxH) ch = maxH;

                // Subtracting the remainder makes both sides even: 721 becomes 720.
                exportW = cw - cw % 2;
                int evenH = ch - ch % 2;
                exportH.element = evenH;

                if (exportW > 0 && evenH > 0) {
                    filters.add(AppUtils.startBuilder("crop=", exportW, ":", evenH, ":").append(offX).append(":").append(offY).toString());
                }
            } else {
                // Without a crop rect the offsets are 0 and the export size stays the output size.
                offY = 0;
                offX = 0;
            }

            // Two scale pairs are derived. cScaleX and cScaleY map the on-screen crop rect to
            // export pixels and size text, bounce and orbit values. viewToExportX and
            // viewToExportY map the on-screen video rect to output pixels and place blur boxes. A
            // 720-pixel export from a 360-pixel crop rect gives cScaleX 2.
            RectF cropViewRect = crop.getCropRect();
            float exportWF = exportW;
            float cScaleX = exportWF / cropViewRect.width();
            float cScaleY = exportH.element / cropViewRect.height();
            float viewToExportX = outputW.element / crop.getVideoDisplayRect().width();
            float viewToExportY = outputH.element / crop.getVideoDisplayRect().height();

            // Blur style and power are read from static fields of OverlayFilterBuilder, so every
            // box uses the same ones; the instance also supplies the star clip for logos and the
            // logo overlay graph.
            OverlayFilterBuilder overlayFilterBuilder = new OverlayFilterBuilder(this, crop);

            int blurAreaHeight = exportH.element;
            ArrayList<String> blurFilters = new ArrayList<>();
            ArrayList<BlurRegion> blurRegions = new ArrayList<>();
            Iterator<BlurBox> blurIterator = crop.getBlurBoxes().iterator();
            int blurIndex = 0;
            while (blurIterator.hasNext()) {
                int nextIndex = blurIndex + 1;
                BlurBox box = blurIterator.next();
                RectF displayRect = crop.getVideoDisplayRect();

                // Box coordinates go from view space to output pixels relative to the video rect,
                // then the crop offset is subtracted so they are relative to the cropped frame.
                int bx = (int) ((box.x - displayRect.left) * viewToExportX);
                int by = (int) ((box.y - displayRect.top) * viewToExportY);
                int bw = (int) (box.width * viewToExportX);
                int bh = (int) (box.height * viewToExportY);

                // Positions are kept at least 1 and sizes at least 2 pixels.
                int relX = bx - offX;
                if (relX < 1) relX = 1;
                int relY = by - offY;
                if (relY < 1) relY = 1;
                if (bw < 2) bw = 2;
                if (bh < 2) bh = 2;

                // Keeps each box 2 pixels from the right and bottom edges. For an export 720 wide,
                // a box at 700 that is 60 wide moves to 658 and ends at 718. A box 800 wide gets
                // maxX 1, is placed at 1 and shrunk to 717.
                int maxX = exportW - bw - 2;
                int maxY = blurAreaHeight - bh - 2;
                if (maxX < 1) maxX = 1;
                int clampedX = RangesKt.coerceIn(relX, 1, maxX);
                if (maxY < 1) maxY = 1;
                int clampedY = RangesKt.coerceIn(relY, 1, maxY);

                if (clampedX + bw >= exportW) bw = exportW - clampedX - 2;
                if (clampedY + bh >= blurAreaHeight) bh = blurAreaHeight - clampedY - 2;

                // A box squeezed below 2 pixels on either side is dropped; blurIndex still
                // advances, so labels can skip numbers.
                if (bw >= 2 && bh >= 2) {
                    // Only delogo goes straight into the filter chain. Box, gaussian and average
                    // blurs become BlurRegion entries, each a labelled crop plus blur sub-chain
                    // handed to the command builder or job. Box blur strength is the power clamped
                    // to 1 through 20, with chroma radius 60 percent of it and at least 1: power 8
                    // gives 8:4, power 0 gives 1:1.
                    switch (OverlayFilterBuilder.blurType.ordinal()) {
                        case 0:
                            blurFilters.add(AppUtils.startBuilder("delogo=x=", clampedX, ":y=", clampedY, ":w=").append(bw)
                                    .append(":h=").append(bh).append(":show=0").toString());
                            break;
                        case 1: {
                            int strength = RangesKt.coerceIn((int) OverlayFilterBuilder.blurPower, 1, 20);
                            int chroma = (int) (strength * 0.6f);
                            if (chroma < 1) chroma = 1;
                            String lbl = AppUtils.indexed(blurIndex, "blr");
                            StringBuilder sb = AppUtils.startBuilder("crop=", bw, ":", bh, ":");
                            AppUtils.appendParts(sb, clampedX, ":", clampedY, ",boxblur=");
                            AppUtils.appendParts(sb, strength, ":", chroma, "[");
                            String filter = AppUtils.finish(sb, lbl, "]");
                            blurRegions.add(new BlurRegion(lbl, clampedX, clampedY, bw, bh, filter));
                            break;
                        }
                        case 2: {
                            // Sigma stays a float, clamped to 1 through 30.
                            float sigma = RangesKt.coerceIn(OverlayFilterBuilder.blurPower, 1.0f, 30.0f);
                            String lbl = AppUtils.indexed(blurIndex, "blr");
                            StringBuilder sb = AppUtils.startBuilder("crop=", bw, ":", bh, ":");
                            AppUtils.appendParts(sb, clampedX, ":", clampedY, ",gblur=sigma=");
                            String filter = sb.append(sigma).append("[").append(lbl).append("]").toString();
                            blurRegions.add(new BlurRegion(lbl, clampedX, clampedY, bw, bh, filter));
                            break;
                        }
                        case 3: {
                            // One size clamped to 1 through 30 is used on both axes.
                            int size = RangesKt.coerceIn((int) OverlayFilterBuilder.blurPower, 1, 30);
                            String lbl = AppUtils.indexed(blurIndex, "blr");
                            StringBuilder sb = AppUtils.startBuilder("crop=", bw, ":", bh, ":");
                            AppUtils.appendParts(sb, clampedX, ":", clampedY, ",avgblur=sizeX=");
                            AppUtils.appendParts(sb, size, ":sizeY=", size, "[");
                            String filter = AppUtils.finish(sb, lbl, "]");
                            blurRegions.add(new BlurRegion(lbl, clampedX, clampedY, bw, bh, filter));
                            break;
                        }
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
                blurIndex = nextIndex;
            }
            // Delogo filters follow the crop filter, so their coordinates, already made relative
            // to the crop offset, match the cropped frame.
            filters.addAll(blurFilters);

            int textAreaHeight = exportH.element;
            File cacheDir = getCacheDir();
            ArrayList<File> textPngList = new ArrayList<>();

            // Each text overlay is drawn into its own full-frame PNG
            for (TextOverlay textOverlay : crop.getTextOverlays()) {
                // Text overlays are drawn only when a native crop rect with positive width exists;
                // otherwise no text PNG is made.
                if (cropNative != null && !(cropNative.width() <= 0.0f)) {
                    // Font size follows the crop-rect scale and lines are 1.3 sizes apart: size 24
                    // with cScaleX 2 gives 48-pixel text with baselines 62.4 pixels apart.
                    float eFontSize = textOverlay.size * cScaleX;
                    float lineHeight = 1.3f * eFontSize;

                    Paint tPaint = new Paint();
                    tPaint.setTextSize(eFontSize);
                    Typeface fontTypeface = crop.getCustomTypeface();
                    if (fontTypeface == null) fontTypeface = Typeface.DEFAULT_BOLD;
                    tPaint.setTypeface(fontTypeface);
                    tPaint.setAntiAlias(true);

                    // Lines wrap at 90 percent of the export width, measured with the same size
                    // and typeface used for drawing.
                    Iterable<String> wrappedLines = CropView.wrapText(textOverlay.text, tPaint, 0.9f * exportWF);

                    // The overlay position is taken as a fraction of the crop rect and applied to
                    // the export size, so a point at the rect's centre maps to the export centre;
                    // each line is centred on ox and the first baseline sits one font size below
                    // oy.
                    float xRatio = (textOverlay.x - cropViewRect.left) / cropViewRect.width();
                    float yRatio = (textOverlay.y - cropViewRect.top) / cropViewRect.height();
                    int ox = (int) (xRatio * exportWF);
                    int oy = (int) (textAreaHeight * yRatio);

                    Bitmap bmp = Bitmap.createBitmap(exportW, textAreaHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);

                    Typeface localFontTypeface = crop.getCustomTypeface();
                    if (localFontTypeface == null) localFontTypeface = Typeface.DEFAULT_BOLD;
                    Paint outlinePaint = new Paint();
                    outlinePaint.setAntiAlias(true);
                    outlinePaint.setTypeface(localFontTypeface);
                    outlinePaint.setTextSize(eFontSize);
                    outlinePaint.setStyle(Paint.Style.STROKE);
                    // Outline width is 8 percent of the font size, kept between 2 and 6 pixels: 48
                    // gives 3.84, 100 gives 6.
                    outlinePaint.setStrokeWidth(RangesKt.coerceIn(0.08f * eFontSize, 2.0f, 6.0f));
                    outlinePaint.setColor(0xFF000000);
                    outlinePaint.setStrokeJoin(Paint.Join.ROUND);
                    outlinePaint.setStrokeCap(Paint.Cap.ROUND);

                    Paint fillPaint = new Paint();
                    fillPaint.setAntiAlias(true);
                    fillPaint.setTypeface(localFontTypeface);
                    fillPaint.setTextSize(eFontSize);
                    fillPaint.setColor(textOverlay.color);

                    int lineIdx = 0;
                    for (String wl : wrappedLines) {
                        float lx = ox - tPaint.measureText(wl) / 2f;
                        float ly = lineIdx * lineHeight + (oy + eFontSize);
                        // The outline is drawn first and the fill on top, so the fill covers the
                        // inner half of the stroke and leaves a black rim.
                        canvas.drawText(wl, lx, ly, outlinePaint);
                        canvas.drawText(wl, lx, ly, fillPaint);
                        lineIdx++;
                    }

                    String pngName = "text_overlay_" + System.currentTimeMillis() + ".png";
                    File pngFile = new File(cacheDir, pngName);
                    FileOutputStream fos = new FileOutputStream(pngFile);
                    try {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(fos, t);
                        throw t;
                    }
                    fos.close();
                    // The bitmap is recycled only after the PNG is written; the list keeps files
                    // in overlay order.
                    bmp.recycle();
                    textPngList.add(pngFile);
                }
            }

            ContentResolver contentResolver = getContentResolver();
            File cacheDir2 = getCacheDir();
            ArrayList<String> logoPathList = new ArrayList<>();

            // Each logo is masked to its shape and saved as a PNG; failed logos are skipped
            for (LogoOverlay logo : crop.getLogoOverlays()) {
                int logoId = logo.id;
                Bitmap logoBitmap = logo.bitmap;
                // The name depends only on the logo id, so a later export rewrites the same file
                // for that logo.
                String logoFileName = AppUtils.concat("logo_", logoId, ".png");
                File logoOutputPath = new File(cacheDir2, logoFileName);

                try {
                    // The unscaled original is preferred. If the chosen bitmap was recycled and an
                    // original URI exists, the image is decoded again from it; a failed decode
                    // leaves the display bitmap in use.
                    Bitmap useBmp = logo.originalBitmap;
                    if (useBmp == null) useBmp = logoBitmap;

                    if (useBmp.isRecycled()) {
                        Uri logoUri = logo.originalUri;
                        if (logoUri != null) {
                            try {
                                InputStream ins = contentResolver.openInputStream(logoUri);
                                Bitmap restored = BitmapFactory.decodeStream(ins);
                                if (ins != null) ins.close();
                                if (restored != null) logoBitmap = restored;
                            } catch (Exception e2) {}
                            useBmp = logoBitmap;
                        }
                    }

                    int logoW = useBmp.getWidth();
                    int logoH = useBmp.getHeight();

                    Bitmap shapedBmp = Bitmap.createBitmap(logoW, logoH, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(shapedBmp);
                    // The save and restore bound the shape clip to this one draw.
                    int saveCount = canvas.save();

                    RectF drawRect = new RectF(0, 0, logoW, logoH);
                    switch (logo.shape) {
                        case CIRCLE: {
                            Path clipPath = new Path();
                            clipPath.addCircle(drawRect.centerX(), drawRect.centerY(),
                                    Math.min(drawRect.width(), drawRect.height()) / 2, Path.Direction.CW);
                            canvas.clipPath(clipPath);
                            break;
                        }
                        case ROUNDED: {
                            Path clipPath = new Path();
                            // Corner radius is 15 percent of the shorter side: a 200 by 100 logo
                            // gets 15.
                            float radius = Math.min(drawRect.width(), drawRect.height()) * 0.15f;
                            clipPath.addRoundRect(drawRect, radius, radius, Path.Direction.CW);
                            canvas.clipPath(clipPath);
                            break;
                        }
                        case STAR: {
                            // The star clip comes from OverlayFilterBuilder's instance method, not
                            // from this class's static starPath.
                            canvas.clipPath(overlayFilterBuilder.starPath(drawRect));
                            break;
                        }
                        case ORIGINAL:
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    // Opacity from 0 to 1 becomes alpha 0 to 255: 0.5 gives 127.
                    paint.setAlpha((int) (logo.opacity * 255));
                    canvas.drawBitmap(useBmp, null, drawRect, paint);
                    canvas.restoreToCount(saveCount);

                    FileOutputStream fos = new FileOutputStream(logoOutputPath);
                    try {
                        shapedBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(fos, t);
                        throw t;
                    }
                    fos.close();
                    shapedBmp.recycle();
                    String cacheLogoPath = logoOutputPath.getAbsolutePath();
                    logoPathList.add(cacheLogoPath);
                } catch (Exception logoEx) {
                }
            }

            SubtitleRenderer subtitleRenderer = subtitleManager;
            List subtitleEntries;
            // A copy of the renderer's entries, or an empty list when there is no renderer.
            if (subtitleRenderer == null || (subtitleEntries = CollectionsKt.toList(subtitleRenderer.entries)) == null) {
                subtitleEntries = CollectionsKt.emptyList();
            }

            double durationMs;
            // One segment uses its own length; several segments use the full video length, not
            // their sum. The seconds value feeds the freeze graph.
            if (selectedSegments.size() == 1) {
                durationMs = ((Number) selectedSegments.get(0).getSecond()).longValue()
                        - ((Number) selectedSegments.get(0).getFirst()).longValue();
            } else {
                durationMs = videoDuration;
            }
            double durationSeconds = durationMs / 1000.0;

            boolean noSubtitles = subtitleEntries.isEmpty();
            EffectsPanel efRef = effectsController;
            float speedFactor = efRef != null ? efRef.playbackSpeed : 1.0f;

            String originalEffectsFilter = "";
            // With subtitles and a speed change, the effect chain is built here without the speed part
            if (!noSubtitles && speedFactor != 1.0f) {
                if (efRef != null) {
                    ArrayList<String> effectParts = new ArrayList<>();
                    if (efRef.zoomEnabled) {
                        effectParts.add("scale=trunc(iw*1.08/2)*2:trunc(ih*1.08/2)*2,crop=trunc(iw/1.08/2)*2:trunc(ih/1.08/2)*2");
                    }
                    if (efRef.flipEnabled) {
                        effectParts.add("hflip");
                    }
                    if (efRef.frameStepEnabled) {
                        effectParts.add("framestep=step=2");
                    }
                    if (efRef.noiseEnabled) {
                        effectParts.add("noise=alls=2:allf=t");
                    }
                    if (efRef.sharpenEnabled) {
                        effectParts.add("unsharp=5:5:0.3");
                    }
                    if (efRef.gammaEnabled) {
                        effectParts.add("eq=gamma=1.02");
                    }
                    float brightness = efRef.brightness;
                    if (brightness != 0.0f || efRef.contrast != 1.0f || efRef.saturation != 1.0f) {
                        String brightnessText = String.format(Locale.US, "%.2f", brightness);
                        String contrastText = String.format(Locale.US, "%.2f", efRef.contrast);
                        String saturationText = String.format(Locale.US, "%.2f", efRef.saturation);
                        effectParts.add(AppUtils.startBuilder("eq=brightness=", brightnessText, ":contrast=", contrastText,
                                ":saturation=").append(saturationText).toString());
                    }
                    if (!effectParts.isEmpty()) {
                        originalEffectsFilter = CollectionsKt.joinToString(effectParts, ",", "", "", -1, "...", null);
                    }
                }
            } else if (efRef != null) {
                originalEffectsFilter = efRef.buildFilterChain();
            }

            // An empty chain adds nothing, so the joined graph gets no empty entry between commas.
            if (originalEffectsFilter.length() > 0) {
                filters.add(originalEffectsFilter);
            }

            int bounceAreaHeight = exportH.element;
            ArrayList<String> bounceFilters = new ArrayList<>();
            Iterator<BouncingTextOverlay> bounceIterator = overlayFilterBuilder.cropView.getBouncingTexts().iterator();
            while (bounceIterator.hasNext()) {
                BouncingTextOverlay bouncingText = bounceIterator.next();
                // Backslashes are doubled first; then a colon gets one backslash, and a quote ends
                // the quoted text, adds an escaped quote and opens the quote again.
                String escapedText = StringsKt.replace(StringsKt.replace(StringsKt.replace(bouncingText.text,
                        "\\", "\\\\", false), ":", "\\:", false), "'", "'\\\\\\''", false);
                // Font size follows the crop-rect scale and is clamped between 18 and a third of
                // the export height: 720 rows allow up to 240.
                int scaledSize = (int) (bouncingText.size * cScaleX);
                int maxFontSize = bounceAreaHeight / 3;
                int fontSize = RangesKt.coerceIn(scaledSize, 18, maxFontSize);
                // Speed is taken per pixel of crop-rect width and multiplied by export sizes
                // below, so motion keeps its on-screen pace at any export size.
                float speedRatio = bouncingText.speed / cropViewRect.width();
                // Only red, green and blue are written; the colour's alpha is dropped.
                String hexColor = String.format("%02x%02x%02x", Color.red(bouncingText.color),
                        Color.green(bouncingText.color), Color.blue(bouncingText.color));
                String xExpr;
                String yExpr;
                switch (bouncingText.bounceStyle.ordinal()) {
                    // Classic style is a triangle wave: abs(mod(t*s, 2R) - R) runs from R down to
                    // 0 and back. With R 600 and s 100, x is 600 at 0 s, 0 at 6 s and 600 again at
                    // 12 s. Y moves the same way at 0.7 times the speed, offset by half the font
                    // size. Speed stays between 20 and 30 percent of the export width. Commas
                    // inside expressions are written as \, so the graph parser does not split
                    // there.
                    case 0: {
                        int rangeX = exportW - fontSize;
                        if (rangeX < 20) rangeX = 20;
                        int rangeY = bounceAreaHeight - fontSize;
                        if (rangeY < 20) rangeY = 20;
                        float speed = RangesKt.coerceIn(speedRatio * exportWF, 20.0f, exportWF * 0.3f);
                        xExpr = AppUtils.finish(new StringBuilder("abs(mod(t*").append(speed).append("\\,")
                                .append(rangeX * 2).append(")-"), rangeX, ")");
                        yExpr = fontSize / 2 + "+abs(mod(t*" + speed + "*0.7\\," + rangeY * 2 + ")-" + rangeY + ")";
                        break;
                    }
                    // Elastic style swings around the centre with amplitude 35 percent of each
                    // side, at least 20, times exp(-t*0.4), which shrinks it: after 5 seconds the
                    // factor is about 0.135. Frequency is clamped to 0.5 through 5.
                    case 1: {
                        int centerX = exportW / 2;
                        int centerY = bounceAreaHeight / 2;
                        int ampX = (int) (exportWF * 0.35f);
                        if (ampX < 20) ampX = 20;
                        int ampY = (int) (bounceAreaHeight * 0.35f);
                        if (ampY < 20) ampY = 20;
                        float freq = RangesKt.coerceIn(speedRatio * 3.0f, 0.5f, 5.0f);
                        xExpr = centerX + "+" + ampX + "*sin(t*" + freq + ")*exp(-t*0.4)*sin(t*2)";
                        yExpr = centerY + "+" + ampY + "*cos(t*" + freq + "*0.7)*exp(-t*0.4)*cos(t*1.5)";
                        break;
                    }
                    // Orbit style circles the text's own position, mapped from the crop rect. Its
                    // radii come from the bounce state, scaled per axis and clamped from 20 up to
                    // a third of the width or height. Cos on x and sin on y trace an ellipse whose
                    // period is 2π divided by freq.
                    case 2: {
                        float xRatio = (bouncingText.x - cropViewRect.left) / cropViewRect.width();
                        float yRatio = (bouncingText.y - cropViewRect.top) / cropViewRect.height();
                        int radiusX = RangesKt.coerceIn((int) (bouncingText.bounceState.orbitRadius * cScaleX), 20, exportW / 3);
                        int radiusY = RangesKt.coerceIn((int) (bouncingText.bounceState.orbitRadius * cScaleY), 20, maxFontSize);
                        float freq = RangesKt.coerceIn(speedRatio * 2.0f, 0.3f, 3.0f);
                        xExpr = (int) (xRatio * exportWF) + "+" + radiusX + "*cos(t*" + freq + ")";
                        yExpr = (int) (yRatio * bounceAreaHeight) - fontSize / 2 + "+" + radiusY + "*sin(t*" + freq + ")";
                        break;
                    }
                    // Zigzag style moves x forward and back with if(lt(p, R), p, 2R - p), where p
                    // = mod(t*s, 2R): with R 600 and s 100, x is 300 at 3 s and again at 9 s. Y is
                    // a sine of the clamped amplitude around the text's mapped height.
                    case 3: {
                        int baseY = (int) ((bouncingText.y - cropViewRect.top) / cropViewRect.height() * bounceAreaHeight);
                        int rangeX = exportW - fontSize;
                        if (rangeX < 20) rangeX = 20;
                        int amplitude = RangesKt.coerceIn((int) (bouncingText.bounceState.zigzagAmplitude * cScaleY), 15, maxFontSize);
                        float speed = RangesKt.coerceIn(speedRatio * exportWF, 30.0f, 0.4f * exportWF);
                        float freq = RangesKt.coerceIn(speedRatio * 5.0f, 1.0f, 8.0f);
                        int period = rangeX * 2;
                        String phase = "mod(t*" + speed + "\\," + period + ")";
                        xExpr = AppUtils.finish(new StringBuilder("if(lt(").append(phase).append("\\,").append(rangeX)
                                .append(")\\,").append(phase).append("\\,").append(period).append("-("), phase, "))");
                        yExpr = baseY - fontSize / 2 + "+" + amplitude + "*sin(t*" + freq + ")";
                        break;
                    }
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // Each bouncing text becomes one drawtext filter with a half-transparent black
                // border and shadow; x and y are single-quoted so the expressions reach ffmpeg
                // whole.
                bounceFilters.add(AppUtils.startBuilder("drawtext=fontfile='", fontPath, "':text='", escapedText, "':fontsize=")
                        .append(fontSize).append(":fontcolor=").append(hexColor)
                        .append(":borderw=3:bordercolor=black@0.5:shadowcolor=black@0.3:shadowx=3:shadowy=3:x='")
                        .append(xExpr).append("':y='").append(yExpr).append("'").toString());
            }
            filters.addAll(bounceFilters);

            // A freeze graph from the effects panel, if any, goes in front of all other filters;
            // with no graph and no filters the passthrough filter null is used, so videoFilter is
            // never null after this block.
            EffectsPanel timedPanel = effectsController;
            String videoFilter;
            if (timedPanel != null) {
                videoFilter = timedPanel.buildFreezeGraph(durationSeconds);
            } else {
                videoFilter = null;
            }
            if (videoFilter != null) {
                if (!filters.isEmpty()) {
                    videoFilter = AppUtils.concat(videoFilter, ",", CollectionsKt.joinToString(filters, ",", "", "", -1, "...", null));
                }
            } else if (filters.isEmpty()) {
                videoFilter = "null";
            } else {
                videoFilter = CollectionsKt.joinToString(filters, ",", "", "", -1, "...", null);
            }

            File customAudioFile2 = customAudioFile;
            // Audio is replaced only when the original is muted and the chosen file still exists.
            boolean hasAudioReplacement = originalAudioMuted && customAudioFile2 != null && customAudioFile2.exists();
            String overlayGraph = null;

            // The logo overlay graph is built only when at least one logo PNG exists; it receives
            // the collected filters and the audio flag.
            if (!logoPathList.isEmpty()) {
                overlayGraph = overlayFilterBuilder.buildOverlayFilter(viewToExportX, viewToExportY, exportW, exportH.element,
                        cropViewRect, filters, hasAudioReplacement);
            }

            if (!subtitleEntries.isEmpty()) {
                // Longer subtitle lists are exported in shorter chunks
                long chunkDurationMs;
                // Chunk length shrinks as subtitles grow: under 50 entries the whole video is one
                // chunk, under 200 chunks are 60 s, under 500 they are 30 s, otherwise 15 s.
                if (subtitleEntries.size() < 50) {
                    chunkDurationMs = videoDuration;
                } else if (subtitleEntries.size() < 200) {
                    chunkDurationMs = 60000L;
                } else if (subtitleEntries.size() < 500) {
                    chunkDurationMs = 30000L;
                } else {
                    chunkDurationMs = 15000L;
                }

                // Ceiling division over the full video length: 125,000 ms in 30,000 ms chunks
                // gives 5 chunks, the last one 5 s long.
                int totalChunks = (int) ((videoDuration + chunkDurationMs - 1L) / chunkDurationMs);
                // This dialog is local, keeps its cancel button, and starts with an indeterminate
                // progress bar.
                AlertDialog exportDialog = new AlertDialog.Builder(this).setView(R.layout.export_progress).setCancelable(false).create();
                exportDialog.show();

                Button cancelExportBtn = (Button) exportDialog.findViewById(R.id.cancelExportBtn);
                if (cancelExportBtn != null)
                    cancelExportBtn.setOnClickListener(new CancelClickListener(this, exportDialog, 1));

                Window window = exportDialog.getWindow();
                if (window != null) window.setBackgroundDrawableResource(android.R.color.transparent);
                ProgressBar exportProgressBar = (ProgressBar) exportDialog.findViewById(R.id.exportProgressBar);
                if (exportProgressBar != null) exportProgressBar.setIndeterminate(true);

                VideoExportJob chunkExportJob = new VideoExportJob(this, exportDialog, totalChunks, chunkDurationMs,
                        totalSelectedDurationMs, filters, videoFilter, srcPath, overlayGraph, logoPathList,
                        hasAudioReplacement, textPngList, blurRegions, exportH, outputPath, subtitleEntries, crop,
                        outputW, outputH);
                // The job receives everything built above, including the IntRef holders, and is
                // launched in appScope; the method returns without starting an ffmpeg session
                // itself.
                CoroutineLauncher.launch(appScope, Dispatchers.getMain(), null, chunkExportJob, 2);
                return;
            }

            String customAudioPath = null;
            // Without subtitles, the progress dialog of this path is the activity's own: the
            // ffmpeg callbacks and the per-clip export write into progressBar and statusText.
            progressDialog = new AlertDialog.Builder(this).setView(R.layout.export_progress).setCancelable(false).create();
            progressDialog.show();
            progressBar = (ProgressBar) progressDialog.findViewById(R.id.exportProgressBar);
            statusText = (TextView) progressDialog.findViewById(R.id.exportStatusText);
            View cancelExport = progressDialog.findViewById(R.id.cancelExportBtn);
            // On this path the cancel button is hidden.
            if (cancelExport != null) cancelExport.setVisibility(View.GONE);
            // One segment is exported here in one ffmpeg run. Several segments are exported as
            // clips of their own once the user confirms (DialogClickListener 0; 1 closes both).
            if (selectedSegments.size() != 1) {
                new AlertDialog.Builder(this)
                        .setTitle("Export clips")
                        .setMessage(selectedSegments.size() + " segments will be saved as separate clips.")
                        .setPositiveButton("Export", new DialogClickListener(this, 0))
                        .setNegativeButton("Cancel", new DialogClickListener(this, 1))
                        .setCancelable(false)
                        .show();
            } else {
                // The custom audio path, when a file is set, and the replacement flag both go to
                // the command builder.
                Pair<Long, Long> segLoop = selectedSegments.get(0);
                File audioFile = customAudioFile;
                if (audioFile != null) {
                    customAudioPath = audioFile.getAbsolutePath();
                }
                String fileSizeTarget = targetFileSize;
                List<File> textPngFileList = textPngList;

                List<String> textPngPathList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(textPngFileList, 10));
                for (File tf : textPngFileList) {
                    textPngPathList.add(tf.getAbsolutePath());
                }

                EffectsPanel eb = effectsController;
                // Playback speed comes from the effects panel, or 1.0 without one; text PNGs are
                // passed as absolute paths.
                String singleSegmentCommand = ExportCommand.buildExportCommand(this, srcPath, outputPath, segLoop, videoFilter,
                        overlayGraph, logoPathList, hasAudioReplacement, customAudioPath, fileSizeTarget,
                        textPngPathList, null, eb != null ? eb.playbackSpeed : 1.0f, blurRegions, 1024);

                TextView statusView = statusText;
                if (statusView != null) statusView.setText("Processing video...");
                ProgressBar progBar = progressBar;
                if (progBar != null) progBar.setIndeterminate(true);

                // executeAsync returns at once; the session is kept in currentSession, the
                // completion callback gets outputPath and the statistics callback gets the total
                // selected duration.
                currentSession = FFmpegKit.executeAsync(
                        singleSegmentCommand,
                        new FfmpegCallback(outputPath, 15, this),
                        new FfmpegLogCallback(15),
                        new FfmpegStatisticsCallback(totalSelectedDurationMs, this)
                );
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Lets checked exceptions pass through without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
        // the RuntimeException return type lets callers write throw rethrowUnchecked(th), which
        // tells the compiler the path ends there.
        throw (T) th;
    }

    /**
     * Watches the current end of play. The end is trimEnd, else segmentEnd, and nothing is posted
     * when both are 0; the start is trimStart, else segmentStart, else 0. Any earlier task is
     * removed first.
     */
    public final void startPositionUpdates() {
        PositionUpdater runnable = positionTask;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
        positionTask = null;

        long trimEndTime = trimEnd > 0 ? trimEnd : segmentEnd > 0 ? segmentEnd : 0L;
        if (trimEndTime <= 0) return;

        long startSegment = trimStart > 0 ? trimStart : segmentStart > 0 ? segmentStart : 0;
        positionTask = new PositionUpdater(this, trimEndTime, startSegment);
        mainHandler.post(positionTask);
    }

    /**
     * Removes both main-thread runnables and clears their fields; with nothing posted it just
     * leaves both fields null.
     */
    public final void stopPositionUpdates() {
        ProgressRunnable runnable = progressRunnable;
        if (runnable != null) mainHandler.removeCallbacks(runnable);
        progressRunnable = null;

        PositionUpdater runnable2 = positionTask;
        if (runnable2 != null) mainHandler.removeCallbacks(runnable2);
        positionTask = null;
    }

    /**
     * Toggles preview playback and does nothing without a video. Pausing stops both players,
     * records the position for the recap manager, shows the play icon and stops updates. Playing
     * clears the segment range near the start and computes timeline progress, refusing an empty
     * timeline. It then updates the seek bar and labels, starts the players and effects sync, and
     * posts a fresh ProgressRunnable.
     */
    public final void togglePlayback() {
        Uri vUri = videoUri;
        if (vUri == null) return;

        ProgressRunnable runnable;
        ImageView img;

        if (isPlaying) {
            Player exoPlayer2 = player;
            if (exoPlayer2 != null) exoPlayer2.pause();
            RecapManager recapCtrl = recapController;
            if (recapCtrl != null) {
                Player pl = player;
                recapCtrl.pausedPosition = pl != null ? pl.getCurrentPosition() : 0L;
            }
            Player sec = secondaryPlayer;
            if (sec != null) sec.pause();
            img = playPauseButton;
            if (img != null) img.setImageResource(android.R.drawable.ic_media_play);
            isPlaying = false;
            stopPositionUpdates();
            return;
        }

        long currentPositionMs = 0L;
        Player currentPlayer = player;
        if (currentPlayer != null) currentPositionMs = currentPlayer.getCurrentPosition();

        // Within 100 ms of the logical start the segment range is cleared, so progress is measured
        // over the whole kept timeline: with trimStart 2000 and position 2050 both fields go to 0.
        long logicalStartMs = trimStart > 0 ? trimStart : (segmentStart > 0 ? segmentStart : 0L);
        if (currentPositionMs <= logicalStartMs + 100) {
            segmentStart = 0;
            segmentEnd = 0;
        }

        Pair<Long, Long> progressPair = computeTimelineProgress(currentPositionMs);
        long currentProgressMs = progressPair.component1();
        long totalDurationMs = progressPair.component2();
        if (totalDurationMs <= 0) {
            Toast.makeText(this, "No content to play", 0).show();
            return;
        }

        // Per-mille progress: 3000 ms of 12000 ms gives 250.
        int percentage = (int) ((currentProgressMs * 1000) / totalDurationMs);
        // Found through the activity because the editor view was added to the content frame.
        SeekBar seekBarUI = findViewById(R.id.timelineSeekBar);
        if (seekBarUI != null) seekBarUI.setProgress(RangesKt.coerceIn(percentage, 0, 1000));

        TextView currentTimeTextUI = findViewById(R.id.currentTimeText);
        if (currentTimeTextUI != null) currentTimeTextUI.setText(formatTime(currentProgressMs));
        TextView totalTimeTextUI = findViewById(R.id.totalTimeText);
        if (totalTimeTextUI != null) totalTimeTextUI.setText(formatTime(totalDurationMs));

        Player exoPlayer5 = player;
        if (exoPlayer5 != null) exoPlayer5.play();

        EffectsPanel efCtrl2 = effectsController;
        if (efCtrl2 != null) {
            Player currentExo = player;
            efCtrl2.syncPosition(currentExo != null ? currentExo.getCurrentPosition() : 0L);
        }

        // The second player plays only while the original audio is muted.
        if (originalAudioMuted && secondaryPlayer != null) secondaryPlayer.play();
        img = playPauseButton;
        if (img != null) img.setImageResource(android.R.drawable.ic_media_pause);
        isPlaying = true;

        stopPositionUpdates();
        // Position updates start here only when a trim end exists, although startPositionUpdates
        // also accepts segmentEnd.
        if (trimEnd > 0) startPositionUpdates();
        runnable = new ProgressRunnable(this, 10);
        progressRunnable = runnable;
        mainHandler.post(runnable);
    }

    /**
     * Returns progress and total in milliseconds of edited time. With a segment range set,
     * progress is position minus segmentStart, clamped to the range length: range 3000 to 7000 and
     * position 2500 give (0, 4000). Otherwise kept segments are walked, adding the full lengths of
     * segments already passed. For [2000,4000], [4000,9000] and [9000,10000], position 5000 gives
     * 2000 + 1000 = 3000 of 8000. A position before the first segment gives 0, and one past the
     * last gives the total.
     */
    public final Pair<Long, Long> computeTimelineProgress(long playerPositionMs) {
        long segStart = segmentStart;
        long segEnd = segmentEnd;

        if (segEnd > 0 && segStart >= 0) {
            long segTotalDuration = segEnd - segStart;
            long progress = RangesKt.coerceIn(playerPositionMs - segStart, 0L, segTotalDuration);
            return new Pair<>(progress, segTotalDuration);
        }

        List<Pair<Long, Long>> keptSegments = getKeptSegments();
        if (keptSegments.isEmpty()) return new Pair<>(0L, 0L);

        long total = 0;
        for (Pair<Long, Long> seg : keptSegments) {
            total += ((Number) seg.getSecond()).longValue() - ((Number) seg.getFirst()).longValue();
        }

        long accumulated = 0;
        for (Pair<Long, Long> seg : keptSegments) {
            long sStart = seg.getFirst();
            long sEnd = seg.getSecond();
            if (playerPositionMs >= sStart && playerPositionMs < sEnd) {
                accumulated += playerPositionMs - sStart;
                break;
            } else if (playerPositionMs < sStart) {
                break;
            } else {
                accumulated += sEnd - sStart;
            }
        }

        long progressNorm = RangesKt.coerceIn(accumulated, 0L, total);
        return new Pair<>(progressNorm, total);
    }

    /**
     * On Q and later the file is written through MediaStore without a runtime permission, and a
     * failure shows the settings dialog. Earlier versions need WRITE_EXTERNAL_STORAGE; without it
     * a rationale dialog or the system request follows. onRequestPermissionsResult then finishes
     * the save from the pending fields. With permission already held, a failure shows a toast. The
     * pending path is cleared here only on success.
     */
    public final void saveWithPermission(String filePath, Function0 onSaved) {
        pendingSavePath = filePath;
        pendingSaveCallback = onSaved;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (saveVideoFile(filePath)) {
                pendingSavePath = null;
                onSaved.invoke();
            } else {
                showSaveFailed();
            }
            return;
        }

        int writePermissionGranted = IoUtils.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (writePermissionGranted != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                new AlertDialog.Builder(this)
                        .setTitle("Storage Permission Required")
                        .setMessage("To save your exported videos, AIO Editor needs storage permission.")
                        .setPositiveButton("Allow", new DialogClickListener(this, 3))
                        .setNegativeButton("Cancel", new DialogClickListener(this, 4))
                        .show();
            } else {
                // 2001 is the request code onRequestPermissionsResult handles.
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2001);
            }
            return;
        }

        if (saveVideoFile(filePath)) {
            pendingSavePath = null;
            onSaved.invoke();
        } else {
            Toast.makeText(this, "Failed to save video", 0).show();
        }
    }

    /**
     * On Q and later inserts a JPEG at quality 90, named by the current time, into Pictures/Editor
     * through MediaStore; exceptions pass through unchanged via rethrowUnchecked.
     */
    public final void saveFrameToGallery(Bitmap bitmap) {
        try {
            String filename = "frame_" + System.currentTimeMillis() + ".jpg";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                cv.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Editor");
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                if (uri != null) {
                    OutputStream os = getContentResolver().openOutputStream(uri);
                    if (os != null) {
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(os, t);
                            throw t;
                        }
                        os.close();
                    }
                }
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Copies srcPath into the shared Movies/Editor folder under a new edited_ name. It returns
     * true on success and false when the source is missing or any step fails. Before Q the file is
     * copied directly and a scan broadcast asks the media scanner to index it. From Q on a
     * MediaStore row is inserted as pending, filled, then marked ready.
     */
    public final boolean saveVideoFile(String srcPath) {
        try {
            File file = new File(srcPath);
            if (!file.exists()) return false;
            ContentValues values;
            Uri uri;
            OutputStream os;
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    int granted = IoUtils.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                    if (granted != PackageManager.PERMISSION_GRANTED) return false;
                    File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                    File editorDir = new File(moviesDir, "Editor");
                    if (!editorDir.exists()) editorDir.mkdirs();
                    File outFile = new File(editorDir, "edited_" + System.currentTimeMillis() + ".mp4");
                    // With overwrite false, copyTo throws if the target exists; the catch below
                    // turns that into false.
                    FilesKt.copyTo(file, outFile, false, 8192);
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    scanIntent.setData(Uri.fromFile(outFile));
                    sendBroadcast(scanIntent);
                    outFile.getAbsolutePath();
                    return true;
                }
                values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, "edited_" + System.currentTimeMillis() + ".mp4");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/Editor");
                // IS_PENDING 1 hides the new entry from other apps while it is written; setting it
                // back to 0 afterwards publishes it.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                os = getContentResolver().openOutputStream(uri);
                if (os == null) {
                    // An entry with no output stream is deleted so no empty pending row remains.
                    getContentResolver().delete(uri, null, null);
                    return false;
                }
            } catch (Exception saveEx) {
                saveEx.getMessage();
                return false;
            }
            try {
                try {
                    FileInputStream inputStream = new FileInputStream(file);
                    try {
                        IoUtils.copyStream(inputStream, os);
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(inputStream, t);
                        throw t;
                    }
                    inputStream.close();
                } catch (Throwable t) {
                    CloseableKt.closeFinally(os, t);
                    throw t;
                }
                os.close();
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                getContentResolver().update(uri, values, null, null);
                return true;
            } catch (Exception copyEx) {
                copyEx.getMessage();
                return false;
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Same selection as exportVideo without an explicit segment. With at most one split segment it
     * returns the trim range. Otherwise it keeps segments that overlap the trim range, clamps them
     * to it, and drops any that end up empty. The result is empty when no segment overlaps.
     */
    public final List<Pair<Long, Long>> getKeptSegments() {
        long trimStartTime = trimEnd > 0 ? trimStart : 0;
        long trimEndTime = trimEnd > 0 ? trimEnd : videoDuration;

        List<Pair<Long, Long>> allSegments = splitPanel != null ? splitPanel.getSegments() : null;
        if (allSegments == null || allSegments.size() <= 1) {
            return CollectionsKt.listOf(new Pair<>(trimStartTime, trimEndTime));
        }

        List<Pair<Long, Long>> filtered = new ArrayList<>();
        for (Pair<Long, Long> s : allSegments) {
            if (((Number) s.getSecond()).longValue() > trimStartTime && ((Number) s.getFirst()).longValue() < trimEndTime) {
                filtered.add(s);
            }
        }

        ArrayList<Pair<Long, Long>> clamped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        for (Pair<Long, Long> s : filtered) {
            long cStart = Math.max(((Number) s.getFirst()).longValue(), trimStartTime);
            long cEnd = Math.min(((Number) s.getSecond()).longValue(), trimEndTime);
            clamped.add(new Pair<>(cStart, cEnd));
        }

        ArrayList<Pair<Long, Long>> validKept = new ArrayList<>();
        for (Pair<Long, Long> s : clamped) {
            if (((Number) s.getSecond()).longValue() > ((Number) s.getFirst()).longValue()) {
                validKept.add(s);
            }
        }
        return validKept;
    }

    /**
     * Grabs one frame at timeUs as a bitmap, or null if the copy, the ffmpeg run or the decode
     * fails. FFmpegKit.execute runs synchronously, so the calling thread blocks until ffmpeg ends.
     * The PNG is deleted after decoding.
     */
    public final Bitmap extractThumbnail(Uri uri, long timeUs) {
        String inputPath = copyUriToCache(uri);
        if (inputPath == null) return null;

        String outputPath = getCacheDir().getAbsolutePath() + "/thumb_" + System.currentTimeMillis() + ".png";

        VideoSize dims = getVideoDimensions(uri);
        int videoW = dims != null ? dims.width : 1280;
        int videoH = dims != null ? dims.height : 720;

        // The longer side becomes 480, the other keeps the aspect ratio at an even size
        int thumbW = 480;
        int thumbH;
        // 1920 by 1080 gives 480 by 270; 1080 by 1920 gives 270 by 480; a square source takes the
        // else branch and gives 480 by 480.
        if (videoW > videoH) {
            thumbH = (int) (videoH * 480.0 / videoW) / 2 * 2;
        } else {
            thumbW = (int) (videoW * 480.0 / videoH) / 2 * 2;
            thumbH = 480;
        }

        // timeUs is in microseconds: 2,500,000 becomes -ss 2.5.
        String cmd = "-y -ss " + (timeUs / 1000000.0) + " -i " + inputPath + " -vframes 1 -s " + thumbW + "x" + thumbH + " " + outputPath;
        FFmpegSession session = FFmpegKit.execute(cmd);
        if (ReturnCode.isSuccess(session.getReturnCode())) {
            File tf = new File(outputPath);
            if (tf.exists()) {
                Bitmap bmp = BitmapFactory.decodeFile(outputPath);
                tf.delete();
                return bmp;
            }
        }
        return null;
    }

    /**
     * Duration in milliseconds, 0 when the key is missing or anything throws.
     */
    public final long getVideoDurationMs(Uri uri) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, uri);
            String durStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = durStr != null ? Long.parseLong(durStr) : 0;
            retriever.release();
            return duration;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Width and height from metadata, 0 for missing keys, null when reading throws; the retriever
     * is released in every case by the finally block.
     */
    public final VideoSize getVideoDimensions(Uri uri) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(this, uri);
                String widthStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                int width = widthStr != null ? Integer.parseInt(widthStr) : 0;
                String heightStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                int height = heightStr != null ? Integer.parseInt(heightStr) : 0;

                return new VideoSize(width, height);
            } catch (Exception e) {
                return null;
            } finally {
                mediaMetadataRetriever.release();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Hides every panel except the named one; it never shows that one, and an unknown name hides
     * them all. The secondary player is paused first. Leaving a visible split panel hides it and,
     * when no trim end is set, reloads the player from videoUri, which restarts the playback
     * position. The subtitle panel is detached from its parent as well as hidden.
     */
    public final void showPanel(String panelName) {
        Player sec = secondaryPlayer;
        if (sec != null) sec.pause();

        boolean isText = panelName.equals("text");
        if (!isText) {
            ScrollView tp = textPanel;
            if (tp != null) tp.setVisibility(View.GONE);
        }

        boolean isOverlay = panelName.equals("overlay");
        if (!isOverlay) {
            ScrollView op = overlayPanel;
            if (op != null) op.setVisibility(View.GONE);
        }

        boolean isEffects = panelName.equals("effects");
        if (!isEffects) {
            FrameLayout ep = effectsPanel;
            if (ep != null) ep.setVisibility(View.GONE);
            EffectsPanel efCtrl = effectsController;
            if (efCtrl != null) {
                View c = efCtrl.panelView;
                if (c != null) c.setVisibility(View.GONE);
            }
        }

        boolean isRatio = panelName.equals("ratio");
        if (!isRatio) {
            LinearLayout rp = ratioPanel;
            if (rp != null) rp.setVisibility(View.GONE);
        }

        boolean isRecap = panelName.equals("recap");
        if (!isRecap) {
            FrameLayout rp = recapPanel;
            if (rp != null) rp.setVisibility(View.GONE);
        }

        boolean isTrim = panelName.equals("trim");
        if (!isTrim) {
            TrimPanel tp = trimPanel;
            if (tp != null) {
                View c = tp.contentView;
                if (c != null) c.setVisibility(View.GONE);
            }
        }

        boolean isSplit = panelName.equals("split");
        if (!isSplit) {
            SegmentEditor sp = splitPanel;
            if (sp != null) {
                View root = sp.rootView;
                if (root != null && root.getVisibility() == View.VISIBLE) {
                    SegmentEditor curSp = splitPanel;
                    if (curSp != null) curSp.hide();
                    if (trimEnd <= 0) {
                        Uri vUri = videoUri;
                        if (vUri != null) loadPlayer(vUri);
                    }
                }
            }
        }

        boolean isSubtitle = panelName.equals("subtitle");
        if (!isSubtitle) {
            AudioExtractorHost capCtrl = captionController;
            if (capCtrl != null) {
                View cp = capCtrl.panelView;
                if (cp != null) {
                    ViewParent parent = cp.getParent();
                    ViewGroup pvg = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                    if (pvg != null) pvg.removeView(cp);
                }
                View cp2 = capCtrl.panelView;
                if (cp2 != null) cp2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the on-screen video rect size into the subtitle renderer's view size and redraws the
     * crop view; it does nothing without subtitles or while the rect has no positive size.
     */
    public final void syncSubtitleSize() {
        CropView crop = cropView;
        if (crop == null) return;
        SubtitleRenderer subtitleRenderer = subtitleManager;
        if (subtitleRenderer == null || !subtitleRenderer.hasSubtitles) return;

        RectF displayRect = crop.getVideoDisplayRect();
        int exportW = (int) displayRect.width();
        int exportH = (int) displayRect.height();

        if (exportW > 0 && exportH > 0) {
            if (subtitleRenderer.hasSubtitles) {
                subtitleRenderer.viewWidth = exportW;
                subtitleRenderer.viewHeight = exportH;
            }
            crop.invalidate();
        }
    }

    /**
     * Applies the saved dark mode, where 2 is night on and 1 night off in AppCompatDelegate, and
     * draws edge to edge. It sets up export audio presets and back handling, then opens the video
     * from the intent's data, or finishes with a toast when there is none. videoUri and
     * videoDuration are set before inflateEditor because the recap manager reads videoUri there.
     * The video itself is loaded by a runnable posted to the crop view.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("app_settings", MODE_PRIVATE);
        boolean darkMode = prefs.getBoolean("dark_mode", false);
        AppCompatDelegate.setDefaultNightMode(darkMode ? 2 : 1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        } else {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(Color.parseColor("#1A1A1A"));
        setContentView(R.layout.activity_main);

        FrameLayout container = findViewById(R.id.contentFrame);
        contentFrame = container;

        // Three audio format presets: MP3 at 192k, AAC at 256k, and WAV with an empty bitrate.
        ExportSettings exportSettings2 = new ExportSettings();
        exportSettings2.activity = this;
        exportSettings2.formats = ArraysKt.asList(new AudioFormatPreset[]{
                new AudioFormatPreset("MP3", ".mp3", "libmp3lame", "192k"),
                new AudioFormatPreset("AAC", ".m4a", "aac", "256k"),
                new AudioFormatPreset("WAV", ".wav", "pcm_s16le", "")
        });
        exportSettings2.outputPath = "";
        exportSettings = exportSettings2;

        BackPressCallback backCb = new BackPressCallback(this, 2);
        getOnBackPressedDispatcher().addCallback(this, backCb);

        Uri intentUri = getIntent().getData();
        if (intentUri != null) {
            videoUri = intentUri;
            videoDuration = getVideoDurationMs(intentUri);
            try {
                // Persisting read access throws for URIs not granted as persistable; that is
                // ignored and the editor opens anyway.
                getContentResolver().takePersistableUriPermission(intentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception permEx) {
            }
            inflateEditor();
            CropView crop2 = cropView;
            if (crop2 != null) crop2.post(new LoadVideoRunnable(this, intentUri, 1));
            return;
        }
        Toast.makeText(this, "No video selected", 0).show();
        finish();
    }

    /**
     * Stops the crop view animation, releases and clears both players, and passes the recap and
     * activity scopes to IoUtils.cancelScope.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        CropView crop = cropView;
        if (crop != null) crop.stopAnimation();

        Player sec = secondaryPlayer;
        if (sec != null) sec.release();
        secondaryPlayer = null;

        RecapManager recapCtrl = recapController;
        if (recapCtrl != null) IoUtils.cancelScope(recapCtrl.coroutineScope);

        Player cur = player;
        if (cur != null) cur.release();
        player = null;

        IoUtils.cancelScope(appScope);
    }

    /**
     * Both players pause and updates stop whenever the activity leaves the foreground; the play
     * icon is not changed here.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Player cur = player;
        if (cur != null) cur.pause();
        Player sec = secondaryPlayer;
        if (sec != null) sec.pause();
        isPlaying = false;
        stopPositionUpdates();
    }

    /**
     * Handles picker results and ignores any that are not OK or carry no intent. 9001 brings a
     * voice file for the recap manager, REQUEST_PICK_SUBTITLE an SRT file and REQUEST_PICK_LOGO a
     * logo image. REQUEST_PICK_VIDEO brings a new video, which resets editing state and rebuilds
     * the editor.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (resultCode != RESULT_OK || intent == null) return;

            if (requestCode == 9001) {
                Uri voiceUri = intent.getData();
                if (voiceUri != null) {
                    RecapManager recapCtrl = recapController;
                    if (recapCtrl != null) {
                        voiceUri.toString();
                        Context ctx = recapCtrl.context;
                        File voiceFile = null;
                        try {
                            // The copy always gets an .mp3 name whatever the source type; an empty
                            // or failed copy leaves voiceFile null and nothing further happens.
                            File outFile = new File(ctx.getCacheDir(), "voice_upload_" + System.currentTimeMillis() + ".mp3");
                            InputStream stream = ctx.getContentResolver().openInputStream(voiceUri);
                            if (stream != null) {
                                try {
                                    FileOutputStream outputStream = new FileOutputStream(outFile);
                                    try {
                                        IoUtils.copyStream(stream, outputStream);
                                    } catch (Throwable t) {
                                        CloseableKt.closeFinally(outputStream, t);
                                        throw t;
                                    }
                                    outputStream.close();
                                } catch (Throwable t) {
                                    CloseableKt.closeFinally(stream, t);
                                    throw t;
                                }
                                stream.close();
                            }
                            if (outFile.length() > 0) {
                                voiceFile = outFile;
                            }
                        } catch (Exception copyEx) {
                        }
                        File voiceFile2 = voiceFile;
                        if (voiceFile2 != null) {
                            // Size is counted in whole megabytes, truncated: 10.9 MB counts as 10
                            // and passes, 11 MB is refused.
                            long sizeMB = voiceFile2.length() / (1024 * 1024);
                            if (sizeMB > 10) {
                                Toast.makeText(ctx, "File too large. Max 10MB.", 0).show();
                            } else {
                                recapCtrl.pendingAudioFile = voiceFile2;
                                View root = recapCtrl.dialogView;
                                if (root != null) {
                                    LinearLayout fileInfo = root.findViewById(R.id.voiceFileInfoSection);
                                    TextView fileName = root.findViewById(R.id.voiceFileNameText);
                                    EditText nameInput = root.findViewById(R.id.voiceNameInput);
                                    Button uploadBtn = root.findViewById(R.id.voiceUploadBtn);
                                    if (fileName != null) fileName.setText("\ud83d\udcc1 " + voiceFile2.getName() + " (" + sizeMB + "MB)");
                                    // The regex strips the last extension: voice_upload_123.mp3
                                    // becomes voice_upload_123.
                                    if (nameInput != null) nameInput.setText(new Regex("\\.[^.]+$").replace(voiceFile2.getName(), ""));
                                    if (fileInfo != null) fileInfo.setVisibility(View.VISIBLE);
                                    if (uploadBtn != null) uploadBtn.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_PICK_SUBTITLE) {
                Uri subUri = intent.getData();
                if (subUri == null) return;

                SubtitleRenderer subMgr = subtitleManager;
                boolean parseSuccess = false;
                if (subMgr != null) {
                    try {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(subMgr.activity.getContentResolver().openInputStream(subUri)));
                        // The whole file is read into one string before parsing; a missing
                        // renderer or any exception counts as failure.
                        String srtContent = TextStreamsKt.readText(reader);
                        reader.close();
                        parseSuccess = subMgr.parseSrt(srtContent);
                    } catch (Exception parseEx) {
                        parseSuccess = false;
                    }
                }

                if (parseSuccess) {
                    AudioExtractorHost capCtrl = captionController;
                    if (capCtrl != null) {
                        SubtitleRenderer current = subtitleManager;
                        int size = current != null ? current.entries.size() : 0;
                        capCtrl.updateCount(size);
                    }
                    Toast.makeText(this, "Subtitles loaded!", 0).show();
                } else {
                    Toast.makeText(this, "Failed to load SRT", 0).show();
                }
            } else if (requestCode == REQUEST_PICK_LOGO) {
                Uri logoUri = intent.getData();
                if (logoUri == null) return;

                try {
                    InputStream logoStream = getContentResolver().openInputStream(logoUri);
                    Bitmap logoBmpRaw = BitmapFactory.decodeStream(logoStream);
                    if (logoStream != null) logoStream.close();
                    if (logoBmpRaw != null) {
                        Bitmap logoBmpScaled;
                        // Images larger than 512 on either side are scaled to fit within 512
                        // keeping the aspect ratio: 2048 by 1024 scales by 0.25 to 512 by 256.
                        int maxLogoSize = 512;
                        if (logoBmpRaw.getWidth() <= maxLogoSize && logoBmpRaw.getHeight() <= maxLogoSize) {
                            logoBmpScaled = logoBmpRaw;
                        } else {
                            float maxSize = maxLogoSize;
                            float scaleFactor = Math.min(maxSize / logoBmpRaw.getWidth(), maxSize / logoBmpRaw.getHeight());
                            int newW = (int) (logoBmpRaw.getWidth() * scaleFactor);
                            int newH = (int) (logoBmpRaw.getHeight() * scaleFactor);
                            logoBmpScaled = Bitmap.createScaledBitmap(logoBmpRaw, newW, newH, true);
                        }

                        CropView crop3 = cropView;
                        RectF visibleRect = crop3 != null ? crop3.getCropRect() : null;

                        // The logo starts 15 percent of the crop rect's width wide, or 100 without
                        // a crop view, with height from the aspect ratio: a rect 800 wide and a
                        // 2:1 image give 120 by 60, centred in the crop rect.
                        float widthF = visibleRect != null ? visibleRect.width() * 0.15f : 100.0f;
                        float heightF = widthF / ((float) logoBmpScaled.getWidth() / logoBmpScaled.getHeight());

                        CropView crop4 = cropView;
                        if (crop4 != null) {
                            List<LogoOverlay> logoList = crop4.getLogoOverlays();
                            if (logoList != null) {
                                float centerX = visibleRect != null ? visibleRect.centerX() : 0f;
                                float centerY = visibleRect != null ? visibleRect.centerY() : 0f;
                                // The id is the low 32 bits of the clock and also names the logo's
                                // PNG at export; the raw bitmap and URI are kept so export can
                                // draw the unscaled image.
                                logoList.add(new LogoOverlay((int) System.currentTimeMillis(), logoBmpScaled, logoBmpRaw,
                                        logoUri, centerX, centerY, widthF, heightF));
                            }
                        }

                        CropView crop5 = cropView;
                        if (crop5 != null) crop5.startAnimation();
                        CropView crop6 = cropView;
                        if (crop6 != null) crop6.invalidate();
                        Toast.makeText(this, "Logo added! Drag to move", 0).show();
                    }
                } catch (Exception logoEx) {
                    Toast.makeText(this, "Failed to load logo", 0).show();
                }

            } else if (requestCode == REQUEST_PICK_VIDEO) {
                // Editing state is reset before the result's data is read, so it is reset even
                // when the result carries no URI.
                hasEdits = false;
                trimStart = 0;
                trimEnd = 0;
                lastSeekPosition = 0;

                RecapManager recapCtrl = recapController;
                if (recapCtrl != null) {
                    recapCtrl.recapStartMs = 0;
                    recapCtrl.recapEndMs = 0;
                }

                splitPoints.clear();
                previewIndex = 0;
                Player cur = player;
                if (cur != null) cur.setPlaybackSpeed(1.0f);
                TrimPanel tp = trimPanel;
                if (tp != null) tp.update(0L, null);

                Uri videoUri2 = intent.getData();
                if (videoUri2 == null) return;

                videoUri = videoUri2;
                videoDuration = getVideoDurationMs(videoUri2);

                try {
                    getContentResolver().takePersistableUriPermission(videoUri2, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception permEx) {
                }

                // inflateEditor builds a new split panel, which is then hidden and reset, and the
                // video is loaded by a runnable posted to the new crop view.
                inflateEditor();
                SegmentEditor sp = splitPanel;
                if (sp != null) sp.hide();
                SegmentEditor sp2 = splitPanel;
                if (sp2 != null) sp2.reset();

                CropView crop7 = cropView;
                if (crop7 != null) crop7.post(new LoadVideoRunnable(this, videoUri2, 0));
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Only request 2001 is handled. An empty result array, as when the request is interrupted,
     * counts as denial and drops the pending save. On grant, the pending fields are cleared before
     * retrying, and the callback runs only when the save succeeds.
     */
    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 2001) {
            boolean emptyOrDenied = (grantResults.length == 0) || grantResults[0] != PackageManager.PERMISSION_GRANTED;
            if (emptyOrDenied) {
                pendingSavePath = null;
                pendingSaveCallback = null;
                showSaveFailed();
            } else {
                String path = pendingSavePath;
                if (path != null) {
                    Function0 cb = pendingSaveCallback;
                    pendingSavePath = null;
                    pendingSaveCallback = null;
                    if (saveVideoFile(path)) {
                        if (cb != null) cb.invoke();
                    } else {
                        Toast.makeText(this, "Still failed to save. Try again.", 0).show();
                    }
                }
            }
        }
    }
}
