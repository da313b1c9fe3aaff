/*
 * Base for client options. It holds the handlers, relay URL, network endpoints, dynamic property
 * rule and signature-verification switch given to its constructor, plus a fetch interval and a
 * proxy setting that can change afterwards. Environment reads the relay URL and network options
 * from here to choose its endpoints. The nested Builder only declares protected fields for
 * subclass builders to fill and has no methods of its own.
 */
package io.rollout.client;

import io.rollout.logging.Logger;
import io.rollout.properties.DynamicPropertyRule;

import java.net.URL;

public abstract class OptionsBase {
    public static abstract class Builder {
        protected ConfigurationFetchedHandler configurationFetchedHandler;
        protected ImpressionNotifier impressionNotifier;
        protected URL roxyURL;
        protected Logger logger;
        protected DynamicPropertyRule dynamicPropertyRule;
        protected NetworkConfigurationsOptions networkConfigurationsOptions;
        protected boolean disableSignatureVerification;
    }

    /**
     * Default fetch interval of 60 seconds, used unless a subclass assigns fetchIntervalInSeconds.
     */
    public static final long FETCH_INTERVAL_DEFAULT_SEC = 60;

    /**
     * Not final and starts null; unlike the constructor-set values, it can be replaced at any time
     * through setProxyConfig.
     */
    private IProxyConfig proxyConfig;

    /**
     * Protected and non-final so that subclasses can replace the default.
     */
    protected long fetchIntervalInSeconds = FETCH_INTERVAL_DEFAULT_SEC;
    private final ConfigurationFetchedHandler configurationFetchedHandler;
    private final ImpressionHandler impressionHandler;
    /**
     * When non-null, Environment.fromOptions ignores the network options and sends config fetches
     * through this relay.
     */
    private final URL roxyURL;
    /**
     * Environment reads every endpoint from this object when there is no relay URL, and calls it
     * without a null check.
     */
    private final NetworkConfigurationsOptions networkConfigurationsOptions;
    private final DynamicPropertyRule dynamicPropertyRule;
    private final boolean disableSignatureVerification;

    protected OptionsBase(
            final ConfigurationFetchedHandler configurationFetchedHandler,
            final ImpressionHandler impressionHandler,
            final URL roxyURL,
            final NetworkConfigurationsOptions networkConfigurationsOptions,
            final DynamicPropertyRule dynamicPropertyRule,
            final boolean disableSignatureVerification) {
        this.configurationFetchedHandler = configurationFetchedHandler;
        this.impressionHandler = impressionHandler;
        this.roxyURL = roxyURL;
        this.networkConfigurationsOptions = networkConfigurationsOptions;
        this.dynamicPropertyRule = dynamicPropertyRule;
        this.disableSignatureVerification = disableSignatureVerification;
    }

    public ConfigurationFetchedHandler getConfigurationFetchedHandler() {
        return configurationFetchedHandler;
    }

    public DynamicPropertyRule getDynamicPropertyRule() {
        return dynamicPropertyRule;
    }

    public long getFetchIntervalInSeconds() {
        return fetchIntervalInSeconds;
    }

    protected ImpressionHandler getImpressionHandler() {
        return impressionHandler;
    }

    public NetworkConfigurationsOptions getNetworkConfigurationsOptions() {
        return networkConfigurationsOptions;
    }

    public IProxyConfig getProxyConfig() {
        return proxyConfig;
    }

    protected URL getRoxyURL() {
        return roxyURL;
    }

    public boolean isDisableSignatureVerification() {
        return disableSignatureVerification;
    }

    public void setProxyConfig(IProxyConfig proxyConfig) {
        this.proxyConfig = proxyConfig;
    }
}
