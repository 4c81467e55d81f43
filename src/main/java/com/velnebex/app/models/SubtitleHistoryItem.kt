/*
 * An immutable record of one subtitle entry; equality, hashCode and copy() come from all
 * constructor fields.
 */
package com.velnebex.app.models

/**
 * timestamp defaults to the current clock at construction. The SRT strings default to empty, and
 * hasSrtOriginal and hasSrtTranslated are separate flags, not derived from those strings.
 */
data class SubtitleHistoryItem(
    val id: String,
    val fileName: String,
    val sourceLang: String,
    val targetLang: String,
    val srtOriginal: String = "",
    val srtTranslated: String = "",
    val timestamp: Long = System.currentTimeMillis(),
    val fileType: String = "video",
    val status: String = "completed",
    val downloadUrlOriginal: String? = null,
    val downloadUrlTranslated: String? = null,
    val hasSrtOriginal: Boolean = false,
    val hasSrtTranslated: Boolean = false
)
