/*
 * Hosts one content frame and fills it with the home menu, whose buttons open tools through
 * HomeMenuClickListener codes. onCreate starts an update check, applies the saved night mode and
 * edge-to-edge drawing, and inflates the layout. It then either posts a first-run task or shows
 * the home menu, and schedules a delayed task. The constructor registers eight result launchers,
 * each sent to ResultCallback with its own index. onDestroy cancels the jobs and coroutine scopes
 * of whichever tool fields are set, and dismisses the update dialog.
 */
package com.velnebex.app;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.Locale;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.MainCoroutineDispatcher;
import unnamed.AccountManager;
import unnamed.AudioExtractor;
import unnamed.BackPressCallback;
import unnamed.CoroutineLauncher;
import unnamed.HomeMenuClickListener;
import unnamed.HomeRunnable;
import unnamed.HttpRequestHelper;
import unnamed.IoUtils;
import unnamed.JobManager;
import unnamed.PaymentFragment;
import unnamed.ResultCallback;
import unnamed.ScriptGenerator;
import unnamed.SubtitlePanel;
import unnamed.ThumbnailCacheCleaner;
import unnamed.ThumbnailManager;
import unnamed.TranslationController;
import unnamed.TtsPanel;
import unnamed.TtsPlayer;
import unnamed.UpdateCheckWork;
import unnamed.UpdateSource;

public final class HomeActivity extends AppCompatActivity {

    /**
     * Each tool field may be null. onDestroy releases only the fields that are non-null.
     */
    public AudioExtractor transcriptTool;
    public JobManager vocalRemoverTool;
    public ScriptGenerator scriptTool;
    public TranslationController translationTool;
    public TtsPanel ttsTool;
    public ThumbnailManager thumbnailTool;
    public PaymentFragment pricingScreen;
    public SubtitlePanel subtitleTool;
    /**
     * Set in onCreate with an HttpRequestHelper. Its dialog is dismissed in onDestroy.
     */
    public TtsPlayer updatePrompt;
    /**
     * Assigned in onCreate right after setContentView. showHome throws the uninitialized-property
     * exception if it is called before then.
     */
    public FrameLayout contentFrame;
    public boolean contentReady;
    public boolean homeVisible = true;
    public final ActivityResultLauncher vocalRemoverPickerLauncher;
    public final ActivityResultLauncher filePickerLauncher;
    public final ActivityResultLauncher transcriptPickerLauncher;
    public final ActivityResultLauncher textFileLauncher;
    public final ActivityResultLauncher mediaPickerLauncher;
    public final ActivityResultLauncher thumbnailVideoLauncher;
    public final ActivityResultLauncher thumbnailImagesLauncher;
    public final ActivityResultLauncher notificationPermissionLauncher;

    /**
     * Launchers are registered in the constructor because the Activity Result API rejects
     * registration once the activity has reached STARTED. Each ResultCallback gets an index from 0
     * to 7 that matches its launcher, and that index selects the handler. Index 7 uses
     * RequestPermission, so its callback receives a permission result instead of an
     * ActivityResult.
     */
    public HomeActivity() {
        ActivityResultContracts.StartActivityForResult p0 = new ActivityResultContracts.StartActivityForResult();
        this.vocalRemoverPickerLauncher = this.registerForActivityResult(p0, new ResultCallback(this, 0));

        ActivityResultContracts.StartActivityForResult p1 = new ActivityResultContracts.StartActivityForResult();
        this.filePickerLauncher = this.registerForActivityResult(p1, new ResultCallback(this, 1));

        ActivityResultContracts.StartActivityForResult p2 = new ActivityResultContracts.StartActivityForResult();
        this.transcriptPickerLauncher = this.registerForActivityResult(p2, new ResultCallback(this, 2));

        ActivityResultContracts.StartActivityForResult p3 = new ActivityResultContracts.StartActivityForResult();
        this.textFileLauncher = this.registerForActivityResult(p3, new ResultCallback(this, 3));

        ActivityResultContracts.StartActivityForResult p4 = new ActivityResultContracts.StartActivityForResult();
        this.mediaPickerLauncher = this.registerForActivityResult(p4, new ResultCallback(this, 4));

        ActivityResultContracts.StartActivityForResult p5 = new ActivityResultContracts.StartActivityForResult();
        this.thumbnailVideoLauncher = this.registerForActivityResult(p5, new ResultCallback(this, 5));

        ActivityResultContracts.StartActivityForResult p6 = new ActivityResultContracts.StartActivityForResult();
        this.thumbnailImagesLauncher = this.registerForActivityResult(p6, new ResultCallback(this, 6));

        ActivityResultContracts.RequestPermission p7 = new ActivityResultContracts.RequestPermission();
        this.notificationPermissionLauncher = this.registerForActivityResult(p7, new ResultCallback(this, 7));
    }

