/*
 * Wraps another Queue and caps how many entries it holds. Only add does extra work; every other
 * call goes straight to the wrapped queue.
 */
package io.rollout.analytics.queue;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class QueueWithLimit implements Queue {

    private Queue queue;
    private int limit;

    public QueueWithLimit(Queue queue, int limit) {
        this.queue = queue;
        this.limit = limit;
    }

    @Override
    public void add(byte[] entry) throws IOException {
        // When the size has reached the limit, one entry is dropped through the wrapped queue's
        // remove(1) before the new one is added. For example, with a limit of 3 and 3 entries, the
        // remove leaves 2 and the add brings the count back to 3.
        if(queue.size() == limit){
            queue.remove(1);
        }
        queue.add(entry);
    }

    @Override
    public void clear() throws IOException {
        queue.clear();
    }

    @Override
    public Iterator<byte[]> iterator() {
        return queue.iterator();
    }

    @Override
    public List remove(int count) throws IOException {
        return queue.remove(count);
    }

    @Override
    public int size() {
        return queue.size();
    }


}
