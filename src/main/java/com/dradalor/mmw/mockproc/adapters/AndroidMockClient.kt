/*
 * Network client that routes requests and responses to the LeapServer of the active mock system
 * instead of a real connection. initConnection must run first to pick up that server from
 * MockSystemTracker; until then isConnected is false, sends return false and getResponse throws.
 */
package com.dradalor.mmw.mockproc.adapters

import com.dradalor.mockproc.server.LeapServer
import com.dradalor.networkclient.clients.AbstractBaseClient
import com.dradalor.networkclient.clients.ClientType
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams
import com.dradalor.networkclient.clients.requestparams.RequestParams
import com.dradalor.networkclient.clients.response.ClientResponse

import java.io.IOException

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

class AndroidMockClient : AbstractBaseClient
{
    internal var leapServer: LeapServer? = null

    private val retryDelay: Long = 100

    @Throws(IOException::class)
    @Synchronized
    override fun getResponse(): ClientResponse
    {
        val clientResponse = ClientResponse()
        // A missing server and a null reply both end in the IOException below.
        clientResponse.response = leapServer?.getResponse()
        if (clientResponse.response == null)
            throw IOException("Unable to get response from the mockproc.")
        return clientResponse
    }

    override fun getType(): ClientType
    {
        return ClientType.MIXED
    }

    override fun initConnection(connectionParams: ConnectionParams)
    {
        leapServer = MockSystemTracker.getInstance().getActiveMockSystem().mock.leapServer
    }

    override fun isConnected(): Boolean
    {
        return leapServer != null
    }

    @Synchronized
    override fun sendRequest(request: RequestParams?): Boolean
    {
        return sendRequest(request, 3)
    }

    @Synchronized
    override fun sendRequest(request: RequestParams?, maxRetryCount: Int): Boolean
    {
        if (request?.message == "")
            return false

        var result = false

        // Blocks the calling thread, while holding this object's lock, for up to maxRetryCount
        // attempts with 100 ms after each failure, so three failures take about 300 ms; a count of
        // zero or less makes no attempt and returns false.
        runBlocking {
            for (count in 1..maxRetryCount)
            {
                result = leapServer?.giveRequest(request?.message ?: "") ?: false
                if (result)
                    break
                else
                {
                    delay(retryDelay)
                }
            }
        }
        return result
    }

    override fun disconnect()
    {
        /* never disconnect */
    }
}
