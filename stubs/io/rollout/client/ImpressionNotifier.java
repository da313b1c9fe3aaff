/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.client;

import io.rollout.flags.ImpressionEvent;
import io.rollout.flags.models.ExperimentModel;
import io.rollout.models.Experiment;

/**
 * Told each time a flag value is read.
 */
public interface ImpressionNotifier {
    void onImpression(ImpressionEvent impressionEvent, Experiment experiment, ExperimentModel experimentModel);
}
