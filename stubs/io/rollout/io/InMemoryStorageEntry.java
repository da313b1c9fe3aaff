/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.io;

/**
 * A value kept for the life of the process only.
 */
public class InMemoryStorageEntry<T> implements StorageEntry<T> {
    private volatile T value;

    @Override
    public T read() {
        return value;
    }

    @Override
    public void write(T value) {
        this.value = value;
    }
}
