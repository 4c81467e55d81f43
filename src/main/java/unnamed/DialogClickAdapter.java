package unnamed;

import android.content.DialogInterface;

import com.velnebex.app.MainActivity;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;

/**
 * An item click of a list dialog. Kind 8: the download-source picker of TtsPlayer; the clicked
 * index is the DownloadLink at the same place in the list, whose url is opened. Kind 9: "Whole
 * video" of the editor's export prompt; items is the export job, run on the editor's scope.
 */
public final class DialogClickAdapter implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object items;

    public DialogClickAdapter(Object owner, int kind, Object items) {
        this.kind = kind;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 8:
                TtsPlayer player = (TtsPlayer) this.owner;
                player.openLink(((DownloadLink) ((List) this.items).get(which)).url);
                return;
            case 9:
                CoroutineLauncher.launch(((MainActivity) this.owner).appScope, Dispatchers.getMain(), null, (Function2) this.items, 2);
                return;
        }
    }
}
