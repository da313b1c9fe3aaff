/*
 * Connects to a BLE device using a cloud-signed certificate. It reads a nonce from the device,
 * builds a CSR from that nonce, and POSTs the CSR to the deployed system's cloud endpoint. The
 * returned PEM certificate is then used for the handshake. Each step that fails ends the call with
 * its own error code. The same cloud client also serves the place-to-cluster lookup.
 */
package com.dradalor.unifiedbackend.able

import com.dradalor.unifiedbackend.activation.deviceInfo.IBleNativeDevice
import com.dradalor.unifiedbackend.cloud.serviceclient.CloudServiceClient
import com.dradalor.unifiedbackend.cloud.serviceclient.HttpClientFactory
import com.dradalor.unifiedbackend.cloud.serviceclient.ICloudServiceClient
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG

class ABLEManager (ableDelegate: IABLEDelegate) : IABLEDelegate by ableDelegate {

    /**
     * Code in the same module can replace this client, and both the certificate request and the
     * cluster lookup use whichever client is set.
     */
    internal var cloudServiceClient: ICloudServiceClient = CloudServiceClient(HttpClientFactory())

    private suspend fun getCachedCert(nonce: String): String? {
        // No certificate caching yet; a fresh certificate is always requested.
        return null
    }

    private suspend fun getCert(appUUID: String, csr: String, cloudURI: String, authToken: String): String? {
        val headers = mapOf("Authorization" to authToken)
        // Sends appUUID and the CSR as a JSON body with the token as the Authorization header, and
        // decodes the reply with the response serializer.
        val response = cloudServiceClient.requestJson(cloudURI,
            "POST",
            headers,
            AbleCertificateRequestModel(appIdentifier = appUUID, csrPem = csr), 10000,
            AbleCertificateResponseModel.serializer())

        val result = response.exceptionOrNull()
        // A failed Result is logged and mapped to null, which getAbleConnection reports as
        // CERTIFICATE_REQUEST.
        return if (result == null) {
            response.getOrThrow().ableCert.ableCertPem
        } else {
            Logger.error( "$LOGGER_TAG getCert(): failed to get cert with error: $result" )
            null
        }
    }

    private fun getCloudSigningURI(deployedSystemCluster: String): String {
        return "https://api.iot.cloud.example/api/v1/provisioning/deployed-system/$deployedSystemCluster/able/client-certificate"
    }

    suspend fun getAbleConnection(device: IBleNativeDevice, deployedSystemID: String, appUUID: String, authToken: String): AbleResult {
        val nonce = getNonce(device) ?: return AbleResult.Failure(AbleResult.ErrorCode.NONCE_READ)
        // getCachedCert returns null, so the run block requests a new certificate on every call.
        val cert = getCachedCert(nonce) ?: run {
            val csr = getCSR(nonce) ?: return AbleResult.Failure(AbleResult.ErrorCode.CONSTRUCT_CSR)
            val cloudURI = getCloudSigningURI(deployedSystemID)
            getCert(appUUID, csr, cloudURI, authToken) ?: return AbleResult.Failure(AbleResult.ErrorCode.CERTIFICATE_REQUEST)

        }
        // A null handshake result becomes HANDSHAKE; any other value is wrapped in Success.
        return handshake(device, cert)?.let { AbleResult.Success(it) }
            ?: AbleResult.Failure(AbleResult.ErrorCode.HANDSHAKE)
    }
    suspend fun getDeployedSystemClustersFromPlaceId(apiKey: String, placeId: String): List<String>? {
        return DeployedSystemClusterHelper.getAllDeployedSystemClustersAssociatedWithPlace(cloudServiceClient, apiKey, placeId)
    }
}
