package com.dradalor.networkclient.clients;

import androidx.annotation.NonNull;

import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;

import java.io.IOException;

/**
 * A connection to a peer: initConnection opens it, sendRequest writes a request, getResponse
 * blocks for the next reply.
 */
public interface AbstractBaseClient {
    boolean sendRequest(RequestParams requestParams) throws IOException;

    boolean sendRequest(RequestParams requestParams, int maxRetries) throws IOException;

    void disconnect();

    @NonNull
    ClientResponse getResponse() throws IOException;

    @NonNull
    ClientType getType();

    void initConnection(@NonNull ConnectionParams connectionParams) throws ConnectionException, Exception;

    boolean isConnected();
}
