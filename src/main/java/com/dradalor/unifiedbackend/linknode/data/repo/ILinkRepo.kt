/*
 * Declares suspend operations that list links, stream their expanded nodes page by page as a Flow,
 * fetch firmware update counts and load one node by href, each returning a Result.
 */
package com.dradalor.unifiedbackend.linknode.data.repo

import com.dradalor.leap.common.model.ILinkNode
import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.response.LeapError
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.unifiedbackend.linknode.data.datamodel.FirmwareUpdateDetails

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow

interface ILinkRepo {
    suspend fun getLinks(): Result<List<Link>>

    @Throws(CancellationException::class, LeapError::class)
    suspend fun getLinkNodesInPages(links: List<ILinkSummary>): Result<Flow<List<LinkNodeExpanded>>>

    suspend fun fetchCCADeviceFirmwareUpdateDetails(
        ccaFirmwareUpdateSupportedDevices: String
    ): Result<FirmwareUpdateDetails>

    suspend fun getLinkNode(href: LinkNodeHref): Result<ILinkNode>
}
