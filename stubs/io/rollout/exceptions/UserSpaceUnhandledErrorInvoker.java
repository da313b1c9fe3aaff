/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.exceptions;

import io.rollout.logging.Logging;

/**
 * Passes an exception from an app callback to the app's handler, or logs it when there is none.
 */
public class UserSpaceUnhandledErrorInvoker {
    private UserSpaceExceptionHandler handler;

    public void setHandler(UserSpaceExceptionHandler handler) {
        this.handler = handler;
    }

    public void invoke(ExceptionTrigger trigger, Throwable throwable) {
        UserSpaceExceptionHandler current = handler;
        if (current == null) {
            Logging.getLogger().error("User callback " + trigger + " threw", throwable);
            return;
        }
        try {
            current.handleUserSpaceException(trigger, throwable);
        } catch (Throwable t) {
            Logging.getLogger().error("User unhandled error handler threw", t);
        }
    }
}
