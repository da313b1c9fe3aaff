/*
 * Holds the host URL and a connection timeout for a client's initConnection; the timeout starts at
 * 5000, and neither setter validates its value.
 */
package com.dradalor.networkclient.clients.connectionparams;

public class ConnectionParams {
    /**
     * default value: 5000
     */
    private static final int DEFAULT_TIME_OUT = 5000;

    /**
     * host url
     */
    private String mUrl;

    /**
     * time out of connecting
     */
    private int mTimeOut = DEFAULT_TIME_OUT;

    public int getTimeout() {
        return mTimeOut;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setTimeout(int timeout) {
        mTimeOut = timeout;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
