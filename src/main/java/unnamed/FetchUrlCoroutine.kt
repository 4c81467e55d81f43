/*
 * Fetches the URL's bytes through HttpRequestHelper without switching threads itself.
 */
package unnamed

class FetchUrlCoroutine(
    private val ttsPanel: TtsPanel,
    private val fullUrl: String
) {
    operator fun invoke(): ByteArray? {
        return HttpRequestHelper.downloadBytes(fullUrl)
    }
}
