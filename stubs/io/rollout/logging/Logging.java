/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.logging;

/**
 * The SDK's logger: java.util.logging under the name "io.rollout".
 */
public class Logging {
    private static Logger logger = new Logger() {
        final java.util.logging.Logger log = java.util.logging.Logger.getLogger("io.rollout");

        @Override
        public void debug(String message) {
            log.fine(message);
        }

        @Override
        public void warn(String message) {
            log.warning(message);
        }

        @Override
        public void error(String message, Throwable throwable) {
            log.log(java.util.logging.Level.SEVERE, message, throwable);
        }
    };

    private Logging() {
    }

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger newLogger) {
        if (newLogger != null) {
            logger = newLogger;
        }
    }
}
