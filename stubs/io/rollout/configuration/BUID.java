/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.configuration;

import io.rollout.client.Settings;
import io.rollout.reporting.DeviceProperties;

/**
 * The build's identity as the service would see it.
 */
public class BUID {
    public BUID(DeviceProperties deviceProperties, Settings settings) {
    }
}
