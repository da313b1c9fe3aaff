/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

/**
 * Values set on this device that replace flags' values.
 */
public interface FlagOverrides {
    void setOverride(String flagName, String value);

    boolean hasOverride(String flagName);

    String getOverride(String flagName);

    void clearOverride(String flagName);

    void clearAllOverrides();

    String peekCurrentValue(String flagName);
}
