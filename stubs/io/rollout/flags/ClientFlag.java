/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

/**
 * A flag as the app lists it: its name and its value before any override.
 */
public interface ClientFlag {
    String getName();

    String peekOriginalValue();
}
