/*
 * Routes every click to one of sixteen actions chosen by kind: values 0 to 14 each have a branch,
 * and any other value falls to the last one. Each branch casts target and payload, and sometimes
 * the clicked view, to the types it expects, so a mismatched pairing throws ClassCastException on
 * click. The actions are: sharing files through a FileProvider chooser, adding or deleting text
 * overlays on a crop view, composing a report email, building a purchase sheet, and marking recap
 * scenes. The rest check input and activation before launching coroutine work. Those work branches
 * disable their button and relabel its second child before launching; some branches do so before
 * validating and restore the button on each failed check.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.velnebex.app.CropView
import com.velnebex.app.HomeActivity
import com.velnebex.app.MainActivity
import com.velnebex.app.R

import java.io.File

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Shared click listener; [kind] selects which action runs, with [target] and [payload]
 * holding the objects that action needs.
 */
class ClickRouter(val target: Any?, val kind: Int, val payload: Any?) : View.OnClickListener {
    /**
     * The clicked view is read only by kinds 6, 9, 11 and 13; every other branch works from target
     * and payload alone.
     */
    override fun onClick(view: View) {
        // Any kind outside 0 to 14 reaches the final branch, which treats target as a LinearLayout
        // and payload as a TtsPanel.
        when (kind) {
            0 -> {
                val n = target as ExportSettings
                val je1 = payload as AudioFormatPreset
                // getUriForFile throws IllegalArgumentException unless the file lies under a path
                // configured for the packageName + ".fileprovider" authority.
                val file = File(n.outputPath)
                val h1: Context = n.activity
                val uri = FileProvider.getUriForFile(h1, h1.packageName + ".fileprovider", file)
                val s1 = when (je1.extension) {
                    ".mp3" -> "audio/mpeg"
                    ".wav" -> "audio/wav"
                    ".m4a" -> "audio/mp4"
                    else -> "audio/*"
                }
                val intent = Intent("android.intent.action.SEND").apply {
                    type = s1
                    putExtra("android.intent.extra.STREAM", uri)
                    // The read grant lets whichever app the user picks open the content URI, which
                    // it could not otherwise read.
                    addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                h1.startActivity(Intent.createChooser(intent, "Share Audio"))
            }
            1 -> {
                val text = target as EditText
                val activity = payload as MainActivity
                val s1 = text.text.toString()
                // Blank input does nothing and leaves the field as typed; non-blank input is
                // always cleared afterwards, even when no crop view exists.
                if (!s1.isBlank()) {
                    val cropView = activity.cropView
                    if (cropView != null) {
                        val x = cropView.cropRect
                        val list = cropView.textOverlays
                        if (!s1.isBlank()) {
                            // The overlay starts at the crop rectangle's centre; a rect from
                            // (100,200) to (500,600) places it at (300,400).
                            val centerX = x.centerX()
                            val centerY = x.centerY()
                            val au1 = TextOverlay()
                            au1.text = s1
                            au1.x = centerX
                            au1.y = centerY
                            au1.size = 60.0f
                            au1.color = -1
                            list.add(au1)
                            // The new overlay becomes the selected one, and the bouncing-text
                            // selection is cleared so only one kind of item is selected at a time.
                            cropView.selectedTextIndex = list.size - 1
                            cropView.selectedBouncingTextIndex = -1
                            cropView.invalidate()
                        }
                    }
                    text.text.clear()
                }
            }
            2 -> {
                val activity = target as MainActivity
                val view1 = payload as View
                val n0 = activity.cropView
                if (n0 != null) {
                    val list = n0.bouncingTexts
                    val list1 = n0.textOverlays
                    val size = list1.size
                    val i1 = n0.selectedTextIndex
                    // Deletion priority: a valid selected static text first, then a valid selected
                    // bouncing text, and otherwise the most recently added static text.
                    if (i1 in 0 until size) {
                        list1.removeAt(i1)
                        n0.selectedTextIndex = -1
                        n0.invalidate()
                    } else {
                        val size1 = list.size
                        val i2 = n0.selectedBouncingTextIndex
                        if (i2 in 0 until size1) {
                            if (i2 in 0 until list.size) {
                                list.removeAt(i2)
                                // Removing the last bouncing text stops animation only when no
                                // logo overlay still uses BOUNCE, so bouncing logos keep moving.
                                if (list.isEmpty()) {
                                    val list2 = n0.logoOverlays
                                    val hasBounce = list2.any {
                                        it.animation == CropView.MotionMode.BOUNCE
                                    }
                                    if (!hasBounce) {
                                        n0.stopAnimation()
                                    }
                                }
                                n0.invalidate()
                            }
                            n0.selectedBouncingTextIndex = -1
                            n0.invalidate()
                        } else {
                            // With nothing selected and no static text, this returns early with a
                            // toast, even if unselected bouncing texts remain, and skips the
                            // controls update and the "Deleted" toast.
                            if (list1.isEmpty()) {
                                Toast.makeText(activity, "No text to delete", Toast.LENGTH_SHORT).show()
                                return
                            }
                            list1.removeAt(list1.size - 1)
                            n0.selectedTextIndex = -1
                            n0.invalidate()
                        }
                    }
                    // The crop view is read again, and the bounce controls inside the payload view
                    // are hidden once no bouncing texts remain.
                    val n01 = activity.cropView
                    if (n01 != null) {
                        val bouncingTexts = n01.getBouncingTexts()
                        if (bouncingTexts != null && bouncingTexts.isEmpty()) {
                            view1.findViewById<LinearLayout>(R.id.bounceControls).visibility = View.GONE
                        }
                    }
                    Toast.makeText(activity, "Deleted", Toast.LENGTH_SHORT).show()
                    return
                }
                // Reached only when the activity has no crop view.
                Toast.makeText(activity, "No text to delete", Toast.LENGTH_SHORT).show()
                return
            }
            3 -> {
                val view1 = target as View
                val context = payload as HomeActivity
                // Both fields are trimmed, so whitespace-only input counts as empty and triggers
                // the toast.
                val s1 = view1.findViewById<EditText>(R.id.reportSubjectInput).text.toString().trim().toString()
                val s2 = view1.findViewById<EditText>(R.id.reportMessageInput).text.toString().trim().toString()
                if (s1.isEmpty() || s2.isEmpty()) {
                    Toast.makeText(context, "Please fill in both fields", Toast.LENGTH_SHORT).show()
                } else {
                    // SENDTO with a mailto: URI resolves only to email handlers; resolveActivity
                    // checks one exists before starting it.
                    val intent = Intent("android.intent.action.SENDTO")
                    intent.data = Uri.parse("mailto:")
                    intent.putExtra("android.intent.extra.EMAIL", arrayOf("contact@studio-mail.example"))
                    intent.putExtra("android.intent.extra.SUBJECT", s1)
                    intent.putExtra("android.intent.extra.TEXT", s2)
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    } else {
                        // The fallback is a SEND intent typed message/rfc822; if starting it
                        // throws, for example ActivityNotFoundException, a long toast shows the
                        // contact address instead.
                        val intent5 = Intent("android.intent.action.SEND")
                        intent5.type = "message/rfc822"
                        intent5.putExtra("android.intent.extra.EMAIL", arrayOf("contact@studio-mail.example"))
                        intent5.putExtra("android.intent.extra.SUBJECT", s1)
                        intent5.putExtra("android.intent.extra.TEXT", s2)
                        try {
                            context.startActivity(intent5)
                        } catch (e: Exception) {
                            Toast.makeText(context, "No email app found. Contact: contact@studio-mail.example", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                return
            }
            4 -> {
                val context = target as MainActivity
                val s1 = payload as String
                // The payload is a file path; the URI uses the same provider authority as the
                // audio share in kind 0.
                val file = File(s1)
                val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                val intent = Intent("android.intent.action.SEND")
                intent.type = "video/*"
                intent.putExtra("android.intent.extra.STREAM", uri)
                intent.addFlags(1)
                context.startActivity(Intent.createChooser(intent, "Share Video"))
                return
            }
            5 -> {
                val c2 = target as PaymentFragment
                val t = payload as PurchasePackage
                val a1 = c2.activity
                // The container supplies layout parameters, but attachToRoot is false because the
                // dialog, not the container, owns the inflated view.
                val view1 = LayoutInflater.from(a1).inflate(R.layout.sheet_purchase, c2.container, false)
                val dialog = AlertDialog.Builder(a1).setView(view1).setCancelable(true).create()
                // A transparent background and bottom gravity make the dialog sit like a bottom
                // sheet.
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.window?.setGravity(Gravity.BOTTOM)
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Height is 90% of the screen, truncated; a 2000 px display gives 1800 px.
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (a1.resources.displayMetrics.heightPixels * 0.9).toInt())
                // These !! lookups throw NullPointerException if sheet_purchase lacks the id,
                // while the bonus views below are treated as optional.
                val view2 = view1.findViewById<TextView>(R.id.purchasePackageName)!!
                val b = t.name
                val g = t.bonus
                val f = t.bonusPercent
                view2.text = b
                view1.findViewById<TextView>(R.id.purchasePackageAmount)!!.text = "${t.amount} MMK"
                view1.findViewById<TextView>(R.id.purchasePackagePrice)!!.text = "${t.price} MMK"
                val view3 = view1.findViewById<LinearLayout>(R.id.purchaseBonusInfo)
                val view4 = view1.findViewById<TextView>(R.id.purchaseBonusText)
                // The bonus row appears only when both values are positive; a bonus of 500 at 10
                // gives "500 MMK bonus credit (10%)".
                if (f > 0 && g > 0) {
                    view3?.visibility = View.VISIBLE
                    view4?.text = "$g MMK bonus credit ($f%)"
                } else {
                    view3?.visibility = View.GONE
                }
                val spinner = view1.findViewById<Spinner>(R.id.paymentMethodSpinner)!!
                val view5 = view1.findViewById<TextView>(R.id.accountNumberText)!!
                val view6 = view1.findViewById<TextView>(R.id.accountHolderText)!!
                val view7 = view1.findViewById<TextView>(R.id.copyAccountBtn)!!
                // ObjectRef holders are passed by reference, so the loader, pickers and submit
                // handler created below share one mutable value each. The first starts as "kpay",
                // the second as empty, and the receipt URI holder below starts null.
                val wa = kotlin.jvm.internal.Ref.ObjectRef<String>()
                wa.element = "kpay"
                val wa2 = kotlin.jvm.internal.Ref.ObjectRef<String>()
                wa2.element = ""
                // The payment-methods loader runs in the fragment's scope with the spinner and
                // account views, so the sheet shows before it finishes.
                c2.scope.launch(block = PaymentMethodsLoader(c2, spinner, wa, wa2, view5, view6, view7, null))
                val wa3 = kotlin.jvm.internal.Ref.ObjectRef<Uri?>()
                val layout = view1.findViewById<LinearLayout>(R.id.receiptPickerBtn)!!
                val view8 = view1.findViewById<ImageView>(R.id.receiptPreview)!!
                val view9 = view1.findViewById<TextView>(R.id.receiptFileName)!!
                // The two pickers differ only in their first argument and share the receipt holder
                // and the preview views.
                layout.setOnClickListener(ReceiptPicker(0, c2, wa3, view8, layout, view9))
                view8.setOnClickListener(ReceiptPicker(1, c2, wa3, view8, layout, view9))
                // The submit handler gets the holders, not their current contents, so it sees
                // whatever values they hold when submit is pressed.
                view1.findViewById<Button>(R.id.submitPurchaseBtn)!!.setOnClickListener(ClickHandler(view1, wa3, c2, dialog, t, wa))
                view1.findViewById<ImageView>(R.id.closePurchaseSheet)!!.setOnClickListener(DialogDismissListener(dialog, 6))
                dialog.show()
                return
            }
            6 -> {
                // The cast to ObjectRef<String> cannot check the element type at runtime because
                // of type erasure.
                PaymentMethodsLoader.copyAccountNumber(target as PaymentFragment, payload as kotlin.jvm.internal.Ref.ObjectRef<String>, view)
                return
            }
            7 -> {
                val r = target as RecapManager
                val view1 = payload as View
                // The new scene starts at the paused playback position, and the list is re-sorted
                // only when it holds more than one scene.
                val lastStatusTimeMs = r.pausedPosition
                val SceneMark = SceneMark(lastStatusTimeMs)
                val scenes = r.scenes
                scenes.add(SceneMark)
                if (scenes.size > 1) {
                    scenes.sortWith(SceneComparator(8))
                }
                // The scenes are re-rendered into the payload view before the toast reports the
                // formatted time.
                r.renderScenes(view1)
                Toast.makeText(r.activity, "Scene start marked at " + RecapManager.formatTime(lastStatusTimeMs), Toast.LENGTH_SHORT).show()
                return
            }
            8 -> {
                val layout = target as LinearLayout
                val cg = payload as ScriptGenerator
                // The button is disabled and relabelled before validation, so each failing check
                // below calls resetGenerateButton to restore it.
                layout.isEnabled = false
                val childAt = layout.getChildAt(1)
                (childAt as? TextView)?.text = "Generating..."
                val a1 = cg.activity
                val c2 = cg.rootView
                val text = c2?.findViewById<EditText>(R.id.scriptTopicInput)
                val s1 = text?.text?.toString()
                // A missing root view or input field yields an empty string, which takes the
                // blank-topic path.
                val s = s1?.let { it.trim().toString() } ?: ""
                if (s.isBlank()) {
                    Toast.makeText(a1, "Enter a topic or idea", Toast.LENGTH_SHORT).show()
                    cg.resetGenerateButton()
                } else {
                    // Activation is checked only after a non-blank topic is found.
                    if (!cg.walletClient.isActivated()) {
                        Toast.makeText(a1, "Activation required for script generation", Toast.LENGTH_LONG).show()
                        cg.resetGenerateButton()
                    } else {
                        s.take(80)
                        // Generation runs in the generator's own coroutine scope with the trimmed
                        // topic.
                        cg.coroutineScope.launch { cg.generateScript(s) }
                    }
                }
                return
            }
            9 -> {
                // Kind 9 delegates the confirmation dialog, passing the generator, payload view
                // and clicked view.
                ScriptHistoryLoader.ScriptHistoryUiUpdater.showClearConfirmation(target as ScriptGenerator, payload as View, view)
                return
            }
            10 -> {
                val on = target as SubtitlePanel
                val view1 = payload as View
                val e = on.fileUri
                val a1 = on.activity
                // Checks run in order: file picked, activation, source language, then busy; only
                // the first failing one shows a toast.
                if (e == null) {
                    Toast.makeText(a1, "Pick a file first", Toast.LENGTH_SHORT).show()
                } else {
                    if (!on.accountManager.isActivated()) {
                        Toast.makeText(a1, "Activation required", Toast.LENGTH_LONG).show()
                    } else {
                        if (on.sourceLanguage.isEmpty()) {
                            Toast.makeText(a1, "Select source language", Toast.LENGTH_SHORT).show()
                        } else if (!on.busy) {
                            // busy is set before the launch, so a second click while it stays true
                            // only shows "Already processing...".
                            on.busy = true
                            val layout = view1.findViewById<LinearLayout>(R.id.generateSubtitleBtn)!!
                            layout.isEnabled = false
                            val childAt = layout.getChildAt(1)
                            (childAt as? TextView)?.text = "Processing..."
                            // Earlier results are cleared before the new job starts, and the job
                            // is kept in on.job.
                            on.resetResults()
                            on.job = on.scope.launch(block = SubmitAudioWork(on))
                        } else {
                            Toast.makeText(a1, "Already processing...", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                return
            }
            11 -> {
                val mr = target as ThumbnailManager
                val text = payload as EditText
                // In kind 11 the clicked view itself is the button; the cast throws if it is not a
                // LinearLayout.
                val layout = view as LinearLayout
                val e = mr.accountManager
                val a1 = mr.activity
                if (!e.isActivated()) {
                    Toast.makeText(a1, "Activation required", Toast.LENGTH_LONG).show()
                } else {
                    if (mr.isGenerating) {
                        Toast.makeText(a1, "Already generating...", Toast.LENGTH_SHORT).show()
                    } else if (mr.frames.size < 2) {
                        mr.showError("Need at least 2 frames")
                    } else {
                        val hasStyle = mr.stylePreset.isNotEmpty()
                        val hasPrompt = text.text.toString().trim().isNotEmpty()
                        if (!hasStyle && !hasPrompt) {
                            mr.showError("Select a style or enter a custom prompt")
                        } else {
                            // isGenerating is set before the launch, and the button is disabled
                            // and dimmed to half opacity.
                            mr.isGenerating = true
                            layout.isEnabled = false
                            layout.alpha = 0.5f
                            val childAt = layout.getChildAt(1)
                            (childAt as? TextView)?.text = "Generating..."
                            val c2 = mr.rootView
                            if (c2 != null) {
                                // The validation hint is hidden only when a root view exists.
                                val view2 = c2.findViewById<TextView>(R.id.thumbnailValidationHint)
                                view2?.visibility = View.GONE
                            }
                            mr.clearResult()
                            // The prior result is cleared before SubmitScriptJob is launched in
                            // the manager's scope.
                            mr.scope.launch(block = SubmitScriptJob(mr, null))
                        }
                    }
                }
                return
            }
            12 -> {
                val ht = target as AudioExtractor
                val layout = payload as LinearLayout
                val e = ht.selectedUri
                val a1 = ht.activity
                if (e == null) {
                    Toast.makeText(a1, "Please pick a file first", Toast.LENGTH_SHORT).show()
                } else {
                    // Unlike kinds 8 and 14, the button is left untouched until both checks pass,
                    // so failures need no reset.
                    if (!ht.accountManager.isActivated()) {
                        Toast.makeText(a1, "Activation required for transcription", Toast.LENGTH_LONG).show()
                    } else {
                        layout.isEnabled = false
                        val childAt = layout.getChildAt(1)
                        (childAt as? TextView)?.text = "Processing..."
                        ht.scope.launch(block = TranscribeAudioCoroutine(ht))
                    }
                }
                return
            }
            13 -> {
                // Kind 13 delegates the clear-history dialog to TranscriptListBinder.
                TranscriptListBinder.showClearHistoryDialog(target as AudioExtractor, payload as View, view)
                return
            }
            14 -> {
                val layout = target as LinearLayout
                val ru = payload as TranslationController
                // Same pattern as kind 8, plus a target-language check; each failure restores the
                // button via resetTranslateButton.
                layout.isEnabled = false
                val childAt = layout.getChildAt(1)
                (childAt as? TextView)?.text = "Translating..."
                val a1 = ru.activity
                val c2 = ru.rootView
                val text = c2?.findViewById<EditText>(R.id.originalTextInput)
                val s1 = text?.text?.toString()
                val s = s1?.let { it.trim().toString() } ?: ""
                if (s.isBlank()) {
                    Toast.makeText(a1, "Enter text to translate", Toast.LENGTH_SHORT).show()
                    ru.resetTranslateButton()
                } else {
                    if (!ru.toastHelper.isActivated()) {
                        Toast.makeText(a1, "Activation required for translation", Toast.LENGTH_LONG).show()
                        ru.resetTranslateButton()
                    } else {
                        if (ru.targetLanguage.isEmpty()) {
                            Toast.makeText(a1, "Select target language", Toast.LENGTH_SHORT).show()
                            ru.resetTranslateButton()
                        } else {
                            s.take(100)
                            // Translation runs in the controller's scope with the trimmed input.
                            ru.scope.launch { TranslateTextCoroutine(ru, s).run() }
                        }
                    }
                }
                return
            }
            else -> {
                val layout = target as LinearLayout
                val ew = payload as TtsPanel
                layout.isEnabled = false
                // This branch relabels the button through btnText rather than looking up its
                // second child directly.
                ew.btnText(layout, "Generating...")
                val a1 = ew.activity
                val c2 = ew.rootView
                val text = c2?.findViewById<EditText>(R.id.ttsTextInput)
                val s1 = text?.text?.toString()
                val s = s1?.let { it.trim().toString() } ?: ""
                s.take(100)
                if (s.isBlank()) {
                    Toast.makeText(a1, "Enter text or pick a file", Toast.LENGTH_SHORT).show()
                    ew.resetGenerateButton()
                } else {
                    // Activation is checked through fileStore only after the text is known to be
                    // non-blank.
                    if (!ew.fileStore.isActivated()) {
                        Toast.makeText(a1, "Activation required", Toast.LENGTH_LONG).show()
                        ew.resetGenerateButton()
                    } else {
                        // The false argument is passed unchanged to GenerateSpeechCoroutine along
                        // with the trimmed text.
                        ew.scope.launch { GenerateSpeechCoroutine(ew, false, s).run() }
                    }
                }
                return
            }
        }
    }
}
