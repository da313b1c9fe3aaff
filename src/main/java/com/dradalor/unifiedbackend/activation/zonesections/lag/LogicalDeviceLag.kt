/*
 * Presents one logical device to the UI as three observable attributes: a tappable interaction, an
 * enabled flag and an assignability badge. Taps are routed to the claim, unclaim, instruction and
 * alert callbacks supplied by the caller. The decisions themselves come from LogicalDeviceLogic;
 * this class feeds it the current selected physical device and selected CCA link href, then
 * publishes the results. A coroutine started in init recomputes the enabled flag and badge
 * whenever any of its three source flows emits, and updateAssignment does the same on demand after
 * the device detail changes.
 */
package com.dradalor.unifiedbackend.activation.zonesections.lag

import com.dradalor.leap.common.model.ActivationMode
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.analytics.ActivationAnalyticsHelper
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.ILinkLocalDataSource
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.isCca
import com.dradalor.unifiedbackend.activation.deviceInfo.supportedLinkType
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLogic
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.enums.OperationState
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.activation.enums.localizedString
import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceAssignability
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData
import com.dradalor.unifiedbackend.activation.zonesections.data.isCca
import com.dradalor.unifiedbackend.activation.zonesections.logic.LogicalDeviceLogic
import com.dradalor.unifiedbackend.common.Tag
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.AlertStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Lag for a LogicalDevice: exposes its interaction, enabled state and assignability attributes and keeps
 * them updated from the selected device, the link blocking state and the selected CCA link.
 */
