/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

import io.rollout.context.Context;

/**
 * A flag whose value is a whole number; a value that is not one reads as the default.
 */
public class RoxInt extends RoxStringBase {
    public RoxInt(int defaultValue) {
        this(defaultValue, null);
    }

    public RoxInt(int defaultValue, int[] options) {
        super(String.valueOf(defaultValue), toStrings(options));
    }

    static String[] toStrings(int[] options) {
        if (options == null) {
            return null;
        }
        String[] result = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            result[i] = String.valueOf(options[i]);
        }
        return result;
    }

    public int getValue() {
        return getValue(null);
    }

    public int getValue(Context context) {
        try {
            return Integer.parseInt(getStringValue(context));
        } catch (NumberFormatException e) {
            return Integer.parseInt(getDefaultValue());
        }
    }
}
