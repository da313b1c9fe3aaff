/*
 * Placeholder client that refuses all work. Each send, read and connect throws an IOException,
 * isConnected is always false, the type is MIXED, and disconnect does nothing.
 */
package com.dradalor.networkclient.clients;

import androidx.annotation.NonNull;

import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;

import java.io.IOException;

/**
 * A Client which is not usable.
 */
public class UnusableClient implements AbstractBaseClient {
    private static final String EXCEPTION_MESSAGE = "You tried to use a no op client silly.";

    @Override
    public boolean sendRequest(@NonNull RequestParams pParams) throws IOException {
        throw new IOException(EXCEPTION_MESSAGE);
    }

    @Override
    public boolean sendRequest(@NonNull RequestParams pParams, int pRetry) throws IOException {
        throw new IOException(EXCEPTION_MESSAGE);
    }

    /**
     * Does nothing, so cleanup code can call it on this client like any other.
     */
    @Override
    public void disconnect() {

    }

    @Override
    @NonNull
    public ClientResponse getResponse() throws IOException {
        throw new IOException(EXCEPTION_MESSAGE);
    }

    @NonNull
    @Override
    public ClientType getType() {
        // Reports MIXED, since it is bound to no single transport.
        return ClientType.MIXED;
    }

    @Override
    public void initConnection(@NonNull ConnectionParams pParams) throws ConnectionException, Exception {
        throw new IOException(EXCEPTION_MESSAGE);
    }

    @Override
    public boolean isConnected() {
        return false;
    }
}
