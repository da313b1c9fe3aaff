/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.client;

/**
 * The endpoints of a self-hosted setup.
 */
public class NetworkConfigurationsOptions {
    private final String getConfigApiEndpoint;
    private final String getConfigCloudEndpoint;
    private final String sendStateApiEndpoint;
    private final String sendStateCloudEndpoint;
    private final String analyticsEndpoint;
    private final String pushNotificationEndpoint;

    public NetworkConfigurationsOptions(String getConfigApiEndpoint, String getConfigCloudEndpoint, String sendStateApiEndpoint,
                                        String sendStateCloudEndpoint, String analyticsEndpoint, String pushNotificationEndpoint) {
        this.getConfigApiEndpoint = getConfigApiEndpoint;
        this.getConfigCloudEndpoint = getConfigCloudEndpoint;
        this.sendStateApiEndpoint = sendStateApiEndpoint;
        this.sendStateCloudEndpoint = sendStateCloudEndpoint;
        this.analyticsEndpoint = analyticsEndpoint;
        this.pushNotificationEndpoint = pushNotificationEndpoint;
    }

    public String getGetConfigApiEndpoint() {
        return getConfigApiEndpoint;
    }

    public String getGetConfigCloudEndpoint() {
        return getConfigCloudEndpoint;
    }

    public String getSendStateApiEndpoint() {
        return sendStateApiEndpoint;
    }

    public String getSendStateCloudEndpoint() {
        return sendStateCloudEndpoint;
    }

    public String getAnalyticsEndpoint() {
        return analyticsEndpoint;
    }

    public String getPushNotificationEndpoint() {
        return pushNotificationEndpoint;
    }
}
