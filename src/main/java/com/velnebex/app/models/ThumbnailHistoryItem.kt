/*
 * Immutable record of one thumbnail job's settings and result; copy produces changed versions
 * without mutating the original.
 */
package com.velnebex.app.models

/**
 * Omitted arguments default to status completed, zero images, no thumbnail, and the construction
 * time in epoch milliseconds.
 */
data class ThumbnailHistoryItem(
    val id: String,
    val fileName: String,
    val aspectRatio: String = "16:9",
    val stylePreset: String? = null,
    val customPrompt: String? = null,
    val titleText: String? = null,
    val titlePosition: String? = "top",
    val imageCount: Int = 0,
    val sourceType: String = "images",
    val timestamp: Long = System.currentTimeMillis(),
    val status: String = "completed",
    val thumbnailSizeBytes: Long? = null,
    val errorMessage: String? = null,
    val hasThumbnail: Boolean = false
)
