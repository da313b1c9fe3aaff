/*
 * Drives processor activation through a cloud HTTP client and a database data source. The cloud
 * side reads a system cluster's programming artifact, requests a deployment for it to learn a
 * bucket name and object key, and creates a one-time administrator passcode. The database side
 * starts an S3 download transfer session on the project database, which yields a DatabaseHref, and
 * can send an ApplyNow command to such an href. Failures are logged and returned as a failed
 * Result or as false rather than thrown.
 */
package com.dradalor.unifiedbackend.activation.procactivation.repo

import com.dradalor.leap.common.leapdatasource.IDatabaseLeapDataSource
import com.dradalor.leap.common.model.ApplyDatabaseCommand
import com.dradalor.leap.common.model.ApplyNowParameters
import com.dradalor.leap.common.model.BeginTransferSessionCommand
import com.dradalor.leap.common.model.BeginTransferSessionParameters
import com.dradalor.leap.common.model.DownloadFromModel
import com.dradalor.leap.common.model.EndDeviceTransferModel
import com.dradalor.leap.common.model.S3ParametersModel
import com.dradalor.leap.common.request.body.ApplyDatabaseCommandBody
import com.dradalor.leap.common.request.body.BeginTransferSessionCommandBody
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapSuccessStatusCode
import com.dradalor.leap.common.url.DatabaseHref
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.data.TransferProtocol
import com.dradalor.unifiedbackend.activation.procactivation.enums.PasscodeTypeEnum
import com.dradalor.unifiedbackend.activation.procactivation.enums.RoleNameEnum
import com.dradalor.unifiedbackend.activation.procactivation.models.PasscodeGenerationRequest
import com.dradalor.unifiedbackend.activation.procactivation.models.ProcActivationModel
import com.dradalor.unifiedbackend.cloud.models.PasscodeResponseDataModel
import com.dradalor.unifiedbackend.cloud.models.SystemClusterDeploymentListModel
import com.dradalor.unifiedbackend.cloud.models.SystemClusterModel
import com.dradalor.unifiedbackend.cloud.serviceclient.ICloudServiceClient
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.flow.first

/**
 * Implements IProcActivationRepo; `client` carries the HTTP calls and `databaseDatasource` carries
 * the command posts and their follow-up response flows.
 */
class ProcActivationRepo(private val client: ICloudServiceClient, private val databaseDatasource: IDatabaseLeapDataSource): IProcActivationRepo {

    companion object {
        /**
         * JSON key under which the artifact href is sent in the deployment POST body.
         */
        private const val configArtifactHref = "config_artifact_href"
    }

    override suspend fun beginTransferSession(bucketName:String, databaseHref:String): Result<DatabaseHref> {

        val databaseHrefObj = DatabaseHref("/database/@Project")
        val commandUrl = DatabaseHrefCommandprocessor(databaseHrefObj)
        val body = BeginTransferSessionCommandBody(
            BeginTransferSessionCommand.BeginTransferSession(
                BeginTransferSessionParameters.Download(
                    DownloadFromModel(
                        TransferProtocol.s3,
                        S3ParametersModel(
                            Bucket = bucketName,
                            Key = databaseHref
                        )
                    )
                )
            )
        )

        // `var` because a Processing reply is later replaced by the final response from the
        // follow-up flow.
        var response = databaseDatasource.create(commandUrl, body)
        val statusCode = response.getOrNull()?.header?.statusCode

        // Null covers both a failed create and a reply without a header status; either way a bare
        // Throwable is returned with no message.
        if(null == statusCode) {
            Logger.error("No status code found.")
            return Result.failure(Throwable())
        }

        when (statusCode) {
            // Processing means the transfer runs asynchronously, so this suspends until the first
            // emission of the session response flow and keeps that as the response.
            LeapSuccessStatusCode.Processing -> {
                Logger.info("Database transfer is in progress. Have a coffee \u2615\uFE0F")
                response = databaseDatasource.createResponsesBeginTransferSessionCommandBody(commandUrl).first()
            }

            // NoContent keeps the original create response as the one whose href is read below.
            LeapSuccessStatusCode.NoContent -> {
                Logger.info("Database transfer is completed.")
            }

            else -> {
                Logger.error("Unexpected response: (${commandUrl}) - ${statusCode}")
                return Result.failure(Throwable())
            }
        }

        // The href comes from the body of whichever response is current; a missing body, value or
        // href turns into a failure through the early return inside the elvis.
        return Result.success(response.getOrNull()?.body?.value?.href ?: return Result.failure(Throwable()))
    }

