/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

import io.rollout.events.Pubsub;

/**
 * Freezes every registered flag with the setup's option (none when it is null) and releases them.
 */
public class FlagFreezeManagerImpl implements FlagFreezeManager {
    private final FeatureFlagsRepository repository;

    public FlagFreezeManagerImpl(FeatureFlagsRepository repository, Pubsub<RoxStringBase> variantsPubsub, Freeze freeze) {
        this.repository = repository;
        Freeze option = freeze != null ? freeze : Freeze.None;
        for (RoxStringBase flag : repository.getAllFlags()) {
            flag.setFreeze(option);
        }
    }

    @Override
    public void unfreeze() {
        for (RoxStringBase flag : repository.getAllFlags()) {
            flag.unfreeze();
        }
    }

    @Override
    public void unfreeze(String flagName) {
        RoxStringBase flag = repository.getFeatureFlagByName(flagName);
        if (flag != null) {
            flag.unfreeze();
        }
    }

    @Override
    public void unfreeze(Freeze freeze) {
        for (RoxStringBase flag : repository.getAllFlags()) {
            flag.unfreeze(freeze);
        }
    }
}
