/*
 * Requests V2 provisioning data for a single thing from the cloud and turns the reply into either
 * a system metadata entity or stored credentials. Both request paths send a device model inside an
 * AuthorizationRequestModel through Authenticator().executeCloudApi, which hands in an access
 * token for the Bearer header. The result is read as a pair: first is the response body and second
 * an HTTP status code used for errors. The credential path must generate its key pair before the
 * request, so that the private key can later be stored beside the certificate the cloud signs.
 * Brokers of unknown type are stripped before remote credentials are converted and saved.
 */
package com.dradalor.mmw.common.utils

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.bridgesetup.helper.PairingHelper
import com.dradalor.cloudthings.CloudError
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudCommunicator
import com.dradalor.cloudthings.enums.MQTTBrokerTypeEnum
import com.dradalor.cloudthings.models.AuthorizationRequestModel
import com.dradalor.cloudthings.models.BrokerModel
import com.dradalor.cloudthings.models.CertificateModel
import com.dradalor.cloudthings.models.DeviceModel
import com.dradalor.cloudthings.models.PemModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.datastore.dao.converter.CloudModelToDaoConverter
import com.dradalor.mmw.datastore.dao.generated.CertificateEntity
import com.dradalor.mmw.datastore.dao.generated.MQTTCredentialEntity
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity
import com.dradalor.mmw.datastore.dao.generated.TLSCredentialEntity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.repositories.Authenticator
import com.dradalor.model.interfaces.ISystemStore
import com.dradalor.sharedutils.SecurityUtils
import com.dradalor.sharedutils.helper.Either

import java.io.IOException
import java.net.HttpURLConnection
import java.security.KeyPair
import java.security.NoSuchAlgorithmException

import org.spongycastle.operator.OperatorCreationException

/**
 * Holds no fields, so each call builds its own request and Authenticator and one instance can be
 * reused.
 */
class V2AuthUtils {

    /**
     * Returns Right(null) when the cloud lists no devices. Otherwise it returns Right with the
     * built entity whose idv2 equals thingName, or null if none matches. Returns Left when the
     * response body is missing.
     */
    suspend fun fetchAndReturnSystemDetail(
        systemName: String?,
        thingName: String,
        context: Context?,
        cygnusIotCloudCommunicator: CygnusIotCloudCommunicator
    ): Either<CloudError, SystemMetadataEntity?> {
        val authorizationRequestModel = AuthorizationRequestModel(Utils.getUniqueId(), null).apply {
            val deviceModel = DeviceModel().apply {
                this.thingName = thingName
            }
            setDevices(listOf(deviceModel))
        }

        // Fetch the system details
        val provisionResult = Authenticator().executeCloudApi { accessToken ->
            LutLog.d(LOGGER_TAG, "fetching V2 provision brokers from fetchAndReturnSystemDetail")
            cygnusIotCloudCommunicator.fetchProvisionedBrokersWithV2Provisioning(
                authorizationRequestModel,
                "Bearer $accessToken"
            )
        }

        val einsSystemDataList = mutableListOf<SystemMetadataEntity>()
        // A null body skips this block and falls to the run block below, which builds the error.
        provisionResult.first?.let {

            // No devices returned is a valid use case, simply return early in that case.
            if (it.devices.size <= 0) {
                return Either.Right(null)
            }

            it.devices.forEach { deviceModel ->

                // Build a system entity for each returned device
                context?.let { _ ->
                    val homeNameFetched = if (deviceModel.thingName == thingName && systemName != null) {
                        systemName  // use the user provided home name if one exists.
                    } else {
                        // Devices other than the requested thing still use up a generated unique
                        // home name, although their entities are dropped by the filter below.
                        AppHelper.getNextUniqueHomeName(context)
                    }
                    val einsSystemData = CloudModelToDaoConverter.toDao(deviceModel.macAddress, deviceModel.thingName, "", homeNameFetched)
                    einsSystemDataList.add(einsSystemData)
                }
            }

            var returnedEntity: SystemMetadataEntity? = null
            // Only the entity whose idv2 equals the requested thingName is returned. If several
            // match, the first one built wins.
            val filteredSystems = einsSystemDataList.filter { systemMetadataEntity ->
                systemMetadataEntity.idv2 == thingName
            }
            if (filteredSystems.isNotEmpty()) {
                returnedEntity = filteredSystems[0]
            }

            return Either.Right(returnedEntity)
        } ?: run {

            // A status code means the server answered, so this is an ErrorResponse. With no code
            // at all, a NetworkError is returned whose message reads "status code: null".
            return if (provisionResult.second != null) {
                Either.Left(CloudError.ErrorResponse(provisionResult.second!!, "Got HTTP Exception: ${provisionResult.second}"))
            } else {
                Either.Left(CloudError.NetworkError(IOException("status code: ${provisionResult.second}")))
            }
        }
    }

