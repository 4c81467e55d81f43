package unnamed

/**
 * An audio export format: display name, file extension (with the dot), FFmpeg encoder and
 * bitrate ("" where the codec takes none, as WAV's pcm_s16le).
 */
data class AudioFormatPreset(
    val name: String,
    val extension: String,
    val codec: String,
    val bitrate: String
)
