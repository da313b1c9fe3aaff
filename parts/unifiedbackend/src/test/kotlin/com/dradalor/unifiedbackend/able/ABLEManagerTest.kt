/*
 * Tests ABLEManager.getAbleConnection with a device delegate that returns a fixed nonce, builds
 * its CSR from that nonce and records the certificate it is handed for the handshake, and a fake
 * cloud client that records each request and decodes a fixed JSON reply with the caller's
 * serializer. On success the manager posts the CSR to the cloud, passes the signed certificate's
 * PEM to the handshake and returns the connection it gives. A failed cloud request or handshake is
 * expected to end in its own error code.
 */
package com.dradalor.unifiedbackend.able

import com.dradalor.unifiedbackend.activation.deviceInfo.IBleNativeDevice
import com.dradalor.unifiedbackend.cloud.serviceclient.ICloudServiceClient
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * ABLE connection set-up through ABLEManager: nonce and CSR from the device side, the certificate
 * signed by the cloud (a made-up cloud that decodes its JSON reply with the caller's serializer),
 * then the TLS handshake with that certificate.
 */
class ABLEManagerTest {
    private val device = object : IBleNativeDevice {}
    private val connection = object : IAbleConnection {
        override suspend fun outOfBox() = true
    }
    /**
     * Stays null unless the handshake is reached.
     */
    private var handshakeCert: String? = null
    /**
     * Set to null to make the handshake fail.
     */
    private var handshakeResult: IAbleConnection? = connection

    private val delegate = object : IABLEDelegate {
        override suspend fun ableEnabledFor(device: IBleNativeDevice) = true
        override suspend fun getNonce(device: IBleNativeDevice) = "nonce-1"
        override suspend fun getCSR(nonce: String) = "CSR for $nonce"
        override suspend fun handshake(device: IBleNativeDevice, certificate: String): IAbleConnection? {
            handshakeCert = certificate
            return handshakeResult
        }
    }

    private class Cloud(private val reply: Result<String>) : ICloudServiceClient {
        val requests = mutableListOf<Triple<String, Map<String, String>, Any?>>()

        override suspend fun <T> requestJson(
            url: String, requestType: String, requestHeader: Map<String, String>, body: Any?,
            timeoutMillis: Long, serializer: DeserializationStrategy<T>,
        ): Result<T> {
            requests += Triple("$requestType $url", requestHeader, body)
            // A failed reply passes through map unchanged, so the manager gets the failure without
            // any decoding.
            return reply.map { Json.decodeFromString(serializer, it) }
        }

        override suspend fun requestStatus(
            url: String, requestType: String, requestHeader: Map<String, String>, body: Any?, timeoutMillis: Long,
        ): Result<HttpStatusCode> = error("not used")
    }

    private fun manager(cloud: Cloud) = ABLEManager(delegate).apply { cloudServiceClient = cloud }

    /**
     * The certificate's own PEM, not the chain's, is what the handshake is expected to receive.
     */
    private val signed = """{"signed_able_cert":{"pem":"CERT-PEM","chain":{"pem":"CHAIN-PEM"}}}"""

    @Test
    fun aCertificateSignedForTheDevicesCsrOpensTheConnection() = runBlocking {
        val cloud = Cloud(Result.success(signed))

        val result = manager(cloud).getAbleConnection(device, "cluster-9", "app-uuid", "token-1")

        assertEquals(AbleResult.Success(connection), result)
        assertEquals("CERT-PEM", handshakeCert)
        val (call, headers, body) = cloud.requests.single()
        // The cluster id is placed in the path of the certificate POST.
        assertEquals("POST https://api.iot.cloud.example/api/v1/provisioning/deployed-system/cluster-9/able/client-certificate", call)
        // The token is sent as the Authorization header as it is, with no scheme in front.
        assertEquals(mapOf("Authorization" to "token-1"), headers)
        // The body pairs the app UUID with a PEM holding the CSR made from the nonce.
        assertEquals(AbleCertificateRequestModel("app-uuid", PemModel("CSR for nonce-1")), body)
    }

    @Test
    fun eachFailedStepEndsWithItsErrorCode() = runBlocking {
        val refused = manager(Cloud(Result.failure(IllegalStateException("403"))))
        assertEquals(AbleResult.Failure(AbleResult.ErrorCode.CERTIFICATE_REQUEST), refused.getAbleConnection(device, "c", "a", "t"))
        // A refused certificate request stops before the handshake is reached.
        assertEquals(null, handshakeCert)

        handshakeResult = null
        val noTls = manager(Cloud(Result.success(signed)))
        assertEquals(AbleResult.Failure(AbleResult.ErrorCode.HANDSHAKE), noTls.getAbleConnection(device, "c", "a", "t"))
    }
}
