/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

import io.rollout.context.Context;

/**
 * A flag of any kind: its default, the value of the last configuration (none until one arrives), an override and,
 * when frozen, the value first read.
 */
public class RoxStringBase implements ClientFlag {
    private String name;
    private final String defaultValue;
    private final String[] options;
    private volatile String configuredValue;
    private volatile String overrideValue;
    private volatile String frozenValue;
    private volatile Freeze freeze = Freeze.None;

    public RoxStringBase(String defaultValue, String[] options) {
        this.defaultValue = defaultValue;
        this.options = options != null ? options : new String[0];
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String[] getOptions() {
        return options;
    }

    public void setConfiguredValue(String configuredValue) {
        this.configuredValue = configuredValue;
    }

    void setOverrideValue(String overrideValue) {
        this.overrideValue = overrideValue;
    }

    void setFreeze(Freeze freeze) {
        this.freeze = freeze;
    }

    void unfreeze() {
        frozenValue = null;
    }

    void unfreeze(Freeze freeze) {
        if (this.freeze == freeze) {
            frozenValue = null;
        }
    }

    @Override
    public String peekOriginalValue() {
        return configuredValue != null ? configuredValue : defaultValue;
    }

    public String peekCurrentValue() {
        String override = overrideValue;
        return override != null ? override : peekOriginalValue();
    }

    /**
     * The override if one is set, else the frozen value if the flag is frozen, else the configured or default value.
     */
    public String getStringValue(Context context) {
        String override = overrideValue;
        if (override != null) {
            return override;
        }
        if (freeze == Freeze.None) {
            return peekOriginalValue();
        }
        if (frozenValue == null) {
            frozenValue = peekOriginalValue();
        }
        return frozenValue;
    }
}