    /**
     * Uses the system store of the current SessionManager session, so a session must already
     * exist.
     */
    suspend fun fetchAndSaveCredsForProUser(thingName: String, cygnusIotCloudCommunicator: CygnusIotCloudCommunicator, context: Context): CloudError? {
        val iSystemStore = SessionManager.getInstance().session.systemStore

        return fetchAndSaveCredsWithV2Provisioning(iSystemStore, thingName, cygnusIotCloudCommunicator, context)
    }

    /**
     * Returns null on success and a CloudError otherwise. An empty device list counts as an error
     * here, unlike in fetchAndReturnSystemDetail.
     */
    @VisibleForTesting
    suspend fun fetchAndSaveCredsWithV2Provisioning(systemStore: ISystemStore, thingName: String,
                                                    cygnusIotCloudCommunicator: CygnusIotCloudCommunicator, context: Context): CloudError? {
        val authorizationRequestModel = AuthorizationRequestModel(Utils.getUniqueId(), null)

        val deviceModel = DeviceModel().apply {
            this.thingName = thingName
        }

        // Kept outside the try so the private key can be stored with the signed certificate later.
        // It stays null if key generation fails.
        var tlsKeyPair: KeyPair? = null

        LutLog.i(LOGGER_TAG, "going to fetch local certs for $thingName")

        // Key or CSR failures are only logged. The request still goes out without a CSR,
        // deviceModel.localAccessCert stays null, and no local certificate is then expected back.
        try {
            val keyPair = SecurityUtils.generateASK()
            if (keyPair != null) {
                tlsKeyPair = keyPair
                val csr = PairingHelper.generateCSR(keyPair)
                if (csr != null) {
                    deviceModel.localAccessCert = CertificateModel().setCSR(PemModel(csr))
                } else {
                    LutLog.e(LOGGER_TAG, "error generating certificate model")
                }
            } else {
                LutLog.e(LOGGER_TAG, "error generating ASK")
            }
        } catch (e: NoSuchAlgorithmException) {
            LutLog.e(LOGGER_TAG, "error generating key-pair", e)
        } catch (e: OperatorCreationException) {
            LutLog.e(LOGGER_TAG, "error generating CSR", e)
        } catch (e: IOException) {
            LutLog.e(LOGGER_TAG, "error generating CSR", e)
        }

        authorizationRequestModel.setDevices(listOf(deviceModel))

        val provisionResult = Authenticator().executeCloudApi { accessToken ->
            LutLog.d(LOGGER_TAG, "fetching V2 provision brokers from fetchAndSaveCredsWithV2Provisioning")
            cygnusIotCloudCommunicator.fetchProvisionedBrokersWithV2Provisioning(
                authorizationRequestModel,
                "Bearer $accessToken",
            )
        }

        return if (provisionResult.first != null) {

            // An empty list returns ErrorResponse when a status code is present and NetworkError
            // otherwise.
            if (provisionResult.first!!.devices.isEmpty()) {
                if (provisionResult.second!=null) {
                    return CloudError.ErrorResponse(provisionResult.second!!, "Empty Device list")
                } else {
                    return CloudError.NetworkError(IOException("Empty Device list"))
                }
            }

            // Loop for all devices returned
            for (app in provisionResult.first!!.devices) {
                // The MAC address serves as the system id in the store; the !! throws if the cloud
                // omits it.
                val systemId = app.macAddress!!
                val einsSystem = systemStore.getSystem(systemId)

                // Devices without a matching stored system are skipped with a warning and do not
                // make the call fail.
                if (einsSystem != null) {
                    val mqttCredsList = app.provisionedBrokers
                    LutLog.i(LOGGER_TAG, "MqttCreds fetched successfully")
                    // The list is filtered in place, so brokers of unknown type never reach the
                    // converted credentials.
                    filterBrokers(mqttCredsList)
                    val credentialDaos = ArrayList<MQTTCredentialEntity>()
                    mqttCredsList.forEach { brokerModel ->
                        val credentialDao = CloudModelToDaoConverter.toDao(brokerModel, null)

                        credentialDaos.add(credentialDao)
                    }
                    // Remote credentials are saved before the local certificate is checked. A
                    // malformed certificate below therefore still leaves these saved, along with
                    // those of earlier devices.
                    einsSystem.saveRemoteCredentials(credentialDaos)

                    val localCertModel = app.localAccessCert
                    // A CSR that was sent but got no certificate back is only logged, and
                    // processing continues.
                    if (deviceModel.localAccessCert != null && localCertModel == null) {
                        LutLog.e(LOGGER_TAG, "Expected to get a local cert but none was found")
                    } else {
                        // A certificate without signedBySub aborts the whole loop with
                        // InvalidResponse. Any remaining devices are not processed.
                        if (null != localCertModel && null == localCertModel.signedBySub) {
                            LutLog.e(LOGGER_TAG, "signedBySub missing from local cert")
                            DradalorAnalytics.tagEvent(context.getString(R.string.analytics_csr_not_returned_when_accessing_places))
                            return CloudError.InvalidResponse("Local cert malformed response")
                        }
                    }
                    // If we got local access creds we need to save it to the system
                    if (null != localCertModel) {
                        // The stored PEM is the leaf alone, or the leaf PEM followed directly by
                        // the chain PEM with no separator added.
                        val certPemString = if (null == localCertModel.signedBySub.chainPem) {
                            LutLog.d(LOGGER_TAG, "No chain found in local cert, just using leaf")
                            localCertModel.signedBySub.pem
                        } else {
                            localCertModel.signedBySub.pem + localCertModel.signedBySub.chainPem!!.pem
                        }
                        val tlsCredentialDao = TLSCredentialEntity().apply {
                            this.appCert = CertificateEntity(null, certPemString)
                            // This can be null when key generation failed but the cloud still
                            // returned a certificate.
                            this.appSystemKey = tlsKeyPair?.private
                        }
                        einsSystem.saveLocalCredential(tlsCredentialDao)
                    }
                } else {
                    LutLog.w(LOGGER_TAG, "skipping: system not found with id: $systemId")
                }
            }
            // Null signals success even when every device was skipped because no stored system
            // matched.
            null
        } else {
            if (provisionResult.second != null) {
                // A 401 becomes InvalidCredentials. Every other status code becomes a generic
                // ErrorResponse carrying that code.
                when (provisionResult.second) {
                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        CloudError.InvalidCredentials("unauthorized access - access token expired")
                    }
                    else -> {
                        CloudError.ErrorResponse(provisionResult.second!!, "got HTTP Exception")
                    }
                }
            } else {
                CloudError.NetworkError(IOException())
            }
        }
    }

    @VisibleForTesting
    fun filterBrokers(brokerModels: MutableList<BrokerModel>) {
        brokerModels.iterator().run {
            while (hasNext()) {
                if (next().mqttParameterModel.brokerType == MQTTBrokerTypeEnum.unknown) {
                    remove()
                }
            }
        }
    }
}
