/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.android.client;

import io.rollout.client.ConfigurationFetchedHandler;
import io.rollout.client.NetworkConfigurationsOptions;
import io.rollout.client.OptionsBase;
import io.rollout.flags.Freeze;
import io.rollout.properties.DynamicPropertyRule;

import java.net.URL;

/**
 * The Android SDK's setup options.
 */
public class RoxOptions extends OptionsBase {
    public enum VerboseLevel {
        VERBOSE_LEVEL_SILENT, VERBOSE_LEVEL_DEBUG
    }

    private final VerboseLevel verboseLevel;
    private final Freeze freeze;

    RoxOptions(ConfigurationFetchedHandler configurationFetchedHandler, URL roxyURL,
               NetworkConfigurationsOptions networkConfigurationsOptions, DynamicPropertyRule dynamicPropertyRule,
               boolean disableSignatureVerification, VerboseLevel verboseLevel, Freeze freeze) {
        super(configurationFetchedHandler, null, roxyURL, networkConfigurationsOptions, dynamicPropertyRule, disableSignatureVerification);
        this.verboseLevel = verboseLevel;
        this.freeze = freeze;
    }

    public VerboseLevel getVerboseLevel() {
        return verboseLevel;
    }

    public Freeze getFreeze() {
        return freeze;
    }

    public static class Builder extends OptionsBase.Builder {
        VerboseLevel verboseLevel = VerboseLevel.VERBOSE_LEVEL_SILENT;
        Freeze freeze;

        public Builder withVerboseLevel(VerboseLevel verboseLevel) {
            this.verboseLevel = verboseLevel;
            return this;
        }

        public Builder withFreeze(Freeze freeze) {
            this.freeze = freeze;
            return this;
        }

        public RoxOptions build() {
            return new RoxOptions(configurationFetchedHandler, roxyURL, networkConfigurationsOptions, dynamicPropertyRule,
                    disableSignatureVerification, verboseLevel, freeze);
        }
    }
}
