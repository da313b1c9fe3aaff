/*
 * Builds the display state for one logical device: a title, an activate/deactivate button, a
 * delete button and a flag saying whether delete is offered. Button presses call the callbacks the
 * caller supplies, and delete first goes through a confirmation alert. During construction, a
 * coroutine is launched in the given scope. It watches the selected device and the selected link
 * and switches whether the activate button can be executed.
 */
package com.dradalor.unifiedbackend.logicaldevice

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.deviceInfo.IDeviceInfo
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.activation.zonesections.data.localizedString
import com.dradalor.unifiedbackend.activation.zonesections.logic.LogicalDeviceLogic
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IAlertPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.bool.BoolAttribute
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

// used for managing the display and UI state of an individual logical device node
class LogicalDeviceOperationLAG internal constructor(
    private val coroutineScope: CoroutineScope,
    private val device: LogicalDevice,
    private val deleteDevice: () -> Unit,
    private val alertPresenter: IAlertPresenter,
    private val isSingleProcSystem: Boolean,
    private val executeActivationFlow: () -> Unit,
    private val logicalDeviceLogic: LogicalDeviceLogic,
    private val selectedDeviceStateFlow: StateFlow<IDeviceInfo?>,
    private val selectedCcaLinkHrefStateFlow: StateFlow<LinkHref?>,
    private val ardMultiProc: IFeatureCheck,
) {
    /**
     * Read once at construction. The activate button's label and concept come from this snapshot
     * and are not updated here if the device's addressed state changes later.
     */
    private val initialAddressedState = device.isAddressed
    val title: BasicAttribute<String, Unit> = BasicAttribute(coroutineScope, BasicData(device.name.toString(), Concept.INFO, AccessMode.R))
    val activateOperation: BasicAttribute<String, Unit>
    val deleteOperation: BasicAttribute<String, Unit>
    val deleteSupported: BoolAttribute<Unit>
    /**
     * Delete is offered on single-processor systems, and on multi-processor systems only when the
     * ardMultiProc check is satisfied.
     */
    private fun isDeleteSupported(): Boolean = isSingleProcSystem || ardMultiProc.satisfied()
    private fun showActivate() {
        executeActivationFlow()
    }

    /**
     * Only the destructive primary action calls deleteDevice. Cancel does nothing, so the device
     * is removed only after explicit confirmation.
     */
    private fun showDelete() {
        val localizedDeviceType = device.metaData.localizedString()
        val confirmDeleteTitle = L10n.lblDeleteConfirmationTitle(localizedDeviceType)
        val confirmDeleteSubtitle =
            L10n.lblDeleteConfirmationSubtextThird(device.name.toString(), localizedDeviceType)

        BasicAlert.createNoNeutral(
            confirmDeleteTitle,
            confirmDeleteSubtitle,
            primaryAction = AlertAction(L10n.btnTitleDelete(), AlertActionStyle.DESTRUCTIVE, deleteDevice),
            secondaryAction = AlertAction(L10n.btnTitleCancel(), AlertActionStyle.CANCEL) {},
            presenter = alertPresenter,
        ).show()
    }

    init {
        // Starts as read-only (R). The label is Deactivate if the device was addressed, otherwise
        // Activate, and a press runs the activation flow either way. The collector launched below
        // raises the mode to RX when the selection allows it.
        activateOperation = BasicAttribute(
            coroutineScope,
            BasicData(
                if (initialAddressedState) L10n.btnTitleDeactivate() else L10n.btnTitleActivate(),
                if (initialAddressedState) Concept.DEACTIVATE else Concept.ACTIVATED,
                AccessMode.R
            ),
            { showActivate() }
        )
        deleteOperation = BasicAttribute(
            coroutineScope,
            BasicData(L10n.btnTitleDelete(), Concept.DELETE, AccessMode.RX),
            {
                // Checked on every press rather than cached, so the outcome follows the current
                // result of the feature check.
                if (isDeleteSupported()) {
                    showDelete()
                } else {
                    // comingsoon alert
                    BasicAlert.ok(
                        title = L10n.alertMessageComingSoon(),
                        message = L10n.alertMessageActionNotSupportedOnMultiproc(),
                        presenter = alertPresenter,
                        action = {}
                    ).show()
                }
            }
        )
        // Unlike the press handler, this flag is computed once and not re-evaluated.
        deleteSupported = BoolAttribute(coroutineScope, BasicData(isDeleteSupported(), Concept.INFO, AccessMode.R))
        coroutineScope.launch {
            // combine emits only after both flows have a value. Because StateFlows hold a current
            // value, the first pair arrives right away, and a new pair arrives whenever either
            // flow changes.
            combine(selectedDeviceStateFlow, selectedCcaLinkHrefStateFlow) { selectedDeviceInfo, selectedCcaLinkHref ->
                Pair(selectedDeviceInfo, selectedCcaLinkHref)
            }.collect { (selectedDeviceInfo, selectedCcaLinkHref) ->
                val isEnabled = logicalDeviceLogic.shouldEnableLogicalDevice(
                    selectedDeviceInfo,
                    selectedCcaLinkHref
                )
                // copy replaces only the mode and keeps the label and concept. For example, if
                // shouldEnableLogicalDevice returns false, the mode is R and the button is shown
                // but cannot be executed.
                activateOperation.setData(activateOperation.data.copy(
                    mode = if (isEnabled) AccessMode.RX else AccessMode.R
                ))
            }
        }
    }
}
