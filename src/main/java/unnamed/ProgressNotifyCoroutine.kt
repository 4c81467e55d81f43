/*
 * Passes the stage and message unchanged to the given progress callback.
 */
package unnamed

suspend fun ProgressNotifyCoroutine(onProgress: (stage: String, displayMessage: String) -> Unit, stage: String, displayMessage: String) {
    onProgress(stage, displayMessage)
}
