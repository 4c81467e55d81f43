/*
 * Holds three untyped slots whose meaning depends on which method runs. get() reads them as two
 * providers and an ImageHolder and assembles a ServiceBundle from their results. onComplete reads
 * them as a ResultDispatcher, a request token and a ScheduledFuture timeout. Either method needs
 * its slots filled through the three-argument constructor with matching types, or its casts throw
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public final class ProviderFactory implements Processor, OnCompleteListener {
    public static ProviderFactory instance;
    public final Object tertiary;
    public final Object primary;
    public final Object secondary;

    public ProviderFactory(Context context, LocationManager locationManager) {
        this.tertiary = new LockObject();
        this.primary = context;
        this.secondary = locationManager;
    }

    public ProviderFactory(Object requestToken, Object executor, Object callback) {
        this.primary = requestToken;
        this.secondary = executor;
        this.tertiary = callback;
    }

    @Override // unnamed.Processor
    public Object get() {
        Options options = new Options();
        TaskFailureHandler taskFailureHandler = new TaskFailureHandler(29);
        PrimaryService primaryService = (PrimaryService) ((PrimaryProvider) this.primary).get();
        SecondaryService secondaryService = (SecondaryService) ((SecondaryProvider) this.secondary).get();
        ImageHolder imageHolder = (ImageHolder) ((ImageHolder) this.tertiary).get();
        return new ServiceBundle(options, taskFailureHandler, primaryService, secondaryService, imageHolder);
    }

    @Override // unnamed.OnCompleteListener
    public void onComplete(Payload payload) {
        ResultDispatcher this$0 = (ResultDispatcher) this.primary;
        String requestToken = (String) this.secondary;
        Future timeout = (ScheduledFuture) this.tertiary;
        // The token is removed while holding the pending lock, so threads that synchronize on the
        // same object never see a half-updated collection.
        synchronized (this$0.pending) {
            this$0.pending.remove(requestToken);
        }
        // cancel(false) stops the timeout if it has not started yet, but does not interrupt it if
        // it is already running.
        timeout.cancel(false);
    }
}
