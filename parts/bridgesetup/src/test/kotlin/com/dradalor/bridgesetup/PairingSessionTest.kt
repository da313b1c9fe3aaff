/*
 * Drives a BridgeSetupSession through connect, elevate and pair against a TLS server on loopback
 * that plays the bridge. startBridge answers newline-delimited JSON on a background thread and
 * records every request in the shared requests queue. The test thread polls that queue to check
 * the order and content of what the session sent. The one keyStore is the server's identity and
 * trust store and, through the mocked trust provider, the session's client key store, so each side
 * accepts the other's certificate. Listener callbacks arrive from other threads, so they are
 * verified with timeouts; tearDown releases whatever the test opened.
 */
package com.dradalor.bridgesetup

import androidx.test.core.app.ApplicationProvider
import com.dradalor.bridgesetup.enums.PairingRoleEnum
import com.dradalor.bridgesetup.helper.LapCommunicator
import com.dradalor.bridgesetup.helper.RevocationConfig
import com.dradalor.bridgesetup.interfaces.ISetupPresenterFactory
import com.dradalor.bridgesetup.interfaces.ISetupUI
import com.dradalor.bridgesetup.interfaces.ITrustProvider
import com.dradalor.model.NoOpSystemStore
import com.dradalor.networkclient.discoveryhelper.bridgefinder.NoOpBridgeDiscoveryFilter
import com.dradalor.sharedutils.SecurityUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.timeout
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.security.KeyStore
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread

/**
 * Bridge setup sessions as the app starts them, against a LAP peer on loopback (TLS, client
 * certificate required, port 8083 as the code fixes it).
 */
@RunWith(RobolectricTestRunner::class)
class PairingSessionTest {
    private val keyStore: KeyStore = KeyStore.getInstance("PKCS12").apply {
        // A KeyStore must be loaded before entries can be set; load(null) starts it empty.
        load(null)
        val keyPair = SecurityUtils.generateASK()
        // The chain holds one self-signed certificate under alias "app" with no key password,
        // which matches the null password given to the KeyManagerFactory below.
        setKeyEntry("app", keyPair.private, null, arrayOf(SecurityUtils.generateSignedCertificate("bridge", keyPair)))
    }
    private val listener: BridgeSetupListener = mock(BridgeSetupListener::class.java)
    /**
     * The server thread fills this queue and the test thread drains it with poll timeouts. A
     * JSONObject holding only "closed" marks the end of the connection.
     */
    private val requests = LinkedBlockingQueue<JSONObject>()
    private var server: SSLServerSocket? = null
    private var session: BridgeSetupSession? = null

    @After
    fun tearDown() {
        // The session is cancelled before the server closes, which frees port 8083 for the next
        // test; a test that starts no bridge leaves server null, hence the null-checked calls.
        session?.cancel()
        server?.close()
    }

