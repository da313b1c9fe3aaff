/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.client;

import io.rollout.analytics.Analytics;
import io.rollout.configuration.BUID;
import io.rollout.configuration.ConfigurationFetcher;
import io.rollout.configuration.StateSender;
import io.rollout.events.Pubsub;
import io.rollout.exceptions.ExceptionTrigger;
import io.rollout.exceptions.UserSpaceExceptionHandler;
import io.rollout.exceptions.UserSpaceUnhandledErrorInvoker;
import io.rollout.experiments.TargetGroupLinkArchiver;
import io.rollout.flags.FeatureFlagsRepository;
import io.rollout.flags.RoxStringBase;
import io.rollout.networking.URLBuilder;
import io.rollout.properties.CustomPropertiesRepository;
import io.rollout.properties.DynamicPropertyRule;
import io.rollout.reporting.DeviceProperties;
import io.rollout.utils.CompletedFutureImpl;

import java.io.Closeable;
import java.util.concurrent.Future;

/**
 * Runs the configuration fetches and hands their outcome to the app's handler.
 */
public class Client implements Closeable {
    final ConfigurationFetcher fetcher;
    final ConfigurationFetchedHandler configurationFetchedHandler;
    final StateSender stateSender;
    final UserSpaceUnhandledErrorInvoker unhandledErrorInvoker = new UserSpaceUnhandledErrorInvoker();

    public Client(DeviceProperties deviceProperties, BUID buid, Settings settings, ConfigurationFetcher fetcher,
                  FeatureFlagsRepository featureFlagsRepository, CustomPropertiesRepository customPropertiesRepository,
                  ConfigurationFetchedHandler configurationFetchedHandler, TargetGroupLinkArchiver targetGroupLinkArchiver,
                  Pubsub<RoxStringBase> variantsPubsub, ImpressionHandler impressionHandler, Analytics analytics,
                  StateSender stateSender, URLBuilder urlBuilder, DynamicPropertyRule dynamicPropertyRule) {
        this.fetcher = fetcher;
        this.configurationFetchedHandler = configurationFetchedHandler;
        this.stateSender = stateSender;
    }

    public void fetchCacheOrEmbeddedConfigAtSetup() {
        notifyFetched(fetcher.fetchFromCache());
    }

    public Future<FetcherResults> setup() {
        FetcherResults results = fetcher.fetch();
        notifyFetched(results);
        return new CompletedFutureImpl<FetcherResults>(results);
    }

    public void setUserSpaceExceptionHandler(UserSpaceExceptionHandler handler) {
        unhandledErrorInvoker.setHandler(handler);
    }

    void notifyFetched(FetcherResults results) {
        if (configurationFetchedHandler != null && results != null) {
            try {
                configurationFetchedHandler.onConfigurationFetched(results);
            } catch (Throwable t) {
                unhandledErrorInvoker.invoke(ExceptionTrigger.ConfigurationFetchedHandler, t);
            }
        }
    }

    @Override
    public void close() {
    }
}
