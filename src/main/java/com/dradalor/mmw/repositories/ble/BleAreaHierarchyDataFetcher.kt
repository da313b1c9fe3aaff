/*
 * Syncs the area hierarchy and link nodes into the local store, and runs all of its work on the
 * caller's dispatcher. Areas are paged first through an AreaCacheCleaner, and then every Area is
 * marked as needing sync before links are read. Each link whose type is supported has its nodes
 * paged through its own LinkNodeCacheCleaner. The returned nodes are then inserted by type, and
 * ClearConnectTypeX nodes that lack properties get new credential, update-record and property
 * rows.
 */
package com.dradalor.mmw.repositories.ble

import android.content.Context
import android.util.Log
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.cachecleaner.AreaCacheCleaner
import com.dradalor.mmw.business.cachecleaner.LinkNodeCacheCleaner
import com.dradalor.mmw.business.callables.LinksReadCallable
import com.dradalor.mmw.business.pagesource.AreasDefinitionPageSource
import com.dradalor.mmw.business.pagesource.LinkNodesExpandedDefinitionPageSource
import com.dradalor.mmw.common.enums.LinkTypeEnum
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.paging.LeapPager
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.PegasusCredential
import com.dradalor.mmw.datastore.dao.generated.PegasusProperties
import com.dradalor.mmw.datastore.dao.generated.UpdateRecord
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.fetchResult
import com.dradalor.taskframework.callSuspending
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class BleAreaHierarchyDataFetcher(private val appContext: Context) {

    suspend fun fetch(
        coroutineDispatcher: CoroutineDispatcher,
        communicationManager: CommunicationManager = CommunicationManager.getInstance()
    ) {
         withContext(coroutineDispatcher) {
             val areaHierarchyPager = LeapPager(AreasDefinitionPageSource(appContext, communicationManager))
             val areaCacheCleaner = AreaCacheCleaner()
             areaHierarchyPager.fetchResult(areaCacheCleaner, true)

             Log.d(LOGGER_TAG, "Marking areas as needs sync")
             // This comes after area paging, so any areas that paging stored already exist when
             // they are marked.
             Area.markAllAreasAsNeedSync()

             val linksReadCallable = LinksReadCallable(appContext, communicationManager)
             // A null result from the links read ends the whole fetch. Each link's type string is
             // converted with safeValueOf, and the link is kept only when isLinkTypeSupported
             // accepts it.
             val linkList = linksReadCallable.callSuspending(coroutineDispatcher)?.filter {
                 val linkType = LinkTypeEnum.safeValueOf(it.linkType)

                 LinkTypeEnum.isLinkTypeSupported(linkType)
             } ?: return@withContext
             for (link in linkList) {
                 // Returning here also skips every remaining link after the first one that has no
                 // href, not just this one.
                 val href = link.href ?: return@withContext //in case of href property not found - no point on continuing
                 LutLog.d(LOGGER_TAG, "Going to fetch link nodes in the system")
                 val linkNodePager = LeapPager(LinkNodesExpandedDefinitionPageSource(appContext, href, communicationManager))
                 val linkNodeCacheCleaner = LinkNodeCacheCleaner(link)
                 val returnResult = linkNodePager.fetchResult(linkNodeCacheCleaner, true)
                 LutLog.d(LOGGER_TAG, "finished fetching link nodes in the system")
                 if (returnResult.error != null) {
                     continue //in case of error skip to the next link
                 }
                 for (model in returnResult.data) {
                     // The credential and update record are inserted before the properties row
                     // that points to them. The node is inserted again after its pegasusProperties
                     // is set, so that the association is stored.
                     if (model.linkNodeType == "ClearConnectTypeX" && model.pegasusProperties == null) {
                         val pegasusCredential = PegasusCredential()
                         pegasusCredential.insert()
                         val updateRecord = UpdateRecord()
                         updateRecord.insert()
                         val pegasusProperties = PegasusProperties()
                         pegasusProperties.setLinkNode(model)
                         pegasusProperties.setPegasusCredential(pegasusCredential)
                         pegasusProperties.setUpdateRecord(updateRecord)
                         pegasusProperties.insert()
                         model.pegasusProperties = pegasusProperties
                         model.insert()
                     }
                     else if (model.linkNodeType == "RF") {
                         model.insert()
                     }
                 }
             }
         }
    }
}
