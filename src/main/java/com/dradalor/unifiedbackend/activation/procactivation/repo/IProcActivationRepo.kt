package com.dradalor.unifiedbackend.activation.procactivation.repo

import com.dradalor.leap.common.url.DatabaseHref
import com.dradalor.unifiedbackend.activation.procactivation.models.ProcActivationModel
import com.dradalor.unifiedbackend.cloud.models.PasscodeResponseDataModel

/**
 * Contract for the processor activation calls: passcode generation, artifact and database config
 * lookup, transfer session start and the apply param command. Most calls report failure through
 * Result, but sendApplyParamCommand returns only a Boolean, so callers get no error detail from
 * it.
 */
interface IProcActivationRepo {

    /**
     * Generate Passcode api
     * @param url artifact api server url
     * @param entityHref href of the entity the passcode is generated for
     * @param authToken authentication token
     * @param expiryDate optional expiry date of the passcode
     */
    suspend fun generatePasscode(
        url: String,
        entityHref: String,
        authToken: String,
        expiryDate: String?
    ): Result<PasscodeResponseDataModel>

    /**
     * fetches Artifact list from Artifact api, retrieves systemdeployment model and config storage details
     * @param artifactBaseUrl artifact api url
     * @param systemDeploymentBaseUrl system deployment base url
     * @param authToken auth token
     * @param placeId place id for which systemdeplouymnet is required
     * @param systemClusterId system cluster id which is used to fetch artifacts
     * @returns ProcActivationModel
     */
    suspend fun fetchArtifactsAndDatabaseConfig(
        artifactBaseUrl: String,
        systemDeploymentBaseUrl: String,
        authToken: String,
        placeId: String,
        systemClusterId: String
    ): Result<ProcActivationModel>

    /**
     * send apply param command to device
     * @param databaseHref database href
     */
    suspend fun sendApplyParamCommand(databaseHref: DatabaseHref): Boolean

    /**
     * begin transfer for database upload
     * @param bucketName bucket name
     * @param databaseHref database href
     */
    suspend fun beginTransferSession(bucketName: String, databaseHref: String): Result<DatabaseHref>

}
