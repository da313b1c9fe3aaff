/*
 * Races several clients' initConnection calls on a thread pool, then delegates every request,
 * response, type, connection and disconnect call to whichever client connected first. Clients are
 * registered with their own ConnectionParams through addClient, which must happen before
 * initConnection. The params passed to initConnection itself are not used by the race. Until a
 * race succeeds, all delegated calls go to an UnusableClient placeholder. When the race fails, the
 * exception thrown prefers any ConnectionException raised by a participant.
 */
package com.dradalor.networkclient.clients;

import androidx.annotation.NonNull;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;
import com.dradalor.unifiedbackend.analytics.AnalyticsBucketHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Takes in multiple clients and races their initConnection calls, keeping the first one to connect.
 */
public class FastestClient implements AbstractBaseClient {

    private static final String LOGGER_TAG = FastestClient.class.getSimpleName();

    // Client that wins initConnection, or the UnusableClient if we haven't gotten to initConnection yet
    private AbstractBaseClient mFastestUnderlyingClient = new UnusableClient();
    /**
     * Each client maps to the params it is connected with in the race. Adding the same client
     * again replaces its params, and HashMap ordering means clients are submitted in no fixed
     * order.
     */
    private Map<AbstractBaseClient, ConnectionParams> mClientParamMapping = new HashMap<>();

    @Override
    public boolean sendRequest(final RequestParams requestParams) throws IOException {
        return mFastestUnderlyingClient.sendRequest(requestParams);
    }

    @Override
    public boolean sendRequest(final RequestParams requestParams, final int maxRetries) throws IOException {
        return mFastestUnderlyingClient.sendRequest(requestParams, maxRetries);
    }

    /**
     * Returns the first ConnectionException in list order, otherwise the first exception of any
     * kind. Callers must pass a non-empty list, since get(0) would throw on an empty one.
     */
    private Exception getHighestPriorityExceptionFromList(@NonNull final List<Exception> exceptions)
    {
        // Find the exceptions with higher priorities
        for (Exception exception : exceptions) {
            if (exception instanceof ConnectionException) {
                return exception;
            }
        }

        return exceptions.get(0);
    }

    /**
     * @param client           Client to take part in the race
     * @param connectionParams Arguments that get passed into the client's initConnection
     */
    public synchronized void addClient(final AbstractBaseClient client,
                                       final ConnectionParams connectionParams) {
        mClientParamMapping.put(client, connectionParams);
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
        final Long firstStartTime = System.currentTimeMillis();

        LutLog.i(LOGGER_TAG, "Init connection called.");

        // Without this check, newFixedThreadPool(0) and invokeAny on an empty task list would both
        // throw IllegalArgumentException.
        if(mClientParamMapping.isEmpty()) {
            throw new IllegalStateException("initConnection was called on FastestClient when no clients had been added.");
        }

        List<Callable<AbstractBaseClient>> wrappedClients = new ArrayList<>(mClientParamMapping.size());

        // Collect the exceptions of all failing clients so the one with the highest priority can be thrown
        final List<Exception> initConnectionExceptions = Collections.synchronizedList(new ArrayList<Exception>());
        // Shared by all racing callables and flipped to true exactly once, by the first client
        // whose initConnection returns. Later finishers see compareAndSet fail and disconnect
        // themselves.
        final AtomicBoolean first = new AtomicBoolean(false);
        for (final Map.Entry<AbstractBaseClient, ConnectionParams> clientParamPair : mClientParamMapping.entrySet()) {
            wrappedClients.add(new Callable<AbstractBaseClient>() {
                @Override
                public AbstractBaseClient call() throws Exception {
                    try {
                        clientParamPair.getKey().initConnection(clientParamPair.getValue());
                    }
                    catch(Exception connectException) {
                        // Recorded before rethrowing because invokeAny reports only a single
                        // ExecutionException, not each participant's failure.
                        initConnectionExceptions.add(connectException);
                        throw connectException;
                    }
                    // Only the first client to connect wins
                    if(!first.compareAndSet(false, true)) {
                        // Disconnect the slower client that connected anyway
                        clientParamPair.getKey().disconnect();
                        throw new Exception("Client connected successfully, but was too slow, so we took care of him, mwuhahaha");
                    }
                    return clientParamPair.getKey();
                }
            });
        }
        // One thread per client, so all connection attempts run at the same time.
        ExecutorService executor = Executors.newFixedThreadPool(wrappedClients.size());

        try {
            // invokeAny blocks until one callable returns normally and cancels the rest. It throws
            // ExecutionException only when every callable threw, including late clients rejected
            // by the flag.
            mFastestUnderlyingClient = executor.invokeAny(wrappedClients);
        } catch (ExecutionException e) {
            if (!initConnectionExceptions.isEmpty()) {
                throw getHighestPriorityExceptionFromList(initConnectionExceptions);
            }

            throw e;
        } finally {
            // Runs on both the success and failure paths, so the pool stops accepting work once
            // the race is decided.
            executor.shutdown();
        }

        AnalyticEvent analyticEvent = new AnalyticEvent("Connection_Race");
        // Recorded only after a successful race. The duration spans setup plus the whole race and
        // is bucketized before tagging.
        analyticEvent.addAttribute("Elapsed_Time", AnalyticsBucketHelper.INSTANCE.bucketizeDuration((double) (System.currentTimeMillis() - firstStartTime.longValue())));
        DradalorAnalytics.tagAnalyticEvent(analyticEvent);
    }

    @Override
    public synchronized boolean isConnected() {
        return mFastestUnderlyingClient.isConnected();
    }
}