    /**
     * Answers each request line by its Url with a reply carrying its ClientTag; after the MAC
     * address it pushes the button press (PhysicalAccess).
     */
    private fun startBridge(mac: String, pairStatus: String) {
        val context = SSLContext.getInstance("TLSv1.2")
        // The key managers make the server present the certificate. The trust managers come from
        // the same store, so the session's client certificate, which is that same certificate,
        // verifies.
        context.init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, null) }.keyManagers,
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }.trustManagers, null)
        // A backlog of 1 on the loopback address only: each test expects a single connection from
        // the session.
        val serverSocket = context.serverSocketFactory.createServerSocket(8083, 1, InetAddress.getLoopbackAddress()) as SSLServerSocket
        // With client authentication required, the handshake only succeeds if the session sends a
        // certificate from the store its trust provider returns.
        serverSocket.needClientAuth = true
        server = serverSocket
        thread {
            // accept() runs once, so the server serves one connection; use closes the socket when
            // the reading loop ends.
            serverSocket.accept().use { socket ->
                val out = socket.getOutputStream().bufferedWriter()
                // The loop runs until the session closes its side and the stream ends; each line
                // is parsed as one JSON request.
                socket.getInputStream().bufferedReader().lineSequence().forEach { line ->
                    val request = JSONObject(line)
                    requests.add(request)
                    val header = request.getJSONObject("Header")
                    // The ClientTag is echoed back so the session can match the reply to its
                    // request.
                    val reply = JSONObject().put("Header", JSONObject().put("ClientTag", header.getString("ClientTag")))
                    // Only these two Urls get content; any other Url gets the bare header echo.
                    // For "/pair" the header's StatusCode is pairStatus, for example "401
                    // Unauthorized" in the first test.
                    when (header.getString("Url")) {
                        "/system/macaddress" -> reply.put("Body", JSONObject().put("MACAddress", JSONObject().put("MACAddress", mac)))
                        "/pair" -> reply.getJSONObject("Header").put("StatusCode", pairStatus)
                    }
                    out.write(reply.toString() + "\n")
                    // The extra line has an empty Header, so it answers no request; it is the only
                    // permission message the server ever sends.
                    if (header.getString("Url") == "/system/macaddress") {
                        out.write("{\"Header\":{},\"Body\":{\"Status\":{\"Permissions\":[\"PhysicalAccess\"]}}}\n")
                    }
                    // Flushing once per request sends the reply and any pushed line together.
                    out.flush()
                }
                // The marker is queued only after the session has closed the connection, so a test
                // can poll for it to prove the disconnect.
                requests.add(JSONObject().put("closed", true))
            }
        }
    }

    private fun newSession(expectedMac: String) = BridgeSetupManager.getInstance().newSession(
        ApplicationProvider.getApplicationContext(), listener, mock(ISetupUI::class.java), mock(ISetupPresenterFactory::class.java),
        NoOpSystemStore(), PairingRoleEnum.Admin, NoOpBridgeDiscoveryFilter(), "127.0.0.1", expectedMac, "device-class", null,
        LapCommunicator(mock(ITrustProvider::class.java).also { `when`(it.keyStore).thenReturn(keyStore) }), null, null, null,
        false, true, RevocationConfig(false, false)
    ).also { session = it }

    @Test
    fun elevatedPairingSendsTheCsrWithTheRoleAndARefusalFailsTheSessionAndDropsTheConnection() {
        startBridge(mac = "11:22:33:44:55:66", pairStatus = "401 Unauthorized")
        val setup = newSession("11:22:33:44:55:66")

        setup.connect()
        // Each step waits up to 10 s for the session's callback before the next call, because
        // elevate and pair follow from the state these callbacks report.
        verify(listener, timeout(10_000)).LAPConnectionEstablished()
        setup.elevate()
        verify(listener, timeout(10_000)).elevatedPermissionsGranted()
        setup.pair()

        // The first two requests must be the MAC query and then the CSR, so nothing else reached
        // the server between them.
        assertEquals("/system/macaddress", requests.poll(10, TimeUnit.SECONDS)!!.getJSONObject("Header").getString("Url"))
        val csr = requests.poll(10, TimeUnit.SECONDS)!!
        assertEquals("/pair", csr.getJSONObject("Header").getString("Url"))
        assertEquals("CSR", csr.getJSONObject("Body").getString("CommandType"))
        val parameters = csr.getJSONObject("Body").getJSONObject("Parameters")
        assertEquals("Admin", parameters.getString("Role"))
        // The CSR parameter is PEM text.
        assertTrue(parameters.getString("CSR").startsWith("-----BEGIN CERTIFICATE REQUEST-----"))
        // The 401 status on the pair reply ends the session with OtherError.
        verify(listener, timeout(10_000)).onError(BridgeSetupSession.Error.OtherError)
        // The next queue entry is the closed marker: no request followed the refused pair, and the
        // session closed the socket.
        assertTrue(requests.poll(10, TimeUnit.SECONDS)!!.has("closed"))
    }

    @Test
    fun anotherDeviceAtTheAddressFailsTheSessionBeforeItReportsAConnection() {
        // The server reports aa:aa:aa:aa:aa:aa while the session expects 11:22:33:44:55:66.
        startBridge(mac = "aa:aa:aa:aa:aa:aa", pairStatus = "200 OK")

        newSession("11:22:33:44:55:66").connect()

        verify(listener, timeout(10_000)).onError(BridgeSetupSession.Error.OtherError)
        // The error has already arrived at this point, so the connection callback was not issued
        // before the failure.
        verify(listener, timeout(1_000).times(0)).LAPConnectionEstablished()
    }

    @Test
    fun noBridgeListeningFailsTheSession() {
        // No server is bound to the port, so the connection fails outright.
        newSession("11:22:33:44:55:66").connect()

        verify(listener, timeout(10_000)).onError(BridgeSetupSession.Error.OtherError)
        // An empty queue shows that no request was ever received.
        assertNull(requests.poll(100, TimeUnit.MILLISECONDS))
    }
}
