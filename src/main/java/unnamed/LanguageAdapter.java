package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The auto-caption dialog's language spinners (each option shows its name): the source list, and
 * (kind 1) the target list that starts with "no translation".
 */
public final class LanguageAdapter extends ArrayAdapter<LanguageOption> {
    public LanguageAdapter(AudioExtractorHost host, Context context, List<LanguageOption> languages) {
        this(languages, host, context, 0);
    }

    public LanguageAdapter(List<LanguageOption> languages, AudioExtractorHost host, Context context, int kind) {
        super(context, android.R.layout.simple_spinner_item, languages);
        // Each row shows the item's toString, which is the language name for LanguageOption.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
