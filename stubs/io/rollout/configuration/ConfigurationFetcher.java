/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.configuration;

import io.rollout.client.FetcherError;
import io.rollout.client.FetcherResults;
import io.rollout.client.FetcherStatus;
import io.rollout.reporting.ErrorReporter;

import java.util.Date;

import okhttp3.OkHttpClient;

/**
 * Reports the stored (or embedded) configuration; the service cannot be reached from here, so a network fetch fails.
 */
public class ConfigurationFetcher {
    private final CachedConfigurationLoader cachedConfigurationLoader;

    public ConfigurationFetcher(ConfigurationFactory configurationFactory, CachedConfigurationLoader cachedConfigurationLoader,
                                OkHttpClient client, ErrorReporter errorReporter) {
        this.cachedConfigurationLoader = cachedConfigurationLoader;
    }

    /**
     * The stored configuration's results, or null when none is stored.
     */
    public FetcherResults fetchFromCache() {
        if (cachedConfigurationLoader.load() == null) {
            return null;
        }
        return new FetcherResults(cachedConfigurationLoader.isEmbedded() ? FetcherStatus.AppliedFromEmbedded : FetcherStatus.AppliedFromCache,
                new Date(), false, null);
    }

    public FetcherResults fetch() {
        return new FetcherResults(FetcherStatus.ErrorFetchedFailed, new Date(), false, FetcherError.NetworkError);
    }
}
