/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Carries values of one kind to the parts of the SDK that watch them: each published value goes to every
 * subscriber, in the order they subscribed.
 */
public class Pubsub<T> {
    /** A part of the SDK that watches the values. */
    public interface Subscriber<T> {
        void onValue(T value);
    }

    private final List<Subscriber<T>> subscribers = new CopyOnWriteArrayList<Subscriber<T>>();

    public void subscribe(Subscriber<T> subscriber) {
        subscribers.add(subscriber);
    }

    public void publish(T value) {
        for (Subscriber<T> subscriber : subscribers) {
            subscriber.onValue(value);
        }
    }
}
