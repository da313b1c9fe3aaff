/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

import java.util.Collection;

/**
 * The registered flags by name.
 */
public interface FeatureFlagsRepository {
    void addFeatureFlag(RoxStringBase flag, String name);

    RoxStringBase getFeatureFlagByName(String name);

    Collection<RoxStringBase> getAllFlags();

    Collection<RoxStringBase> getFlagsForNamespace(String namespace);

    void clear();
}
