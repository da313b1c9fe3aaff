/*
 * Pages through the expanded link nodes under one link href, kept only where they match a device
 * addressed state. It uses the shared leap loading flow and narrows results to LinkNode.
 */
package com.dradalor.mmw.business.pagesource

import android.content.Context
import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.requestcreator.LinkNodeRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.LinkNode

class LinkNodesExpandedDefinitionFilteredPageSource(
    context: Context,
    private val linkHref: String,
    private val state: LeapDeviceAddressedStateEnum,
    communicationManager: CommunicationManager = CommunicationManager.getInstance()
) : BaseLeapPageSource<LinkNode>(context, communicationManager) {
    /**
     * The request creator is called again on every load with the stored href and state.
     */
    override fun getRequest(): LeapRequestResponseModel =
        LinkNodeRequestCreator.getLinkNodesExpandedFilteredReadRequest(linkHref, state)

    override fun coerceResult(result: List<*>): List<LinkNode> {
        // A single element that is not a LinkNode fails the require, so the whole page is rejected
        // rather than silently filtered.
        require(result.all { it is LinkNode })
        return result.filterIsInstance<LinkNode>()
    }
}
