package com.dradalor.mmw.business.cachecleaner

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Link
import com.dradalor.mmw.datastore.dao.generated.LinkNode
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.doInTransaction

/**
 * Cleans LinkNodes from the local DB
 * If [link] included -> only LinkNodes under that link will be cleaned
 * If [device] included -> only LinkNodes under that device will be cleaned
 */
class LinkNodeCacheCleaner(private var link: Link? = null, private var device: Device? = null) :
    ICacheCleaner<LinkNode>() {
    constructor(device: Device) : this(null, device)
    constructor(link: Link) : this(link, null)

    /**
     * When both are given, the device branch is taken and link is ignored. When neither is given,
     * every LinkNode in the DB is in scope.
     */
    override fun clean(shouldNotBeDeleted: List<LinkNode>?) {
        LutLog.d(
            LOGGER_TAG,
            "Running LinkNodeCacheCleaner for device ${device?.href} -  on link ${link?.href}"
        )

        val allLinkNodes = when {
            device != null -> {
                // Clears the device's cached list so the read below reflects the stored link
                // nodes.
                device?.resetLinkNodes()
                LutLog.d(LOGGER_TAG, "Cache cleaning links nodes for device ${device?.href}")
                device?.linkNodes ?: emptyList()
            }

            link != null -> {
                LutLog.d(LOGGER_TAG, "Cache cleaning links nodes for link ${link?.href}")
                link?.href?.let { LinkNode.loadAllOnLink(it) } ?: emptyList()
            }

            else -> {
                LinkNode.loadAll()
            }
        }

        device?.resetLinkNodes() // reset the device's cached link nodes after the load

        // Delete all link nodes that should be deleted
        allLinkNodes.subtract((shouldNotBeDeleted ?: emptyList()).toSet()).takeIf { it.isNotEmpty() }?.let { linkNodesToDelete ->
            LutLog.d(
                LOGGER_TAG,
                "LinkNodes To be Deleted from cache: ${linkNodesToDelete.map { it.href }}"
            )
            // All deletes run in one doInTransaction call rather than one by one.
            linkNodesToDelete.doInTransaction { it.delete() }
        }
    }
}
