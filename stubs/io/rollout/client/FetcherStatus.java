/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.client;

/**
 * Where a fetch's configuration came from, or that it failed.
 */
public enum FetcherStatus {
    AppliedFromEmbedded, AppliedFromCache, AppliedFromNetwork, ErrorFetchedFailed
}
