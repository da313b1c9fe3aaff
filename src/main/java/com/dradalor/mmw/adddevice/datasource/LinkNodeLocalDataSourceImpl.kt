/*
 * Saves a domain link node into the local datastore, reusing the stored node for that href when
 * one exists. CCX links also get new credential and update record rows. These are attached through
 * a PegasusProperties row loaded or created by the same href, and that row is linked to the node
 * before the node is inserted.
 */
package com.dradalor.mmw.adddevice.datasource

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.LinkNode as DomainLinkNode
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.datastore.dao.generated.LinkNode
import com.dradalor.mmw.datastore.dao.generated.PegasusCredential
import com.dradalor.mmw.datastore.dao.generated.PegasusProperties
import com.dradalor.mmw.datastore.dao.generated.UpdateRecord
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.toLinkTypeEnum
import com.dradalor.unifiedbackend.adddevice.usecase.ILinkNodeLocalDataSource

class LinkNodeLocalDataSourceImpl : ILinkNodeLocalDataSource {

    @Throws(Exception::class)
    override fun insertLinkNode(
        linkNodeDataModel: DomainLinkNode,
        deviceType: DeviceType?,
    ) {
        // Both branches below modify and insert this same object.
        val linkNode: LinkNode = LinkNode.load(linkNodeDataModel.href.url) ?: LinkNode(linkNodeDataModel.href.url)

        // Requires the associated link's href to be a LinkHref; otherwise the cast throws and the
        // call fails before anything is inserted.
        linkNode.linkHref = (linkNodeDataModel.associatedLink.href as LinkHref).url
        linkNode.deviceHref = linkNodeDataModel.Parent?.href?.url
        linkNode.linkNodeType = linkNodeDataModel.linkType.toLinkTypeEnum().name

        // Rows are inserted before the rows that point at them: credential and update record, then
        // properties, then the node.
        if (linkNodeDataModel.linkType == LinkType.CCX) {
            val pegasusCredentials = PegasusCredential()
            pegasusCredentials.insert()

            val updateRecord = UpdateRecord()
            updateRecord.insert()

            // Even when existing properties are found, each call still creates a new credential
            // and update record.
            val linkNodePegasusProperties =
                PegasusProperties.load(linkNodeDataModel.href.url) ?: PegasusProperties()
            linkNodePegasusProperties.linkNode = linkNode
            linkNodePegasusProperties.pegasusCredential = pegasusCredentials
            linkNodePegasusProperties.updateRecord = updateRecord
            linkNodePegasusProperties.insert()

            linkNode.pegasusProperties = linkNodePegasusProperties
            linkNode.insert()
            LutLog.i(linkNode.LOGGER_TAG, "Inserted new Link Node  ${linkNode.href} with pegasus properties")
        } else {
            linkNode.insert()
            LutLog.i(linkNode.LOGGER_TAG, "Inserted new Link Node ${linkNode.href}")
        }
    }
}
