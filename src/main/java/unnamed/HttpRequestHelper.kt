/*
 * Holds two untyped slots, primary and secondary, whose meaning depends on kind, so one type can
 * serve many unrelated roles. The constructors fill the slots, and each method casts them to the
 * types it needs: a RecyclerView holder-record store, an authenticated HTTP client, a seek-bar
 * drawable tiler, an emoji EditText helper, a work and database helper, a resource lookup, a Task
 * continuation and a Provider. Calling a method on an instance built for another role fails with a
 * ClassCastException, so the constructor decides which methods are usable. Most HTTP methods open
 * a connection to ApiConfig.BASE_URL, add the headers from addAuthHeaders, read the body and hand
 * code and text to AppUtils.finishResponse. The byte-download methods instead turn any failure
 * into null.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.BitmapShader
import android.graphics.Shader
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.provider.Settings
import android.text.Editable
import android.text.Selection
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.AbsSeekBar
import android.widget.EditText
import androidx.appcompat.widget.TintTypedArray
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.core.PriorityGoalRow
import androidx.core.graphics.PaintCompat
import androidx.core.graphics.drawable.WrappedDrawable
import androidx.core.provider.FontsContractCompat
import androidx.core.util.Preconditions
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
import com.velnebex.app.R
import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.animation.TransformationCallback
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.Executor
import javax.inject.Provider
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements Continuation so then can chain a Task from a stored ResultDispatcher and Bundle.
 * Implements Provider so get can build a registry from a stored InstanceFactory and Provider.
 * Either interface only works when the slots hold those types.
 */
class HttpRequestHelper : Continuation<Bundle, Any?>, Provider<Any?> {

    // Selects which of the roles below this instance plays
    @JvmField
    val kind: Int
    /**
     * Role-dependent slot. Depending on the constructor it holds a Context, Resources, a
     * SimpleArrayMap, an AbsSeekBar, an EditText, a Database, a TaskProcessor, an IntArray or
     * another constructor argument.
     */
    @JvmField
    var primary: Any?
    @JvmField
    var secondary: Any?

