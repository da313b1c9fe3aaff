/*
 * Guards a byte-array Queue so that several threads can use it, and turns stored entries back into
 * objects through a Serializer passed in on each call. Every operation holds the same lock, so a
 * peek followed by a remove of the same amount sees a consistent queue only if the caller also
 * prevents other writers in between. Entries that fail to parse are logged and dropped, so they do
 * not block later reads.
 */
package io.rollout.analytics.queue;

import io.rollout.analytics.serialization.Serializer;
import io.rollout.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class SynchronizedQueue<T> {
    private final Queue queue;
    private final Object lock;
    private Logger logger;

    public SynchronizedQueue(Queue queue, Logger logger) {
        this.queue = queue;
        // The lock is the instance itself, so outside code that synchronizes on this object shares
        // the same lock.
        this.lock = this;
        this.logger = logger;
    }

    public void add(byte[] event) throws IOException {
        synchronized (lock) {
            queue.add(event);
        }
    }

    /**
     * Reads up to amount entries from the front without taking them off the queue. An entry that
     * throws JSONException is deleted through iterator.remove(), so the next peek does not hit it
     * again. The list returned can therefore be shorter than amount.
     */
    public List<T> peek(Serializer<T> serializer, int amount) {
        synchronized (lock) {
            List<T> events = new ArrayList<T>();
            Iterator<byte[]> iterator = queue.iterator();
            while (iterator.hasNext() && events.size() < amount) {
                try {
                    events.add(serializer.fromJson(iterator.next()));
                } catch (JSONException e) {
                    logger.error("Failed to parse event from queue", e);
                    iterator.remove();
                }
            }

            return events;
        }
    }

    public List<T> remove(Serializer<T> serializer, int amount) throws IOException {
        synchronized (lock) {
            List<T> events = new ArrayList<T>();
            // Clamps the request to the current size, so with 2 entries and an amount of 5,
            // remove(2) is called. size() takes the lock again, which works because Java monitors
            // are reentrant.
            amount = (size() < amount) ? size() : amount;
            List<byte[]> eventStrings = queue.remove(amount);
            for (int i=0; i< eventStrings.size(); i++) {
                try {
                    events.add(serializer.fromJson(eventStrings.get(i)));
                } catch (JSONException e) {
                    // Removed entries stay removed; unparsable ones are skipped and the rest returned.
                    logger.error("Failed to parse event from queue", e);
                }
            }

            return events;
        }
    }

    /**
     * An IOException from clear is logged and not thrown, so callers cannot tell whether the reset
     * succeeded.
     */
    public void reset() {
        synchronized (lock) {
            try {
                queue.clear();
            }
            catch (IOException e) {
                logger.error("Failed to reset the analytics queue", e);
            }
        }
    }

    public int size() {
        synchronized (lock) {
            return queue.size();
        }
    }


}
