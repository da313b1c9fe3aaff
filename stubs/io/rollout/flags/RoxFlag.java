/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

import io.rollout.context.Context;

/**
 * An on/off flag.
 */
public class RoxFlag extends RoxStringBase {
    public static final String FLAG_TRUE_VALUE = "true";
    public static final String FLAG_FALSE_VALUE = "false";

    public RoxFlag() {
        this(false);
    }

    public RoxFlag(boolean defaultValue) {
        super(defaultValue ? FLAG_TRUE_VALUE : FLAG_FALSE_VALUE, new String[]{FLAG_FALSE_VALUE, FLAG_TRUE_VALUE});
    }

    public boolean isEnabled() {
        return isEnabled(null);
    }

    public boolean isEnabled(Context context) {
        return FLAG_TRUE_VALUE.equals(getStringValue(context));
    }
}
