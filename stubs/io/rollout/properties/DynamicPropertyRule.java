/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.properties;

import io.rollout.context.Context;

/**
 * Gives the value of a property that was not set, from its name and the context.
 */
public interface DynamicPropertyRule {
    Object invoke(String propName, Context context);
}
