/*
 * Returns the raw response of apiClient's fetchTtsModels call, which loadLanguageSpinners then
 * parses.
 */
package unnamed

import com.velnebex.app.network.TranscriptResponse

internal suspend fun SubtitlePanel.fetchLanguageList(): TranscriptResponse {
    return apiClient.fetchTtsModels()
}
