package unnamed;

import android.content.Intent;

import com.velnebex.app.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A tool's way to start a picker: the Intent goes to the HomeActivity launcher whose
 * ResultCallback mode handles that tool's result. Kind 0 vocalRemoverPickerLauncher (vocal remover, mode
 * 0), 1 thumbnailVideoLauncher (thumbnail video, mode 5), 2 thumbnailImagesLauncher (thumbnail images, mode
 * 6), 3 mediaPickerLauncher (subtitle, mode 4), 4 transcriptPickerLauncher (transcript, mode 2), 5
 * textFileLauncher (translation SRT file, mode 3).
 */
public final class HomeToolCallback implements Function1<Intent, Unit> {
    public final int kind;
    public final HomeActivity activity;

    public HomeToolCallback(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Intent intent) {
        HomeActivity activity = this.activity;
        // Any kind above 4 falls to the default and starts textFileLauncher. A new tool therefore
        // needs its own case above the default.
        switch (this.kind) {
            case 0:
                activity.vocalRemoverPickerLauncher.launch(intent);
                break;
            case 1:
                activity.thumbnailVideoLauncher.launch(intent);
                break;
            case 2:
                activity.thumbnailImagesLauncher.launch(intent);
                break;
            case 3:
                activity.mediaPickerLauncher.launch(intent);
                break;
            case 4:
                activity.transcriptPickerLauncher.launch(intent);
                break;
            default:
                activity.textFileLauncher.launch(intent);
                break;
        }
        // Unit.INSTANCE lets Kotlin callers hold this as an (Intent) -> Unit.
        return Unit.INSTANCE;
    }
}
