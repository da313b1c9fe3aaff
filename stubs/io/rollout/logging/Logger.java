/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.logging;

/**
 * Where the SDK writes its log.
 */
public interface Logger {
    void debug(String message);

    void warn(String message);

    void error(String message, Throwable throwable);
}
