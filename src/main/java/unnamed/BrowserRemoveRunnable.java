/*
 * Drops a browser client's connection record from the service's map j, keyed by the binder of the
 * client's messenger, then unlinks the record as a death recipient so it is no longer notified
 * when that binder dies.
 */
package unnamed;

import android.os.IBinder;
import android.os.Messenger;

import androidx.media.MediaBrowserServiceCompat;

public final class BrowserRemoveRunnable implements Runnable {
   public final int mode;
   public final ig0 serviceHolder;
   public final ig0 clientHolder;

   public BrowserRemoveRunnable(ig0 serviceHolder, ig0 clientHolder, int mode) {
      this.mode = mode;
      this.serviceHolder = serviceHolder;
      this.clientHolder = clientHolder;
   }

   @Override
   public final void run() {
      // Both modes remove the same entry. They differ only in which binder the record is unlinked
      // from: mode 0 uses the messenger stored in the record, and other modes use the client
      // binder that served as the map key.
      switch (this.mode) {
         case 0: {
            IBinder binder = ((Messenger) this.clientHolder.c).getBinder();
            ConnectionRecord record = (ConnectionRecord) ((MediaBrowserServiceCompat) this.serviceHolder.c).j.remove(binder);
            // A null result means no record was registered for this binder, so there is nothing to
            // unlink.
            if (record != null) {
               Messenger callbacks = (Messenger) record.d.c;
               callbacks.getBinder().unlinkToDeath(record, 0);
            }
            return;
         }
         default: {
            IBinder binder = ((Messenger) this.clientHolder.c).getBinder();
            ConnectionRecord record = (ConnectionRecord) ((MediaBrowserServiceCompat) this.serviceHolder.c).j.remove(binder);
            if (record != null) {
               binder.unlinkToDeath(record, 0);
            }
            return;
         }
      }
   }
}
