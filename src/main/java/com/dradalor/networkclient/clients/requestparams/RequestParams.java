/*
 * Holds the settings shared by request types: a text message and a timeout that starts at 5000.
 * Subclasses such as HttpRequestParams override setMessage to add their own checks.
 */
package com.dradalor.networkclient.clients.requestparams;

public class RequestParams {
    private static final int DEFAULT_TIME_OUT = 5000;
    private int mTimeOut = DEFAULT_TIME_OUT;

    private String mMessage;

    public String getMessage() {
        return mMessage;
    }

    public int getTimeout() {
        return mTimeOut;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setTimeout(int timeout) {
        mTimeOut = timeout;
    }
}
