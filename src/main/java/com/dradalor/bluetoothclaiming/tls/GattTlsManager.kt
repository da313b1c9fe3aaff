/*
 * Runs a TLS client over one BLE GATT characteristic, then uses the secured channel to deliver a
 * key to the device. createTlsClientProtocol connects a TlsClientProtocol to GATT-backed input and
 * output streams, and the client object supplies the authentication and the allowed cipher suites.
 * connect must succeed before writeNmk, which writes a framed message through the protocol's
 * output stream and reads the reply from its input stream. A handshake that fails with IOException
 * or CertificateException, or that times out, leaves a new protocol instance in tlsClientProtocol,
 * so the next connect starts fresh.
 */
package com.dradalor.bluetoothclaiming.tls

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import com.dradalor.bluetoothclaiming.command.BleValueInterpreter
import com.dradalor.bluetoothclaiming.exceptions.CertificateException
import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.bluetoothclaiming.interfaces.IBleAnalyticsHelper
import com.dradalor.logginglib.LutLog
import com.polidea.rxandroidble2.RxBleConnection
import java.io.IOException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.TrustManagerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import org.spongycastle.crypto.tls.CipherSuite
import org.spongycastle.crypto.tls.DefaultTlsClient
import org.spongycastle.crypto.tls.TlsAuthentication
import org.spongycastle.crypto.tls.TlsClientProtocol
import org.spongycastle.crypto.tls.TlsSignerCredentials

