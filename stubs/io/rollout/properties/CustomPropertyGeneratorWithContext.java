/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.properties;

import io.rollout.context.Context;

/**
 * Makes a custom property's value from the evaluation's context.
 */
public interface CustomPropertyGeneratorWithContext<T> {
    T generateProperty(Context context);
}
