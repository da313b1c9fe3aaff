/*
 * Requests one page of alias definitions inside its own coroutine scope, so coroutines started
 * while sending and decoding finish before the page is returned. The pager callback is not called
 * here; it is only captured for fetching a later page.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapAliasModel
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAliasDefinition
import kotlinx.coroutines.coroutineScope
import kotlin.time.Duration

/**
 * Requests a page of alias definitions within its own coroutine scope.
 * See [leapDataSource11Body_1] for more details
 */
internal suspend fun LeapCommunicationManager.leapDataSource11(
    request: LeapRequest<*>, pagingInfo: LeapPageInfo, timeout: Duration, assumeOnePageResponse: Boolean,
    pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleAliasDefinition, LeapAliasModel>>
): LeapPagedResponse<MultipleAliasDefinition, LeapAliasModel> {
    // The body function takes timeout before pagingInfo, unlike this function's parameter order.
    return coroutineScope { leapDataSource11Body_1(request, timeout, pagingInfo, assumeOnePageResponse, pager) }
}
