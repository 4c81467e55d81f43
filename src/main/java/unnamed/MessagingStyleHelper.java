/*
 * Static pass-throughs for building a Notification.MessagingStyle: create it for a user name, set
 * the conversation title, and add messages. Each setter returns the style it was given, for
 * chaining.
 */
package unnamed;

import android.app.Notification;

public abstract class MessagingStyleHelper {
    public static Notification.MessagingStyle createMessagingStyle(CharSequence userName) {
        return new Notification.MessagingStyle(userName);
    }

    public static Notification.MessagingStyle setConversationTitle(Notification.MessagingStyle style, CharSequence title) {
        return style.setConversationTitle(title);
    }

    public static Notification.MessagingStyle addMessage(Notification.MessagingStyle style,
            Notification.MessagingStyle.Message message) {
        return style.addMessage(message);
    }

}
