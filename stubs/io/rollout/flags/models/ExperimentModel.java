/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags.models;

/**
 * An experiment of the configuration: the custom property that keeps a user in the same group.
 */
public class ExperimentModel {
    private final String stickinessProperty;

    public ExperimentModel(String stickinessProperty) {
        this.stickinessProperty = stickinessProperty;
    }

    public String getStickinessProperty() {
        return stickinessProperty;
    }
}
