/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.configuration;

/**
 * The loader when caching is off: there is never a stored configuration.
 */
public class DisabledCacheConfiguration implements CachedConfigurationLoader {
    @Override
    public String load() {
        return null;
    }

    @Override
    public boolean isEmbedded() {
        return false;
    }
}
