/*
 * Immutable record of one transcription job; text may be null, and status, errorMessage and
 * audioDurationSeconds default to null when omitted.
 */
package com.velnebex.app.models

data class TranscriptHistoryItem(
    val id: String,
    val fileName: String,
    val format: String,
    val text: String?,
    val timestamp: Long,
    val fileType: String,
    val status: String? = null,
    val errorMessage: String? = null,
    val audioDurationSeconds: Double? = null
)
