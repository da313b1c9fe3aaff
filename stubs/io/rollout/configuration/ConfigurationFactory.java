/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.configuration;

import io.rollout.client.Settings;
import io.rollout.security.ISignatureVerifier;

/**
 * Would turn fetched text into a checked configuration.
 */
public class ConfigurationFactory {
    public ConfigurationFactory(ISignatureVerifier signatureVerifier, Settings settings) {
    }
}
