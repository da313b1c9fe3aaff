/*
 * Wraps a client that is already connected and forwards every call to it. It adds getResponse with
 * a timeout, which runs the blocking read on a background thread and returns null if nothing
 * arrives in time. initConnection always throws, so connection setup has to happen on the wrapped
 * client before it is passed to the constructor. Requests and the plain getResponse are not
 * changed and still block the caller.
 */
package com.dradalor.bridgesetup.client;

import androidx.annotation.NonNull;

import com.dradalor.networkclient.clients.AbstractBaseClient;
import com.dradalor.networkclient.clients.ClientType;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NonblockingClient implements AbstractBaseClient
{
    private static final String TAG = NonblockingClient.class.getSimpleName();

    /**
     * With a core size of 0 and an unbounded queue, the pool runs at most one worker. Timed reads
     * therefore execute one at a time, and a new read waits behind an earlier one that is still
     * blocked. The worker exits after one idle minute.
     */
    private ExecutorService mExecutor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
    private final AbstractBaseClient mClient;

    public NonblockingClient(AbstractBaseClient baseClient)
    {
        mClient = baseClient;
    }

    @Override
    public void disconnect()
    {
        mClient.disconnect();
    }

    @Override
    @NonNull
    public ClientType getType()
    {
        return mClient.getType();
    }

    @Override
    public void initConnection(@NonNull ConnectionParams connectionParams)
    {
        // Always throws, so the wrapper cannot be connected by mistake in place of the underlying
        // client.
        throw new UnsupportedOperationException("DO NOT call it, call init on original client and then pass it to the constructor");
    }

    @Override
    public boolean isConnected()
    {
        return mClient.isConnected();
    }

    @Override
    @NonNull
    public ClientResponse getResponse() throws IOException
    {
        return mClient.getResponse();
    }

    /**
     * Returns the response if it arrives within the timeout, or null if it does not. For example,
     * a 5-second timeout with no data returns null after about 5 seconds. A failure inside the
     * read is rethrown as an IOException carrying the original cause.
     */
    public ClientResponse getResponse(long timeout, TimeUnit timeUnit) throws IOException
    {
        ClientResponse response = null;
        ExecutorService executor = mExecutor;

        Callable<ClientResponse> callable = new Callable<ClientResponse>()
        {
            @Override
            public ClientResponse call() throws Exception
            {
                return mClient.getResponse();
            }
        };

        Future<ClientResponse> future = executor.submit(callable);

        try
        {
            response = future.get(timeout, timeUnit);
        }
        catch (ExecutionException executionException)
        {
            // Unwraps the ExecutionException so callers see the client's own failure as the cause.
            throw new IOException(TAG + " experienced read issue.", executionException.getCause());
        }
        catch (TimeoutException expectedBehavior)
        {
            // No response arrived in the expected timeout
        }
        catch (InterruptedException interruptedException)
        {
            // Restores the interrupt flag so code further up the stack can still see the
            // interruption after it becomes an IOException.
            Thread.currentThread().interrupt();
            throw new IOException(TAG + " read interrupted.", interruptedException);
        }
        finally
        {
            // Runs on every path. It interrupts a read still running after a timeout, so the
            // single worker can be freed for the next call, and has no effect once the read has
            // finished.
            future.cancel(true);
        }

        return response;
    }

    @Override
    public boolean sendRequest(RequestParams request) throws IOException
    {
        return mClient.sendRequest(request);
    }

    @Override
    public boolean sendRequest(RequestParams request, int timeout) throws IOException
    {
        // The timeout is passed straight to the wrapped client; only reads get the
        // background-thread handling.
        return mClient.sendRequest(request, timeout);
    }
}
