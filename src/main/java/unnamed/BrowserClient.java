package unnamed;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Stands for androidx.media's MediaBrowserCompat as its media-button connection callback reaches
 * into it (those internals are not public): impl is the connected browser.
 */
public final class BrowserClient {
    public final Connection impl;

    public BrowserClient(Connection impl) {
        this.impl = impl;
    }

    /** MediaBrowserImplApi21: the service binder, the callback messenger and the framework browser. */
    public static final class Connection {
        public final MediaBrowser browser;
        /**
         * Both stay null until assigned.
         */
        public ServiceBinder serviceBinder;
        public Messenger callbackMessenger;

        public Connection(MediaBrowser browser) {
            this.browser = browser;
        }
    }

    /** ServiceBinderWrapper: sends one client request to the service's messenger. */
    public static final class ServiceBinder {
        private final Messenger messenger;

        public ServiceBinder(Messenger messenger) {
            this.messenger = messenger;
        }

        public void sendRequest(int what, Bundle data, Messenger replyTo) throws RemoteException {
            // The reply to this request arrives on replyTo.
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = 1;
            msg.setData(data);
            msg.replyTo = replyTo;
            // Throws RemoteException if the service's handler no longer exists.
            messenger.send(msg);
        }
    }
}
