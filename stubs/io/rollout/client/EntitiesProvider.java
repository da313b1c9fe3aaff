/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.client;

import io.rollout.flags.RoxStringBase;

/**
 * Makes the flag objects that the dynamic API registers for names it has not seen.
 */
public interface EntitiesProvider {
    RoxStringBase createFlag(boolean defaultValue);

    RoxStringBase createVariant(String defaultValue, String[] options);

    RoxStringBase createInt(int defaultValue, int[] options);

    RoxStringBase createDouble(double defaultValue, double[] options);
}
