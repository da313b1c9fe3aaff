/*
 * Checks how FastestClient races the clients added to it, each with its own ConnectionParams. The
 * tests use Peer, a scripted client that waits a set time in initConnection and then either throws
 * its failure or marks itself connected. Each Peer answers every response with its type name, so
 * reading a response shows which client the race kept.
 */
package com.dradalor.networkclient

import com.dradalor.networkclient.clients.AbstractBaseClient
import com.dradalor.networkclient.clients.ClientType
import com.dradalor.networkclient.clients.ConnectionErrorEnum
import com.dradalor.networkclient.clients.ConnectionException
import com.dradalor.networkclient.clients.FastestClient
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams
import com.dradalor.networkclient.clients.requestparams.RequestParams
import com.dradalor.networkclient.clients.response.ClientResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/**
 * The race between a local and a remote connection: the first client to connect is kept, and a
 * connection failure wins over any other failure.
 */
@RunWith(RobolectricTestRunner::class)
class FastestClientTest {
    /**
     * connected is Peer's only state: initConnection sets it, disconnect clears it, and both
     * sendRequest overloads and isConnected report it.
     */
    private class Peer(private val type: ClientType, private val failure: Exception?, private val delayMillis: Long) : AbstractBaseClient {
        var connected = false
        override fun initConnection(connectionParams: ConnectionParams) {
            Thread.sleep(delayMillis)
            failure?.let { throw it }
            connected = true
        }
        override fun sendRequest(requestParams: RequestParams) = connected
        override fun sendRequest(requestParams: RequestParams, maxRetries: Int) = connected
        override fun getResponse() = ClientResponse().apply { response = type.name }
        override fun getType() = type
        override fun disconnect() { connected = false }
        override fun isConnected() = connected
    }

    @Test
    fun theFirstClientToConnectServesTheRequestsAndTheLaterOneIsDisconnected() {
        // The slow peer connects only after 300 ms, by which time the TLS peer with no delay has
        // already won.
        val slow = Peer(ClientType.MQTT, null, 300)
        val race = FastestClient().apply {
            addClient(Peer(ClientType.TLS, null, 0), ConnectionParams())
            addClient(slow, ConnectionParams())
            // This peer fails at once, before any other connects, yet the race still goes on to
            // the others.
            addClient(Peer(ClientType.TCP, IOException("unreachable"), 0), ConnectionParams())
        }

        race.initConnection(ConnectionParams())

        assertEquals(ClientType.TLS, race.type)
        assertEquals("TLS", race.response.response)
        // 600 ms leaves the slow peer's 300 ms connect time to run out with margin, and its flag
        // must read false afterwards.
        Thread.sleep(600)
        assertFalse(slow.isConnected)
    }

    @Test
    fun whenAllFailTheConnectionFailureIsThrown() {
        val race = FastestClient().apply {
            addClient(Peer(ClientType.TLS, IOException("unreachable"), 0), ConnectionParams())
            // The IOException comes at 0 ms and the ConnectionException 50 ms later, so the error
            // thrown is not simply the first failure.
            addClient(Peer(ClientType.MQTT, ConnectionException(ConnectionErrorEnum.Unauthorized, "refused"), 50), ConnectionParams())
        }
        try {
            race.initConnection(ConnectionParams())
            fail("no client connected")
        } catch (e: ConnectionException) {
            assertEquals(ConnectionErrorEnum.Unauthorized, e.errorCode)
        }
    }
}