class LogicalDeviceLag (
    coroutineScope: CoroutineScope, _initialVal: LogicalDevice, internal val activationMode: ActivationMode,
        internal val projectSystemType: BleDeviceSystemType,
        internal val selectedDeviceStateFlow: StateFlow<IPhysicalDeviceInfo?>,
        internal val activationBlockingStateMap : Map<LinkType, StateFlow<OperationState>>,
        internal val selectedCcaLinkHrefStateFlow : StateFlow<LinkHref?>,
        internal val showDeviceInstructionAction: (LogicalDeviceMetaData) -> Boolean,
        internal val deviceNotSelectedAction: (LogicalDevice) -> Unit,
        internal val claimDeviceAction: (LogicalDevice) -> Unit,
        internal val attemptCrossClaimingAction: (BleDeviceInfo, LogicalDevice) -> Boolean,
        internal val unClaimDeviceAction: (LogicalDevice) -> Unit,
        internal val alertPresenter: IOverlayPresenter,
        internal val linkLocalDataSource: ILinkLocalDataSource,
        val featureBleNoValidationActivation: IFeatureCheck
    ) {

    /**
     * Copied once from the initial value; it is not re-read from logicalDeviceLogic when the
     * detail is later updated.
     */
    val tag: Tag = _initialVal.tag

    /**
     * Owns the current LogicalDevice; the logicalDevice getter reads through to it on every
     * access, so callers see the detail written by updateLogicalDeviceDetail.
     */
    internal val logicalDeviceLogic = LogicalDeviceLogic(_initialVal, linkLocalDataSource, activationMode)
    val logicalDevice : LogicalDevice
        get() = logicalDeviceLogic.logicalDevice

    /**
     * The handler below runs onLogicalDeviceClicked; the Unit payload carries no data, so the
     * write itself is the tap.
     */
    val deviceInteraction = BasicAttribute<Unit, Unit>(
        coroutineScope,
        BasicData(
            Unit, AccessMode.RW, Concept.INSTRUCTION
        )
    ) {
        onLogicalDeviceClicked()
    }

    /**
     * Starts false and read-only; only updateLogicalDeviceState changes it.
     */
    val enabledState = BasicAttribute<Boolean, Unit>(
        coroutineScope,
        BasicData(
            false, AccessMode.R, Concept.ENABLED
        )
    )

    /**
     * Starts NOT_ASSIGNABLE with AccessMode.NONE; updateBadgeIcon switches the access to R
     * whenever a badge exists.
     */
    val assignability = BasicAttribute<DeviceAssignability, Unit>(
        coroutineScope,
        BasicData(DeviceAssignability.NOT_ASSIGNABLE, AccessMode.NONE, Concept.INFO)
    )

    init {
        coroutineScope.launch {
            // combine waits until every source has emitted once; the StateFlows and flowOf emit at
            // once, so the first evaluation runs right after launch. If the map has no entry for
            // this link type, flowOf(Unknown) emits once and completes, and the other two flows
            // keep driving updates.
            combine(
               selectedDeviceStateFlow,
                activationBlockingStateMap.get(logicalDevice.linkInfo.linkType) ?: flowOf(OperationState.Unknown),
                selectedCcaLinkHrefStateFlow
           ) { selectedDevice, operationState, selectedCcaLinkInfo ->
                Triple(selectedDevice, operationState, selectedCcaLinkInfo)
            }.collect(FlowCollector { (selectedDevice, operationState, selectedCcaLinkHref) ->
                updateLogicalDeviceState(
                    logicalDeviceLogic.shouldEnableLogicalDevice(selectedDevice, selectedCcaLinkHref)
                )
                // updateBadgeIcon reads the StateFlows' current values itself rather than taking
                // the combined values from this emission.
                updateBadgeIcon()
            })
        }
    }


    /**
     * Checks run in a fixed order and the first match wins: system-type mismatch, then
     * cross-claiming, then model compatibility, then claiming. The feature flag skips both
     * validation checks but not the cross-claim attempt.
     */
    private fun activateDevice(selectedDevice: IPhysicalDeviceInfo) {
        // For BLE devices, if there is a system type mismatch the assignment is not allowed.
        if (selectedDevice is BleDeviceInfo && !featureBleNoValidationActivation.satisfied() && !DiscoveryLogic.isDeviceCompatibleWithSystem(selectedDevice.systemType, projectSystemType)) {
            Logger.warning("Assignment is not compatible for project of type: $projectSystemType, and discovered device ${selectedDevice.productName} of type: ${selectedDevice.systemType}")
            // The OK handler is empty, so the assignment ends here.
            BasicAlert.ok(message = buildSystemsIncompatibleError(selectedDevice.systemType, projectSystemType), presenter = alertPresenter) { }
                .show()
        }
        // A BLE device that is not assignable here may still be cross-claimed.
        else if (selectedDevice is BleDeviceInfo && !logicalDeviceLogic.isDeviceAssignable(selectedDevice)
            && attemptCrossClaimingAction.invoke(selectedDevice, logicalDevice)) {
            Logger.info("Invoked claim-device for (selectedDeviceName) on logicalDevice (${logicalDevice.metadata.deviceType})!")
        }
        // Model compatibility check.
        else if (!featureBleNoValidationActivation.satisfied() && !logicalDeviceLogic.isDeviceAssignable(selectedDevice)) {
            Logger.info("Assignment is not compatible for selected-device (selectedDeviceName) on logicalDevice (${logicalDevice.metadata.deviceType})!")
            val title = L10n.alertTitleIncompatibleSystemType()
            val message = L10n.alertMessageDiscoveredDeviceCannotBeAssigned(selectedDevice.productName, logicalDevice.productName)
            BasicAlert.ok(title = title, message = message, presenter = alertPresenter) { }.show()
        } else {
            Logger.info("Invoked claim-device for (selectedDeviceName) on logicalDevice (${logicalDevice.metadata.deviceType})!")
            // Only the logical device is passed on; the selected physical device is not.
            claimDeviceAction.invoke(logicalDevice)
        }
    }

    /**
     * Device types other than the three named map to the generic unknown text, while unnamed
     * project types fall back to the enum's localizedString(). The result is the "this is" line, a
     * newline, then the "you cannot assign it" line.
     */
    private fun buildSystemsIncompatibleError(deviceSystemType: BleDeviceSystemType, projectSystemType: BleDeviceSystemType): String {
        val deviceTypeString: String = when (deviceSystemType) {
            BleDeviceSystemType.ATHENA -> L10n.commercialKetraBulb()
            BleDeviceSystemType.HOMEWORKS -> L10n.homeworksKetraBulb()
            BleDeviceSystemType.RA -> L10n.radiora3Device()
            else -> L10n.unknownKetraBulb()
        }
        val systemString: String = when (projectSystemType) {
            BleDeviceSystemType.ATHENA -> L10n.commercialProject()
            BleDeviceSystemType.HOMEWORKS -> L10n.homeworksProject()
            BleDeviceSystemType.RA -> L10n.radiora3Project()
            else -> projectSystemType.localizedString()
        }

        return L10n.alertMessageThisIs(deviceTypeString) + "\n" + L10n.alertMessageYouCannotAssignIt(systemString)
    }

    /**
     * getAssignability returns the badge to show, or null when there is none.
     */
    fun updateBadgeIcon() {
        val selectedDevice = selectedDeviceStateFlow.value
        val selectedCcaLinkHref = selectedCcaLinkHrefStateFlow.value
        val badgeText = logicalDeviceLogic.getAssignability(
            selectedDevice,
            selectedCcaLinkHref
        )
        Logger.info("$LOGGER_TAG - updating logicalDevice Badge for logicalDevice serial: ${logicalDevice.serialNumber}, type: ${logicalDevice.metadata.deviceType}, addressedState: ${logicalDevice.addressedState}, link: ${logicalDevice.linkInfo.linkType}, Name: ${logicalDevice.name}, Parent: ${logicalDevice.parentSectionName} - Setting badge to --> ${badgeText?.name}")
        if (badgeText == null) {
            // A null badge hides the attribute by setting AccessMode.NONE along with
            // NOT_ASSIGNABLE.
            assignability.setData(assignability.data.copy(DeviceAssignability.NOT_ASSIGNABLE,
                AccessMode.NONE))
        } else  {
            assignability.setData(assignability.data.copy(badgeText, AccessMode.R))
        }
    }

    /**
     * Returns the last published value, which stays unchanged until the collector or
     * updateAssignment runs again.
     */
    internal val isLogicalDeviceEnabled: Boolean
        get() = enabledState.data.value


    /**
     * The branches are tested in order, and only the first one that matches acts.
     */
    internal fun onLogicalDeviceClicked() {
        val selectedDevice = selectedDeviceStateFlow.value
        // did anyone select a compatible link from their selected device
        val checkedRef = selectedDevice?.supportedLinkType?.let {
            // Non-null only when the selected device reports a supported link type and this
            // logical device has link info for it; it is used only by the assignment branch.
            logicalDevice.getLinkInfoOrNull(it)
        }
        // In LEAP mode, an unaddressed device whose link-owning device is also unaddressed gets
        // the unactivated-processor message and nothing else.
        if (!logicalDevice.isAddressed() && (activationMode == ActivationMode.LEAP) && !linkLocalDataSource.isLinkOwningDeviceAddressed(logicalDevice.linkInfo.href.url)) {
            BasicAlert.ok(
                message = logicalDeviceLogic.buildLinksMismatchMessageWhenProcessorIsUnactivated(),
                presenter = alertPresenter
            ) {
            }.show()
        } else if (!logicalDevice.isAddressed() && logicalDevice.isCca
            && (selectedDevice == null || selectedDevice.isCca) && (logicalDevice.linkInfo.href != selectedCcaLinkHrefStateFlow.value)
        ) {
            // Reached for an unaddressed CCA logical device whose href differs from the selected
            // CCA href while the selected device is absent or is itself CCA. A null selection
            // means no CCA link was chosen; otherwise the links mismatch.
            if (selectedCcaLinkHrefStateFlow.value == null) {
                BasicAlert.ok(
                    message = L10n.errorMessageCcaAssociationFailed(),
                    presenter = alertPresenter
                ) { }.show()
            } else {
                BasicAlert.ok(
                    message = logicalDeviceLogic.buildLinksMismatchMessage(),
                    presenter = alertPresenter
                ) { }.show()
            }
        } else if (!logicalDevice.isAddressed() && (selectedDevice == null || selectedDevice.deviceState == PhysicalDeviceState.DISCONNECTED)) {
            // Instructions appear only while the device is disabled and the callback reports that
            // it showed them; otherwise the tap is treated as "device not selected", and an
            // analytics error event is logged as well.
            if (!isLogicalDeviceEnabled && showDeviceInstructionAction.invoke(logicalDevice.metadata)) {
                Logger.info("Shown instructions for the device " + logicalDevice.metadata.deviceType)
            } else {
                Logger.warning("Device is not selected yet.")
                ActivationAnalyticsHelper.tagActivationErrorEvent("Device_is_not_selected")
                deviceNotSelectedAction.invoke(logicalDevice)
            }
        }
        // the selected device has a matching link and is ready, so it can be assigned to this logicalDevice
        else if (!logicalDevice.isAddressed() && selectedDevice != null && checkedRef != null && selectedDevice.isDeviceReadyForAssignment()) {
            // For hybrid keypads, activation runs later from the Yes action, so this call returns
            // before any claim happens; No does nothing.
            if (selectedDevice.physicalDeviceMetaData.isHybridKeypad()) {
                BasicAlert.createNoNeutral(
                    L10n.iconWarning(),
                    L10n.alertMessageLostProgrammingActivation(),
                    positiveAction = AlertAction(L10n.btnTitleYes(), AlertActionStyle.DEFAULT) {
                        activateDevice(selectedDevice)
                    },
                    negativeAction = AlertAction(L10n.btnTitleNo(), AlertActionStyle.DEFAULT) {
                    }, presenter = alertPresenter, alertStyle = AlertStyle.WARNING
                ).show()
                return
            } else {
                activateDevice(selectedDevice)
            }
        } else if (isLogicalDeviceEnabled && logicalDevice.isAddressed()) {
            // A tap on an enabled device that is already addressed releases its claim.
            unClaimDeviceAction.invoke(logicalDevice)
        } else {
            // Reached, for example, by an addressed but disabled device, or by an unaddressed one
            // whose connected selected device has no matching link or is not ready.
            Logger.error("logicalDevice click not processed: $logicalDevice, $selectedDevice")
        }

    }

    /**
     * Delegates to the logic, which decides from the logical device's own data.
     */
    internal fun supportsDiscoveryMode(discoveryModeType: DiscoveryModeType) : Boolean {
        return logicalDeviceLogic.supportsDiscoveryMode(discoveryModeType)
    }

    /**
     * Updates the logical device detail with the given serial number, then refreshes the enabled state and
     * the badge icon.
     */
    internal fun updateAssignment(serialNumber: UInt? = null) {
        // The detail must be updated first so that shouldEnableLogicalDevice and getAssignability
        // below see the new serial number.
        logicalDeviceLogic.updateLogicalDeviceDetail(serialNumber)
        updateLogicalDeviceState(
            logicalDeviceLogic.shouldEnableLogicalDevice(
                selectedDeviceStateFlow.value,
                selectedCcaLinkHrefStateFlow.value
            )
        )
        updateBadgeIcon()
    }

    internal fun updateLogicalDeviceState(enable: Boolean) {
        // Writes only on an actual change, so observers get no repeated identical values.
        if (enable != enabledState.data.value) {
            enabledState.setData(enabledState.data.copy(enable, AccessMode.R))
        }
    }

}
