/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

import io.rollout.context.Context;

/**
 * A flag read: the flag's name, the value read and the context it was read in.
 */
public class ImpressionEvent {
    private final String name;
    private final String value;
    private final Context context;

    public ImpressionEvent(String name, String value, Context context) {
        this.name = name;
        this.value = value;
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public Context getContext() {
        return context;
    }
}
