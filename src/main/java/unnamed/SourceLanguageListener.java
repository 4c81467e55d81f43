package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * The source spinner of the subtitle tool: the picked entry's code becomes the source language.
 */
public final class SourceLanguageListener implements AdapterView.OnItemSelectedListener {
    public final SubtitlePanel panel;

    public SourceLanguageListener(SubtitlePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        LanguageItem item = (LanguageItem) this.panel.languages.get(position);
        this.panel.sourceLanguage = item.code;
        SubtitlePanel.updateLanguageDisplay(this.panel);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
