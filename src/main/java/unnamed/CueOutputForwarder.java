package unnamed;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.text.TextOutput;

/**
 * Ignores each cue group (DownloadHelper's renderers need a TextOutput, not its cues) and holds no state of its own.
 */
public final class CueOutputForwarder implements TextOutput {
    @Override // com.google.android.exoplayer2.text.TextOutput
    public final void onCues(CueGroup cueGroup) {
    }
}
