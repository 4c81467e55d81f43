/*
 * Loads the subtitle font list from the API, puts the manager's default font first, keeps only
 * entries with a non-empty file, marks each one as cached or not, saves the list and returns it. A
 * non-200 response, or any exception such as a network error, malformed JSON or a missing "fonts"
 * array, returns the manager's fallback fonts instead.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class FontListFetcher(
    private val fontManager: FontManager
) : suspend (CoroutineScope) -> List<FontItem> {

    override suspend fun invoke(scope: CoroutineScope): List<FontItem> {
        return try {
            val response = fontManager.api.fetchSubtitleFonts()
            val code = response.code
            if (response.code != 200) {
                fontManager.fallbackFonts()
            } else {
                val body = response.body
                val fontsArray = JSONObject(body).getJSONArray("fonts")
                // The default font always comes first, so this list is non-empty even when the
                // server sends no usable entries.
                val fontList = mutableListOf(fontManager.defaultFont)
                val count = fontsArray.length()

                for (i in 0 until count) {
                    val fontObj = fontsArray.getJSONObject(i)
                    val file = fontObj.optString("file", "")

                    // Entries with a missing or empty "file" are skipped instead of failing the
                    // whole list.
                    if (file.isNotEmpty()) {
                        // The key is the file name without ".ttf", so "Sans.ttf" becomes "Sans";
                        // it also serves as the display name when "name" is missing and as the
                        // cache lookup key.
                        val fontPath = file.removeSuffix(".ttf")
                        var previewTextUrl = fontObj.optString("preview", "")

                        // Keep only the last path segment of the preview URL.
                        val idx = previewTextUrl.lastIndexOf("/")
                        if (idx != -1) {
                            // Example: "a/b/p.png" becomes "p.png"; a value without a slash is
                            // kept whole.
                            previewTextUrl = previewTextUrl.substring(idx + 1, previewTextUrl.length)
                        }

                        val fontName = fontObj.optString("name", fontPath)
                        val cached = fontManager.isCached(fontPath)

                        // The file name fills both the second and fifth arguments, and every
                        // fetched entry gets false as its last argument.
                        fontList.add(
                            FontItem(
                                fontPath,
                                file,
                                fontName,
                                previewTextUrl,
                                file,
                                cached,
                                false
                            )
                        )
                    }
                }

                for (fontItem in fontList) {
                    val path = fontItem.fontFileName
                }

                // Only a fully parsed response reaches saveFonts.
                fontManager.saveFonts(fontList)
                fontList
            }
        } catch (e: Exception) {
            val msg = e.message
            fontManager.fallbackFonts()
        }
    }
}
