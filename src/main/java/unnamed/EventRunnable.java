/*
 * Defers one listener event so it can be posted and run later, choosing the dispatch route by
 * kind. Kind 0 delivers payload to an EventSink's listeners under eventIndex. Kind 1 hands a DRM
 * dispatcher and listener to EventDispatcher.d. Any other kind treats target as a
 * CopyOnWriteArraySet passed to ListenerSet.a with a ListenerSet.Event.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.concurrent.CopyOnWriteArraySet;

public final class EventRunnable implements Runnable {
    public final int eventIndex;
    public final int kind;
    public final Object payload;
    public final Object target;

    public EventRunnable(int eventIndex, int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.eventIndex = eventIndex;
        this.payload = payload;
    }

    /**
     * Fixes kind at 1, so target and payload match the casts that run applies for that case.
     */
    public EventRunnable(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener drmSessionEventListener, int eventIndex) {
        this.kind = 1;
        this.target = eventDispatcher;
        this.payload = drmSessionEventListener;
        this.eventIndex = eventIndex;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                EventSink eventSink = (EventSink) this.target;
                eventSink.listeners.deliver(this.eventIndex, this.payload);
                return;
            case 1:
                DrmSessionEventListener.EventDispatcher.d((DrmSessionEventListener.EventDispatcher) this.target, (DrmSessionEventListener) this.payload, this.eventIndex);
                return;
            // Target and payload must match these casts, or run throws ClassCastException.
            default:
                CopyOnWriteArraySet copyOnWriteArraySet = (CopyOnWriteArraySet) this.target;
                ListenerSet.a(copyOnWriteArraySet, this.eventIndex, (ListenerSet.Event) this.payload);
                return;
        }
    }
}
