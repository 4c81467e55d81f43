/*
 * Holds six untyped slots whose meaning depends on the method that reads them: segment decryption
 * treats them as keys, cipher, MAC, header and parameters; create fills them from key fields;
 * build reads them as logged-event fields; getTintForResId reads three as id arrays;
 * finishAndDisconnect reads two as a browser client and a pending broadcast result. Each method
 * casts the slots to the types it needs, so the caller must fill them accordingly, or a
 * ClassCastException is thrown. For decryption, params must hold StreamingParams and initSegment
 * must run on the header before any decryptSegment call. The companion adds tint lists, a
 * rating-bar drawable and an HTTP file download with progress.
 */
package unnamed

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.RemoteException
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.core.graphics.ColorUtils
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.crypto.tink.subtle.Hkdf
import com.velnebex.app.MainActivity
import com.velnebex.app.R
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.MessageDigest
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class ExportSettings : SegmentDecrypter {

    /**
     * After initSegment, the AES key; after create, the type URL string; build reads it as the
     * transport name.
     */
    @JvmField
    var cipherKey: Any? = null

    /**
     * After initSegment, the HMAC key; after create, the ASCII bytes of the type URL; build reads
     * it as the encoded payload and getTintForResId as an id array.
     */
    @JvmField
    var macKey: Any? = null

    /**
     * After initSegment, an AES/CTR Cipher; after create, the key bytes; build reads it as event
     * milliseconds.
     */
    @JvmField
    var cipher: Any? = null

    /**
     * After initSegment, the Mac instance; after create, the key material type; build reads it as
     * uptime milliseconds.
     */
    @JvmField
    var mac: Any? = null

    /**
     * After initSegment, the 7 header bytes that segmentNonce combines into each segment's nonce;
     * other methods read it as the metadata map, an id array or a pending broadcast result, and
     * create stores the prefix type here.
     */
    @JvmField
    var header: Any? = null

    /**
     * Must hold StreamingParams before initSegment or decryptSegment; create stores the id
     * requirement here, and other methods read it as a nullable Int, a BrowserClient or an id
     * array.
     */
    @JvmField
    var params: Any? = null

    // The editor's audio extraction: its activity, the format presets and the last extracted file.
    lateinit var activity: MainActivity

    @JvmField
    var formats: List<AudioFormatPreset> = emptyList()

    @JvmField
    var outputPath: String = ""

    /**
     * Parses the stream header and derives the per-stream keys. It consumes one length byte, then
     * keySize salt bytes, then 7 header bytes, so with keySize 16 it reads 1 + 16 + 7 = 24 bytes.
     * Synchronized because it replaces the key, cipher and MAC shared with decryptSegment.
     */
    @Synchronized
    @Throws(GeneralSecurityException::class)
    override fun initSegment(firstSegment: ByteBuffer, associatedData: ByteArray) {
        val params = this.params as StreamingParams
        // The buffer must hold exactly the header; a segment with extra or missing bytes is
        // rejected before anything is read.
        if (firstSegment.remaining() != params.headerLength()) {
            throw InvalidAlgorithmParameterException("Invalid header length")
        }
        // The first byte repeats the header length; a mismatch is reported as invalid ciphertext.
        val headerSize = firstSegment.get().toInt()
        val params2 = this.params as StreamingParams
        if (headerSize != params2.headerLength()) {
            throw GeneralSecurityException("Invalid ciphertext")
        }
        // The salt is read before the header bytes, so the order of these reads must match the
        // layout on the stream.
        this.header = ByteArray(7)
        val salt = ByteArray((this.params as StreamingParams).keySize)
        firstSegment.get(salt)
        firstSegment.get(this.header as ByteArray)
        val params3 = this.params as StreamingParams
        // The derived bytes hold the AES key followed by a 32-byte HMAC key.
        val keySize = params3.keySize + 32
        // HKDF over the stored key material, salted per stream and bound to associatedData, so
        // different associated data yields different keys. With keySize 16 it returns 48 bytes:
        // 0..15 become the AES key and 16..47 the HMAC key.
        val s = Hkdf.computeHkdf(
            params3.hkdfAlgorithm,
            params3.keyMaterial,
            salt,
            associatedData,
            keySize
        )
        val params4 = this.params as StreamingParams
        this.cipherKey = SecretKeySpec(s, 0, params4.keySize, "AES")
        val params5 = this.params as StreamingParams
        this.macKey = SecretKeySpec(
            s,
            params5.keySize, 32, params5.macAlgorithm
        )
        // CTR needs no padding, so the plaintext is exactly as long as the segment minus its tag.
        this.cipher = Cipher.getInstance("AES/CTR/NoPadding")
        val params6 = this.params as StreamingParams
        this.mac = Mac.getInstance(params6.macAlgorithm)
    }


    /**
     * Verifies and then decrypts one segment laid out as ciphertext followed by a tagSize-byte
     * tag; output receives only the plaintext. Synchronized because the shared cipher and mac are
     * re-initialised on every call, and interleaved calls would mix their state.
     */
    @Synchronized
    @Throws(GeneralSecurityException::class)
    override fun decryptSegment(ciphertext: ByteBuffer, segmentNumber: Int, isLastSegment: Boolean, output: ByteBuffer) {
        // Buffer positions are absolute, so the tag offset is shifted by this start. Example:
        // position 10, remaining 100 and tagSize 16 give tagPosition 84 and tailPosition 94.
        val slice = ciphertext.position()
        // The nonce is built from the stored header, the segment number and the last-segment flag,
        // and it feeds both the MAC and the CTR IV.
        val nonce = StreamingParams.segmentNonce(this.params as StreamingParams, this.header as ByteArray, segmentNumber, isLastSegment)
        val remaining2 = ciphertext.remaining()
        val params = this.params as StreamingParams
        // A segment shorter than a tag is rejected before any buffer arithmetic, which would
        // otherwise give a negative offset.
        if (remaining2 < params.tagSize) {
            throw GeneralSecurityException("Ciphertext too short")
        }
        val tagPosition = ciphertext.remaining() - (this.params as StreamingParams).tagSize
        val tailPosition = tagPosition + slice
        // Duplicates share content but keep their own position and limit, so ctBuffer covers only
        // the ciphertext and tagBuffer only the tag, while ciphertext itself stays where it is.
        val ctBuffer = ciphertext.duplicate()
        ctBuffer.limit(tailPosition)
        val tagBuffer = ciphertext.duplicate()
        tagBuffer.position(tailPosition)
        (this.mac as Mac).init(this.macKey as SecretKeySpec)
        (this.mac as Mac).update(nonce)
        (this.mac as Mac).update(ctBuffer)
        // The MAC covers the nonce and then the ciphertext; its output is cut to tagSize so it can
        // be compared with the stored tag.
        val mac =
            Arrays.copyOf((this.mac as Mac).doFinal(), (this.params as StreamingParams).tagSize)
        val tag = ByteArray((this.params as StreamingParams).tagSize)
        tagBuffer.get(tag)
        // MessageDigest.isEqual takes the same time wherever the bytes differ. Decryption happens
        // only after the tag matches, so a failed check leaves output unchanged.
        if (!MessageDigest.isEqual(tag, mac)) {
            throw GeneralSecurityException("Tag mismatch")
        }
        // Moving the limit to the tag start keeps the tag out of the CTR input; ENCRYPT_MODE is
        // enough because applying the CTR keystream again recovers the plaintext.
        ciphertext.limit(tailPosition)
        (this.cipher as Cipher).init(
            Cipher.ENCRYPT_MODE, this.cipherKey as SecretKeySpec,
            IvParameterSpec(nonce)
        )
        (this.cipher as Cipher).doFinal(ciphertext, output)
    }

    /**
     * Adds one entry to the map held in header; a null header throws IllegalStateException, and a
     * header of another type fails the cast.
     */
    fun putMetadata(key: String, value: String) {
        val metadata = this.header as HashMap<String, String>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata[key] = value
    }

    /**
     * Collects the name of every unset required slot so that one exception lists them all.
     * Example: with cipherKey and header null the message is "Missing required properties:
     * transportName autoMetadata". params is not checked and may be null.
     */
    fun build(): LoggedEvent {
        var missingFields = ""
        if (cipherKey == null) {
            missingFields += " transportName"
        }
        if (macKey == null) {
            missingFields += " encodedPayload"
        }
        if (cipher == null) {
            missingFields += " eventMillis"
        }
        if (mac == null) {
            missingFields += " uptimeMillis"
        }
        if (header == null) {
            missingFields += " autoMetadata"
        }
        if (!missingFields.isEmpty()) {
            throw IllegalStateException("Missing required properties:$missingFields")
        } else {
            // The slots are cast in the constructor's order: transport name, params as a nullable
            // Int, payload, event millis, uptime millis, metadata map.
            return LoggedEvent(
                this.cipherKey as String,
                this.params as Int?,
                this.macKey as EncodedPayload,
                this.cipher as Long,
                this.mac as Long,
                this.header as HashMap<String, String>
            )
        }
    }

    /**
     * Sends request code 7 with the callback messenger only when both the service binder and the
     * messenger exist, then disconnects the browser and finishes the pending broadcast result.
     */
    fun finishAndDisconnect() {
        val connectionHelper = (this.params as BrowserClient).impl
        val handler = connectionHelper.serviceBinder
        if (handler != null) {
            val replyTo = connectionHelper.callbackMessenger
            if (replyTo != null) {
                try {
                    handler.sendRequest(7, null, replyTo)
                } catch (e: RemoteException) {
                    // Nothing to do; the connection is closed below.
                }
            }
        }
        // These two steps run even when the request was skipped or failed; without finish() the
        // pending broadcast stays open.
        connectionHelper.browser.disconnect()
        (this.header as BroadcastReceiver.PendingResult).finish()
    }

    /**
     * Maps an AppCompat drawable id to its tint list: fixed ids first, then membership in the id
     * arrays held in macKey, header and params, checked in that order, then the seek-bar thumb.
     * Any other id returns null. The two spinner ids reach the last else branch.
     */
    fun getTintForResId(ctx: Context, resId: Int): ColorStateList? {
        if (resId == R.drawable.abc_edit_text_material) {
            return AppCompatResources.getColorStateList(ctx, R.color.abc_tint_edittext)
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            return AppCompatResources.getColorStateList(ctx, R.color.abc_tint_switch_track)
        } else if (resId == R.drawable.abc_switch_thumb_material) {
            // The switch thumb gets three states: disabled, checked and default. ColorStateList
            // takes the first entry that matches, so the empty state last acts as the fallback.
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val thumbColor = ThemeColors.themeColorStateList(ctx, R.attr.colorSwitchThumbNormal)
            // A stateful theme list supplies its own disabled and default colours; otherwise both
            // come from the colorSwitchThumbNormal attribute, with the disabled one derived from
            // it.
            if (thumbColor != null && thumbColor.isStateful) {
                states[0] = ThemeColors.DISABLED_STATE
                colors[0] = thumbColor.getColorForState(states[0], 0)
                states[1] = ThemeColors.CHECKED_STATE
                colors[1] = ThemeColors.themeColor(ctx, R.attr.colorControlActivated)
                states[2] = ThemeColors.EMPTY_STATE
                colors[2] = thumbColor.defaultColor
            } else {
                states[0] = ThemeColors.DISABLED_STATE
                colors[0] = ThemeColors.disabledThemeColor(ctx, R.attr.colorSwitchThumbNormal)
                states[1] = ThemeColors.CHECKED_STATE
                colors[1] = ThemeColors.themeColor(ctx, R.attr.colorControlActivated)
                states[2] = ThemeColors.EMPTY_STATE
                colors[2] = ThemeColors.themeColor(ctx, R.attr.colorSwitchThumbNormal)
            }
            return ColorStateList(states, colors)
        } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            return buildTintList(
                ctx,
                ThemeColors.themeColor(ctx, R.attr.colorButtonNormal)
            )
        } else if (resId == R.drawable.abc_btn_borderless_material) {
            // A base colour of 0 is transparent, so pressed and focused borderless buttons show
            // only the highlight colour.
            return buildTintList(ctx, 0)
        } else if (resId == R.drawable.abc_btn_colored_material) {
            return buildTintList(
                ctx,
                ThemeColors.themeColor(ctx, R.attr.colorAccent)
            )
        } else if (resId != R.drawable.abc_spinner_mtrl_am_alpha && resId != R.drawable.abc_spinner_textfield_background_material
        ) {
            // Reached by every id not matched above except the two spinner ids; an id found in
            // more than one array gets the tint of the first array checked.
            if (contains(this.macKey as IntArray, resId)) {
                return ThemeColors.themeColorStateList(
                    ctx,
                    R.attr.colorControlNormal
                )
            } else if (contains(this.header as IntArray, resId)) {
                return AppCompatResources.getColorStateList(ctx, R.color.abc_tint_default)
            } else if (contains(this.params as IntArray, resId)) {
                return AppCompatResources.getColorStateList(ctx, R.color.abc_tint_btn_checkable)
            } else {
                return if (resId == R.drawable.abc_seekbar_thumb_material) {
                    AppCompatResources.getColorStateList(ctx, R.color.abc_tint_seek_thumb)
                } else null
            }
        } else {
            return AppCompatResources.getColorStateList(ctx, R.color.abc_tint_spinner)
        }
    }

    /**
     * Runs action on the activity's UI thread; activity must already be set, or the lateinit
     * access throws UninitializedPropertyAccessException.
     */
    fun postToUiThread(action: () -> Unit) {
        val act = this.activity
        act.runOnUiThread { action() }
    }

    /**
     * Without a video it only shows a toast. Otherwise it builds a non-cancellable dialog, so it
     * closes only through the cancel button or through the extract listener, which receives the
     * format group, this object, the dialog and the URI.
     */
    fun showAudioFormatDialog(videoUri: Uri?) {
        val act = this.activity
        if (videoUri == null) {
            Toast.makeText(act, "Load a video first", Toast.LENGTH_SHORT).show()
            return
        }
        val dialogView = LayoutInflater.from(act).inflate(R.layout.audio_format_dialog, null)
        val dialog = AlertDialog.Builder(act)
            .setView(dialogView)
            .setCancelable(false)
            .create()
        val formatGroup = dialogView.findViewById<RadioGroup>(R.id.audioFormatGroup)
        dialogView.findViewById<Button>(R.id.cancelAudioBtn)?.setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<Button>(R.id.extractAudioBtn)
            ?.setOnClickListener(ExtractAudioClickListener(formatGroup, this, dialog, videoUri))
        dialog.show()
        // The window background is cleared after show(), so only the inflated layout's own
        // background is visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    companion object {
        @JvmStatic
        fun contains(array: IntArray, value: Int): Boolean {
            for (element in array) {
                if (element == value) {
                    return true
                }
            }
            return false
        }

        /**
         * Enforces that RAW-prefix keys carry no id requirement and that every other prefix type
         * carries one. Example: RAW with idRequirement 5 throws, and a non-RAW type with null
         * throws.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun create(
            typeUrl: String,
            value: KeyBytes,
            materialType: KeyMaterial,
            prefixType: PrefixType,
            idRequirement: Int?
        ): ExportSettings {
            if (prefixType == PrefixType.RAW) {
                if (idRequirement != null) {
                    throw GeneralSecurityException("Keys with output prefix type raw should not have an id requirement.")
                }
            } else if (idRequirement == null) {
                throw GeneralSecurityException("Keys with output prefix type different from raw should have an id requirement.")
            }
            // Once the pair is valid, the fields go into the untyped slots; macKey gets the ASCII
            // bytes of the type URL.
            val settings = ExportSettings()
            settings.cipherKey = typeUrl
            settings.macKey = ByteUtil.fromAscii(typeUrl)
            settings.cipher = value
            settings.mac = materialType
            settings.header = prefixType
            settings.params = idRequirement
            return settings
        }

        /**
         * Four states in priority order: disabled takes the disabled button colour, pressed and
         * focused lay the control highlight over themeColor, and every other state uses themeColor
         * unchanged. With themeColor 0 the pressed colour is the highlight alone.
         */
        @JvmStatic
        fun buildTintList(
            context: Context,
            themeColor: Int
        ): ColorStateList {
            val states = arrayOfNulls<IntArray>(4)
            val colors = IntArray(4)
            val baseThemeColor = ThemeColors.themeColor(
                context, R.attr.colorControlHighlight
            )
            states[0] = ThemeColors.DISABLED_STATE
            colors[0] = ThemeColors.disabledThemeColor(
                context,
                R.attr.colorButtonNormal
            )
            states[1] = ThemeColors.PRESSED_STATE
            colors[1] = ColorUtils.compositeColors(baseThemeColor, themeColor)
            states[2] = ThemeColors.FOCUSED_STATE
            colors[2] = ColorUtils.compositeColors(baseThemeColor, themeColor)
            states[3] = ThemeColors.EMPTY_STATE
            colors[3] = themeColor
            return ColorStateList(states, colors)
        }

        /**
         * Builds a three-layer rating-bar drawable: layer 0 (background) is the full star, layer 1
         * (secondary progress) the half star and layer 2 (progress) a tiled full star.
         * ratingBarStyleResId is read as a dimension that gives the star size ts in pixels.
         */
        @JvmStatic
        fun createRatingDrawable(
            drawableManager: ResourceManagerInternal,
            ctx: Context,
            ratingBarStyleResId: Int
        ): LayerDrawable {
            val ts = ctx.resources.getDimensionPixelSize(ratingBarStyleResId)
            val star = drawableManager.getDrawable(ctx, R.drawable.abc_star_black_48dp)
            val starHalf = drawableManager.getDrawable(ctx, R.drawable.abc_star_half_black_48dp)
            val bm: BitmapDrawable
            val bg: BitmapDrawable
            // A bitmap star that is already ts by ts is reused as it is; any other drawable is
            // drawn into a new ts by ts ARGB_8888 bitmap. In both cases layers 0 and 2 share one
            // bitmap.
            if (star is BitmapDrawable && star.intrinsicWidth == ts && star.intrinsicHeight == ts) {
                bm = star
                bg = BitmapDrawable(bm.bitmap)
            } else {
                val bitmap = Bitmap.createBitmap(ts, ts, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                star.setBounds(0, 0, ts, ts)
                star.draw(canvas)
                bm = BitmapDrawable(bitmap)
                bg = BitmapDrawable(bitmap)
            }
            // Only the progress layer repeats horizontally, so its stars tile across the bar's
            // width.
            bg.tileModeX = Shader.TileMode.REPEAT
            val sh: BitmapDrawable
            sh = if (starHalf is BitmapDrawable && starHalf.intrinsicWidth == ts && starHalf.intrinsicHeight == ts) {
                starHalf
            } else {
                val bitmap = Bitmap.createBitmap(ts, ts, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                starHalf.setBounds(0, 0, ts, ts)
                starHalf.draw(canvas)
                BitmapDrawable(bitmap)
            }
            val result = LayerDrawable(arrayOf<Drawable>(bm, sh, bg))
            result.setId(0, android.R.id.background)
            result.setId(1, android.R.id.secondaryProgress)
            result.setId(2, android.R.id.progress)
            return result
        }

        @JvmStatic
        fun applyTint(drawable: Drawable, tintColor: Int, mode: PorterDuff.Mode?) {
            // mutate() keeps the colour filter from reaching other drawables that share this one's
            // constant state; a null mode falls back to SRC_IN.
            drawable.mutate().colorFilter = ResourceManagerInternal.getPorterDuffColorFilter(tintColor, mode ?: PorterDuff.Mode.SRC_IN)
        }

        /**
         * Streams the URL into targetFile in 64 KiB reads and reports whole-number percent after
         * each read. It allows 15 s to connect and 60 s per read, and any status other than 200
         * throws RuntimeException with the code.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun downloadFile(
            videoUrl: String,
            targetFile: File,
            onProgress: (Int) -> Unit
        ) {
            val connection = URL(videoUrl).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 60000
            // The User-Agent is chosen by a substring match on the whole URL, and the first
            // matching branch wins.
            when {
                videoUrl.contains("tiktok.com") ||
                videoUrl.contains("tiktokcdn") -> {
                    connection.setRequestProperty("User-Agent", "com.zhiliaoapp.musically/2023600030 (Linux; U; Android 13; en_US)")
                    connection.setRequestProperty("Referer", "https://www.tiktok.com/")
                }
                videoUrl.contains("googlevideo.com") -> {
                    connection.setRequestProperty("User-Agent", "com.google.android.youtube/19.09.37 (Linux; U; Android 13)")
                }
                else -> connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36")
            }
            connection.setRequestProperty("Accept", "*/*")
            // Identity encoding asks for uncompressed data, so the bytes read line up with
            // contentLength and the percentages stay meaningful.
            connection.setRequestProperty("Accept-Encoding", "identity")
            connection.setRequestProperty("Connection", "keep-alive")
            val responseCode = connection.responseCode
            if (responseCode != 200) {
                val errorBody = connection.errorStream?.bufferedReader()?.readText() ?: ""
                errorBody.take(200)
                connection.disconnect()
                throw RuntimeException("HTTP $responseCode")
            }
            // contentLength is -1 when the server sends no length, and then no progress is
            // reported. Example: a total of 500000 after 65536 bytes gives 6553600 / 500000 = 13.
            val total = connection.contentLength.toLong()
            // use closes both streams even when a read or write throws.
            connection.inputStream.use { inputStream ->
                targetFile.outputStream().use { outputStream ->
                    val buffer = ByteArray(65536)
                    var bytesRead: Int
                    var downloaded = 0L
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                        downloaded += bytesRead.toLong()
                        if (total > 0) {
                            onProgress(((downloaded * 100L) / total).toInt())
                        }
                    }
                }
            }
            connection.disconnect()
        }
    }
}
