/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.configuration;

/**
 * Gives a stored configuration, or null when there is none.
 */
public interface CachedConfigurationLoader {
    String load();

    boolean isEmbedded();
}
