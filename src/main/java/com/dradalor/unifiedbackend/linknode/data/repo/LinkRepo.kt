/*
 * Reads link and link-node data through the two data sources and derives summaries from it: how
 * many CCA devices have a newer firmware image and how many do not, and whether the system holds
 * anything besides processors. getLinks supplies the link list, and getLinkNodes reads each link's
 * expanded link-node collection and joins them in link order. Data-source failures come back as
 * failed Results, except in systemHasNoDevices, which logs them and answers false.
 */
package com.dradalor.unifiedbackend.linknode.data.repo

import com.dradalor.leap.common.leapdatasource.ILinkLeapDataSource
import com.dradalor.leap.common.leapdatasource.ILinkNodeLeapDataSource
import com.dradalor.leap.common.model.ILinkNode
import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.response.LeapError
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.leap.common.url.LinkUrl
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.data.isProcessor
import com.dradalor.unifiedbackend.linknode.data.datamodel.FirmwareUpdateDetails
import com.dradalor.unifiedbackend.logger.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flattenConcat

class LinkRepo(
    private val linkLeapDataSource: ILinkLeapDataSource,
    private val linkNodeLeapDataSource: ILinkNodeLeapDataSource
) : ILinkRepo, SystemDevicesInfoProvider {
    /**
     * mapCatching turns a successful read whose body or value is null into a failure carrying
     * LeapUnrecoverableError.
     */
    override suspend fun getLinkNode(href: LinkNodeHref): Result<ILinkNode> =
        linkNodeLeapDataSource.read(href).mapCatching {
            it.body?.value ?: throw LeapUnrecoverableError(
                Exception("missing body in link node read response")
            )
        }

    suspend fun getLinkNodes(links: List<ILinkSummary>): Result<List<LinkNodeExpanded>> =
        runCatching {
            buildList {
                links.forEach { link ->
                    addAll(
                        linkNodeLeapDataSource.read(link.href.associatedlinknode.expanded)
                            .flatten().getOrThrow()
                    )
                }
            }
        }

    @Throws(CancellationException::class, LeapError::class)
    override suspend fun getLinkNodesInPages(links: List<ILinkSummary>): Result<Flow<List<LinkNodeExpanded>>> {
        // Every link is read before any page is collected. The first failed read returns its
        // failure from the whole function, because the return inside the map lambda is non-local.
        val results =
            links.map { link ->
                val response = linkNodeLeapDataSource.read(link.href.associatedlinknode.expanded).getOrElse {
                    return Result.failure(it)
                }
                response.allPages()
            }
        // flattenConcat emits all pages of one link before moving on to the next link, keeping
        // link order.
        return Result.success(results.asFlow().flattenConcat())
    }

    override suspend fun getLinks(): Result<List<Link>> =
        linkLeapDataSource.read(LinkUrl).flatten()

    override suspend fun fetchCCADeviceFirmwareUpdateDetails(
        ccaFirmwareUpdateSupportedDevices: String
    ): Result<FirmwareUpdateDetails> {
        val linksResult = getLinks()
        val links = linksResult.getOrElse {
            return Result.failure(it)
        }
        val ccaLinks = links.filter { link ->
            link.linkType == LinkType.CCA
        }

        val linkNodesResult = getLinkNodes(ccaLinks)
        val linkNodes = linkNodesResult.getOrElse {
            return Result.failure(it)
        }
        // Entries are matched against DeviceType.toString() by exact string equality.
        val ccaSupportedDevices = ccaFirmwareUpdateSupportedDevices.split(",")
        val firmwareImageContents = linkNodes.filter { linkNode ->
            ccaSupportedDevices.contains( linkNode.Parent?.DeviceType.toString())
        }.mapNotNull {
            // Only the first firmware image content of each node is kept. Nodes without one are
            // dropped and count in neither total.
            it.Parent?.FirmwareImage?.contents?.firstOrNull()
        }
        val deviceWithAvailableUpgrade = firmwareImageContents.count { content ->
            val availableForUpload = content.OS?.availableForUpload
            val firmware = content.OS?.firmware
            // A content counts as upgradable only when both versions are present and the available
            // displayName is newer than the installed one.
            availableForUpload != null && firmware != null && isNewer(availableForUpload.displayName, firmware.displayName)
        }
        // The second figure is the remainder. For example, 5 contents with 2 upgradable give (2,
        // 3), so contents missing either version land in the second figure.
        return Result.success(
            FirmwareUpdateDetails(
            deviceWithAvailableUpgrade, firmwareImageContents.size - deviceWithAvailableUpgrade)
        )
    }

    /**
     * Dot-separated parts are compared in turn, as numbers where both are numbers (so "10.0" is
     * newer than "9.4") and as text otherwise; when the shared parts are equal the longer is newer.
     */
    private fun isNewer(available: String, installed: String): Boolean {
        val availableParts = available.split(".")
        val installedParts = installed.split(".")
        availableParts.zip(installedParts).forEach { (a, b) ->
            val order = a.toIntOrNull()?.let { n -> b.toIntOrNull()?.let { n.compareTo(it) } } ?: a.compareTo(b)
            if (order != 0) return order > 0
        }
        // "1.2.1" against "1.2" ties on the shared parts, then 3 > 2 gives true. Equal strings
        // give false.
        return availableParts.size > installedParts.size
    }

    override suspend fun systemHasNoDevices(): Boolean {
        val linksResult = getLinks()
        // On any read failure, the system is reported as not empty.
        if (linksResult.isFailure) {
            Logger.error("error getting links from leap, returning false")
            return false
        }
        val links = linksResult.getOrThrow()
        val linkNodesResult = getLinkNodes(links)
        if (linkNodesResult.isFailure) {
            Logger.error("error getting links from leap, returning false")
            return false
        }
        // Link nodes whose parent is a processor do not count as devices
        return linkNodesResult.getOrThrow().all {
            it.Parent?.DeviceType?.isProcessor() == true
        }
    }
}
