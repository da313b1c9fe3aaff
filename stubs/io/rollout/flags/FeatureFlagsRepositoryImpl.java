/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

import io.rollout.events.Pubsub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Flags by full name ("namespace.field", or the field alone in the default namespace). Each added flag is published,
 * so that the overrides kept on the device reach it.
 */
public class FeatureFlagsRepositoryImpl implements FeatureFlagsRepository {
    private final Map<String, RoxStringBase> flags = new ConcurrentHashMap<String, RoxStringBase>();
    private final Pubsub<RoxStringBase> variantsPubsub;

    public FeatureFlagsRepositoryImpl(Pubsub<RoxStringBase> variantsPubsub) {
        this.variantsPubsub = variantsPubsub;
    }

    @Override
    public void addFeatureFlag(RoxStringBase flag, String name) {
        flag.setName(name);
        flags.put(name, flag);
        variantsPubsub.publish(flag);
    }

    @Override
    public RoxStringBase getFeatureFlagByName(String name) {
        return flags.get(name);
    }

    @Override
    public Collection<RoxStringBase> getAllFlags() {
        return new ArrayList<RoxStringBase>(flags.values());
    }

    /**
     * A null or empty namespace gives every flag.
     */
    @Override
    public Collection<RoxStringBase> getFlagsForNamespace(String namespace) {
        if (namespace == null || namespace.isEmpty()) {
            return getAllFlags();
        }
        Collection<RoxStringBase> result = new ArrayList<RoxStringBase>();
        for (Map.Entry<String, RoxStringBase> entry : flags.entrySet()) {
            if (entry.getKey().startsWith(namespace + ".")) {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    @Override
    public void clear() {
        flags.clear();
    }
}
