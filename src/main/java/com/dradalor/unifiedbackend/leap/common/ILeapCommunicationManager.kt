package com.dradalor.unifiedbackend.leap.common

/**
 * Implementations suspend until the processor responds or the timeout ends, and may return null.
 */
interface ILeapCommunicationManager {

    /**
     * notifies processor that a request has been made
     * @param requestModel - the payload to be serialized and sent to the processor
     * @param timeout        - timeout to stop waiting for the response
     * @return async processor response decoded into an object
     */
    suspend fun sendRequest(requestModel : LeapRequestResponseModel, timeout : Long = 10000L) : Response<*>?
}
