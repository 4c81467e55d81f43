package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The subtitle fonts: the active font id (key active_font_id, "default" for the platform face),
 * the font files downloaded to filesDir/subtitle_fonts/ (id + ".ttf"), and the last font list the
 * backend gave, kept for when it cannot be reached.
 */
public final class FontManager {
    public final SharedPreferences prefs;
    public final HttpRequestHelper api;
    public final File fontsDir;
    /**
     * The default font is marked both default and downloaded because it needs no file.
     */
    public final FontItem defaultFont = new FontItem("default", "default", "Default", "", "", true, true);

    public FontManager(Context context) {
        this.prefs = context.getSharedPreferences("subtitle_fonts", Context.MODE_PRIVATE);
        this.api = new HttpRequestHelper(context, 2);
        this.fontsDir = new File(context.getFilesDir(), "subtitle_fonts");
    }

    /** The downloaded font of that id, or the platform face for "default" or a font not on disk. */
    public Typeface loadTypeface(String fontId) {
        // "default", or a missing or empty file, falls back to the platform face instead of
        // failing.
        if (!fontId.equals(defaultFont.id) && isCached(fontId)) {
            try {
                return Typeface.createFromFile(new File(fontsDir, fontId + ".ttf"));
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
        }
        return Typeface.DEFAULT;
    }

    public boolean isCached(String fontId) {
        File file = new File(fontsDir, fontId + ".ttf");
        // A zero-length file counts as absent, just like a missing one.
        return file.exists() && file.length() > 0;
    }

    /** Keeps the fetched list (default font first) for fallbackFonts. */
    public void saveFonts(List<FontItem> fonts) {
        JSONArray array = new JSONArray();
        try {
            for (FontItem font : fonts) {
                // The default font is not stored: fallbackFonts always adds it first itself.
                if (font.isDefault) continue;
                array.put(new JSONObject().put("id", font.id).put("name", font.name)
                        .put("displayName", font.displayName).put("preview", font.previewFileName)
                        .put("file", font.fontFileName));
            }
        } catch (org.json.JSONException e) {
            // On a JSON error nothing is written, and the previously saved list stays.
            return;
        }
        prefs.edit().putString("font_list", array.toString()).apply();
    }

    /** The default font and the last saved list, each marked downloaded when its file is here. */
    public List<FontItem> fallbackFonts() {
        List<FontItem> fonts = new ArrayList<>();
        fonts.add(defaultFont);
        try {
            // With nothing saved, "[]" yields only the default font.
            JSONArray array = new JSONArray(prefs.getString("font_list", "[]"));
            for (int i = 0; i < array.length(); i++) {
                // An entry missing a field ends parsing there; entries read before it are kept.
                JSONObject o = array.getJSONObject(i);
                String id = o.getString("id");
                // The downloaded state is recomputed from disk each time and never read from the
                // saved list.
                fonts.add(new FontItem(id, o.getString("name"), o.getString("displayName"), o.getString("preview"),
                        o.getString("file"), isCached(id), false));
            }
        } catch (org.json.JSONException e) {
            // A broken saved list leaves the default font alone.
        }
        return fonts;
    }
}
