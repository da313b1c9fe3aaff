/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

/**
 * The SDK's own switches, which the configuration would set; none is on until a configuration turns it on.
 */
public class InternalFlags {
    public enum InternalFlagNames {
        ANALYTICS
    }

    private final java.util.Set<InternalFlagNames> enabled = java.util.EnumSet.noneOf(InternalFlagNames.class);

    public boolean isEnabled(InternalFlagNames name) {
        return enabled.contains(name);
    }
}
