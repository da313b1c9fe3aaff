/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.configuration;

import io.rollout.io.StorageEntry;

import java.nio.charset.StandardCharsets;

/**
 * A configuration shipped inside the app.
 */
public class EmbeddedCacheConfiguration implements CachedConfigurationLoader {
    private final String configuration;

    public EmbeddedCacheConfiguration(byte[] configuration, StorageEntry<String> storage) {
        this.configuration = new String(configuration, StandardCharsets.UTF_8);
    }

    @Override
    public String load() {
        return configuration;
    }

    @Override
    public boolean isEmbedded() {
        return true;
    }
}
