/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.configuration;

import io.rollout.io.StorageEntry;

/**
 * The configuration stored by the last fetch.
 */
public class CacheConfiguration implements CachedConfigurationLoader {
    private final StorageEntry<String> storage;

    public CacheConfiguration(StorageEntry<String> storage) {
        this.storage = storage;
    }

    @Override
    public String load() {
        return storage.read();
    }

    @Override
    public boolean isEmbedded() {
        return false;
    }
}
