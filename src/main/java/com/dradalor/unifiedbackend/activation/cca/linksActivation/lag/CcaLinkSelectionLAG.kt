/*
 * Loads the cached CCA links of an area, asks the device repo which one to auto-address, and
 * exposes the links as a selectable list attribute. When a row is picked, the list's uiChange
 * callback maps the index back to LinkData and switches link modes in two stages: the previously
 * selected link goes back to Normal, then after a pause the new link goes to Association. The
 * selected index stored in `links` is the shared state behind lastSelectedLinkData. Failures show
 * cancel/retry alerts, and cancelling any of them closes the selection screen.
 */
package com.dradalor.unifiedbackend.activation.cca.linksActivation.lag

import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.leap.link.status.response.LinkOperationModeEnum
import com.dradalor.unifiedbackend.activation.cca.ICcaDeviceRepo
import com.dradalor.unifiedbackend.activation.cca.linksActivation.data.LinkData
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.lag.common.RowSelectionLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CcaLinkSelectionLAG constructor(
    private val coroutineScope: CoroutineScope,
    private val alertPresenter: IOverlayPresenter,
    private val ccaDeviceRepo: ICcaDeviceRepo,

    private val showActivityIndicator: (message: String?) -> Unit,
    private val hideActivityIndicator: () -> Unit,

    private val onCcaLinkSelectionChanged: (LinkHref?) -> Unit,

    private val finishLinkSelectionScreen: () -> Unit,
    ) {

    private val loggingTag = LOGGER_TAG

    /**
     * Retry only reruns retryAction, while cancel runs the optional cancelAction first and then
     * always calls finishLinkSelectionScreen, so every cancel ends the screen.
     */
    private fun createRetryAlert(
        title: String? = null,
        message: String,
        retryAction: () -> Unit,
        cancelAction: (() -> Unit)?,
    ): BasicAlert {
        return BasicAlert.cancelRetry(
            title,
            message,
            alertPresenter,
            {
                cancelAction?.invoke()
                finishLinkSelectionScreen()
            },
            { retryAction() },
        )
    }

    /**
     * Has no backing field and is derived from the list's selected index; the getter casts the
     * selected row's id back to LinkData. The setter finds the index by href in the current rows
     * (an href absent from the list yields -1) or clears the selection on null.
     */
    internal var lastSelectedLinkData: LinkData?
        get() {
            return links.data.item?.id as LinkData?
        }
        set(value) {
            val currentList = links.data
            val updatedValue = if (value != null) {
                val updatedIndex = lstLinkData.indexOfFirst { it.href == value.href }
                currentList.copy(value = updatedIndex)
            } else {
                currentList.copy(value = null)
            }

            links.setData(updatedValue)
        }

    /**
     * The setter wraps each LinkData in a new RowSelectionLAG and keeps the current selected index
     * and mode untouched; the getter unwraps the row ids in the same order.
     */
    internal var lstLinkData: List<LinkData>
        get() = links.data.list.map { it.id as LinkData }
        set(value) {
            val newList = value.map { RowSelectionLAG.create(coroutineScope, it) }
            val updatedList = links.data.copy(list = newList)

            links.setData(updatedList)
        }

    /**
     * A null index or one beyond the current rows only logs an error, so no mode change is
     * attempted.
     */
    val links: ListAttribute<RowSelectionLAG, Unit> =
        ListAttribute(
            observerScope = coroutineScope,
            data = ListAttributeData(null, emptyList(), AccessMode.NONE, Concept.COMM_LINK),
            uiChange = { index ->
                val selectedHubData = index?.let { lstLinkData.getOrNull(index) }
                selectedHubData?.let {
                    onChangedLinkSelection(it)
                } ?: run {
                    // Handle the case where no data was retrieved or something went wrong.
                    Logger.error("$loggingTag: Couldn't find link on index: $index")
                }
            },
        )


    /**
     * Returns the position of the href the repo picks, e.g. links [A, B, C] with B's href chosen
     * gives 1. Returns null for an empty list, a failed repo result (getOrNull), or an href not
     * among the links.
     */
    private suspend fun getAddressedLinkIndex(linksData: List<ILinkSummary>): Int? {
        if (linksData.isEmpty()) {
            Logger.error("$loggingTag: getAddressedLinkIndex() -> no links to evaluate the index from")
            return null
        }

        val addressedLinkHref = ccaDeviceRepo.autoAddressLink(linksData).getOrNull()
        if (addressedLinkHref != null) {
            Logger.info("$loggingTag: getAddressedLinkIndex() -> addressed link-href = $addressedLinkHref")
            linksData.indexOfFirst { it.href == addressedLinkHref }.takeIf { it != -1 }?.let {
                return it
            }
        }

        return null
    }

    /**
     * Runs in coroutineScope and returns at once; callers see the outcome only through the
     * callbacks and alerts.
     */
    internal fun onChangedLinkSelection(selectedLink: LinkData) {
        suspend fun selectLink() {
            // Picking the link already in Association mode does nothing, so no Normal/Association
            // toggle is sent.
            if (lastSelectedLinkData?.href == selectedLink.href) {
                Logger.warning("$loggingTag: updateSelectedLinkMode() -> Selected same link ${selectedLink.href}")
                return
            }

            // Stage 1: Update mode to exit currently running link
            lastSelectedLinkData?.let {
                val oldLinkName = it.name
                showActivityIndicator(L10n.progressMessageExitingActivationMode(oldLinkName))

                val putOldLinkToNormalModeSuccess =
                    ccaDeviceRepo.updateLinkMode(it.href, LinkOperationModeEnum.Normal)

                // The old link stays recorded, so a retry repeats stage 1 before trying the new
                // link.
                if (putOldLinkToNormalModeSuccess == false) {
                    Logger.error("$loggingTag: updateSelectedLinkMode() -> Error putting last-selected-link (${it.href}) into normal mode")
                    hideActivityIndicator()
                    createRetryAlert(
                        title = L10n.alertTitleFailed(),
                        message = L10n.alertMessageTemplateProblemExitingAddressingMode(oldLinkName),
                        retryAction = { onChangedLinkSelection(selectedLink) },
                        cancelAction = null,
                    ).show()

                    return
                } else {
                    // Cleared before stage 2, so if entering Association fails, a retry skips
                    // straight to stage 2.
                    lastSelectedLinkData = null
                    Logger.info("$loggingTag: updateSelectedLinkMode() -> Successfully put last-selected-link (${it.href}) into normal mode")
                }

                // Waits 5100 ms between taking the old link out of its mode and putting the new
                // one into Association.
                delay(5100)
            }


            // Stage 2: Update mode of newly selected link to association (CCA)
            showActivityIndicator(L10n.progressMessageEnteringActivationMode(selectedLink.name))

            val putNewLinkToAddressModeSuccess =
                ccaDeviceRepo.updateLinkMode(selectedLink.href, LinkOperationModeEnum.Association)

            // The listener is notified first, then storing the link moves the list's selected
            // index to the row with its href.
            if (putNewLinkToAddressModeSuccess) { // Successfully updated the newly selected link
                Logger.info("$loggingTag: selectLink() -> Successfully addressed selected link: ${selectedLink.href}")
                onCcaLinkSelectionChanged(selectedLink.href)
                lastSelectedLinkData = selectedLink
            } else { // Error updating the newly selected link
                Logger.error("$loggingTag: selectLink() -> Error addressing the selected link: ${selectedLink.href}")
                // The activity indicator is hidden only after this alert is shown. Cancel reports
                // a null link and then closes the screen.
                createRetryAlert(
                    title = L10n.alertTitleFailed(),
                    message = L10n.alertMessageTemplateProblemEnteringAddressingMode(selectedLink.name),
                    retryAction = { onChangedLinkSelection(selectedLink) },
                    cancelAction = { onCcaLinkSelectionChanged(null) },
                ).show()
            }

            hideActivityIndicator()
        }

        coroutineScope.launch {
            selectLink()
        }
    }

    internal fun refreshLinkData(areaHref: AreaHref, executionCompletion: ((Boolean) -> Unit)?) {
        // Locks the list while loading; only the success path below restores RW, so after a
        // failure it stays locked until a retry succeeds.
        links.setData(links.data.copy(mode = AccessMode.NONE))

        fun fetchHubs() {
            coroutineScope.launch {
                val loadingMessage = L10n.progressMessageLoading()
                showActivityIndicator(loadingMessage)
                val hubs = ccaDeviceRepo.getCachedLinkData(areaHref, LinkType.CCA)

                val addressedHubIndex = getAddressedLinkIndex(hubs)
                hideActivityIndicator()

                // Selects the addressed row and unlocks the list, then reports success to the
                // caller.
                addressedHubIndex?.let { index ->
                    links.setData(links.data.copy(value = index, mode = AccessMode.RW))

                    executionCompletion?.invoke(true)
                } ?: run {
                    // Handle error
                    createRetryAlert(
                        message = L10n.messageErrorLinkIndex(),
                        retryAction = { refreshLinkData(areaHref, executionCompletion) },
                        cancelAction = { executionCompletion?.invoke(false) },
                    ).show()
                }
            }
        }

        fetchHubs()
    }

}
