/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

import io.rollout.context.Context;

/**
 * Reads a registered flag as the kind the dynamic API asks for, falling back to the caller's default when the value
 * does not parse as that kind.
 */
public class DynamicFlags {
    public boolean dynamicIsEnabled(RoxStringBase flag, boolean defaultValue, Context context) {
        String value = flag.getStringValue(context);
        if (RoxFlag.FLAG_TRUE_VALUE.equals(value)) {
            return true;
        }
        return RoxFlag.FLAG_FALSE_VALUE.equals(value) ? false : defaultValue;
    }

    public String dynamicVariant(RoxStringBase flag, String defaultValue, Context context) {
        String value = flag.getStringValue(context);
        return value != null ? value : defaultValue;
    }

    public int dynamicInt(RoxStringBase flag, int defaultValue, Context context) {
        try {
            return Integer.parseInt(flag.getStringValue(context));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public double dynamicDouble(RoxStringBase flag, double defaultValue, Context context) {
        try {
            return Double.parseDouble(flag.getStringValue(context));
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }
}