class GattTlsManager constructor(
    private val rxBleConnection: RxBleConnection,
    private val trustManagerFactory: TrustManagerFactory,
    private val bleNoValidationActivation: Boolean,
    private val analyticsHelper: IBleAnalyticsHelper,
    private val clientCredentials: TlsSignerCredentials? = null

) {
    /**
     * Default handshake limit for connect: 10 * 1000 = 10000 ms.
     */
    private val TLS_CONNECTION_TIMEOUT: Long = 10 * 1000 //  10s

    companion object {
        private val TLS_CHARACTERISTIC: UUID =  UUID.fromString("b4bd2094-480b-487a-88f3-ef9bd5e9c153")
        @VisibleForTesting
        val RESET_CHARACTERISTIC: UUID = UUID.fromString("5edfdd4d-fa8f-4ecf-96a8-9cab0ba87400")
        /**
         * The only reply writeNmk accepts; it is compared byte for byte, so its length must equal
         * NETWORK_MASTER_KEY_RESPONSE_SIZE.
         */
        private val EXPECTED_NETWORK_MASTER_KEY_RESPONSE = byteArrayOf(0x7e, 0x83.toByte(), 0x00, 0x01, 0x00, 0x7e)
        private const val NETWORK_MASTER_KEY_SIZE = 16
        private const val NETWORK_MASTER_KEY_RESPONSE_SIZE = 6
        /**
         * Bounds the reset write after a failed handshake to 3 s, so a silent device cannot stall
         * the handshake job on that step.
         */
        private const val RESET_WRITE_TIMEOUT = 3000L
    }

    /**
     * A new authentication object is built each time the library asks, wrapping the trust-manager
     * check in a decorator that also gets the no-validation flag and the analytics helper.
     */
    private val client = object : DefaultTlsClient() {
        override fun getAuthentication(): TlsAuthentication {
            return GattTlsAuthenticationDecorator(
                GattTlsAuthentication(
                     trustManagerFactory, clientCredentials = clientCredentials),
                     bleNoValidationActivation,
                     analyticsHelper)
        }

        // Only ECDHE-ECDSA suites with AES-128 are offered, so the device must present an ECDSA
        // certificate to agree a suite.
        override fun getCipherSuites(): IntArray {
            return intArrayOf(
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256
            )
        }
    }

    /**
     * Both streams use the same characteristic, so TLS records travel through it in both
     * directions; each call gives fresh streams and a fresh SecureRandom.
     */
    private fun createTlsClientProtocol() = TlsClientProtocol(
        GattInputStream(rxBleConnection, TLS_CHARACTERISTIC),
        GattOutputStream(rxBleConnection, TLS_CHARACTERISTIC),
        SecureRandom()
    )

    /**
     * Swapped after failed or timed-out handshakes, so callers should read it again rather than
     * keep an old reference.
     */
    var tlsClientProtocol = createTlsClientProtocol()
        internal set

    @Throws(IOException::class)
    fun close() {
        tlsClientProtocol.close()
    }

    @SuppressLint("CheckResult")
    @Synchronized
    @Throws(IOException::class, CertificateException::class, InterruptedException::class)
    fun connect(timeoutMs: Long = TLS_CONNECTION_TIMEOUT) {
        var tlsHandshakeFailed: Throwable? = null
        // Created locked: the job unlocks it in its finally block and the caller waits by locking
        // it, a one-shot completion signal.
        val connectedMutex = Mutex(locked = true)
        // Local copy, so the job and the timeout path act on this attempt's instance even after
        // the property is swapped.
        val protocol = tlsClientProtocol
        // Set when the caller gives up; the job then skips the reset and leaves the instance the
        // timeout path created.
        val abandoned = AtomicBoolean(false)

        val connectionJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // Blocks this IO thread for the whole handshake; cancelling the job does not
                // interrupt it, because the call does not suspend.
                protocol.connect(client)
            } catch (e: IOException) {
                // Writes an empty value to the reset characteristic; a failure is only logged, so
                // connect still rethrows the original IOException.
                if (!abandoned.get()) runCatching {
                    rxBleConnection.writeCharacteristic(RESET_CHARACTERISTIC, byteArrayOf())
                        .timeout(RESET_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                        .blockingGet()
                }.onFailure { LutLog.e(LOGGER_TAG, "Failed to reset the tls connection", it) }

                protocol.close()

                // start over with a fresh protocol instance for the next attempt
                synchronized(abandoned) {
                    // Checked and replaced under the same lock as the timeout path, so a late
                    // failure cannot replace the instance created there.
                    if (!abandoned.get()) tlsClientProtocol = createTlsClientProtocol()
                }

                tlsHandshakeFailed = e

            } catch (e: CertificateException) {
                LutLog.e(LOGGER_TAG, "invalid Certificate", e)
                protocol.close()
                synchronized(abandoned) {
                    if (!abandoned.get()) tlsClientProtocol = createTlsClientProtocol()
                }
                tlsHandshakeFailed = e
            } catch (e: Throwable) {
                // Other errors become a generic IOException; this path neither closes nor replaces
                // the protocol.
                LutLog.e(LOGGER_TAG, "caught an exception while establishing TlS Connection", e)
                tlsHandshakeFailed = IOException("Something wrong happened when establishing the TLS connection to the device")
            } finally {
                connectedMutex.unlock()
            }
        }

        runBlocking {
            try {
                // With the default 10000 ms, a handshake finishing at 4000 ms unlocks the mutex
                // and this returns then; one still running at 10000 ms throws here.
                withTimeout(timeoutMs) {
                    connectedMutex.lock()
                }
            } catch (e: TimeoutCancellationException) {
                connectionJob.cancel()
                synchronized(abandoned) {
                    // The flag is set before the swap and inside the lock, so the job either sees
                    // it and leaves the new instance alone, or swapped first and is overwritten
                    // here.
                    abandoned.set(true)
                    runCatching { protocol.close() }
                    tlsClientProtocol = createTlsClientProtocol()
                }
                throw IOException("Establishing TLS Handshake timed out")
            }
            // Null means the handshake completed; the mutex handoff makes the job's write visible
            // here.
            tlsHandshakeFailed?.let { throw it }
        }
    }

    @Synchronized
    @Throws(IOException::class)
    fun writeNmk(nmk: ByteArray): Boolean {
        // A wrong-sized key is rejected before anything is written to the device.
        if (nmk.size != NETWORK_MASTER_KEY_SIZE) {
            LutLog.e(LOGGER_TAG, "Network master key is the wrong size=" + nmk.size)
            return false
        }

        LutLog.i(LOGGER_TAG, "writing nmk to the output stream")
        // message header, followed by the network master key
        val PROTOCOL_MESSAGE = byteArrayOf(0x83.toByte(),
                0x01,
                0x01,
                0x50)
        // A 4-byte header plus the 16-byte key gives a 20-byte message before framing.
        val msgToWrite = PROTOCOL_MESSAGE + nmk

        val beforeTime= System.currentTimeMillis()
        tlsClientProtocol.outputStream.write(BleValueInterpreter.hdlcEncodeAndFrame(msgToWrite))
        val encodeAndWriteTime = System.currentTimeMillis() - beforeTime
        LutLog.d(LOGGER_TAG, "Encode frame and write time: $encodeAndWriteTime")

        val response = ByteArray(NETWORK_MASTER_KEY_RESPONSE_SIZE)
        // One read may return fewer bytes than asked; a reply split across reads falls into the
        // else branch and counts as failure.
        val bytesRead = tlsClientProtocol.inputStream.read(response)

        // True only when exactly 6 bytes arrive and all of them match the expected reply.
        return when {
            bytesRead == NETWORK_MASTER_KEY_RESPONSE_SIZE -> {
                LutLog.d(LOGGER_TAG, "Get the response with proper length, $response")
                EXPECTED_NETWORK_MASTER_KEY_RESPONSE.contentEquals(response)
            }
            bytesRead == -1 -> {
                LutLog.e(LOGGER_TAG, "Stream closed before response.")
                false
            }
            else -> {
                LutLog.e(LOGGER_TAG, "Wrong number of bytes $bytesRead, and bytes: $response")
                false
            }
        }
    }

}
