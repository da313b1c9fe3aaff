/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.io;

import io.rollout.analytics.serialization.Serializer;

/**
 * Makes stored values, by folder and name.
 */
public interface StorageEntryFactory {
    <T> StorageEntry<T> createEntry(String folder, String name, Serializer<T> serializer);
}
