/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.networking;

import io.rollout.client.IEnvironment;
import io.rollout.configuration.BUID;
import io.rollout.flags.FeatureFlagsRepository;
import io.rollout.properties.CustomPropertiesRepository;
import io.rollout.reporting.DeviceProperties;

/**
 * Would build the service's request URLs.
 */
public class URLBuilder {
    public URLBuilder(BUID buid, DeviceProperties deviceProperties, IEnvironment environment, FeatureFlagsRepository featureFlagsRepository,
                      CustomPropertiesRepository customPropertiesRepository, boolean disableSignatureVerification) {
    }
}
