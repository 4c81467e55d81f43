/*
 * Runs when the user leaves a tool. It tears down that tool's background work, drops the
 * activity's reference to it, then calls showHome. Each case reads the tool field once, cancels
 * what it can and nulls the field whether or not a tool was there, so the next visit starts with a
 * new tool.
 */
package unnamed;

import com.velnebex.app.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

/**
 * Back from a tool to the home screen: the tool's work is cancelled, its field on the activity is
 * cleared and the home screen is rebuilt. Kinds as HomeMenuClickListener hands them out: 1
 * translation, 2 pricing, 3 video downloader (no field), 4 script, 5 vocal remover, 6 thumbnail,
 * 7 subtitle, 8 transcript, 9 text-to-speech; 0 (the activation prompt) only shows the home screen.
 */
public final class HomeReturnCallback implements Function0<Unit> {
    public final int kind;
    public final HomeActivity activity;

    public HomeReturnCallback(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        HomeActivity activity = this.activity;
        // Kinds 1, 2 and 4 cancel only the scope. Kinds 5 to 8 also cancel the tool's current job,
        // and kind 9 stops playback first. Kinds with no case, such as 0 and 3, skip straight to
        // showHome.
        switch (this.kind) {
            case 1: {
                TranslationController tool = activity.translationTool;
                if (tool != null) {
                    IoUtils.cancelScope(tool.scope);
                }
                activity.translationTool = null;
                break;
            }
            case 2: {
                PaymentFragment screen = activity.pricingScreen;
                if (screen != null) {
                    IoUtils.cancelScope(screen.scope);
                }
                activity.pricingScreen = null;
                break;
            }
            case 4: {
                ScriptGenerator tool = activity.scriptTool;
                if (tool != null) {
                    IoUtils.cancelScope(tool.coroutineScope);
                }
                activity.scriptTool = null;
                break;
            }
            case 5: {
                JobManager tool = activity.vocalRemoverTool;
                if (tool != null) {
                    // The job is cancelled directly as well as through the scope; a null job means
                    // nothing is running.
                    Job job = tool.job;
                    if (job != null) {
                        job.cancel(null);
                    }
                    IoUtils.cancelScope(tool.scope);
                }
                activity.vocalRemoverTool = null;
                break;
            }
            case 6: {
                ThumbnailManager tool = activity.thumbnailTool;
                if (tool != null) {
                    Job job = tool.job;
                    if (job != null) {
                        job.cancel(null);
                    }
                    IoUtils.cancelScope(tool.scope);
                }
                activity.thumbnailTool = null;
                break;
            }
            case 7: {
                SubtitlePanel tool = activity.subtitleTool;
                if (tool != null) {
                    Job job = tool.job;
                    if (job != null) {
                        job.cancel(null);
                    }
                    IoUtils.cancelScope(tool.scope);
                }
                activity.subtitleTool = null;
                break;
            }
            case 8: {
                AudioExtractor tool = activity.transcriptTool;
                if (tool != null) {
                    Job job = tool.job;
                    if (job != null) {
                        job.cancel(null);
                    }
                    IoUtils.cancelScope(tool.scope);
                }
                activity.transcriptTool = null;
                break;
            }
            case 9: {
                TtsPanel tool = activity.ttsTool;
                if (tool != null) {
                    // Playback is stopped before the scope is cancelled.
                    tool.stopPlayback();
                    IoUtils.cancelScope(tool.scope);
                }
                activity.ttsTool = null;
                break;
            }
        }
        // Reached for every kind, after any tool field has been cleared.
        activity.showHome();
        return Unit.INSTANCE;
    }
}
