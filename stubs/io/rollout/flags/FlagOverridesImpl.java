/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

import io.rollout.events.Pubsub;
import io.rollout.io.StorageEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Overrides by flag name, kept in a storage entry so that they outlast the process, and set on the flags: on those
 * registered already, and on each flag as it is registered.
 */
public class FlagOverridesImpl implements FlagOverrides {
    private final FeatureFlagsRepository repository;
    private final StorageEntry<Map<String, String>> storage;
    private final FlagFreezeManager freezeManager;
    private final Map<String, String> overrides = new HashMap<String, String>();

    public FlagOverridesImpl(FeatureFlagsRepository repository, Pubsub<RoxStringBase> variantsPubsub,
                             StorageEntry<Map<String, String>> storage, FlagFreezeManager freezeManager) {
        this.repository = repository;
        this.storage = storage;
        this.freezeManager = freezeManager;
        variantsPubsub.subscribe(new Pubsub.Subscriber<RoxStringBase>() {
            @Override
            public void onValue(RoxStringBase flag) {
                String value = getOverride(flag.getName());
                if (value != null) {
                    flag.setOverrideValue(value);
                }
            }
        });
        Map<String, String> stored = storage.read();
        if (stored != null) {
            for (Map.Entry<String, String> entry : stored.entrySet()) {
                set(entry.getKey(), entry.getValue());
            }
        }
    }

    private synchronized void set(String flagName, String value) {
        if (value == null) {
            overrides.remove(flagName);
        } else {
            overrides.put(flagName, value);
        }
        RoxStringBase flag = repository.getFeatureFlagByName(flagName);
        if (flag != null) {
            flag.setOverrideValue(value);
        }
        freezeManager.unfreeze(flagName);
    }

    private synchronized void save() {
        storage.write(new HashMap<String, String>(overrides));
    }

    @Override
    public void setOverride(String flagName, String value) {
        set(flagName, value);
        save();
    }

    @Override
    public synchronized boolean hasOverride(String flagName) {
        return overrides.containsKey(flagName);
    }

    @Override
    public synchronized String getOverride(String flagName) {
        return overrides.get(flagName);
    }

    @Override
    public void clearOverride(String flagName) {
        set(flagName, null);
        save();
    }

    @Override
    public synchronized void clearAllOverrides() {
        for (String flagName : new HashMap<String, String>(overrides).keySet()) {
            set(flagName, null);
        }
        save();
    }

    @Override
    public String peekCurrentValue(String flagName) {
        RoxStringBase flag = repository.getFeatureFlagByName(flagName);
        return flag != null ? flag.peekCurrentValue() : getOverride(flagName);
    }
}
