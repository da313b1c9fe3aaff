/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.experiments;

import io.rollout.io.StorageEntry;

/**
 * Keeps the links to the target groups of the last configuration.
 */
public class TargetGroupLinkArchiver {
    public TargetGroupLinkArchiver(StorageEntry<String> storage) {
    }
}
