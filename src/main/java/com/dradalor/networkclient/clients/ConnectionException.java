package com.dradalor.networkclient.clients;

/**
 * A connection attempt that failed for a known reason, given by its error code.
 */
public class ConnectionException extends Exception {
    private final ConnectionErrorEnum mErrorCode;

    public ConnectionException(ConnectionErrorEnum errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public ConnectionException(ConnectionErrorEnum errorCode, Throwable cause) {
        super(cause);
        mErrorCode = errorCode;
    }

    public ConnectionErrorEnum getErrorCode() {
        return mErrorCode;
    }
}
