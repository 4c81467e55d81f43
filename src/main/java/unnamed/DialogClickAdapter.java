package unnamed;

import android.content.DialogInterface;

import java.util.List;

/**
 * An item click of a list dialog. Kind 8: the download-source picker of TtsPlayer; the clicked
 * index is the DownloadLink at the same place in the list, whose url is opened.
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
        // Kinds other than 8 do nothing.
        switch (this.kind) {
            case 8:
                TtsPlayer player = (TtsPlayer) this.owner;
                // which indexes the list the dialog was built from; a list of another length
                // throws IndexOutOfBoundsException.
                player.openLink(((DownloadLink) ((List) this.items).get(which)).url);
                return;
        }
    }
}
