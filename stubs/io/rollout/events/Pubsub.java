/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.events;

/**
 * Carries values of one kind to the parts of the SDK that watch them.
 */
public class Pubsub<T> {
}
