/*
 * Fetches device definitions by building read requests, sending them through the injected
 * communication manager and returning each response typed as the expected model. Both read methods
 * take the same path: a companion factory builds the request, the manager sends it, a successful
 * payload of the wrong type is logged, and the whole response is then cast.
 */
package com.dradalor.unifiedbackend.leap.devicedefinition

import com.dradalor.unifiedbackend.leap.common.ILeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.LeapHeaderModel
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.Response
import com.dradalor.unifiedbackend.leap.common.constants.LeapCommuniqueTypeEnum
import com.dradalor.unifiedbackend.leap.devicedefinition.model.MultipleDeviceDefinitionResponse
import com.dradalor.unifiedbackend.leap.devicedefinition.model.OneDeviceDefinitionResponse
import com.dradalor.unifiedbackend.logger.Logger

class DeviceDefinitionRepo(private val communicationManager: ILeapCommunicationManager) {

    /**
     * Returns a list of device definitions
     */
    suspend fun readDeviceDefinitions(): Response<MultipleDeviceDefinitionResponse> {
        val response = communicationManager.sendRequest(readDeviceDefinitionsRequest)
        // Log when a successful response carries data of an unexpected type
        if (response is Response.Success<*> && response.data != null && response.data !is MultipleDeviceDefinitionResponse) {
            Logger.info("expected: (${MultipleDeviceDefinitionResponse::class.simpleName}), actual: ${response.data}")
        }
        // Generic type arguments are erased at runtime, so this cast never checks the payload, and
        // a mismatch logged above reaches the caller unchanged.
        @Suppress("UNCHECKED_CAST")
        return response as Response<MultipleDeviceDefinitionResponse>
    }

    /**
     * Returns details of a device definition with a specified href
     */
    suspend fun readOneDeviceDefinition(deviceHref: String): Response<OneDeviceDefinitionResponse> {
        val response = communicationManager.sendRequest(getReadOneDeviceDefinitionRequest(deviceHref))
        // Log when a successful response carries data of an unexpected type
        if (response is Response.Success<*> && response.data != null && response.data !is OneDeviceDefinitionResponse) {
            Logger.info("expected: (${OneDeviceDefinitionResponse::class.simpleName}), actual: ${response.data}")
        }
        @Suppress("UNCHECKED_CAST")
        return response as Response<OneDeviceDefinitionResponse>
    }

    companion object {
        /**
         * This is a getter rather than a stored value, so every access builds a new request model
         * for the fixed "/device" path.
         */
        val readDeviceDefinitionsRequest
            get() = LeapRequestResponseModel(LeapCommuniqueTypeEnum.ReadRequest, LeapHeaderModel(url = "/device"))

        /**
         * The href is used verbatim as the request URL, with no prefix added, unlike the fixed
         * path above.
         */
        fun getReadOneDeviceDefinitionRequest(deviceHref: String): LeapRequestResponseModel {
            return LeapRequestResponseModel(LeapCommuniqueTypeEnum.ReadRequest, LeapHeaderModel(url = deviceHref))
        }

    }

}
