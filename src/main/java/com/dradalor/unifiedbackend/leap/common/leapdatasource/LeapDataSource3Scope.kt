/*
 * Performs a one-shot fetch of a device definition and decodes the reply into
 * LeapResponse<OneDeviceDefinition, LeapDeviceModel>. LeapDataSource3ScopeSend supplies the
 * partial header and the JSON body. The body is checked first against LeapExceptionResponse and
 * thrown if it matches, then decoded as the typed response. Paging info in the header makes the
 * call fail with LeapResponseTooBig, since only the single returned body is read.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceModel
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.OneDeviceDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun CoroutineScope.LeapDataSource3Scope(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    timeout: Long,
    multiResponse: Boolean,
): LeapResponse<OneDeviceDefinition, LeapDeviceModel> {
    // The nested coroutineScope returns only once the send and anything it starts have completed,
    // and paging is passed as null.
    val (partial, bodyBlock) = coroutineScope {
        LeapDataSource3ScopeSend(
            manager = manager,
            request = request,
            timeout = timeout,
            multiResponse = multiResponse,
            paging = null
        )
    }
    try {
        // The order matters: testing the error shape first keeps an error body from being decoded,
        // or failing to decode, as a device definition.
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(bodyBlock)
    } catch (e: SerializationException) {
        // Not an error response; decode it as a regular response below.
    }
    return manager.json.decodeFromJsonElement<LeapResponse<OneDeviceDefinition, LeapDeviceModel>>(bodyBlock).also { response ->
        if (partial.header.paging != null) {
            // Even a fully decoded device definition is discarded when paging is present, so
            // callers get LeapResponseTooBig with the reply's url and statusCode instead of
            // partial data.
            throw LeapResponseTooBig(
                url = response.header.url.url,
                statusCode = response.header.statusCode,
            )
        }
    }
}