    /**
     * Replaces whatever the frame shows with a fresh home layout. It fills in the account badge
     * and wires each button to a HomeMenuClickListener code. This method uses codes 0, 1 and 5 to
     * 17.
     */
    public final void showHome() {
        this.homeVisible = true;
        FrameLayout frame = this.contentFrame;
        if (frame != null) {
            // Clearing first means repeated calls replace the home layout instead of stacking
            // copies.
            frame.removeAllViews();
            LayoutInflater inflater = this.getLayoutInflater();
            FrameLayout frame1 = this.contentFrame;
            if (frame1 != null) {
                // Inflating with attachToRoot false lets the frame supply layout params. The view
                // is added to the frame explicitly at the end of the method.
                View view = inflater.inflate(R.layout.layout_home, frame1, false);
                Intrinsics.checkNotNull(view);

                AccountManager account = new AccountManager(this);

                ImageView accountIcon = (ImageView) view.findViewById(R.id.accountIcon);
                TextView accountLabel = (TextView) view.findViewById(R.id.accountLabel);

                // An activated account gets a red-tinted icon and the stored plan in upper case,
                // so "pro" shows as "PRO" and a missing plan as "FREE". An account that is not
                // activated shows mixed-case "Free" with no tint.
                if (account.isActivated()) {
                    accountIcon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

                    String plan = account.prefs().getString("plan", "free");
                    // Guards toUpperCase against a null return from getString.
                    if (plan == null) {
                        plan = "free";
                    }
                    // Locale.ROOT keeps upper-casing the same on every device language, for
                    // example avoiding Turkish dotted-I mapping.
                    String upperCase = plan.toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                    accountLabel.setText(upperCase);
                } else {
                    accountIcon.clearColorFilter();
                    accountLabel.setText((CharSequence) "Free");
                }

                ((LinearLayout) view.findViewById(R.id.accountBtn)).setOnClickListener(new HomeMenuClickListener(this, 5));
                ((LinearLayout) view.findViewById(R.id.startCreatingBtn)).setOnClickListener(new HomeMenuClickListener(this, 6));
                ((LinearLayout) view.findViewById(R.id.pricingBtn)).setOnClickListener(new HomeMenuClickListener(this, 9));
                ((LinearLayout) view.findViewById(R.id.videoDownloaderBtn)).setOnClickListener(new HomeMenuClickListener(this, 10));
                ((LinearLayout) view.findViewById(R.id.scriptToolBtn)).setOnClickListener(new HomeMenuClickListener(this, 11));
                ((LinearLayout) view.findViewById(R.id.aiGenToolBtn)).setOnClickListener(new HomeMenuClickListener(this, 12));
                ((LinearLayout) view.findViewById(R.id.aiRecapToolBtn)).setOnClickListener(new HomeMenuClickListener(this, 13));
                ((LinearLayout) view.findViewById(R.id.transcriptToolBtn)).setOnClickListener(new HomeMenuClickListener(this, 14));
                ((LinearLayout) view.findViewById(R.id.vocalRemoverToolBtn)).setOnClickListener(new HomeMenuClickListener(this, 15));
                ((LinearLayout) view.findViewById(R.id.translationToolBtn)).setOnClickListener(new HomeMenuClickListener(this, 16));
                ((LinearLayout) view.findViewById(R.id.ttsToolBtn)).setOnClickListener(new HomeMenuClickListener(this, 17));
                ((LinearLayout) view.findViewById(R.id.subtitleToolBtn)).setOnClickListener(new HomeMenuClickListener(this, 7));
                ((LinearLayout) view.findViewById(R.id.thumbnailToolBtn)).setOnClickListener(new HomeMenuClickListener(this, 8));

                // The theme toggle and help button are null-checked, so the layout may leave them
                // out. The buttons wired above are used directly and would throw if missing.
                ImageView themeToggle = (ImageView) view.findViewById(R.id.themeToggleBtn);
                if (themeToggle != null) {
                    themeToggle.setOnClickListener(new HomeMenuClickListener(this, 0));
                }

                ImageView helpBtn = (ImageView) view.findViewById(R.id.helpButton);
                if (helpBtn != null) {
                    helpBtn.setOnClickListener(new HomeMenuClickListener(this, 1));
                }

                // Each null branch in this method raises the uninitialized-property exception that
                // names contentFrame.
                FrameLayout frame3 = this.contentFrame;
                if (frame3 != null) {
                    frame3.addView(view);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentFrame");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contentFrame");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("contentFrame");
            throw null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HttpRequestHelper client = new HttpRequestHelper(this, 2);
        TtsPlayer player = this.updatePrompt = new TtsPlayer(this, client);

        UpdateSource source = new UpdateSource();
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        UpdateCheckWork work = new UpdateCheckWork(player, source);
        // The update check runs in GlobalScope on the main dispatcher, so destroying the activity
        // does not cancel it. It is given the same TtsPlayer that updatePrompt holds.
        CoroutineLauncher.launch(GlobalScope.INSTANCE, mainDispatcher, null, work, 2);

        // dark mode preference selects mode 2, otherwise mode 1
        int prefsMode = this.getSharedPreferences("app_settings", 0).getBoolean("dark_mode", false) ? 2 : 1;
        // Mode 2 is AppCompatDelegate.MODE_NIGHT_YES and mode 1 is MODE_NIGHT_NO.
        AppCompatDelegate.setDefaultNightMode(prefsMode);

        // From API 30, WindowCompat lets content draw behind the system bars. Older versions get
        // the same edge-to-edge layout through system UI visibility flags.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // A transparent status bar lets content show beneath it. The navigation bar gets a fixed
        // dark colour.
        this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        this.getWindow().setNavigationBarColor(Color.parseColor("#1A1A1A"));

        this.setContentView(R.layout.activity_home);
        // This must run before either branch below, since both use the frame.
        this.contentFrame = (FrameLayout) this.findViewById(R.id.contentFrame);

        // The activity is passed as lifecycle owner, so the callback is removed when the activity
        // is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 1));

        AccountManager account = new AccountManager(this);
        // The first-run branch runs only when the account is not activated, activation was not
        // skipped, and the dialog was not shown before. dialog_shown is saved before posting, so
        // later launches take the showHome path.
        if (!account.isActivated() && !account.prefs().getBoolean("activation_skipped", false) && !account.prefs().getBoolean("dialog_shown", false)) {
            account.prefs().edit().putBoolean("dialog_shown", true).apply();
            FrameLayout frame = this.contentFrame;
            if (frame != null) {
                // Posting defers HomeRunnable code 0 until the frame has been laid out. showHome
                // is not called on this path.
                frame.post(new HomeRunnable(this, 0));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contentFrame");
                throw null;
            }
        } else {
            this.showHome();
        }

        // A second task runs two seconds after creation on the main looper. It is not removed in
        // onDestroy; HomeRunnable does nothing once the activity is finishing or destroyed.
        new Handler(Looper.getMainLooper()).postDelayed(new HomeRunnable(this, 1), 2000L);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // For each tool, any running job is cancelled first, then its scope is passed to
        // IoUtils.cancelScope.
        AudioExtractor proc = this.transcriptTool;
        if (proc != null) {
            Job cb = proc.job;
            if (cb != null) {
                cb.cancel(null);
            }
            IoUtils.cancelScope(proc.scope);
        }

        TranslationController trans = this.translationTool;
        if (trans != null) {
            IoUtils.cancelScope(trans.scope);
        }

        ScriptGenerator script = this.scriptTool;
        if (script != null) {
            IoUtils.cancelScope(script.coroutineScope);
        }

        TtsPanel panel = this.ttsTool;
        if (panel != null) {
            // Playback is stopped before the panel's scope is cancelled.
            panel.stopPlayback();
            IoUtils.cancelScope(panel.scope);
        }

        ThumbnailManager thumb = this.thumbnailTool;
        if (thumb != null) {
            // The scope is captured before the job is cancelled. The thumbnail tool itself is
            // still passed to the cache cleaner afterwards.
            CoroutineScope scope = thumb.scope;
            Job cb2 = thumb.job;
            if (cb2 != null) {
                cb2.cancel(null);
            }
            IoUtils.cancelScope(scope);
            // Cache cleanup outlives the cancelled tool scope.
            CoroutineLauncher.launch(kotlinx.coroutines.GlobalScope.INSTANCE, Dispatchers.getIO(), null, new ThumbnailCacheCleaner(thumb, null), 2);
        }

        SubtitlePanel subtitle = this.subtitleTool;
        if (subtitle != null) {
            Job cb3 = subtitle.job;
            if (cb3 != null) {
                cb3.cancel(null);
            }
            IoUtils.cancelScope(subtitle.scope);
        }

        TtsPlayer dialog = this.updatePrompt;
        if (dialog != null) {
            // Dismissing here keeps a dialog from outliving its destroyed window.
            Dialog d = dialog.dialog;
            if (d != null) {
                d.dismiss();
            }
        }

        JobManager dl = this.vocalRemoverTool;
        if (dl != null) {
            Job cb4 = dl.job;
            if (cb4 != null) {
                cb4.cancel(null);
            }
            IoUtils.cancelScope(dl.scope);
        }

        // The pricing screen has only a scope to cancel, with no separate job.
        PaymentFragment pay = this.pricingScreen;
        if (pay != null) {
            IoUtils.cancelScope(pay.scope);
        }
    }
}
