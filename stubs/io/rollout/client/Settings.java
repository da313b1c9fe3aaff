/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.client;

/**
 * What the SDK is set up with on this platform.
 */
public interface Settings {
    IEnvironment getRolloutEnvironment();

    String getRoxKey();

    String getWritableCachePath();

    boolean isCachingDisabled();

    boolean isStateSenderCachingDisabled();

    void setRolloutEnvironment(IEnvironment environment);

    boolean shouldNotPerformPeriodicFetch();

    boolean shouldNotSendAnalytics();

    boolean shouldNotSendState();
}
