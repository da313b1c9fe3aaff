/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.io;

import io.rollout.analytics.serialization.Serializer;

import java.nio.charset.StandardCharsets;

/**
 * The configuration and target groups, each stored as text in its own entry.
 */
public class StorageImpl implements Storage {
    static final Serializer<String> TEXT = new Serializer<String>() {
        @Override
        public byte[] toBytes(String value) {
            return value.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public String toJson(String value) {
            return value;
        }

        @Override
        public String fromJson(String json) {
            return json;
        }

        @Override
        public String fromJson(byte[] bytes) {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    };

    private final StorageEntry<String> configurationStorage;
    private final StorageEntry<String> targetGroupStorage;

    public StorageImpl(StorageEntryFactory factory) {
        configurationStorage = factory.createEntry("io.rollout.configuration", "configuration", TEXT);
        targetGroupStorage = factory.createEntry("io.rollout.targetgroups", "targetgroups", TEXT);
    }

    @Override
    public StorageEntry<String> getConfigurationStorage() {
        return configurationStorage;
    }

    @Override
    public StorageEntry<String> getTargetGroupStorage() {
        return targetGroupStorage;
    }
}
