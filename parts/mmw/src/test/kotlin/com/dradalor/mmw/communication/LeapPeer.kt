/*
 * Stands up a TLS server on loopback at the app's LEAP port and plays the bridge for it. Made-up
 * key pairs and certificates for both ends go into one key store: the bridge's key is presented,
 * and the app's certificate is the one client certificate this store trusts. An accept thread
 * gives each link its own reading thread, which records every line, answers pings with a fixed
 * reply and passes other lines to the shared [LeapServer]. [pairedDefaultSystem] writes matching
 * credentials and this address into the app's store, so it must run before the app connects.
 * [eventually] polls a condition for the tests.
 */
package com.dradalor.mmw.communication

import android.content.Context
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.datastore.dao.generated.TLSCredentialEntity
import com.dradalor.mockproc.response.MutableLeapResponse
import com.dradalor.mockproc.server.LeapServer
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.sharedutils.SecurityUtils
import com.dradalor.unifiedbackend.io.UserRole
import java.io.Closeable
import java.io.IOException
import java.io.PrintWriter
import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import java.security.cert.Certificate
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread

/**
 * The bridge's local LEAP service, test side: line-delimited JSON over TLS on this machine's loopback at the port the
 * app connects to, with a certificate made here, accepting only the app's paired client certificate. It answers the
 * app's ping, and every other request through mockproc's [LeapServer] (configure [leapServer]).
 */
class LeapPeer : Closeable {
    /**
     * The bridge's key pair and certificate: the server presents them, and pairedDefaultSystem
     * stores this certificate's PEM as the server certificate the app expects.
     */
    private val bridgeKeys = SecurityUtils.generateASK()
    private val bridgeCert = SecurityUtils.generateSignedCertificate("bridge", bridgeKeys)
    /**
     * The app's key pair and certificate: the server's key store trusts this certificate, and
     * pairedDefaultSystem hands the key and certificate to the app as its client credential.
     */
    private val appKeys = SecurityUtils.generateASK()
    private val appCert = SecurityUtils.generateSignedCertificate("app", appKeys)
    /**
     * Loopback address, stored as the system's last known IP so the app dials this server.
     */
    val address: String = InetAddress.getLoopbackAddress().hostAddress!!
    val leapServer = LeapServer()
    /**
     * Every line received on any link, pings included, in the order it arrived.
     */
    val requests = LinkedBlockingQueue<String>()
    /**
     * Each accepted socket, kept so close can shut them and tests can count or drop links;
     * copy-on-write because the accept thread adds while test threads read.
     */
    val links = CopyOnWriteArrayList<Socket>()
    private val server: SSLServerSocket

    init {
        // One key store serves both factories: the key manager takes the bridge's key entry under
        // this password, and the trust manager is built from the same store, which holds the app's
        // certificate as a trusted entry.
        val password = "peer".toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            // load(null) starts an empty in-memory store; entries can only be set after a load.
            load(null)
            setKeyEntry("bridge", bridgeKeys.private, password, arrayOf<Certificate>(bridgeCert))
            setCertificateEntry("app", appCert)
        }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        val tls = SSLContext.getInstance("TLSv1.2").apply { init(keys.keyManagers, trust.trustManagers, null) }
        // Bound to loopback only, with a backlog of 4, on the port the app connects to.
        server = tls.serverSocketFactory.createServerSocket(CommunicationUtils.LEAP_TLS_PORT, 4, InetAddress.getLoopbackAddress()) as SSLServerSocket
        // With client authentication required, a client without a certificate this store trusts
        // fails the handshake.
        server.needClientAuth = true
        thread(isDaemon = true) {
            while (true) {
                // close() makes accept throw, which ends this loop and the thread.
                val link = try { server.accept() } catch (e: IOException) { break }
                links += link
                // A daemon thread per link, so a blocking read on one link holds up neither the
                // others nor JVM exit.
                thread(isDaemon = true) { serve(link) }
            }
        }
    }

    /**
     * Reads line by line until the link ends; the writer flushes on each println, so each answer
     * goes out at once.
     */
    private fun serve(link: Socket) = try {
        val out = PrintWriter(link.getOutputStream(), true)
        link.getInputStream().bufferedReader().forEachLine { request ->
            requests += request
            // Pings are matched on the quoted URL and answered without leapServer, so it needs no
            // set-up for them.
            if (request.contains("\"/server/status/ping\"")) {
                out.println(PING)
            } else synchronized(leapServer) {
                if (leapServer.giveRequest(request)) leapServer.getResponse()?.let(out::println)
            }
        }
    } catch (e: IOException) {
        // the link was closed
    }

    /** Answers requests for [url] with a 200 OK response of [bodyType] carrying [body] (a JSON object). */
    fun answer(url: String, bodyType: String, body: String) = synchronized(leapServer) {
        // The body goes into the envelope as raw text, so it must be a JSON object, and url and
        // bodyType are inserted unescaped.
        leapServer.respondToUrl(url, MutableLeapResponse(
            """{"CommuniqueType":"ReadResponse","Header":{"MessageBodyType":"$bodyType","StatusCode":"200 OK","Url":"$url","ClientTag":""},"Body":$body}""").evaluate())
    }

    /** Signs in a homeowner and adds a default system paired with this peer, at this peer's address. */
    fun pairedDefaultSystem(): IConnectable {
        // blockingGet waits for the session to be added before getSession reads it.
        SessionManager.addSession(SessionEntity(sessionType = UserRole.CUSTOMER)).blockingGet()
        val store = SessionManager.getSession().systemStore
        store.addNewSystem("a0:b1:c2:d3:e4:f5", null, "", "Made-up home")
        store.setDefaultSystem("a0:b1:c2:d3:e4:f5")
        return store.defaultSystem!!.apply {
            // The mirror of the server's set-up: the app's certificate and key as client, the
            // bridge's certificate as server.
            saveLocalCredential(TLSCredentialEntity().apply {
                clientCertPEM = SecurityUtils.getPemFromCertificate(this@LeapPeer.appCert)
                clientKey = appKeys.private
                serverCertPEM = SecurityUtils.getPemFromCertificate(this@LeapPeer.bridgeCert)
            })
            lastKnownIp = address
        }
    }

    override fun close() {
        // Stopping accepts first keeps new links from joining; closing each link makes its reader
        // throw and its thread end.
        server.close()
        links.forEach { it.close() }
    }

    private companion object {
        const val PING = """{"CommuniqueType":"ReadResponse","Header":{"MessageBodyType":"OnePingResponse","StatusCode":"200 OK","Url":"/server/status/ping"},"Body":{"PingResponse":{"LEAPVersion":1.0}}}"""
    }
}

/** Waits up to [ms] (ten seconds) for [condition]. */
fun eventually(ms: Long = 10_000, condition: () -> Boolean): Boolean {
    // The condition is tested before the deadline, so a condition that holds at expiry still
    // counts; with the default 10 000 ms and 50 ms sleeps that is about 200 polls.
    val end = System.currentTimeMillis() + ms
    while (!condition()) {
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(50)
    }
    return true
}
