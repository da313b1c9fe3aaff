/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.configuration;

import io.rollout.client.Settings;
import io.rollout.events.Pubsub;
import io.rollout.flags.RoxStringBase;
import io.rollout.networking.URLBuilder;
import io.rollout.properties.CustomPropertiesRepository;
import io.rollout.reporting.DeviceProperties;
import io.rollout.reporting.ErrorReporter;

import java.util.concurrent.ScheduledExecutorService;

import okhttp3.OkHttpClient;

/**
 * Would send the app's flags and properties to the service; this stand-in sends nothing.
 */
public class StateSender {
    public StateSender(OkHttpClient client, URLBuilder urlBuilder, DeviceProperties deviceProperties, Pubsub<RoxStringBase> variantsPubsub,
                       CustomPropertiesRepository customPropertiesRepository, ErrorReporter errorReporter,
                       ScheduledExecutorService scheduler, Settings settings) {
    }

    public void send() {
    }
}
