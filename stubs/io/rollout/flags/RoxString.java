/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

import io.rollout.context.Context;

/**
 * A flag whose value is a string.
 */
public class RoxString extends RoxStringBase {
    public RoxString(String defaultValue) {
        this(defaultValue, null);
    }

    public RoxString(String defaultValue, String[] options) {
        super(defaultValue, options);
    }

    public String getValue() {
        return getValue(null);
    }

    public String getValue(Context context) {
        return getStringValue(context);
    }
}
