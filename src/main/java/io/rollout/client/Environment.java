/*
 * Holds the endpoint URLs and proxy setting that the client uses for each kind of remote call:
 * fetching configuration from an API or a CDN, sending state to an API or a CDN, analytics, and
 * push. The no-argument constructor fills in fixed production endpoints and names the mode
 * PRODUCTION. The six-string constructor parses endpoints supplied by the caller and names the
 * mode CUSTOM. fromOptions chooses between a single relay URL and the endpoints in the options.
 * The proxy config starts null and is set later through setProxyConfig.
 */
package io.rollout.client;

import java.net.MalformedURLException;
import java.net.URL;

public class Environment implements IEnvironment {

    /**
     * Returned by getName and toString. It is PRODUCTION only after the no-argument constructor;
     * every other path ends as CUSTOM.
     */
    private String mode;

    private IProxyConfig proxyConfig = null;

    /**
     * Starts true; in the shown code only the relay branch of fromOptions turns it off.
     */
    private boolean validateApiKey = true;
    private URL configApiURL;
    private URL analyticsURL;
    private URL configCDNURL;
    private URL sendStateCDNURL;
    private URL sendStateApiURL;

    private URL pushURL;

    public Environment() {
        this("https://x-api.rollout.io/device/get_configuration", "https://conf.rollout.io", "https://x-api.rollout.io/device/update_state_store", "https://statestore.rollout.io", "https://analytic.rollout.io", "https://push.rollout.io/sse");
        // This must come after the delegated call, because the six-string constructor ends by
        // writing CUSTOM and this line overwrites it.
        mode = "PRODUCTION";
    }

    static Environment fromOptions(OptionsBase options) {
        if (options.getRoxyURL() != null) {
            Environment accountEnv = new Environment(options.getRoxyURL() + "/device/get_configuration", null, null, null, null, null);
            accountEnv.setShouldValidateApiKey(false);
            return accountEnv;
        }

        return new Environment(
                options.getNetworkConfigurationsOptions().getGetConfigApiEndpoint(),
                options.getNetworkConfigurationsOptions().getGetConfigCloudEndpoint(),
                options.getNetworkConfigurationsOptions().getSendStateApiEndpoint(),
                options.getNetworkConfigurationsOptions().getSendStateCloudEndpoint(),
                options.getNetworkConfigurationsOptions().getAnalyticsEndpoint(),
                options.getNetworkConfigurationsOptions().getPushNotificationEndpoint());
    }


    /**
     * Any argument may be null, which gives a null URL. A string that java.net.URL rejects,
     * including an empty one, is rethrown as a RuntimeException wrapping the
     * MalformedURLException, so construction fails instead of leaving some fields unset.
     */
    public Environment(String configApiEndpoint, String configCloudEndpoint, String sendStateApiEndpoint, String sendStateCloudEndpoint, String analyticsEndpoint, String pushNotificationEndpoint) {
        URL configApiEndpointURL, analyticsEndpointURL, configCloudEndpointURL, sendStateCloudEndpointURL, sendStateApiEndpointURL, pushNotificationEndpointURL;

        try {
            configApiEndpointURL = parseUrl(configApiEndpoint);
            configCloudEndpointURL = parseUrl(configCloudEndpoint);
            sendStateCloudEndpointURL = parseUrl(sendStateCloudEndpoint);
            sendStateApiEndpointURL = parseUrl(sendStateApiEndpoint);
            analyticsEndpointURL = parseUrl(analyticsEndpoint);
            pushNotificationEndpointURL = parseUrl(pushNotificationEndpoint);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }

        this.configApiURL = configApiEndpointURL;
        this.analyticsURL = analyticsEndpointURL;
        this.configCDNURL = configCloudEndpointURL;
        this.sendStateCDNURL = sendStateCloudEndpointURL;
        this.sendStateApiURL = sendStateApiEndpointURL;
        this.pushURL = pushNotificationEndpointURL;
        mode = "CUSTOM";
    }

    private static URL parseUrl(String endpoint) throws MalformedURLException {
        if(endpoint == null) {
            return null;
        }

        if (endpoint.length() > 0 && endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }

        return new URL(endpoint);
    }

    /**
     * Does the same as the six-string constructor on the options' network endpoints, but unlike
     * fromOptions it ignores any relay URL and leaves key validation on.
     */
    public Environment(OptionsBase options) {
        this(options.getNetworkConfigurationsOptions().getGetConfigApiEndpoint(),
                options.getNetworkConfigurationsOptions().getGetConfigCloudEndpoint(),
                options.getNetworkConfigurationsOptions().getSendStateApiEndpoint(),
                options.getNetworkConfigurationsOptions().getSendStateCloudEndpoint(),
                options.getNetworkConfigurationsOptions().getAnalyticsEndpoint(),
                options.getNetworkConfigurationsOptions().getPushNotificationEndpoint());
    }

    @Override
    public URL getAnalyticsURL() {
        return analyticsURL;
    }

    @Override
    public URL getConfigApiURL() {
        return configApiURL;
    }

    @Override
    public URL getConfigCDNURL() {
        return configCDNURL;
    }

    public String getName() {
        return mode;
    }

    @Override
    public IProxyConfig getProxyConfig() {
        return proxyConfig;
    }

    @Override
    public URL getPushURL() {
        return pushURL;
    }

    @Override
    public URL sendStateApiURL() {
        return sendStateApiURL;
    }

    @Override
    public URL sendStateCDNURL() {
        return sendStateCDNURL;
    }

    @Override
    public void setProxyConfig(IProxyConfig proxyConfig) {
        this.proxyConfig = proxyConfig;
    }

    public void setShouldValidateApiKey(boolean shouldValidateApiKey) {
        this.validateApiKey = shouldValidateApiKey;
    }

    @Override
    public boolean shouldValidateApiKey() {
        return validateApiKey;
    }

    @Override
    public String toString() {
        // Gives, for example, "PRODUCTION (<config API URL>)"; a null config URL prints as null.
        return String.format("%s (%s)",  getName(), getConfigApiURL());
    }
}
