package com.dradalor.logginglib;

/**
 * Reports errors that the logger handles itself, such as a log file that can't be encrypted.
 */
public interface ErrorReporter {
    void reportError(Exception e);
}
