/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.client;

import io.rollout.context.Context;

/**
 * Reads flags by name, registering those it has not seen with the given default.
 */
public interface DynamicAPI {
    boolean isEnabled(String name, boolean defaultValue);

    boolean isEnabled(String name, boolean defaultValue, Context context);

    String getValue(String name, String defaultValue);

    String getValue(String name, String defaultValue, Context context);

    String getValue(String name, String defaultValue, String[] options);

    String getValue(String name, String defaultValue, String[] options, Context context);

    int getInt(String name, int defaultValue);

    int getInt(String name, int defaultValue, Context context);

    int getInt(String name, int defaultValue, int[] options);

    int getInt(String name, int defaultValue, int[] options, Context context);

    double getDouble(String name, double defaultValue);

    double getDouble(String name, double defaultValue, Context context);

    double getDouble(String name, double defaultValue, double[] options);

    double getDouble(String name, double defaultValue, double[] options, Context context);
}
