package com.dradalor.networkclient.clients;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;
import com.dradalor.sharedutils.CommonUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Takes in multiple groups of clients and races each group with a FastestClient, one group after another in the order they were added
 */
public class FastestPriorityClient implements AbstractBaseClient {

    private static final String LOGGER_TAG = FastestPriorityClient.class.getSimpleName();

    // Client that wins the race, or the UnusableClient if we haven't raced yet
    private AbstractBaseClient mFastestUnderlyingClient = new UnusableClient();
    /**
     * Groups in insertion order; each map is raced as one FastestClient.
     */
    private Queue<Map<AbstractBaseClient, ConnectionParams>> mPriorityQueue = new LinkedList<>();

    @Override
    public boolean sendRequest(final RequestParams requestParams) throws IOException {
        return mFastestUnderlyingClient.sendRequest(requestParams);
    }

    @Override
    public boolean sendRequest(final RequestParams requestParams, final int maxRetries) throws IOException {
        return mFastestUnderlyingClient.sendRequest(requestParams, maxRetries);
    }

    public synchronized void addClients(Map<AbstractBaseClient, ConnectionParams> clientParamMapping) {
        mPriorityQueue.offer(clientParamMapping);
    }

    @Override
    public synchronized void disconnect() {
        mFastestUnderlyingClient.disconnect();
    }

    @NonNull
    @Override
    public ClientResponse getResponse() throws IOException{
        return mFastestUnderlyingClient.getResponse();
    }

    @NonNull
    @Override
    public synchronized ClientType getType() {
        return mFastestUnderlyingClient.getType();
    }

    @Override
    public synchronized void initConnection(@NonNull final ConnectionParams connectionParams) throws ConnectionException, Exception
    {
        LutLog.i(LOGGER_TAG, "Init connection called.");

        // If every queued group is null or empty, no exception is recorded and the method returns
        // without connecting.
        if(mPriorityQueue.isEmpty()) {
            throw new IllegalStateException("initConnection was called on FastestPriorityClient when no clients had been added.");
        }

        Exception finalConnectionException = null;
        // Groups are tried one at a time; a group runs only after every earlier group has failed.
        for (Map<AbstractBaseClient, ConnectionParams> clientParamMapping : mPriorityQueue) {

            // Race the clients of this group
            FastestClient wave = new FastestClient();

            if(CommonUtils.isNullOrEmpty(clientParamMapping)){
                continue;
            }

            for (Map.Entry<AbstractBaseClient, ConnectionParams> entry : clientParamMapping.entrySet()) {
                wave.addClient(entry.getKey(), entry.getValue());
            }

            try {
                // connectionParams is passed on, but FastestClient connects each client with its
                // own params.
                wave.initConnection(connectionParams);

                // Clear the priority queue, we found the fastest one
                mPriorityQueue.clear();
                mFastestUnderlyingClient = wave;
                return;
            } catch (Exception exception) {
                // The first ConnectionException is kept; otherwise each new failure replaces the
                // last one.
                if (!(finalConnectionException instanceof ConnectionException)) {
                    finalConnectionException = exception; // ConnectionException has higher priority, so we don't want to override that with a different 'more general' connection exception
                }
            }
        }

        // None of the clients connected.  There was an exception earlier, so throw that!
        if (finalConnectionException != null) {
            throw finalConnectionException;
        }
    }

    @Override
    public synchronized boolean isConnected() {
        return mFastestUnderlyingClient.isConnected();
    }
}
