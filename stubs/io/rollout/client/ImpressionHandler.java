/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.client;

import io.rollout.flags.ImpressionEvent;

/**
 * The app's handler for flag impressions.
 */
public interface ImpressionHandler {
    void onImpression(ImpressionEvent impressionEvent);
}
