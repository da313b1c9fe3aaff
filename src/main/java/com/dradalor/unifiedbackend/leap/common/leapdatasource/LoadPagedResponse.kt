/*
 * Runs one paged zone-status read inside its own coroutine scope, passing the request, timeout,
 * one-page flag, starting page info and the pager callback to fetchPagedResponse.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneStatus
import kotlinx.coroutines.coroutineScope

/**
 * coroutineScope suspends until all of its child coroutines complete, and a failure in one child
 * cancels the others.
 */
internal suspend fun LeapCommunicationManager.loadPagedResponse(
    request: LeapRequest<*>,
    timeout: Long,
    assumeOnePage: Boolean,
    pageInfo: LeapPageInfo,
    pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus>>
): LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus> =
    coroutineScope {
        // The label is needed because inside the block `this` is the CoroutineScope, not the
        // manager.
        fetchPagedResponse(this@loadPagedResponse,
            request,
            timeout,
            assumeOnePage,
            pageInfo,
            pager
        )
    }
