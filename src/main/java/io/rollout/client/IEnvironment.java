/*
 * Contract for the endpoint URLs, proxy setting and API-key validation switch that network code
 * reads; Environment implements it here.
 */
package io.rollout.client;

import java.net.URL;

public interface IEnvironment {
    URL getAnalyticsURL();

    URL getConfigApiURL();

    URL getConfigCDNURL();

    IProxyConfig getProxyConfig();

    URL getPushURL();

    URL sendStateApiURL();

    URL sendStateCDNURL();

    void setProxyConfig(IProxyConfig proxyConfig);

    boolean shouldValidateApiKey();
}
