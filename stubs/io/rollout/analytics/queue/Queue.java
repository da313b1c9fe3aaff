/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.analytics.queue;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * A first-in first-out queue of serialized events.
 */
public interface Queue {
    void add(byte[] entry) throws IOException;

    void clear() throws IOException;

    Iterator<byte[]> iterator();

    List remove(int count) throws IOException;

    int size();
}
