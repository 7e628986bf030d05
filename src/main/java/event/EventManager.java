/*
 * Collects int-keyed messages and hands them to registered receivers on the main thread. Entries
 * are owner, key and receiver triples kept under the object lock. post copies the matching
 * receivers while holding the lock, then delivers them all in one main-looper task, in
 * registration order.
 */
package event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's own receiver bus: a page registers under a key, and every message posted with that key
 * (EventMessage.what) reaches it on the main thread until it unregisters.
 */
public class EventManager {
    private static final EventManager INSTANCE = new EventManager();

    private static final class Entry {
        final Object owner;
        final int key;
        final EventReceiverView receiver;

        Entry(Object owner, int key, EventReceiverView receiver) {
            this.owner = owner;
            this.key = key;
            this.receiver = receiver;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object owner, int key, EventReceiverView receiver) {
        if (owner == null || receiver == null) return;
        for (Entry e : entries) {
            // Owners are compared by identity. A second register with the same owner and key keeps
            // the first receiver and drops the new one.
            if (e.owner == owner && e.key == key) return;
        }
        entries.add(new Entry(owner, key, receiver));
    }

    /** Removes every registration the owner made. */
    public synchronized void unregister(Object owner) {
        Iterator<Entry> it = entries.iterator();
        while (it.hasNext()) {
            if (it.next().owner == owner) it.remove();
        }
    }

    public void post(EventMessage message) {
        if (message == null) return;
        // Receivers are delivered outside the lock, so one may register or unregister during
        // delivery. A receiver unregistered after post still gets this message.
        final List<EventReceiverView> targets = new ArrayList<>();
        synchronized (this) {
            for (Entry e : entries) {
                if (e.key == message.what()) targets.add(e.receiver);
            }
        }
        // When nothing matches, no task is posted to the handler.
        if (targets.isEmpty()) return;
        mainHandler.post(() -> {
            for (EventReceiverView receiver : targets) {
                receiver.onReceiver(message);
            }
        });
    }
}
