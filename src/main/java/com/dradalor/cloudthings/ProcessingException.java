package com.dradalor.cloudthings;

/**
 * A cloud request that could not be sent, or whose reply could not be read.
 */
public class ProcessingException extends Exception {
    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
