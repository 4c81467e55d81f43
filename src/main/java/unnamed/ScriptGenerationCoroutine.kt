/*
 * Runs script generation as a suspend extension on ScriptGenerator: it shows progress, calls
 * generate on the IO dispatcher, then fills the output views and starts a history save in its own
 * coroutine. An exception thrown while generating or updating views clears progress and shows its
 * message in a toast.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.velnebex.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun ScriptGenerator.generateScript(topic: String) {
        try {
            setProgress("Generating script...", true)
            
            // withContext resumes in the caller's context, so the view updates below run back on
            // the dispatcher that called generateScript.
            val result = withContext(Dispatchers.IO) {
                withContext(Dispatchers.IO) {
                    generate(topic, minutes, style, targetLanguage, tone)
                }
            }
            
            setProgress("", false)
            
            // A null result skips the output, the save and the success toast.
            result?.let { (scriptId, scriptText, wordCount) ->
                    this@generateScript.scriptText = scriptText
                    rootView?.findViewById<TextView>(R.id.scriptOutputText)?.text = scriptText
                    rootView?.findViewById<LinearLayout>(R.id.scriptOutputSection)?.visibility = View.VISIBLE
                    rootView?.findViewById<TextView>(R.id.scriptOutputChars)?.text = "$wordCount characters"
                    rootView?.findViewById<TextView>(R.id.scriptOutputDuration)?.text = "$minutes min"
                    
                    // The save is launched and not awaited, so the toast appears before it
                    // finishes, and its failures are not caught by this try.
                    coroutineScope.launch {
                        HistorySaver(this@generateScript, scriptId, topic, scriptText, wordCount).save()
                    }
                    
                    Toast.makeText(activity, "Script generated!", Toast.LENGTH_SHORT).show()
                }
            
        } catch (e: Exception) {
            setProgress("", false)
            Toast.makeText(activity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
        // Runs after success, a null result or a caught exception.
        resetGenerateButton()
    }
