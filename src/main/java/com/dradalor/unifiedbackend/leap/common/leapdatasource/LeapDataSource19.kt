/*
 * Sends one page request, throws the reply body if it decodes as an error, and otherwise decodes
 * it as a paged device-definition response. Unless one page is assumed, the continuation token in
 * the reply header becomes a lazy pager. The set of tokens already used is carried forward, so a
 * repeated token is routed to leapDataSource19Next instead of fetching another page.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDevice
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDeviceDefinition
import kotlin.time.Duration
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

private suspend fun leapDataSource19(
    manager: LeapCommunicationManager,
    request: LeapRequest<*>,
    pageInfo: LeapPageInfo,
    timeout: Duration,

    assumeOnePage: Boolean,
    pager: suspend (String) -> LeapPagedResponse<MultipleDeviceDefinition, LeapDevice>,
): LeapPagedResponse<MultipleDeviceDefinition, LeapDevice> =
    coroutineScope {
        val (response, element) = coroutineScope { leapDataSource19Send(manager, request, timeout, false, pageInfo) }

        // The body is thrown if it decodes as an error; otherwise it is decoded as the paged response.
        try {
            throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(element)
        } catch (e: SerializationException) {
            // An error here is not caught, so a body that fits neither shape ends in a
            // SerializationException.
            val result = manager.json.decodeFromJsonElement<LeapPagedResponse<MultipleDeviceDefinition, LeapDevice>>(element)
            if (!assumeOnePage) {
                // The pager stays null when the header has no paging block or no continuation
                // token.
                result.pager = response.header.paging?.continuationToken?.let {
                    val token = it
                    // This set holds the tokens already used plus the current one. For example,
                    // previous {A} and current B give {A, B}; a reply token of A then selects
                    // leapDataSource19Next, while C selects leapDataSource19Page.
                    val futurePageInfo = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) } ?: pageInfo.previousTokens

                    if (futurePageInfo.contains(token)) {
                        suspend { leapDataSource19Next(token) }
                    } else {
                        suspend { leapDataSource19Page(pager, token, futurePageInfo) }
                    }
                }
            }
            result
        }
    }
