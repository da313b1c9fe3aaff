package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceExpandedStatus
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDeviceExpandedStatus
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration

/**
 * Sends one request to the source and returns the data in the queried page. Throws the
 * exception response if the source answers with one.
 * If the information from response indicates that extra page will be needed, this will add a fetch
 * method in the returned object on how to fetch the next page of data.
 */
class LeapPagedFetch(
    private val manager: LeapCommunicationManager,
    private val request: LeapRequest<LeapNoRequestBody>,
    private val pageInfo: LeapPageInfo,
    private val timeout: Duration,
    private val assumeOnePage: Boolean,
    private val pager: suspend (pageInfo: LeapPageInfo) -> Result<LeapPagedResponse<MultipleDeviceExpandedStatus, LeapDeviceExpandedStatus>>,
) {

    suspend fun fetch(): LeapPagedResponse<MultipleDeviceExpandedStatus, LeapDeviceExpandedStatus> = coroutineScope {
        val (response, body) = coroutineScope {
            manager.sendJson(
                manager.json.encodeToJsonElement(
                    request,
                ),
                request.communiqueType,
                request.header.url,
                timeout,
                false,
                pageInfo,
            )
        }

        // This check must run before the page decode: a body that parses as LeapExceptionResponse
        // is thrown, and a SerializationException means the body is a normal page.
        try {
            throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(body)
        } catch (_: SerializationException) {
        }

        manager.json.decodeFromJsonElement<LeapPagedResponse<MultipleDeviceExpandedStatus, LeapDeviceExpandedStatus>>(body)
            .also { pagedResponse ->
                if (!assumeOnePage) {
                    // With no continuation token, pager stays null and paging ends. Example: the
                    // first fetch has no token and no previous tokens. Reply token A gives next
                    // info (A, {}), reply B gives (B, {A}), and a later reply A finds A in {A, B}
                    // and fails.
                    pagedResponse.pager = response.header.paging?.continuationToken?.let { responseToken ->
                        val usedTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) }
                            ?: pageInfo.previousTokens
                        // A token that was already used means the source is sending pages in a loop
                        if (usedTokens.contains(responseToken)) {
                            // The failure is returned only when the next page is requested, so
                            // this page is still returned to the caller.
                            suspend {
                                Result.failure<LeapPagedResponse<MultipleDeviceExpandedStatus, LeapDeviceExpandedStatus>>(
                                    LeapUnrecoverableError(
                                        Throwable(
                                            "paging loop: $responseToken",
                                        ),
                                    ),
                                )
                            }
                        } else {
                            // Each next page carries every token used so far, so loops spanning
                            // several pages are caught.
                            suspend { pager(LeapPageInfo(continuationToken = responseToken, previousTokens = usedTokens)) }
                        }
                    }
                }
            }
    }
}
