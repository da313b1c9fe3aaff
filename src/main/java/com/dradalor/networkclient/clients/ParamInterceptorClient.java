/*
 * Wraps another client so that an interceptor can replace the connection parameters, for example
 * to add a token, before they reach it. Every other call is passed straight to the wrapped client,
 * so the wrapper reports that client's type and state.
 */
package com.dradalor.networkclient.clients;

import androidx.annotation.NonNull;

import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;

import java.io.IOException;

public class ParamInterceptorClient implements AbstractBaseClient{

    /**
     * Returns the parameters to connect with, which may be new or the same object; if it throws,
     * initConnection fails and the wrapped client is never asked to connect.
     */
    public interface IParamInterceptor{
        @NonNull ConnectionParams intercept(@NonNull ConnectionParams params) throws Exception;
    }

    /**
     * The client that receives every call once parameters have been intercepted.
     */
    private final AbstractBaseClient mUnderlyingClient;
    private final IParamInterceptor mParamInterceptor;

    public ParamInterceptorClient(@NonNull AbstractBaseClient client, @NonNull IParamInterceptor interceptor){
        mUnderlyingClient = client;
        mParamInterceptor = interceptor;
    }

    @Override
    public void disconnect() {
        mUnderlyingClient.disconnect();
    }

    @Override
    @NonNull
    public ClientResponse getResponse() throws IOException {
        return mUnderlyingClient.getResponse();
    }

    @NonNull
    @Override
    public ClientType getType() {
        // Reports the wrapped client's type, so callers that branch on type see the wrapper as the
        // client it wraps.
        return mUnderlyingClient.getType();
    }

    @Override
    public void initConnection(@NonNull ConnectionParams pParams) throws ConnectionException, Exception {
        // The wrapped client only ever sees what the interceptor returns, never the caller's
        // original parameters.
        ConnectionParams paramsWithToken = mParamInterceptor.intercept(pParams);
        mUnderlyingClient.initConnection(paramsWithToken);
    }

    @Override
    public boolean isConnected() {
        return mUnderlyingClient.isConnected();
    }

    @Override
    public boolean sendRequest(@NonNull RequestParams pParams) throws IOException {
        return mUnderlyingClient.sendRequest(pParams);
    }

    @Override
    public boolean sendRequest(@NonNull RequestParams pParams, int pRetry) throws IOException {
        return mUnderlyingClient.sendRequest(pParams, pRetry);
    }
}
