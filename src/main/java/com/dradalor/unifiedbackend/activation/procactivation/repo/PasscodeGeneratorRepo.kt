/*
 * Sends a POST through the cloud client to create a one-time administrator passcode and returns
 * the decoded response as a Result. Failures the client returns become one generic error. Thrown
 * exceptions come back as failures with their own cause, except cancellation, which is rethrown.
 */
package com.dradalor.unifiedbackend.activation.procactivation.repo

import com.dradalor.unifiedbackend.activation.procactivation.enums.PasscodeTypeEnum
import com.dradalor.unifiedbackend.activation.procactivation.enums.RoleNameEnum
import com.dradalor.unifiedbackend.activation.procactivation.models.PasscodeGenerationRequest
import com.dradalor.unifiedbackend.activation.procactivation.models.PasscodeResponseDataModel
import com.dradalor.unifiedbackend.cloudService.ICloudServiceClient
import kotlin.coroutines.cancellation.CancellationException

class PasscodeGeneratorRepo(private val client: ICloudServiceClient) : IPasscodeGeneratorRepo {
    override suspend fun generatePasscode(url: String, entityHref: String, authToken: String, expiryDate: String?): Result<PasscodeResponseDataModel> {
        return try {
            // The token goes into the Authorization header exactly as given, so any scheme prefix
            // must already be part of it.
            val headers = mapOf(
                "Entity-Href" to entityHref,
                "Authorization" to authToken
            )
            val body = PasscodeGenerationRequest(
                codeType = PasscodeTypeEnum.one_time,
                roleName = RoleNameEnum.administrator,
                expiryDate = expiryDate
            )

            val response = client.requestJson(
                requestType = "POST",
                url = url,
                requestHeader = headers,
                body = body,
                serializer = PasscodeResponseDataModel.serializer()
            )

            // On success, the client's own Result is passed through unchanged.
            response.fold(
                onSuccess = {
                    println("Passcode generated")
                    response
                },
                onFailure = { exception ->
                    when(exception) {
                        else -> {
                            println("Failure but not a specific type")
                            // Every returned failure is replaced here, so callers never see the
                            // client's original exception.
                            Result.failure(Exception("Unknown Response"))
                        }
                    }
                }
            )
        } catch (e: CancellationException) {
            // Rethrown because the Exception handler below would otherwise turn coroutine
            // cancellation into an ordinary failure.
            throw e
        } catch (e: Exception) {
            println("Failure with ${e.message}")
            Result.failure(e)
        }
    }
}
