/*
 * Describes one provider voice; tones, previewUrl and supportedLanguages are optional and default
 * to null.
 */
package com.velnebex.app.models

data class VoiceModel(
    val id: String,
    val name: String,
    val language: String,
    val provider: String,
    val tones: List<String>? = null,
    val previewUrl: String? = null,
    val supportedLanguages: List<String>? = null,
)
