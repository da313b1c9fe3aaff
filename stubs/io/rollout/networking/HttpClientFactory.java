/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.networking;

import io.rollout.client.HttpProxyConfig;
import io.rollout.client.IProxyConfig;
import io.rollout.client.Settings;

import okhttp3.OkHttpClient;

/**
 * Makes the HTTP clients of the SDK, through the environment's HTTP proxy when it has one.
 */
public class HttpClientFactory {
    private final Settings settings;

    public HttpClientFactory(Settings settings) {
        this.settings = settings;
    }

    OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        IProxyConfig proxyConfig = settings.getRolloutEnvironment() != null ? settings.getRolloutEnvironment().getProxyConfig() : null;
        if (proxyConfig instanceof HttpProxyConfig) {
            HttpProxyConfig httpProxyConfig = (HttpProxyConfig) proxyConfig;
            builder.proxy(httpProxyConfig.toProxy());
            if (httpProxyConfig.getAuthenticator() != null) {
                builder.proxyAuthenticator(httpProxyConfig.getAuthenticator());
            }
        }
        return builder.build();
    }

    public OkHttpClient stateSenderClient() {
        return client();
    }

    public OkHttpClient configurationFetcherClient() {
        return client();
    }

    public OkHttpClient bugsnagClient() {
        return client();
    }
}
