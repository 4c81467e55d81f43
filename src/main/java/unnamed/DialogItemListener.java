package unnamed;

import android.app.AlertDialog;

import com.velnebex.app.models.VoiceModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A voice tapped in the voice dialog (kind 0 the full list, 1 the searched list): it becomes the
 * panel's voice, its language the speech language, its name the voice button's label, and the
 * dialog closes.
 */
public final class DialogItemListener implements Function1<Object, Unit> {
    public final int kind;
    public final TtsPanel panel;
    public final AlertDialog dialog;

    public DialogItemListener(TtsPanel panel, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.panel = panel;
        this.dialog = dialog;
    }

    /**
     * kind is not read: voices from the full list and from the searched list are handled the same
     * way.
     */
    @Override
    public final Unit invoke(Object obj) {
        // Any item that is not a VoiceModel throws ClassCastException.
        VoiceModel voice = (VoiceModel) obj;
        TtsPanel panel = this.panel;
        panel.setVoiceId(voice.getId());
        panel.setLanguageCode(voice.getLanguage());
        panel.setVoiceLabel(voice.getName());
        // The dialog closes only after the panel has taken all three values.
        this.dialog.dismiss();
        return Unit.INSTANCE;
    }
}
