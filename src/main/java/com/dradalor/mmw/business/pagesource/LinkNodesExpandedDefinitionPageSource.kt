/*
 * Pages through the expanded link nodes under one link href, with no state filter, using the
 * shared leap loading flow.
 */
package com.dradalor.mmw.business.pagesource

import android.content.Context
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.requestcreator.LinkNodeRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.LinkNode

class LinkNodesExpandedDefinitionPageSource(
    context: Context,
    private val linkHref: String,
    communicationManager: CommunicationManager = CommunicationManager.getInstance()
) : BaseLeapPageSource<LinkNode>(context, communicationManager) {
    override fun getRequest(): LeapRequestResponseModel = LinkNodeRequestCreator.getLinkNodesExpandedReadRequest(
        linkHref
    )

    override fun coerceResult(result: List<*>): List<LinkNode> {
        // require rejects the whole page if any element is not a LinkNode, so the filter after it
        // only changes the static type.
        require(result.all { it is LinkNode })
        return result.filterIsInstance<LinkNode>()
    }
}
