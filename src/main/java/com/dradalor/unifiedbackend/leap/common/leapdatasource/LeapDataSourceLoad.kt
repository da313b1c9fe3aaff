/*
 * Loads one page of area definitions by sending the request through the manager and decoding the
 * reply. The work runs inside coroutineScope, which gives loadScoped its scope and waits for any
 * child coroutines before the page is returned. The pager is passed along so that later pages can
 * be fetched on demand.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapArea
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAreaDefinition
import kotlinx.coroutines.coroutineScope
import kotlin.time.Duration

/** Send request, handle responses using [loadScoped] */
internal suspend fun leapDataSourceLoad(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    pageInfo: LeapPageInfo,
    timeout: Duration,
    assumeOnePage: Boolean,
    pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleAreaDefinition, LeapArea>>
): LeapPagedResponse<MultipleAreaDefinition, LeapArea> = coroutineScope {
    // The argument order differs from this function's own: loadScoped takes timeout before
    // pageInfo.
    loadScoped(manager, request, timeout, pageInfo, assumeOnePage, pager)
}
