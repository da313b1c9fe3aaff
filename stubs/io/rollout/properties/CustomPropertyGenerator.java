/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.properties;

/**
 * Makes a custom property's value when a flag is evaluated.
 */
public interface CustomPropertyGenerator<T> {
    T generateProperty();
}
