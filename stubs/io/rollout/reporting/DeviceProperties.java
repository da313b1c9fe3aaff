/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.reporting;

import io.rollout.properties.CustomProperty;

import java.util.List;
import java.util.Map;

/**
 * What the SDK reports about the device and the app.
 */
public interface DeviceProperties {
    enum PropertyType {
        APP_KEY, PLATFORM, DISTINCT_ID, LIB_VERSION, API_VERSION, APP_RELEASE, PACKAGE_NAME;

        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }

    String getLibVersion();

    String getApiVersion();

    String getOriginalPlatform();

    String getDistinctId();

    Map<String, String> getAllProperties();

    List<CustomProperty> getCustomProperties();
}
