/*
 * Declares link-status access. read takes any ILinkStatusUrl and returns a paged response that
 * pairs a MultipleLinkStatus body with LinkStatus items. update targets one link through its
 * LinkHref, sends a LinkUpdateBody and returns a OneLinkStatus body. Both calls suspend and report
 * success or failure through Result.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.request.body.LinkUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleLinkStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneLinkStatus
import com.dradalor.unifiedbackend.leap.common.url.ILinkStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.leap.common.model.LinkStatus

/**
 * Interface for link status
 *
 */
public interface ILinkStatusLeapDataSource {
    public suspend fun read(url: ILinkStatusUrl): Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>
    public suspend fun update(url: LinkHref, body: LinkUpdateBody): Result<LeapResponse<OneLinkStatus, LinkStatus>>
}
