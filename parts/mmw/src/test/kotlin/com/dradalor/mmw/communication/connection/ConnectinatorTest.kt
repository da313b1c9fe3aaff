/*
 * Tests Connectinator against a LeapPeer paired as the default system on loopback. Each test gets
 * an in-memory key store and the application context. connectToPeer makes and pairs the peer
 * before the Connectinator is built, and its callback feeds every response into a queue. Teardown
 * disconnects, closes the peer and then clears sessions and stores, so each test adds its own
 * session afresh.
 */
package com.dradalor.mmw.communication.connection

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.dradalor.roomdb.MemoryKeyStore
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.communication.LeapPeer
import com.dradalor.mmw.communication.eventually
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.roomdb.DataRepositoryFactory
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The connection's states (Disconnected, Connecting, Connected) against the paired bridge's LEAP service on loopback. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ConnectinatorTest {
    private lateinit var context: Context
    private var peer: LeapPeer? = null
    private var connectinator: Connectinator? = null
    /**
     * Every response the Connectinator's callback hands back, read with a timeout.
     */
    private val responses = LinkedBlockingQueue<String>()

    @Before
    fun startApp() {
        MemoryKeyStore.install()
        context = ApplicationProvider.getApplicationContext()
    }

    @After
    fun tearDown() {
        // Disconnecting before closing the peer; afterwards the sessions, the session repository
        // and the DAO holder are reset.
        connectinator?.disconnect()
        peer?.close()
        SessionManager.clearAllSessions()
        DataRepositoryFactory.sessionRepository.close()
        DaoHelperHolder.init(null)
    }

    private fun connectToPeer(): Connectinator {
        // The peer has to be paired first: Connectinator finds the default system and its
        // credentials when it connects.
        peer = LeapPeer().apply { pairedDefaultSystem() }
        return Connectinator(context, "Test") { _, response -> responses += response }.also {
            connectinator = it
            // The tests check isConnected straight after connect, without waiting.
            it.connect()
        }
    }

    @Test
    fun connectsToThePairedBridgeAndCarriesItsRequestsAndResponses() {
        val connection = connectToPeer()
        assertTrue(connection.isConnected)
        // Set after connecting; the peer's lock keeps this from interleaving with a request it is
        // serving.
        peer!!.answer("/server/1", "OneServerDefinition", """{"Server":{"href":"/server/1"}}""")

        connection.handleRequest("""{"CommuniqueType":"ReadRequest","Header":{"Url":"/server/1","ClientTag":"t-1"}}""")

        // Waits up to ten seconds; a null poll fails on !!.
        assertTrue(responses.poll(10, TimeUnit.SECONDS)!!.contains("\"ClientTag\":\"t-1\""))
        connection.disconnect()
        assertFalse(connection.isConnected)
    }

    @Test
    fun aDroppedLinkGoesBackThroughConnectingAndReconnects() {
        val connection = connectToPeer()
        assertTrue(connection.isConnected)

        // Drops the server side of the first link; this passes only once a second link has been
        // accepted and the connection reports connected again.
        peer!!.links.first().close()

        assertTrue(eventually { peer!!.links.size == 2 && connection.isConnected })
    }

    @Test
    fun withoutANetworkOrADefaultSystemConnectingEndsDisconnected() {
        // The app's own subscriber takes the sticky event off the bus, so the states are collected as they are posted.
        val states = LinkedBlockingQueue<ConnectionStateEnum>()
        // Registered before connect so the states posted during it are caught, and unregistered
        // straight after.
        val listener = StateListener(states).also { EventBus.getDefault().register(it) }
        val connection = Connectinator(context, "Test") { _, _ -> }.also { connectinator = it }
        connection.connect()
        EventBus.getDefault().unregister(listener)
        assertFalse(connection.isConnected)
        // With no default system, connecting is expected to post Connecting and then Disconnected,
        // in that order.
        assertEquals(listOf(ConnectionStateEnum.Connecting, ConnectionStateEnum.Disconnected), states.toList())

        peer = LeapPeer().apply { pairedDefaultSystem() }
        // Now a paired system exists, but no network is active.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        connection.connect()
        assertFalse(connection.isConnected)
        // No accepted link shows the connection never dialled the peer.
        assertTrue(peer!!.links.isEmpty())
    }
}

class StateListener(private val states: MutableCollection<ConnectionStateEnum>) {
    @Subscribe
    fun onState(state: ConnectionStateEnum) {
        states += state
    }
}
