/*
 * Consumes a flow of link-node lists and adds a device built from each node to the area that the
 * node's parent names in the model's area tree. Each node passes four checks in order: it has a
 * parent, the parent has an area href, DaugoDevice yields a value, and the tree holds that area. A
 * node that fails a check is logged, or skipped silently when there is no area href, and the loop
 * moves on to the next node.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.flow.FlowCollector

internal class DeviceLinkCollector(val model: DaugoModel): FlowCollector<List<LinkNodeExpanded>> {
    override suspend fun emit(value: List<LinkNodeExpanded>) {
        value.forEach {
            val leapLinkNode = it
            val leapLinkNodeParent = leapLinkNode.Parent
            if (leapLinkNodeParent == null)
            {
                Logger.error("Orphan LinkNode ${leapLinkNode.href}")
            }
            else
            {
                val areaHref = leapLinkNodeParent.AssociatedArea?.href
                if (areaHref == null)
                {
                    // Link nodes whose parent has no associated area are skipped.
                }
                else
                {
                    val daugoDevice = DaugoDevice(leapLinkNode)
                    if (daugoDevice == null)
                    {
                        Logger.error("Orphan LinkNode ${leapLinkNode.href}")
                    }
                    else
                    {
                        // The area must already be in the tree when the links are emitted, or this
                        // node reaches the error below.
                        val area = model.areaTree.getNode(areaHref)
                        if (area == null)
                        {
                            Logger.error("Cannot add Device to Daugo Mode: LinkNode ${leapLinkNode.href} points to area ${areaHref} that does not exist")
                        }
                        else
                        {
                            area.addDevices(daugoDevice)
                        }
                    }
                }
            }
        }
    }
}
