/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.android.client;

import io.rollout.client.EntitiesProvider;
import io.rollout.flags.RoxDouble;
import io.rollout.flags.RoxFlag;
import io.rollout.flags.RoxInt;
import io.rollout.flags.RoxString;
import io.rollout.flags.RoxStringBase;

/**
 * Makes the Android SDK's flag objects for the dynamic API.
 */
public class AndroidEntities implements EntitiesProvider {
    @Override
    public RoxStringBase createFlag(boolean defaultValue) {
        return new RoxFlag(defaultValue);
    }

    @Override
    public RoxStringBase createVariant(String defaultValue, String[] options) {
        return new RoxString(defaultValue, options);
    }

    @Override
    public RoxStringBase createInt(int defaultValue, int[] options) {
        return new RoxInt(defaultValue, options);
    }

    @Override
    public RoxStringBase createDouble(double defaultValue, double[] options) {
        return new RoxDouble(defaultValue, options);
    }
}