    constructor(primary: Any?, kind: Int, secondary: Any?) {
        // The slots are stored as given, and the secondary constructors may overwrite them after
        // delegating here, so kind is fixed while primary and secondary can change.
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(kind: Int) : this(null, kind, null) {
        // Only kinds 12 and 14 create slot contents here. Any other kind passed to this
        // constructor leaves both slots null, so every method that casts them throws.
        when (kind) {
            12 -> {
                // For kind 12, the map links each ViewHolder to a pooled ViewInfo record used by
                // popViewInfo, setItemInfo and clearAppearFlag. The LongSparseArray holds
                // ViewHolders that removeViewInfo searches by identity.
                primary = SimpleArrayMap<RecyclerView.ViewHolder, ViewInfo>()
                secondary = LongSparseArray<RecyclerView.ViewHolder>()
            }
            14 -> {
                primary = SparseIntArray()
                secondary = GoogleApiAvailability.getInstance()
            }
        }
    }

    /**
     * For any kind other than 11, primary keeps the Context and secondary gets an AccountManager.
     * addAuthHeaders, downloadFont and the other HTTP methods need exactly this pair.
     */
    constructor(context: Context, kind: Int) : this(context, kind, null) {
        // Kind 11 resolves string resources by name in the package that owns this string; every
        // other kind keeps the Context with the licence store (AccountManager).
        if (kind != 11) {
            secondary = AccountManager(context)
        } else {
            // A null Context is rejected here, before resources are read.
            com.google.android.gms.common.internal.Preconditions.checkNotNull(context)
            val resources = context.resources
            primary = resources
            // The package that owns this known string becomes the package that
            // getStringResourceByName searches by name.
            secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
        }
    }

    /**
     * Kind 0 keeps the Database in primary for getDependentWorkIds, and pairs it with a
     * WorkerRegistry built over the same database.
     */
    constructor(h: Database) : this(h, 0, WorkerRegistry(h, 0))

    constructor(i: PriorityGoalRow) : this(null, 10, i)

    /**
     * Kind 13 keeps the processor and the executor that enqueueWork uses to start work off the
     * calling thread.
     */
    constructor(h: TaskProcessor, i: Executor) : this(h, 13, i)

    /**
     * Kind 1 is the only kind that takes the seek-bar branch of applyAttributes.
     */
    constructor(h: AbsSeekBar) : this(h, 1, null)

    /**
     * Kind 3 wraps the EditText in an EmojiInputHelper. setEnabled, wrapInputConnection and the
     * non-seek-bar branch of applyAttributes read that helper back out of secondary.
     */
    constructor(h: EditText) : this(h, 3, EmojiInputHelper(h))

    /**
     * Kind 5 keeps the TextLayoutCache in secondary, which checkTextRun measures glyphs with.
     */
    constructor(h: EmojiMetadataRepo, hd: EmojiSpanFactory, i: TextLayoutCache) : this(h, 5, i)

    /**
     * Builds parallel arrays for kind 7. list1 must have at least as many entries as list, or the
     * copy loop throws IndexOutOfBoundsException. For example, [a, b] and [0.0, 1.0] become
     * IntArray [a, b] and FloatArray [0.0, 1.0].
     */
    constructor(list: ArrayList<Int>, list1: ArrayList<Float>) : this(null, 7, null) {
        val len = list.size
        primary = IntArray(len)
        secondary = FloatArray(len)
        for (i in 0 until len) {
            (primary as IntArray)[i] = list[i]
            (secondary as FloatArray)[i] = list1[i]
        }
    }

    /**
     * Two int values are placed at positions 0.0 and 1.0 of the parallel float array.
     */
    constructor(i: Int, i1: Int) : this(intArrayOf(i, i1), 7, floatArrayOf(0.0f, 1.0f))

    /**
     * Three int values are placed at positions 0.0, 0.5 and 1.0, so the middle one sits halfway.
     */
    constructor(i: Int, i1: Int, i2: Int) : this(intArrayOf(i, i1, i2), 7, floatArrayOf(0.0f, 0.5f, 1.0f))

    /**
     * Kind 6 puts the callback in primary and the button in secondary, the reverse of the argument
     * order.
     */
    constructor(i: FloatingActionButton, h: TransformationCallback<*>) : this(h, 6, i)

    /**
     * Needs the FontRequestCallback in primary and a Handler in secondary. Both outcomes are
     * posted to the handler, so the callback runs on that handler's thread. Status 0 delivers the
     * typeface, and every other status code is forwarded unchanged as a failure.
     */
    fun deliverTypeface(result: FontResult) {
        val handler = (secondary as Handler)
        val callback = primary as FontsContractCompat.FontRequestCallback
        val status = result.status
        if (status == 0) {
            handler.post(FontDelivery(callback, 4, result.typeface, false))
        } else {
            handler.post(MessageDelivery(status, 0, callback))
        }
    }

    /**
     * Takes one stage flag, 4 for PRE or 8 for POST, clears it and returns the matching info. For
     * example, flags 12 with mask 4 become 8 and return preInfo while keeping the record. A later
     * call with mask 8 leaves 0 and releases the record. If the flag is not set, it returns null
     * without changing anything.
     */
    fun popViewInfo(viewHolder: RecyclerView.ViewHolder, mask: Int): ItemHolderInfo? {
        val vm = primary as SimpleArrayMap<RecyclerView.ViewHolder, ViewInfo>
        val index = vm.indexOfKey(viewHolder)
        if (index >= 0) {
            val info = vm.valueAt(index) as ViewInfo?
            if (info != null) {
                val flags = info.flags
                if ((flags and mask) != 0) {
                    // Only the requested bit is cleared, so other flags, such as the appear bit 1,
                    // survive.
                    val newFlags = (flags) and mask.inv()
                    info.flags = newFlags
                    val itemInfo: ItemHolderInfo?
                    if (mask == 4) {
                        itemInfo = info.preInfo
                    } else if (mask == 8) {
                        itemInfo = info.postInfo
                    } else {
                        // The mask is validated only after it matched a set bit, so an invalid
                        // mask with no overlapping bit returns null instead of throwing.
                        throw IllegalArgumentException("Must provide flag PRE or POST")
                    }

                    // Neither the PRE (4) nor the POST (8) flag is left, so the record goes back to the pool
                    if ((newFlags and 12) == 0) {
                        vm.removeAt(index)
                        // The fields are cleared before release so the pooled record keeps no
                        // reference to the holder's ItemHolderInfo objects.
                        info.flags = 0
                        info.preInfo = null
                        info.postInfo = null
                        ViewInfo.pool.release(info)
                    }

                    return itemInfo
                }
            }
        }

        return null
    }

    /**
     * Sends the script parameters as JSON. The body must be written and the stream closed before
     * responseCode is read, because reading the code sends the request and starts the response.
     */
    @Throws(IOException::class, JSONException::class)
    fun requestScript(topic: String, minutes: Double, style: String, tone: String, targetLanguage: String): TranscriptResponse {
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/script"))
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.connectTimeout = 30000
        conn.readTimeout = 30000
        conn.setRequestProperty("Content-Type", "application/json")
        // Adds the auth headers plus a new random idempotency key, so each call to this method
        // counts as a separate request.
        addIdempotentHeaders(conn)
        val json = JSONObject()
        json.put("topic", topic)
        json.put("minutes", minutes)
        json.put("style", style)
        json.put("tone", tone)
        json.put("target_language", targetLanguage)
        // Kotlin's toByteArray encodes with UTF-8, which matches the JSON content type for
        // non-ASCII topics.
        conn.outputStream.use { it.write(json.toString().toByteArray()) }

        val code = conn.responseCode
        val response = if (code in 200..299) {
            conn.inputStream.bufferedReader().readText()
        } else {
            // Non-2xx bodies come from errorStream, which can be null. In that case the response
            // text is empty.
            conn.errorStream?.bufferedReader()?.readText() ?: ""
        }

        return AppUtils.finishResponse(conn, code, response)
    }

    /**
     * Uploads an audio file as multipart form data: a JSON "params" part, then the raw file as an
     * "audio" part, then the closing boundary.
     */
    @Throws(IOException::class, JSONException::class)
    fun requestSubtitle(audioFile: File, sourceLang: String, targetLang: String): TranscriptResponse {
        // The boundary comes from the current time in milliseconds and must not occur in the
        // params or the audio bytes.
        val boundary = "Boundary-" + System.currentTimeMillis()
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/subtitle"))
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.connectTimeout = 30000
        conn.readTimeout = 30000
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        addIdempotentHeaders(conn)

        conn.outputStream.use { os ->
            val writer = PrintWriter(os, true)

            val paramsJson = JSONObject()
            paramsJson.put("source_lang", sourceLang)
            paramsJson.put("target_lang", targetLang)

            // Each part header ends with a blank line (\r\n\r\n), which separates it from the part
            // body.
            writer.append("--$boundary\r\n")
                .append("Content-Disposition: form-data; name=\"params\"\r\n\r\n")
                .append(paramsJson.toString())
                .append("\r\n")
            writer.flush()

            writer.append("--$boundary\r\n")
                .append("Content-Disposition: form-data; name=\"audio\"; filename=\"${audioFile.name}\"\r\n")
                .append("Content-Type: audio/mpeg\r\n\r\n")
            writer.flush()
            // The file bytes are copied straight to the underlying stream, bypassing the writer's
            // character encoding.
            FileInputStream(audioFile).use { it.copyTo(os) }
            writer.append("\r\n")
            writer.flush()

            // The trailing "--" after the boundary marks the end of the multipart body.
            writer.append("--$boundary--\r\n").flush()
        }

        val code = conn.responseCode
        val response = if (code in 200..299) {
            conn.inputStream.bufferedReader().readText()
        } else {
            conn.errorStream?.bufferedReader()?.readText() ?: ""
        }
        return AppUtils.finishResponse(conn, code, response)
    }

    /**
     * Same JSON POST pattern as requestScript, with 30-second timeouts and a new idempotency key
     * for each call.
     */
    @Throws(IOException::class, JSONException::class)
    fun requestTranslation(text: String, targetLang: String, style: String): TranscriptResponse {
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/translate"))
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.connectTimeout = 30000
        conn.readTimeout = 30000
        conn.setRequestProperty("Content-Type", "application/json")
        addIdempotentHeaders(conn)
        val json = JSONObject()
        json.put("text", text)
        json.put("target_lang", targetLang)
        json.put("style", style)
        conn.outputStream.use { it.write(json.toString().toByteArray()) }

        val code = conn.responseCode
        val response = if (code in 200..299) {
            conn.inputStream.bufferedReader().readText()
        } else {
            conn.errorStream?.bufferedReader()?.readText() ?: ""
        }
        return AppUtils.finishResponse(conn, code, response)
    }

    /**
     * Multipart TTS request with 60-second timeouts. The audio part is sent only when file is
     * non-null. reference_voice_id and cfg are added only when given. movie_scenes is added only
     * when the array is non-empty.
     */
    fun requestTts(
        text: String,
        model: String,
        voiceId: String,
        targetLang: String,
        language: String,
        tone: String,
        style: String = "natural",
        speed: Float,
        file: File?,
        movieScenes: JSONArray? = null,
        backgroundMusic: Boolean = false,
        referenceVoiceId: String? = null,
        cfg: Float? = null
    ): TranscriptResponse {
        val boundary = "Boundary-" + System.currentTimeMillis()
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/tts"))
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.connectTimeout = 60000
        conn.readTimeout = 60000
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        addIdempotentHeaders(conn)

        conn.outputStream.use { os ->
            val writer = PrintWriter(os, true)

            val paramsJson = JSONObject()
            paramsJson.put("text", text)
            paramsJson.put("model", model)
            paramsJson.put("voice_id", voiceId)
            paramsJson.put("language", language)
            paramsJson.put("tone", tone)
            // The Float values are widened to Double before they go into the JSONObject.
            paramsJson.put("speed", speed.toDouble())
            paramsJson.put("target_lang", targetLang)
            paramsJson.put("style", style)
            paramsJson.put("background_music", backgroundMusic)
            if (referenceVoiceId != null) paramsJson.put("reference_voice_id", referenceVoiceId)
            if (cfg != null) paramsJson.put("cfg", cfg.toDouble())
            if (movieScenes != null && movieScenes.length() > 0) {
                paramsJson.put("movie_scenes", movieScenes)
            }

            writer.append("--$boundary\r\n")
                .append("Content-Disposition: form-data; name=\"params\"\r\n\r\n")
                .append(paramsJson.toString())
                .append("\r\n")
            writer.flush()

            if (file != null) {
                writer.append("--$boundary\r\n")
                    .append("Content-Disposition: form-data; name=\"audio\"; filename=\"${file.name}\"\r\n")
                    .append("Content-Type: audio/mpeg\r\n\r\n")
                writer.flush()
                FileInputStream(file).use { it.copyTo(os) }
                writer.append("\r\n")
                writer.flush()
            }

            writer.append("--$boundary--\r\n").flush()
        }

        val code = conn.responseCode
        // Unlike the other POSTs, read failures are caught here and the response becomes error
        // JSON with the code. For example, a 500 without an error stream yields {"error":"Server
        // error 500"}.
        val response = try {
            if (code in 200..299) {
                conn.inputStream.bufferedReader().readText()
            } else {
                conn.errorStream?.bufferedReader()?.readText() ?: """{"error":"Server error $code"}"""
            }
        } catch (e: Exception) {
            // The exception is replaced by an error text built from the code, so finishResponse
            // always receives a body.
            AppUtils.concat("{\"error\":\"Server error ", code, "\"}")
        }
        return AppUtils.finishResponse(conn, code, response)
    }

    /**
     * Clears only bit 1 and leaves the PRE and POST bits. The record stays in the map even when
     * its flags reach 0.
     */
    fun clearAppearFlag(viewHolder: RecyclerView.ViewHolder) {
        val vm = primary as SimpleArrayMap<RecyclerView.ViewHolder, ViewInfo>
        val ele = vm.getOrDefault(viewHolder, null) as ViewInfo?
        if (ele != null) {
            ele.flags = ele.flags and 1.inv()
        }
    }

    /**
     * Scans the LongSparseArray from the last index down and removes the first entry that is the
     * same holder object. Then it drops the holder's record from the map and returns that record
     * to the pool, clearing it first.
     */
    fun removeViewInfo(viewHolder: RecyclerView.ViewHolder) {
        val store = secondary as LongSparseArray<*>

        var i = store.size() - 1
        while (i >= 0) {
            if (viewHolder === store.valueAt(i)) {
                store.removeAt(i)
                break
            }
            i--
        }

        val vm = primary as SimpleArrayMap<RecyclerView.ViewHolder, ViewInfo>
        val ele = vm.remove(viewHolder) as ViewInfo?
        if (ele != null) {
            ele.flags = 0
            ele.preInfo = null
            ele.postInfo = null
            ViewInfo.pool.release(ele)
        }
    }

    @Throws(RemoteException::class)
    fun sendMessage(what: Int, bundle: Bundle, replyTo: Messenger) {
        // The message comes from the global Message pool. arg1 is always 1, and the reply
        // Messenger lets the receiver answer. send throws RemoteException when the target process
        // is gone.
        val msg = Message.obtain()
        msg.what = what
        msg.arg1 = 1
        msg.data = bundle
        msg.replyTo = replyTo
        (primary as Messenger).send(msg)
    }

    /**
     * Only valid on an instance built with a Context, where primary holds the Context and
     * secondary the AccountManager.
     */
    fun addAuthHeaders(conn: HttpURLConnection) {
        val context = primary as Context
        val prefs = secondary as AccountManager
        // A missing licence key is sent as an empty header value rather than being left out.
        conn.setRequestProperty("X-License-Key", prefs.licenseKey() ?: "")
        conn.setRequestProperty(
            "X-Android-ID",
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        )
        // A stored device id takes precedence. When none is stored, ANDROID_ID is sent in both
        // X-Android-ID and X-Device-ID.
        val deviceId = prefs.deviceId()
            ?: Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        conn.setRequestProperty("X-Device-ID", deviceId)
        conn.setRequestProperty("X-FCM-Token", prefs.fcmToken())
        conn.setRequestProperty("X-Client-Type", "android")
    }

    /**
     * Needs kind 3. A call with the current value returns at once. Otherwise the old init callback
     * is unregistered, the flag is stored, and enabling pushes the registry's current load state
     * to the target.
     */
    fun setEnabled(enabled: Boolean) {
        val state = (((secondary as EmojiInputHelper).primary) as EmojiEditorHolder).state as ServiceState

        if (state.enabled == enabled) return

        val initCallback = state.initCallback
        if (initCallback != null) {
            val registry = InitRegistry.getInstance()
            Preconditions.checkNotNull(initCallback, "initCallback cannot be null")
            val lock = registry.lock
            // Callbacks are removed under the registry's write lock, so a removal cannot race with
            // readers walking the callback list.
            lock.writeLock().lock()
            try {
                registry.callbacks.remove(initCallback)
            } finally {
                lock.writeLock().unlock()
            }
        }

        state.enabled = enabled

        if (enabled) {
            val loadState = InitRegistry.getInstance().loadState()
            // Only enabling pushes the load state; disabling just records the flag.
            ServiceState.update(state.target, loadState)
        }
    }

    fun addIdempotentHeaders(conn: HttpURLConnection) {
        addAuthHeaders(conn)
        // A fresh UUID is generated on every call, so calling again counts as a new request rather
        // than a retry of the previous one.
        conn.setRequestProperty("X-Idempotency-Key", UUID.randomUUID().toString())
    }

    /**
     * Needs kind 13. Wraps the work id and reason in a TaskStarter with its flag false, and runs
     * it on the stored executor.
     */
    fun enqueueWork(workSpecId: WorkSpecId, reason: Int) {
        val starter = TaskStarter(
            primary as TaskProcessor,
            workSpecId,
            false,
            reason
        )
        (secondary as Executor).execute(starter)
    }

    /**
     * Recursively turns bitmap drawables into rounded shapes that tile the bitmap. WrappedDrawable
     * instances, and anything that is neither a LayerDrawable nor a BitmapDrawable, come back
     * unchanged.
     */
    fun wrapDrawable(drawable: Drawable, clip: Boolean): Drawable {
        if (drawable is WrappedDrawable) {
            drawable as WrappedDrawable
            return drawable
        }

        if (drawable !is LayerDrawable) {
            if (drawable !is BitmapDrawable) {
                return drawable
            } else {
                val bitmap = drawable.bitmap
                // The first bitmap seen is kept in secondary, and later calls do not replace it.
                if (secondary == null) {
                    secondary = bitmap
                }

                // Eight values give an x and y radius for each of the four corners, here 5 pixels
                // each.
                val radii = floatArrayOf(5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f)
                val shapeDrawable = ShapeDrawable(RoundRectShape(radii, null, null))
                val tileMode = Shader.TileMode.REPEAT
                // The shader repeats the bitmap horizontally and clamps it vertically, so the
                // bitmap tiles across the width without repeating down the height.
                val bitmapShader = BitmapShader(
                    bitmap,
                    tileMode,
                    Shader.TileMode.CLAMP
                )
                shapeDrawable.paint.shader = bitmapShader
                shapeDrawable.paint.colorFilter = drawable.paint.colorFilter

                return if (clip) {
                    // Gravity 3 is Gravity.LEFT and orientation 1 is ClipDrawable.HORIZONTAL, so
                    // the level reveals the shape from the left. Level 5000, for example, shows
                    // the left half.
                    ClipDrawable(shapeDrawable, 3, 1)
                } else {
                    shapeDrawable
                }
            }
        }

        // Each layer is wrapped recursively. Only the progress and secondaryProgress layers are
        // clipped, so a background layer always draws in full.
        val layerDrawable = drawable as LayerDrawable
        val numberOfLayers = layerDrawable.numberOfLayers
        val drawables = arrayOfNulls<Drawable>(numberOfLayers)
        for (i in 0 until numberOfLayers) {
            val id = layerDrawable.getId(i)
            drawables[i] = wrapDrawable(
                layerDrawable.getDrawable(i),
                id == android.R.id.progress || id == android.R.id.secondaryProgress
            )
        }

        val result = LayerDrawable(drawables)
        // A LayerDrawable built from an array starts with default layer settings, so ids, gravity,
        // sizes and insets are copied for each index to keep the original layout.
        for (i in 0 until numberOfLayers) {
            result.setId(i, layerDrawable.getId(i))
            result.setLayerGravity(i, layerDrawable.getLayerGravity(i))
            result.setLayerWidth(i, layerDrawable.getLayerWidth(i))
            result.setLayerHeight(i, layerDrawable.getLayerHeight(i))
            result.setLayerInsetLeft(i, layerDrawable.getLayerInsetLeft(i))
            result.setLayerInsetRight(i, layerDrawable.getLayerInsetRight(i))
            result.setLayerInsetTop(i, layerDrawable.getLayerInsetTop(i))
            result.setLayerInsetBottom(i, layerDrawable.getLayerInsetBottom(i))
            result.setLayerInsetStart(i, layerDrawable.getLayerInsetStart(i))
            result.setLayerInsetEnd(i, layerDrawable.getLayerInsetEnd(i))
        }

        return result
    }

    /**
     * Creates a pooled record on first use. It stores c as the POST info and sets flag 8, which
     * popViewInfo with mask 8 later returns and clears.
     */
    fun setItemInfo(viewHolder: RecyclerView.ViewHolder, c: ItemHolderInfo) {
        val vm = primary as SimpleArrayMap<RecyclerView.ViewHolder, ViewInfo>
        var info = vm.getOrDefault(viewHolder, null) as ViewInfo?
        if (info == null) {
            info = ViewInfo.obtain()
            vm.put(viewHolder, info)
        }
        info.postInfo = c
        info.flags = info.flags or 8
    }

    /**
     * Saves a font under filesDir/subtitle_fonts and overwrites any file with the same name. It
     * returns null for a non-200 code, a name outside that folder, an empty file or any exception.
     */
    fun downloadFont(fileName: String): File? {
        return try {
            val url = URL("${ApiConfig.BASE_URL}/api/subtitle/fonts/download/$fileName")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 30000
            // The long 120-second read timeout allows for large font files.
            conn.readTimeout = 120000
            addAuthHeaders(conn)

            if (conn.responseCode != 200) {
                conn.disconnect()
                return null
            }

            val fontsDir = File((primary as Context).filesDir, "subtitle_fonts")
            if (!fontsDir.exists()) fontsDir.mkdirs()

            val out = File(fontsDir, fileName)
            // The canonical path must lie inside the fonts folder. A name such as "../x.ttf"
            // resolves outside it, and the method returns null before writing anything.
            if (!out.canonicalPath.startsWith(fontsDir.canonicalPath + File.separator)) {
                conn.disconnect()
                return null
            }
            conn.inputStream.use { input ->
                out.outputStream().use { output -> input.copyTo(output) }
            }
            conn.disconnect()
            if (out.exists() && out.length() > 0) out else null
        } catch (_: Exception) {
            null
        }
    }

    /**
     * A failed task is returned unchanged. A successful result holding the "google.messenger" key
     * makes the dispatcher send the stored bundle again and returns the chained task. Any other
     * result returns the original task.
     */
    override fun then(task: Task<Bundle>): Any? {
        val dispatcher = primary as ResultDispatcher
        val bundle = secondary as Bundle
        if (!task.isSuccessful()) return task

        val resultBundle = task.getResult() as Bundle?
        if (resultBundle != null && resultBundle.containsKey("google.messenger")) {
            val ea = dispatcher.dispatch(bundle)
            val successHandler = TaskSuccessHandler.INSTANCE
            val failureHandler = TaskFailureHandler.INSTANCE

            return ea.onSuccessTask(successHandler, failureHandler)
        }
        return task
    }

    /**
     * Reads the whole preview body into memory with 15-second timeouts. It returns null for any
     * code other than 200 and for any exception.
     */
    fun fetchFontPreview(fileName: String): ByteArray? {
        return try {
            val url = URL("${ApiConfig.BASE_URL}/api/subtitle/fonts/preview/$fileName")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 15000
            conn.readTimeout = 15000
            addAuthHeaders(conn)

            if (conn.responseCode != 200) {
                conn.disconnect()
                return null
            }

            conn.inputStream.use { it.readBytes() }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Caches glyph support per run: 0 means not checked, 1 means missing, 2 means present. Only
     * the first call measures; later calls just compare the stored state. For example, start 3 and
     * end 5 test the two characters at indices 3 and 4 as one string.
     */
    fun checkTextRun(sequence: CharSequence, start: Int, end: Int, run: TextRun): Boolean {
        if (run.glyphState == 0) {
            val measurer = secondary as TextMeasurer
            val metadata = run.metadata()
            val offset = metadata.offset(8)

            if (offset != 0) {
                val byteBuffer = metadata.buffer as ByteBuffer
                val pos = metadata.position
                byteBuffer.getShort(offset + pos)
            }

            val cache = measurer as TextLayoutCache
            val builderCache = TextLayoutCache.BUILDER

            // The builder is created on first use and then reused, and setLength(0) clears the
            // previous contents.
            if (builderCache.get() == null) {
                builderCache.set(StringBuilder())
            }

            val sb = builderCache.get() as StringBuilder
            sb.setLength(0)

            for (index in start until end) {
                sb.append(sequence[index])
            }

            val paint = cache.paint
            val str = sb.toString()
            run.glyphState = if (PaintCompat.hasGlyph(paint, str)) 2 else 1
        }

        return run.glyphState == 2
    }

    /**
     * The first response is JSON that points at the file. A missing or empty "url" gives null.
     * Otherwise the bytes are fetched through downloadBytes, which sends no auth headers.
     */
    fun downloadRecap(jobId: String): ByteArray? {
        return try {
            val url = URL("${ApiConfig.BASE_URL}/api/recap/$jobId/download")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            addAuthHeaders(conn)

            if (conn.responseCode != 200) {
                conn.disconnect()
                return null
            }

            val json = conn.inputStream.bufferedReader().readText()
            conn.disconnect()

            val downloadUrl = JSONObject(json).optString("url", "")
            if (downloadUrl.isNotEmpty()) downloadBytes(downloadUrl) else null
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Resolves the Context and attributes again on each call and passes them to a new registry
     * instance.
     */
    override fun get(): Any? {
        val context = (primary as InstanceFactory<*>).get() as Context
        val attributes = (secondary as Provider<*>).get()
        return MetadataBackendRegistry_Factory.newInstance(context, attributes)
    }

    /**
     * The subtitle text comes back only for code 200. Any other code hands an empty body to
     * finishResponse.
     */
    fun downloadSubtitle(jobId: String, format: String): TranscriptResponse {
        val url = URL("${ApiConfig.BASE_URL}/api/subtitle/$jobId/download/$format")
        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 30000)

        addAuthHeaders(conn)

        val code = conn.responseCode
        val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        return AppUtils.finishResponse(conn, code, response)
    }

    fun downloadThumbnail(jobId: String): ByteArray? {
        return try {
            val url = URL("${ApiConfig.BASE_URL}/api/thumbnail/$jobId/download")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 15000
            conn.readTimeout = 30000
            // Redirects are not followed automatically. A 302 is handled by hand, and its Location
            // is fetched through downloadBytes without auth headers. Any other non-200 code,
            // including 301 or 307, gives null.
            conn.instanceFollowRedirects = false
            addAuthHeaders(conn)

            val code = conn.responseCode
            if (code == 200) {
                conn.inputStream.use { it.readBytes() }
            } else if (code == 302) {
                val redirectUrl = conn.getHeaderField("Location")
                conn.disconnect()
                if (redirectUrl != null) downloadBytes(redirectUrl) else null
            } else {
                conn.disconnect()
                null
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * A 200 passes the whole body on. For any other code the error stream is read, but the
     * response handed to finishResponse is empty.
     */
    @Throws(IOException::class)
    fun fetchTranscript(jobId: String): TranscriptResponse {
        val url = URL("${ApiConfig.BASE_URL}/api/transcript/$jobId/download")
        url.toString()

        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        addAuthHeaders(conn)

        val code = conn.responseCode
        val response = if (code == 200) {
            val r = conn.inputStream.bufferedReader().readText()
            r.take(100)
            r
        } else {
            conn.errorStream?.bufferedReader()?.readText() ?: ""
            ""
        }

        return AppUtils.finishResponse(conn, code, response)
    }

    fun downloadTts(jobId: String): ByteArray? {
        return try {
            val url = URL("${ApiConfig.BASE_URL}/api/tts/$jobId/download")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 10000
            conn.readTimeout = 120000
            // Asking for identity encoding keeps the body uncompressed, so the bytes read are the
            // audio as stored.
            conn.setRequestProperty("Accept-Encoding", "identity")
            addAuthHeaders(conn)

            if (conn.responseCode != 200) {
                conn.disconnect()
                return null
            }

            val contentType = conn.contentType ?: ""

            // The match is case-sensitive. A content type such as "application/json;
            // charset=utf-8" means the server sent a link: "url" is preferred over "audio_url",
            // and neither gives null. Any other type, such as "audio/mpeg", is read as the audio
            // itself.
            if (contentType.contains("json", false)) {
                val body = conn.inputStream.bufferedReader().readText()
                conn.disconnect()
                val json = JSONObject(body)
                when {
                    json.has("url") -> downloadBytes(json.getString("url"))
                    json.has("audio_url") -> downloadBytes(json.getString("audio_url"))
                    else -> null
                }
            } else {
                conn.inputStream.use { it.readBytes() }.also {
                    conn.disconnect()
                }
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Uses the plain GET pattern shared with the pricing, packages, purchases and listing methods
     * below: 10-second timeouts, auth headers, and an empty body for any code other than 200.
     */
    @Throws(IOException::class)
    fun fetchBonuses(): TranscriptResponse {
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/payment/bonuses"))
        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        addAuthHeaders(conn)

        val code = conn.responseCode
        val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        return AppUtils.finishResponse(conn, code, response)
    }

    /**
     * Returns the ids of work that depends on the given prerequisite, or an empty list when no
     * rows match.
     */
    fun getDependentWorkIds(id: String): ArrayList<String> {
        val statement = QueryStatement.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        statement.bindString(1, id)
        val db = primary as Database
        // The database must be open before the query runs.
        db.checkOpen()

        val cursor: Cursor = db.query(statement)
        return try {
            // The list capacity comes from the cursor's row count, so the list does not need to
            // grow while rows are added.
            val list = ArrayList<String>(cursor.getCount())
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
            list
        } finally {
            // The cursor is closed and the statement returned in finally, so both are released
            // even if reading a row throws.
            cursor.close()
            statement.release()
        }
    }

    /**
     * A NumberKeyListener is returned as is, which keeps its own character filtering. An already
     * wrapped listener is also returned as is, so it is never wrapped twice. Null stays null, and
     * any other listener is wrapped.
     */
    fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        if (listener !is NumberKeyListener) {
            return if (listener is NumberKeyListenerWrapper) {
                listener
            } else {
                listener?.let {
                    if (it is NumberKeyListener) it else NumberKeyListenerWrapper(it)
                }
            }
        }
        return listener
    }

    /**
     * Only kind 1 takes the seek-bar branch. Every other kind falls through to the EditText
     * branch, which needs an EditText in primary and the kind 3 helper for setEnabled.
     */
    fun applyAttributes(set: AttributeSet, defStyleAttr: Int) {
        when (kind) {
            1 -> {
                val seekBar = primary as AbsSeekBar
                // Index 0 is the indeterminate drawable and index 1 the progress drawable,
                // matching the order of PROGRESS_ATTRS.
                val attributes = TintTypedArray.obtainStyledAttributes(seekBar.getContext(), set, PROGRESS_ATTRS, defStyleAttr, 0)

                var drawable = attributes.getDrawable(0)
                if (drawable != null) {
                    if (drawable is AnimationDrawable) {
                        val animation = drawable
                        val frameCount = animation.numberOfFrames
                        val tiled = AnimationDrawable()
                        tiled.setOneShot(animation.isOneShot)

                        for (frame in 0 until frameCount) {
                            val frameDrawable = wrapDrawable(animation.getFrame(frame), true)
                            // Level 10000 is the maximum for a ClipDrawable, so each clipped frame
                            // is shown in full.
                            frameDrawable.level = 10000
                            tiled.addFrame(frameDrawable, animation.getDuration(frame))
                        }

                        tiled.level = 10000
                        drawable = tiled
                    }

                    seekBar.setIndeterminateDrawable(drawable)
                }

                val progress = attributes.getDrawable(1)
                if (progress != null) {
                    // The top-level progress drawable is not clipped itself. Inside a
                    // LayerDrawable, only its progress layers are clipped.
                    seekBar.setProgressDrawable(wrapDrawable(progress, false))
                }

                attributes.recycle()
            }

            else -> {
                // The typed array is recycled in finally, so it is released even if reading the
                // attribute throws.
                val array = (primary as EditText).context.obtainStyledAttributes(set, EditTextStyleable.ATTRS, defStyleAttr, 0)
                val enabled = try {
                    // The emojiCompatEnabled attribute defaults to true when it is absent.
                    if (array.hasValue(EditTextStyleable.ENABLED)) array.getBoolean(EditTextStyleable.ENABLED, true) else true
                } finally {
                    array.recycle()
                }

                setEnabled(enabled)
            }
        }
    }

    /**
     * Same GET pattern as fetchBonuses: an empty body for any code other than 200.
     */
    @Throws(IOException::class)
    fun fetchPackages(): TranscriptResponse {
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/payment/packages"))
        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        addAuthHeaders(conn)

        val code = conn.responseCode
        val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        return AppUtils.finishResponse(conn, code, response)
    }

    @Throws(IOException::class)
    fun fetchPricing(): TranscriptResponse {
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/pricing"))
        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        addAuthHeaders(conn)

        val code = conn.responseCode
        val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        return AppUtils.finishResponse(conn, code, response)
    }

    @Throws(IOException::class)
    fun fetchPurchases(): TranscriptResponse {
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/payment/purchases"))
        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        addAuthHeaders(conn)

        val code = conn.responseCode
        val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        return AppUtils.finishResponse(conn, code, response)
    }

    /**
     * Same GET pattern, with no declared exceptions. IOException still propagates to the caller.
     */
    fun fetchScriptOptions(): TranscriptResponse {
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/script/options"))
        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        addAuthHeaders(conn)

        val code = conn.responseCode
        val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        return AppUtils.finishResponse(conn, code, response)
    }

    /**
     * Needs kind 11. A resource id of 0 means no string with that name exists in the stored
     * package, and the result is null.
     */
    fun getStringResourceByName(name: String): String? {
        val packageName = secondary as String
        val resources = primary as Resources
        val resId = resources.getIdentifier(name, "string", packageName)
        return if (resId == 0) null else resources.getString(resId)
    }

    @Throws(IOException::class)
    fun fetchSubtitleFonts(): TranscriptResponse {
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/subtitle/fonts"))
        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        addAuthHeaders(conn)

        val code = conn.responseCode
        val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        return AppUtils.finishResponse(conn, code, response)
    }

    /**
     * For kind 10, prints the first nine entries of values between brackets, then the array
     * itself. values must have at least nine entries, and a null array prints empty brackets.
     */
    override fun toString(): String {
        return when (kind) {
            10 -> {
                val array = primary as ObserverArray?
                var string = "[ "
                if (array != null) {
                    for (i in 0 until 9) {
                        string += array.values[i].toString() + " "
                    }
                }
                "$string] $array"
            }
            else -> super.toString()
        }
    }

    /**
     * The helper cast happens before the null check, so an instance of the wrong kind throws even
     * for a null connection. An existing TextInputWrapper is returned as is, which avoids double
     * wrapping.
     */
    fun wrapInputConnection(connection: InputConnection?, info: EditorInfo): TextInputWrapper? {
        val helper = secondary as EmojiInputHelper
        if (connection == null) {
            return null
        }

        val holder = helper.primary as EmojiEditorHolder

        return if (connection is TextInputWrapper) {
            connection
        } else {
            TextInputWrapper(holder.editText as EditText, connection, info)
        }
    }

    @Throws(IOException::class)
    fun fetchSubtitleHistory(): TranscriptResponse {
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/subtitle/history"))
        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        addAuthHeaders(conn)

        val code = conn.responseCode
        val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        return AppUtils.finishResponse(conn, code, response)
    }

    /**
     * The job id is appended to the path as given, with no encoding.
     */
    fun fetchSubtitleJob(jobId: String): TranscriptResponse {
        val url = URL(AppUtils.concat(ApiConfig.BASE_URL, "/api/subtitle/", jobId))
        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        addAuthHeaders(conn)

        val code = conn.responseCode
        val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        return AppUtils.finishResponse(conn, code, response)
    }

    fun fetchTtsModels(): TranscriptResponse {
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/tts/tts-models"))
        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        addAuthHeaders(conn)

        val code = conn.responseCode
        val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        return AppUtils.finishResponse(conn, code, response)
    }

    fun fetchTtsJob(jobId: String): TranscriptResponse {
        val url = URL(AppUtils.concat(ApiConfig.BASE_URL, "/api/tts/", jobId))
        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        addAuthHeaders(conn)

        val code = conn.responseCode
        val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        return AppUtils.finishResponse(conn, code, response)
    }

    /**
     * Unlike the other job fetches, this one disconnects and builds the TranscriptResponse
     * directly instead of going through finishResponse. Any code other than 200 gives an empty
     * body.
     */
    fun fetchVocalRemoverJob(jobId: String): TranscriptResponse {
        val url = URL(AppUtils.concat(ApiConfig.BASE_URL, "/api/vocal-remover/", jobId))
        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        addAuthHeaders(conn)

        val code = conn.responseCode
        val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        response.take(200)
        conn.disconnect()
        return TranscriptResponse(code, response)
    }

    companion object {
        /**
         * The order matters: applyAttributes reads index 0 as the indeterminate drawable and index
         * 1 as the progress drawable.
         */
        @JvmField
        val PROGRESS_ATTRS = intArrayOf(
            android.R.attr.indeterminateDrawable,
            android.R.attr.progressDrawable
        )

        /**
         * Deletes a whole EditSpan in one key press, and only when no modifier keys are held and
         * the selection is collapsed. For example, with a span from 4 to 6, a backspace (forward
         * false) with the cursor at 6 deletes 4 to 6. Forward delete acts at 4, and a cursor at 5
         * deletes it either way. Returning true tells the caller the key was consumed.
         */
        @JvmStatic
        fun deleteSpanAt(editable: Editable, event: KeyEvent, forward: Boolean): Boolean {
            if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
                return false
            }

            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)

            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }

            val spans = editable.getSpans(selectionStart, selectionEnd, EditSpan::class.java)
            if (spans.isNullOrEmpty()) {
                return false
            }

            for (span in spans) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)

                if (forward && spanStart == selectionStart ||
                    !forward && spanEnd == selectionStart ||
                    selectionStart > spanStart && selectionStart < spanEnd
                ) {
                    editable.delete(spanStart, spanEnd)
                    return true
                }
            }

            return false
        }

        /**
         * Fetches any URL without auth headers. It follows at most one manual redirect and returns
         * null for a code other than 200 or for any exception.
         */
        @JvmStatic
        fun downloadBytes(urlString: String): ByteArray? {
            return try {
                val url = URL(urlString)
                var conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.connectTimeout = 10000
                conn.readTimeout = 120000
                conn.instanceFollowRedirects = true

                val code = conn.responseCode
                // HttpURLConnection does not follow redirects that change protocol, for example
                // from http to https, so a 3xx that still comes back here is retried once at its
                // Location. A missing Location leaves the 3xx connection in place, and the code
                // check below then returns null.
                if (code in 300..399) {
                    val redirectUrl = conn.getHeaderField("Location")
                    conn.disconnect()
                    if (redirectUrl != null) {
                        conn = URL(redirectUrl).openConnection() as HttpURLConnection
                        conn.requestMethod = "GET"
                        conn.connectTimeout = 10000
                        conn.readTimeout = 120000
                    }
                }

                if (conn.responseCode != 200) {
                    conn.disconnect()
                    return null
                }

                conn.inputStream.use { it.readBytes() }.also {
                    conn.disconnect()
                }
            } catch (_: Exception) {
                null
            }
        }

        /**
         * The history is limited to 50 entries. The helper must be a Context-kind instance,
         * because its addAuthHeaders casts primary and secondary.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun fetchThumbnailHistory(helper: HttpRequestHelper): TranscriptResponse {
            val url = URL("${ApiConfig.BASE_URL}/api/thumbnail/history?limit=50")
            val conn = url.openConnection() as HttpURLConnection
            AppUtils.configureRequest(conn, "GET", 10000, 10000)
            helper.addAuthHeaders(conn)

            val code = conn.responseCode
            val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
            return AppUtils.finishResponse(conn, code, response)
        }
    }
}
