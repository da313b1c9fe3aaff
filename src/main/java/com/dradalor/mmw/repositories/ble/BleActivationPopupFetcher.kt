/*
 * Decides whether to show the BLE activation popup. It reads every link on the given dispatcher
 * and keeps those whose type maps to ClearConnectTypeX. For each kept link, it pages through that
 * link's unaddressed nodes with expanded definitions. It returns true as soon as one node's device
 * is not a processor. A null or empty link result gives false, and because any() stops at the
 * first match, later links are then never paged.
 */
package com.dradalor.mmw.repositories.ble

import android.content.Context

import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.callables.LinksReadCallable
import com.dradalor.mmw.business.pagesource.LinkNodesExpandedDefinitionFilteredPageSource
import com.dradalor.mmw.common.enums.LinkTypeEnum
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.paging.LeapPager
import com.dradalor.mmw.datastore.dao.generated.LinkNode
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.fetchResult
import com.dradalor.mmw.helper.DeviceHelper
import com.dradalor.taskframework.callSuspending

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class BleActivationPopupFetcher(
    private val appContext: Context
) {

    /**
     * Returns true if any unaddressed link node on a ClearConnect Type X link is not a
     * processor device.
     */
    suspend fun fetch(
        coroutineDispatcher: CoroutineDispatcher,
        communicationManager: CommunicationManager = CommunicationManager.getInstance()
    ): Boolean =
        withContext(coroutineDispatcher) {
            // A null result here falls through to the first when branch below and yields false.
            val result = LinksReadCallable(
                    appContext,
                    communicationManager
                ).callSuspending(coroutineDispatcher
            )
            val processorLinks = result?.filter {
                LinkTypeEnum.safeValueOf(it.linkType) == LinkTypeEnum.ClearConnectTypeX
            }
            when {
                processorLinks == null -> false
                processorLinks.isEmpty() -> false
                else -> processorLinks.any { link ->
                    val linkHref = link.href ?: return@withContext false
                    val source = LinkNodesExpandedDefinitionFilteredPageSource(
                        context = appContext,
                        linkHref = linkHref,
                        state = LeapDeviceAddressedStateEnum.Unaddressed,
                        communicationManager = communicationManager
                    )

                    val pager = LeapPager<LinkNode>(source)
                    // The pager reads the node pages for this link only; its result carries either
                    // the collected nodes or an error.
                    val fetchResult = pager.fetchResult { it.isEmpty() }
                    when (val errorResult = fetchResult.error) {
                        null -> {
                            // Link Nodes were read successfully.
                            // If any unaddressed non-processor device is on the ClearConnect TypeX link,
                            // show the BLE activation popup.
                            fetchResult.data
                                .any { !DeviceHelper.isProcessorDevice(it.device.deviceType) }
                        }

                        else -> {
                            // A paging failure is logged, and this link counts as having no
                            // matching node, so any() moves on to the next link.
                            LutLog.e(
                                LOGGER_TAG,
                                "Pager result error reading UnaddressedLinkNodesExpandedDefinition",
                                errorResult
                            )
                            false
                        }
                    }
                }

            }
        }
}
