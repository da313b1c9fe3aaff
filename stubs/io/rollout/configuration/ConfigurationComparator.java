/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.configuration;

/**
 * Chooses between the stored and the embedded configuration: the stored one when there is one.
 */
public class ConfigurationComparator {
    private final CachedConfigurationLoader cache;
    private final EmbeddedCacheConfiguration embedded;

    public ConfigurationComparator(CachedConfigurationLoader cache, EmbeddedCacheConfiguration embedded) {
        this.cache = cache;
        this.embedded = embedded;
    }

    public CachedConfigurationLoader getNewer() {
        return embedded != null && cache.load() == null ? embedded : cache;
    }
}
