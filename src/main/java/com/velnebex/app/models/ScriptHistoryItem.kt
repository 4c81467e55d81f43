/*
 * An immutable record of one script entry; as a data class its equals, hashCode and copy() compare
 * or copy all fourteen constructor fields.
 */
package com.velnebex.app.models

/**
 * Only scriptText is nullable among the core fields; status, outputChars and errorMessage default
 * to null, so a record can be built without them.
 */
data class ScriptHistoryItem(
    val id: String,
    val topic: String,
    val scriptText: String?,
    val minutes: Double,
    val targetLanguage: String,
    val targetLanguageName: String,
    val style: String,
    val styleName: String,
    val tone: String,
    val toneName: String,
    val timestamp: Long,
    val status: String? = null,
    val outputChars: Int? = null,
    val errorMessage: String? = null
)
