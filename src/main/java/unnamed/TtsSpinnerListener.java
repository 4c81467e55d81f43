package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

import kotlin.Pair;

/**
 * Spinner listener of the text tools, chosen by kind: 0 TTS model, 1 TTS tone (target TtsPanel);
 * 2 translation target language, 3 translation style (target TranslationController).
 */
public final class TtsSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public TtsSpinnerListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0: {
                // Position 0 is Microsoft, 1 Gemini. A new provider clears the chosen voice, whose
                // id belongs to the other provider's list.
                TtsPanel panel = (TtsPanel) this.target;
                String provider = position == 0 ? "microsoft" : "gemini";
                // Picking the provider already set keeps the chosen voice; only a real change
                // clears it.
                if (!provider.equals(panel.voiceProvider)) {
                    panel.voiceProvider = provider;
                    panel.setVoiceId("");
                    panel.setVoiceLabel("Select Voice");
                }
                return;
            }
            case 1: {
                // "Default" (position 0) sends no tone; the others send their label lower-cased.
                TtsPanel panel = (TtsPanel) this.target;
                // Locale.ROOT keeps the lower-casing the same on every device locale. For example,
                // "Cheerful" is sent as "cheerful".
                panel.setTone(position == 0 ? "" : parent.getItemAtPosition(position).toString().toLowerCase(Locale.ROOT));
                return;
            }
            case 2: {
                TranslationController controller = (TranslationController) this.target;
                // The spinner's positions must follow the order of getTargetLanguages(); the
                // pair's first value is what is stored.
                Pair<String, String> language = controller.getTargetLanguages().get(position);
                controller.setTargetLanguage(language.getFirst());
                return;
            }
            // Kind 3 and any unlisted kind land here. The positions must follow the order of
            // getStyles().
            default: {
                TranslationController controller = (TranslationController) this.target;
                Pair<String, String> style = controller.getStyles().get(position);
                controller.setStyle(style.getFirst());
                return;
            }
        }
    }

    /**
     * With nothing selected the previous choice stays.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
