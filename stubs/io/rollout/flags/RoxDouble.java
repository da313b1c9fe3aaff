/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

import io.rollout.context.Context;

/**
 * A flag whose value is a number; a value that is not one reads as the default.
 */
public class RoxDouble extends RoxStringBase {
    public RoxDouble(double defaultValue, double[] options) {
        super(String.valueOf(defaultValue), toStrings(options));
    }

    static String[] toStrings(double[] options) {
        if (options == null) {
            return null;
        }
        String[] result = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            result[i] = String.valueOf(options[i]);
        }
        return result;
    }

    public double getValue(Context context) {
        try {
            return Double.parseDouble(getStringValue(context));
        } catch (NumberFormatException e) {
            return Double.parseDouble(getDefaultValue());
        }
    }
}
