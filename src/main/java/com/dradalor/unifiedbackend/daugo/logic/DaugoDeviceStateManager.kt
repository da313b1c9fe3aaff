/*
 * Keeps a live assignment state for one logical device and turns a user's tap on that device into
 * an alert, an activation or a deactivation popup. The state is rebuilt whenever the device's
 * addressed state, the selected physical device or the selected CCA link changes. Checks run in a
 * fixed order, so the first failing check decides the state. A tap reads the current state value
 * and picks the matching branch. An activation goes through the hybrid keypad check in
 * verifyForActivation and then activate, which launches prepareAndClaim on the injected scope.
 */
package com.dradalor.unifiedbackend.daugo.logic

import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.IDeviceActivationCoordinator
import com.dradalor.unifiedbackend.activation.analytics.ActivationAnalyticsHelper
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.assignableTo
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLogic
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData
import com.dradalor.unifiedbackend.daugo.datamodel.Assignability
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDeviceState
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.AlertStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.ComputedStateFlow
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.LOGGER_TAG

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The behaviour on a tap is supplied by its callers: showDeviceInstruction reports whether it
 * showed an instruction, and showDeactivationPopup and routeToHelp are invoked as given.
 */
internal class DaugoDeviceStateManager(
    private val coroutineScope: CoroutineScope,
    override val device: DaugoDevice,
    private val daugoModel: IDaugoModel,
    private val logic: IDaugoActivationLogic,
    private val activationCoordinator: IDeviceActivationCoordinator,
    private val selectedDevice: StateFlow<IPhysicalDeviceInfo?>,
    private val selectedCcaLink: StateFlow<LinkHref?>,
    private val showDeviceInstruction: (LogicalDeviceMetaData) -> Boolean,
    private val showDeactivationPopup: (DaugoDevice) -> Unit,
    private val routeToHelp: () -> Unit,
    private val alertPresenter: IOverlayPresenter,
    private val bleNoValidationActivation: IFeatureCheck,
) : IDaugoDeviceStateManager {

    /**
     * Starts on the shared scope as soon as the manager is built, so callers await the Deferred
     * and then collect the resulting name flow.
     */
    override val name: Deferred<Flow<String>> = coroutineScope.async {
        logic.deviceNameFlow(device)
    }

    /**
     * The combined flow supplies updates, and the trailing lambda builds the same state from the
     * three sources' current values.
     */
    override val state: StateFlow<DaugoDeviceState> = ComputedStateFlow(
        combine(device.addressedState, selectedDevice, selectedCcaLink) { addressedState, physicalDevice, ccaLink ->
            DaugoDeviceState(addressedState, physicalDevice, ccaLink)
        }
    ) {
        DaugoDeviceState(device.addressedState.value, selectedDevice.value, selectedCcaLink.value)
    }

    // Processor that owns the link this device is associated with
    private val proc = daugoModel.processors.firstOrNull { it.OwnedLinks?.any { it.href == device.associatedLink.href } == true }

    /**
     * Named after the state type, so the combine above and the lambda both call this one factory.
     * Checks run in order and the first match wins. An addressed device is Assigned even when
     * nothing is selected. An unaddressed device whose processor is not addressed is
     * ProcNotActivated, even if the selected device would fit.
     */
    private fun DaugoDeviceState(
        addressedState: AddressedState,
        selectedDevice: IPhysicalDeviceInfo?,
        selectedCcaLink: LinkHref?,
    ): DaugoDeviceState {
        return (if (addressedState == AddressedState.Addressed) {
            DaugoDeviceState.Assigned
        } else if (proc?.AddressedState != AddressedState.Addressed) {
            DaugoDeviceState.ProcNotActivated
        } else if (device.linkType == LinkType.CCA && device.associatedLink.href != selectedCcaLink) {
            DaugoDeviceState.WrongCcaLink
        } else if (selectedDevice == null) {
            DaugoDeviceState.NoDeviceSelected
        } else if (selectedDevice is BleDeviceInfo
            && !bleNoValidationActivation.satisfied()
            && !DiscoveryLogic.isDeviceCompatibleWithSystem(
                selectedDevice.systemType,
                daugoModel.systemType
            )
        ) {
            DaugoDeviceState.IncompatibleSystem
        } else {
            when (selectedDevice.assignableTo(device)) {
                Assignability.Assignable -> {
                    // A matching device counts as ready only once it reaches SELECTED. In any
                    // other physical state the user is told to wait for the connection.
                    if (selectedDevice.deviceState == PhysicalDeviceState.SELECTED) {
                        DaugoDeviceState.Assignable
                    } else {
                        DaugoDeviceState.AssignableUponConnecting
                    }
                }

                Assignability.PotentiallyAssignable -> {
                    DaugoDeviceState.CrossAssignable
                }

                Assignability.NotAssignable -> {
                    // With the feature check satisfied, an unassignable device becomes
                    // CrossAssignable rather than WrongDeviceSelected. The user can then confirm a
                    // cross activation instead of being refused.
                    if (bleNoValidationActivation.satisfied()) {
                        DaugoDeviceState.CrossAssignable
                    } else {
                        DaugoDeviceState.WrongDeviceSelected
                    }
                }
            }
        }).also { Logger.info("$LOGGER_TAG - ${device.href.href} - ${device.productName} has entered ${it.name} state") }
    }

    /**
     * Returns the launched Job without waiting for it. If the associated link is no longer in the
     * model, it only logs and nothing is claimed.
     */
    private fun activate() = coroutineScope.launch {
        val link = daugoModel.getLinkInfo(device.associatedLink.href)
        if (link != null) {
            activationCoordinator.prepareAndClaim(link, device, routeToHelp)
        } else {
            Logger.error("Somehow we attempted to activate device $device but the associated link does not exist")
        }
    }

    /**
     * Falls back to the generic text when no processor owns the link or when the
     * processor-specific text comes back null.
     */
    private fun mismatchLinkMessage() = (if (proc != null) {
        L10n.claimingErrorDeviceMismatchedLink(
            proc.Name,
            device.name.value
        )
    } else null) ?: L10n.claimingErrorGenericDeviceMismatchedLink()

    /**
     * Uses the same generic mismatched-link text as its fallback when no owning processor is found
     * or the specific text is null.
     */
    private fun procNotActivatedMessage() = (if (proc != null) {
        L10n.claimingErrorWhenProcessorIsUnactivated(
            proc.Name,
            device.name.value
        )
    } else null) ?: L10n.claimingErrorGenericDeviceMismatchedLink()


    private fun verifyForActivation() {
        // A hybrid keypad makes the user confirm before activation goes ahead. Choosing No closes
        // the alert and does nothing.
        val isHybrid = selectedDevice.value?.physicalDeviceMetaData?.isHybridKeypad() == true
        if (isHybrid) {
            BasicAlert.createNoNeutral(
                title = L10n.iconWarning(),
                message = L10n.alertMessageLostProgrammingActivation(),
                positiveAction = AlertAction(title = L10n.btnTitleYes(), AlertActionStyle.DEFAULT) {
                    activate()
                },
                negativeAction = AlertAction(title = L10n.btnTitleNo(), AlertActionStyle.DEFAULT) { },
                presenter = alertPresenter,
                alertStyle = AlertStyle.WARNING
            ).show()
        } else {
            activate()
        }

    }

    /**
     * Acts on the state value at the moment of the tap. Each state maps to exactly one reaction,
     * and every branch returns without waiting for the user's reply.
     */
    override fun userInteractionForCurrentState() {
        Logger.info("$LOGGER_TAG - interaction on ${device.href.href} in ${state.value.name} state")
        when (state.value) {
            // The device matches but is not yet SELECTED, so the user is asked to retry rather
            // than activating.
            DaugoDeviceState.AssignableUponConnecting -> BasicAlert.ok(
                title = L10n.alertTitleDeviceConnectionInProgress(),
                message = L10n.alertMessageTryAgainWhenEnabled(),
                presenter = alertPresenter
            ) {}.show()

            DaugoDeviceState.Assignable -> verifyForActivation()

            // Confirming here still passes through verifyForActivation. A cross-assigned hybrid
            // keypad therefore shows two dialogs before activate runs.
            DaugoDeviceState.CrossAssignable -> {
                val selectedDevice = selectedDevice.value
                (if (selectedDevice != null) {
                    BasicAlert.createNoNeutral(
                        title = L10n.alertTitleWrongDeviceType(),
                        message = L10n.alertCrossActivationMessage(device.productName, selectedDevice.productName),
                        positiveAction = AlertAction(title = L10n.btnTitleOk(), AlertActionStyle.DEFAULT) {
                            verifyForActivation()
                        },
                        negativeAction = AlertAction(title = L10n.btnTitleCancel(), AlertActionStyle.CANCEL) { },
                        presenter = alertPresenter
                    ).show()
                } else null)
                    ?: Logger.warning("$LOGGER_TAG -how are we attempting to activate with no selected device?")
            }

            // An already addressed device hands control to the caller's deactivation flow.
            DaugoDeviceState.Assigned -> showDeactivationPopup(device)

            DaugoDeviceState.ProcNotActivated -> BasicAlert.ok(
                message = procNotActivatedMessage(),
                presenter = alertPresenter,
            ) { }.show()

            // No CCA link selected gets the association-failed text. A different selected link
            // gets the mismatch text that names the owning processor when one exists.
            DaugoDeviceState.WrongCcaLink -> if (selectedCcaLink.value == null) BasicAlert.ok(
                message = L10n.errorMessageCcaAssociationFailed(),
                presenter = alertPresenter,
            ) { }.show() else BasicAlert.ok(
                message = mismatchLinkMessage(),
                presenter = alertPresenter,
            ) { }.show()

            // The factory only produces this state for a BleDeviceInfo selection. Any other type
            // just logs a warning and shows no alert.
            DaugoDeviceState.IncompatibleSystem -> {
                (selectedDevice.value as? BleDeviceInfo)?.let {
                    Logger.warning(
                        "Assignment is not compatible for project of type: ${daugoModel.systemType}," +
                                " and discovered device ${it.productName} of type: ${it.systemType}"
                    )
                    BasicAlert.ok(
                        message = logic.buildSystemsIncompatibleError(it.systemType, daugoModel.systemType),
                        presenter = alertPresenter
                    ) { }.show()

                } ?: Logger.warning(
                    "$LOGGER_TAG - State is IncompatibleSystem but physical device" +
                            "${selectedDevice.value} is not BleDeviceInfo. This should not be possible"
                )
            }

            DaugoDeviceState.NoDeviceSelected -> {
                // The error alert and analytics event appear only when the caller reports that it
                // showed no instruction for this device's metadata.
                if (!showDeviceInstruction(device.metadata)) {
                    ActivationAnalyticsHelper.tagActivationErrorEvent("Device_is_not_selected")
                    BasicAlert.ok(title = L10n.alertTitleError(), message = L10n.claimingErrorDevicesTitle(), presenter = alertPresenter) {}.show()
                }
            }

            // The alert names both the selected product and this device's product. A null
            // selection only logs a warning.
            DaugoDeviceState.WrongDeviceSelected -> selectedDevice.value?.let { physicalDeviceInfo ->
                Logger.info(
                    "Assignment is not compatible for selected-device " +
                            "(${physicalDeviceInfo}) on logicalDevice (${device.metadata.deviceType})!"
                )
                BasicAlert.ok(
                    title = L10n.alertTitleIncompatibleSystemType(),
                    message = L10n.alertMessageDiscoveredDeviceCannotBeAssigned(
                        physicalDeviceInfo.productName,
                        device.productName
                    ),
                    presenter = alertPresenter
                ) { }.show()
            } ?: Logger.warning("$LOGGER_TAG - somehow attempted to activate when no device is selected.That shouldn't be possible.")
        }
    }
}
