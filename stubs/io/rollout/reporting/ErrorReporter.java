/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.reporting;

import io.rollout.client.Settings;
import io.rollout.configuration.BUID;

import okhttp3.OkHttpClient;

/**
 * Would report the SDK's own errors; this stand-in reports none.
 */
public class ErrorReporter {
    public ErrorReporter(OkHttpClient client, DeviceProperties deviceProperties, BUID buid, Settings settings) {
    }
}
