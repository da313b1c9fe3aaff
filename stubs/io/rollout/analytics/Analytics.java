/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.analytics;

import io.rollout.analytics.queue.Queue;
import io.rollout.analytics.queue.QueueWithLimit;
import io.rollout.analytics.queue.SynchronizedQueue;
import io.rollout.analytics.serialization.AnalyticsEventJsonSerializer;
import io.rollout.logging.Logger;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps reported events, serialized, in a bounded queue; this stand-in sends no report.
 */
public class Analytics implements Closeable {
    static final int QUEUE_LIMIT = 1000;

    private final SynchronizedQueue<AnalyticsEvent> queue;
    private final AnalyticsEventJsonSerializer serializer = new AnalyticsEventJsonSerializer();
    private final Logger logger;

    public Analytics(Logger logger) {
        this.logger = logger;
        this.queue = new SynchronizedQueue<AnalyticsEvent>(new QueueWithLimit(new MemoryQueue(), QUEUE_LIMIT), logger);
    }

    public void report(AnalyticsEvent event) {
        try {
            queue.add(serializer.toBytes(event));
        } catch (Exception e) {
            logger.error("Failed to queue analytics event", e);
        }
    }

    public List<AnalyticsEvent> peek(int amount) {
        return queue.peek(serializer, amount);
    }

    @Override
    public void close() {
        queue.reset();
    }

    static class MemoryQueue implements Queue {
        private final LinkedList<byte[]> entries = new LinkedList<byte[]>();

        @Override
        public void add(byte[] entry) {
            entries.add(entry);
        }

        @Override
        public void clear() {
            entries.clear();
        }

        @Override
        public Iterator<byte[]> iterator() {
            return entries.iterator();
        }

        @Override
        public List remove(int count) {
            List<byte[]> removed = new ArrayList<byte[]>();
            for (int i = 0; i < count && !entries.isEmpty(); i++) {
                removed.add(entries.removeFirst());
            }
            return removed;
        }

        @Override
        public int size() {
            return entries.size();
        }
    }
}
