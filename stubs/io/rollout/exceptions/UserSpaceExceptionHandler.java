/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.exceptions;

/**
 * The app's handler for exceptions thrown by its own callbacks.
 */
public interface UserSpaceExceptionHandler {
    void handleUserSpaceException(ExceptionTrigger trigger, Throwable throwable);
}
