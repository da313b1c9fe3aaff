/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.analytics;

import io.rollout.client.Settings;
import io.rollout.logging.Logger;
import io.rollout.reporting.DeviceProperties;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Makes the analytics of a Core.
 */
public class AnalyticsFactory {
    private final Logger logger;

    public AnalyticsFactory(Logger logger, Settings settings, DeviceProperties deviceProperties) {
        this.logger = logger;
    }

    public Analytics createAnalytics(ScheduledExecutorService scheduler) {
        return new Analytics(logger);
    }
}
