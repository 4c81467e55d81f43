/*
 * Describes one past text-to-speech request: its input text, voice settings, timestamp and
 * outcome.
 */
package com.velnebex.app.models

/**
 * Only tone, audioPath, status, errorMessage and recapStyle may be null.
 */
data class TtsHistoryItem(
    val id: String,
    val text: String,
    val model: String,
    val voiceName: String,
    val language: String,
    val tone: String?,
    val speed: Float,
    val audioPath: String?,
    val timestamp: Long,
    val status: String? = null,
    val errorMessage: String? = null,
    val recapStyle: String? = null,
)
