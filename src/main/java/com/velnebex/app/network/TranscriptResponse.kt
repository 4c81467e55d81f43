/*
 * Pairs an integer code with a raw string body; both are required.
 */
package com.velnebex.app.network

data class TranscriptResponse(
    val code: Int,
    val body: String
)