    /**
     * Chains two requests: a GET of the system cluster, then a deployment POST built from its
     * artifact href, both authorised with the same token.
     */
    override suspend fun fetchArtifactsAndDatabaseConfig(artifactBaseUrl: String, systemDeploymentBaseUrl: String,authToken: String,placeId: String,systemClusterId:String): Result<ProcActivationModel> {

        val systemClusterUrl = "$artifactBaseUrl/system-cluster/$systemClusterId"
        val systemClusterResponse = client.requestJson(
            url = systemClusterUrl,
            requestType = "GET",
            requestHeader = mapOf("Authorization" to authToken),
            body = null,
            serializer = SystemClusterModel.serializer()
        )

        val systemClusterData = systemClusterResponse.getOrNull() ?: run {
            Logger.error("Failed to get SystemCluster.")
            return Result.failure(Exception("Error in getting system artifacts"))
        }

        // A cluster without a programming artifact ends the flow; `also` logs after the failure
        // value is built and before it is returned.
        val artifactHref =
            systemClusterData.systemProgrammingArtifact ?: return Result.failure<ProcActivationModel>(Exception("Error in getting system artifacts")).also {
                Logger.error("Failed to get systemProgrammingArtifact.")
            }
        Logger.info("Received system artifact $artifactHref")

        // The POST body is a map of config_artifact_href to that artifact, so the deployment is
        // made for the artifact just read.
        val systemDeploymentUrl = "$systemDeploymentBaseUrl/$systemClusterId/deployment"
        val systemDeploymentResponse= client.requestJson(
            url = systemDeploymentUrl,
            requestType = "POST",
            body = mapOf(configArtifactHref to artifactHref),
            requestHeader = mapOf("Authorization" to authToken),
            serializer = SystemClusterDeploymentListModel.serializer()
        )

        val systemDeploymentData = systemDeploymentResponse.getOrNull() ?: run {
            Logger.error("Failed to get system deployment info.")
            return Result.failure(Exception("Error in getting system deployment"))
        }

        Logger.info("Received system deployment list {BucketName: ${systemDeploymentData.bucketName}}")

        // Only the first deployment is used even if several are returned; an empty list is
        // reported as a failure.
        val systemDeployment= systemDeploymentData.systemDeployments.firstOrNull() ?: return Result.failure<ProcActivationModel>(
            Exception("Error in getting system deployment")
        ).also {
            Logger.error("No deployed systems received.")
        }

        // Bucket name comes from the list response, while thing name and object key come from the
        // chosen deployment entry.
        val procActivationModel= ProcActivationModel(bucketName = systemDeploymentData.bucketName,
            thingName = systemDeployment.thingName, objectKey = systemDeployment.objectKey)

        return Result.success(procActivationModel)
    }

    /**
     * Sends the entity href as the Entity-Href header next to the Authorization token.
     */
    override suspend fun generatePasscode(url: String, entityHref: String, authToken: String, expiryDate: String?): Result<PasscodeResponseDataModel> {
        val headers = mapOf("Entity-Href" to entityHref,
            "Authorization" to authToken)


        // Always asks for a one-time administrator passcode; `expiryDate` is passed through as is,
        // so null leaves expiry to the server.
        val passcodeRequestBody = PasscodeGenerationRequest(PasscodeTypeEnum.one_time, RoleNameEnum.administrator,expiryDate)
        var passcodeResponse = client.requestJson(
            url = url,
            requestHeader = headers,
            requestType = "POST",body = passcodeRequestBody,
            serializer = PasscodeResponseDataModel.serializer())
        // The client's Result is returned unchanged, with no logging on failure.
        return passcodeResponse
    }

    override suspend fun sendApplyParamCommand(databaseHref: DatabaseHref): Boolean {
        Logger.info("ApplyParam for DatabaseHref $databaseHref")

        val commandUrl = DatabaseHrefCommandprocessor(databaseHref)
        // EndDeviceTransferModel(false) is the only parameter of the ApplyNow command sent here.
        val body = ApplyDatabaseCommandBody(
            ApplyDatabaseCommand.ApplyNow(
                ApplyNowParameters(EndDeviceTransferModel(false))
            )
        )
        var response = databaseDatasource.create(commandUrl, body)

        // A failed post returns false before the header is read.
        if (response.exceptionOrNull() != null) {
            Logger.error("Error occurred in applyNow command ${response.exceptionOrNull()}.")
            return false
        }

        // getOrThrow cannot throw at this point, because a failed response has already returned
        // false.
        response.getOrThrow().header.also {
            // Only Processing triggers a wait on the apply response flow; any other status is just
            // logged, and that same response is judged below.
            when (it.statusCode) {
                LeapSuccessStatusCode.Processing -> {
                    Logger.info("Database transfer is in progress. Have a coffee \u2615\uFE0F")
                    response =
                        databaseDatasource.createResponsesApplyDatabaseCommandBody(commandUrl)
                            .first()
                }
                else -> Logger.info("Status code received ${it.statusCode} for url $commandUrl")
            }
        }

        // True only when the final status is NoContent; a failed flow result, a missing header or
        // any other status gives false.
        return when (response.getOrNull()?.header?.statusCode) {
            LeapSuccessStatusCode.NoContent -> {
                true
            }

            else -> {
                false
            }
        }
    }
}
