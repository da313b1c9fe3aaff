/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.client;

/**
 * The life cycle of the SDK's Core.
 */
public enum CoreState {
    Initial, SettingUp, Set, ShuttingDown, Corrupted
}
