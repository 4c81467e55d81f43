/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications and reports new
 * registration tokens to the backend. The data key "type" picks one of eight display styles. Each
 * style reads its own data keys, starts from the shared builder made by getBaseBuilder, adds its
 * style or actions, and posts through notify, which also creates the "fcm_channel" channel. When
 * the token changes, onNewToken stores it in "activation_prefs" and then POSTs it, with the device
 * id and activation key stored there, on a background coroutine.
 */
package com.velnebex.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import com.velnebex.app.network.ApiConfig
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FCMService : FirebaseMessagingService() {

    /**
     * Runs for each received message. The result depends only on the data map's "type" entry: a
     * message with no "type" falls to "basic", and an unknown value such as "carousel" goes to the
     * same basic path through the else branch.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        
        val type = message.data["type"] ?: "basic"
        
        when (type) {
            "basic" -> showBasicNotification(message)
            "big_picture" -> showBigPictureNotification(message)
            "big_text" -> showBigTextNotification(message)
            "action" -> showActionNotification(message)
            "progress" -> showProgressNotification(message)
            "inbox" -> showInboxNotification(message)
            "media" -> showMediaNotification(message)
            "message" -> showMessagingNotification(message)
            else -> showBasicNotification(message)
        }
    }
    
    private fun showBasicNotification(message: RemoteMessage) {
        // Only this style checks the notification payload first; the data-map "title" is the
        // fallback, and "Notification" is the last resort. The body follows the same order, ending
        // in an empty string.
        val title = message.notification?.title ?: message.data["title"] ?: "Notification"
        val body = message.notification?.body ?: message.data["message"] ?: ""
        val actionUrl = message.data["action_url"] ?: ""
        
        val builder = getBaseBuilder(title, body)
        
        // The button is added only for a non-empty URL, so a missing "action_url" or an empty one
        // leaves just the tap-to-open content intent from getBaseBuilder.
        if (actionUrl.isNotEmpty()) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl))
            val pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            builder.addAction(0, message.data["action_text"] ?: "Open", pendingIntent)
        }
        
        notify(builder)
    }
    
    private fun showBigPictureNotification(message: RemoteMessage) {
        val title = message.data["title"] ?: "Notification"
        val body = message.data["message"] ?: ""
        val imageUrl = message.data["image_url"]
        
        val builder = getBaseBuilder(title, body)
        
        val bigPictureStyle = NotificationCompat.BigPictureStyle()
        // The expanded picture is decoded from a platform drawable resource, so the large image is
        // the same for every message of this type.
        val bitmap = BitmapFactory.decodeResource(resources, android.R.drawable.ic_dialog_info)
        bigPictureStyle.bigPicture(bitmap)
        bigPictureStyle.setBigContentTitle(title)
        bigPictureStyle.setSummaryText(body)
        builder.setStyle(bigPictureStyle)
        
        notify(builder)
    }
    
    private fun showBigTextNotification(message: RemoteMessage) {
        val title = message.data["title"] ?: "Notification"
        val body = message.data["message"] ?: ""
        // With no "big_text" key, the expanded view repeats the collapsed body text.
        val expandedText = message.data["big_text"] ?: body
        
        val builder = getBaseBuilder(title, body)
        
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(expandedText)
        bigTextStyle.setBigContentTitle(title)
        bigTextStyle.setSummaryText(message.data["summary"] ?: "")
        builder.setStyle(bigTextStyle)
        
        notify(builder)
    }
    
    private fun showActionNotification(message: RemoteMessage) {
        val title = message.data["title"] ?: "Notification"
        val body = message.data["message"] ?: ""
        
        val builder = getBaseBuilder(title, body)
        
        // Each of the three buttons is added only when its URL key is present, in the order 1, 2,
        // 3. Request codes 1 to 3 give each button its own PendingIntent slot.
        message.data["action1_url"]?.let { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            val pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            builder.addAction(0, message.data["action1_text"] ?: "Action 1", pendingIntent)
        }
        
        message.data["action2_url"]?.let { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            val pendingIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            builder.addAction(0, message.data["action2_text"] ?: "Action 2", pendingIntent)
        }
        
        message.data["action3_url"]?.let { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            val pendingIntent = PendingIntent.getActivity(this, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            builder.addAction(0, message.data["action3_text"] ?: "Action 3", pendingIntent)
        }
        
        notify(builder)
    }
    
    private fun showProgressNotification(message: RemoteMessage) {
        val title = message.data["title"] ?: "Progress"
        val body = message.data["message"] ?: ""
        // A value that is missing or not a number becomes 0, and max falls back to 100 the same
        // way. For example, "progress"="40" with no "max" draws a 40 of 100 bar.
        val progress = message.data["progress"]?.toIntOrNull() ?: 0
        val max = message.data["max"]?.toIntOrNull() ?: 100
        // Only the exact string "true" turns on indeterminate mode; "TRUE" or "1" count as false.
        val indeterminate = message.data["indeterminate"] == "true"
        
        val builder = getBaseBuilder(title, body)
        builder.setProgress(max, progress, indeterminate)
        // An ongoing notification can't be swiped away by the user. It's posted under the fixed id
        // 999, so each later progress message replaces the same notification instead of adding a
        // new one.
        builder.setOngoing(true)
        
        notify(builder, 999)
    }
    
    private fun showInboxNotification(message: RemoteMessage) {
        val title = message.data["title"] ?: "Notification"
        val body = message.data["message"] ?: ""
        // Lines are separated by "|". For example, "a|b|c" gives three lines and a badge number of
        // 3. A missing key splits into one empty string, so the inbox then holds one blank line
        // and the number is 1.
        val lines = (message.data["lines"] ?: "").split("|")
        
        val builder = getBaseBuilder(title, body)
        
        val inboxStyle = NotificationCompat.InboxStyle()
        inboxStyle.setBigContentTitle(title)
        inboxStyle.setSummaryText(body)
        
        lines.forEach { line -> inboxStyle.addLine(line) }
        builder.setStyle(inboxStyle)
        builder.setNumber(lines.size)
        
        notify(builder)
    }
    
    private fun showMediaNotification(message: RemoteMessage) {
        val title = message.data["title"] ?: "Now Playing"
        val artist = message.data["artist"] ?: ""
        
        // Broadcast intents with the custom actions "MEDIA_PLAY" and "MEDIA_NEXT". Request codes 0
        // and 1 keep the two PendingIntents apart.
        val playIntent = PendingIntent.getBroadcast(this, 0, Intent("MEDIA_PLAY"), PendingIntent.FLAG_IMMUTABLE)
        val nextIntent = PendingIntent.getBroadcast(this, 1, Intent("MEDIA_NEXT"), PendingIntent.FLAG_IMMUTABLE)
        
        val builder = getBaseBuilder(title, artist)
        
        builder.addAction(android.R.drawable.ic_media_previous, "Prev", null)
        builder.addAction(android.R.drawable.ic_media_play, "Play", playIntent)
        builder.addAction(android.R.drawable.ic_media_next, "Next", nextIntent)
        
        val mediaStyle = androidx.media.app.NotificationCompat.MediaStyle()
        // These indices point to the three actions in the order they were added: Prev, Play, Next.
        // Reordering the addAction calls changes which buttons show in the compact view.
        mediaStyle.setShowActionsInCompactView(0, 1, 2)
        builder.setStyle(mediaStyle)
        
        notify(builder)
    }
    
    private fun showMessagingNotification(message: RemoteMessage) {
        val title = message.data["title"] ?: "Messages"
        val senderName = message.data["sender"] ?: "User"
        val messageText = message.data["message"] ?: ""
        
        // The same Person serves as the style's user and as the author of the single message. The
        // message is stamped with the time of arrival on the device.
        val sender = Person.Builder().setName(senderName).build()
        val message1 = NotificationCompat.MessagingStyle.Message(messageText, System.currentTimeMillis(), sender)
        
        val builder = getBaseBuilder(title, messageText)
        
        val messagingStyle = NotificationCompat.MessagingStyle(sender)
        messagingStyle.setConversationTitle(title)
        messagingStyle.addMessage(message1)
        builder.setStyle(messagingStyle)
        
        notify(builder)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is stored locally before the network send starts, so it is kept even if the
        // upload fails.
        saveTokenLocally(token)
        sendTokenToServer(token)
    }
    
    private fun getBaseBuilder(title: String, body: String): NotificationCompat.Builder {
        // Tapping any notification body launches the app's launcher activity through request code
        // 0.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        
        // This channel id must match the one created in notify, or the notification has no channel
        // to post to on API 26 and above.
        val builder = NotificationCompat.Builder(this, "fcm_channel")
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
        builder.setContentTitle(title)
        builder.setContentText(body)
        builder.setAutoCancel(true)
        builder.setContentIntent(pendingIntent)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
        builder.setColor(Color.parseColor("#FF6B35"))
        
        return builder
    }
    
    /**
     * The default id is the current time in milliseconds cut to an Int, so notifications posted at
     * different times get separate ids and don't replace one another.
     */
    private fun notify(builder: NotificationCompat.Builder, id: Int = System.currentTimeMillis().toInt()) {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        
        // The channel is created again before every post. Once a channel with this id exists, the
        // system keeps the importance, vibration and light settings it was first created with.
        val channel = NotificationChannel("fcm_channel", "Notifications", NotificationManager.IMPORTANCE_HIGH)
        channel.description = "All notifications"
        channel.enableVibration(true)
        channel.enableLights(true)
        channel.lightColor = Color.parseColor("#FF6B35")
        manager.createNotificationChannel(channel)
        
        manager.notify(id, builder.build())
    }

    private fun sendTokenToServer(fcmToken: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val prefs = getSharedPreferences("activation_prefs", Context.MODE_PRIVATE)
                // Missing preference values are sent as empty strings, so a token can be
                // registered before any device id or activation key has been saved.
                val deviceId = prefs.getString("device_id", "") ?: ""
                val activationKey = prefs.getString("activation_key", "") ?: ""
                
                val url = java.net.URL("${ApiConfig.BASE_URL}/api/register-device")
                val conn = url.openConnection() as java.net.HttpURLConnection
                conn.requestMethod = "POST"
                conn.setRequestProperty("Content-Type", "application/json")
                conn.doOutput = true
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                
                val body = org.json.JSONObject().apply {
                    put("fcm_token", fcmToken)
                    put("device_id", deviceId)
                    put("activation_key", activationKey)
                    put("platform", "android")
                }
                
                conn.outputStream.use { it.write(body.toString().toByteArray()) }
                // Reading the response code makes the connection send the request and wait for the
                // reply. The code itself is not checked.
                conn.responseCode
                conn.disconnect()
            } catch (e: Exception) {
                e.message
            }
        }
    }

    private fun saveTokenLocally(fcmToken: String) {
        val prefs = getSharedPreferences("activation_prefs", Context.MODE_PRIVATE)
        // apply writes the change asynchronously, and later reads from this SharedPreferences
        // instance see the new token at once.
        prefs.edit().putString("fcm_token", fcmToken).apply()
    }
}
