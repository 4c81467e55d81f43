package unnamed;

import android.app.Notification;

import java.util.ArrayList;

public final class NotificationStyleAdapter extends NotificationStyle {
    public final int styleKind;
    /**
     * Must hold a CharSequence for kind 0 and an ArrayList of CharSequence for any other kind, or
     * a cast in apply fails.
     */
    public Object content;

    public NotificationStyleAdapter(int kind) {
        styleKind = kind;
    }

    @Override
    public final void apply(NotificationBuilderWrapper wrapper) {
        switch (styleKind) {
            case 0: {
                Object builder = wrapper.builder;
                // Constructing the style with the builder attaches it to that builder, so only
                // configuration follows.
                Notification.BigTextStyle style = new Notification.BigTextStyle((Notification.Builder) builder);
                style.setBigContentTitle(bigContentTitle);
                style.bigText((CharSequence) this.content);

                // The summary is applied only when it has been flagged as set.
                if (summaryTextSet) {
                    style.setSummaryText(summaryText);
                }
                break;
            }

            default: {
                Object builder = wrapper.builder;
                Notification.InboxStyle style = new Notification.InboxStyle((Notification.Builder) builder);
                style.setBigContentTitle(bigContentTitle);
                if (summaryTextSet) {
                    style.setSummaryText(summaryText);
                }
                // The list is cast unchecked, so each element must be a CharSequence for addLine.
                for (Object text : (ArrayList) this.content) {
                    style.addLine((CharSequence) text);
                }
                break;
            }
        }
    }

    @Override
    public final String getClassName() {
        String result;
        switch (styleKind) {
            case 0:
                result = "androidx.core.app.NotificationCompat$BigTextStyle";
                break;

            default:
                result = "androidx.core.app.NotificationCompat$InboxStyle";
                break;
        }
        return result;
    }

}
