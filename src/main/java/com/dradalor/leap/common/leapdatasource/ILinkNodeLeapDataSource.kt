/*
 * Declares two suspending reads of link nodes, chosen by URL type: a single node by LinkNodeHref,
 * or a list of expanded nodes through LinkHrefAssociatedlinknodeExpanded.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.LinkNode
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleLinkNodeExpandedDefinition
import com.dradalor.leap.common.response.body.OneLinkNodeDefinition
import com.dradalor.leap.common.url.LinkHrefAssociatedlinknodeExpanded
import com.dradalor.leap.common.url.LinkNodeHref

import kotlin.Result

interface ILinkNodeLeapDataSource : IConnectionDataSource {
    suspend fun read(
        url: LinkNodeHref,
    ): Result<LeapResponse<OneLinkNodeDefinition, LinkNode>>

    /**
     * This overload returns the paged response type, unlike the single-node read.
     */
    suspend fun read(
        url: LinkHrefAssociatedlinknodeExpanded,
    ): Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>>
}
