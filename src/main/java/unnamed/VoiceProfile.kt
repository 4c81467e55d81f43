package unnamed

/**
 * A saved voice-clone sample from GET /api/tts/voices.
 */
data class VoiceProfile(
    val id: String,
    val name: String,
    val durationSeconds: Float,
    val language: String?,
)
