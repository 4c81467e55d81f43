/*
 * Immutable record of one translation; translatedText may be null, and status and errorMessage
 * default to null when omitted.
 */
package com.velnebex.app.models

data class TranslateHistoryItem(
    val id: String,
    val sourceText: String,
    val translatedText: String?,
    val targetLang: String,
    val targetLangName: String,
    val style: String,
    val timestamp: Long,
    val status: String? = null,
    val errorMessage: String? = null
)
