/*
 * Presents one fixture to the UI as three live attributes: a click action, an enabled flag and a
 * badge icon. Clicks are turned into calls to the claim, unclaim, cross-claim, instruction or
 * alert callbacks that the caller supplies. A FixtureLogic built from the initial fixture holds
 * the fixture data and decides enablement, badge and assignability. This class only feeds it the
 * current values of the selected-device, CCA-link and blocking-state flows. Enabled state and
 * badge are recomputed by the init collector whenever any of those flows emits, and by
 * updateAssignment after fixture details change.
 */
package com.dradalor.unifiedbackend.activation.zonesections.lag

import com.dradalor.unifiedbackend.activation.analytics.ActivationAnalyticsHelper
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.ILinkLocalDataSource
import com.dradalor.unifiedbackend.activation.communicationpreparation.linkinfo.LinkInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.getSupportedLinkType
import com.dradalor.unifiedbackend.activation.deviceInfo.IDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.isCca
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLogic
import com.dradalor.unifiedbackend.activation.enums.ActivationMode
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.localizedString
import com.dradalor.unifiedbackend.activation.enums.DeviceState
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.enums.LinkType
import com.dradalor.unifiedbackend.activation.enums.OperationState
import com.dradalor.unifiedbackend.common.Tag
import com.dradalor.unifiedbackend.activation.zonesections.data.BadgeIcon
import com.dradalor.unifiedbackend.activation.zonesections.data.Fixture
import com.dradalor.unifiedbackend.activation.zonesections.data.isCca
import com.dradalor.unifiedbackend.activation.zonesections.logic.FixtureLogic
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.datamodel.localizedString
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Only the entry of activationBlockingStateMap for the fixture's own link type is ever read; the
 * callbacks are invoked from onFixtureClicked and never stored elsewhere.
 */
class FixtureLAG(coroutineScope: CoroutineScope,
                 _initialVal: Fixture,
                 internal val activationMode: ActivationMode,
                 internal val projectSystemType: BleDeviceSystemType,
                 internal val selectedDeviceStateFlow: StateFlow<IDeviceInfo?>,
                 internal val activationBlockingStateMap: Map<LinkType, StateFlow<OperationState>>,
                 internal val selectedCcaLinkHrefStateFlow: StateFlow<LinkHref?>,
                 internal val showDeviceInstructionAction: (deviceType: DeviceType) -> Boolean,
                 internal val deviceNotSelectedAction: () -> Unit,
                 internal val claimDeviceAction: (deviceHref: DeviceHref, LinkInfo: LinkInfo<out IDeviceInfo>) -> Unit,
                 internal val attemptCrossClaimingAction: (bleDeviceInfo: BleDeviceInfo, fixture: Fixture) -> Boolean,
                 internal val unClaimDeviceAction: (fixture: Fixture) -> Unit,
                 internal val showAlert: (BasicAlert) -> Unit,
                 internal val linkLocalDataSource: ILinkLocalDataSource,
                 val featureBleNoValidationActivation: IFeatureCheck
) {
    /**
     * Read once from the initial fixture, so getTag does not consult fixtureLogic on later calls.
     */
    private val tag: Tag = _initialVal.tag
    /**
     * Owns the current fixture; the fixture property and all enable, badge and assignability
     * decisions go through it.
     */
    internal val fixtureLogic: FixtureLogic = FixtureLogic(_initialVal, linkLocalDataSource, activationMode)

    /**
     * The stored value carries nothing; writing this attribute exists only so that its setAction
     * runs onFixtureClicked.
     */
    val onClickAction = BasicAttribute(
        coroutineScope,
        data = BasicData(
            value = Unit,
            concept = Concept.INSTRUCTION,
            accessMode = AccessMode.RW,
        ),
        setAction = { onFixtureClicked() }
    )
    /**
     * Starts disabled with AccessMode.NONE; the first updateFixtureState call switches it to
     * AccessMode.R.
     */
    val enabledState = BasicAttribute(
        coroutineScope,
        data = BasicData(
            value = false,
            concept = Concept.ENABLED,
            accessMode = AccessMode.NONE,
        )
    )
    /**
     * Starts with the same value and access mode that updateBadgeIcon falls back to when
     * FixtureLogic returns no badge.
     */
    val badgeIcon: BasicAttribute<BadgeIcon> = BasicAttribute(
        coroutineScope,
        data = BasicData(
            value = BadgeIcon.NOT_ASSIGNABLE,
            concept = Concept.INFO,
            accessMode = AccessMode.NONE,
        ))

    /**
     * Read through fixtureLogic on every access, so it reflects changes made by
     * updateFixtureDetail.
     */
    internal val fixture: Fixture
        get() {
            return fixtureLogic.fixture
        }

    fun getTag(): Tag = tag
    /**
     * Returns the last value written by updateFixtureState, or false before the first update.
     */
    internal fun isFixtureEnabled(): Boolean = enabledState.data.value

    /**
     * Builds a two-line alert: the device line defaults to the unknown-bulb text, and the project
     * line defaults to the enum's own localizedString for system types not listed. For example, an
     * RA device in a HOMEWORKS project gives the radiora3Device text, a newline, then the
     * homeworksProject text.
     */
    private fun buildSystemsIncompatibleError(deviceSystemType: BleDeviceSystemType, projectSystemType: BleDeviceSystemType): String {
        var deviceTypeName = L10n.unknownKetraBulb()
        when (deviceSystemType) {
            BleDeviceSystemType.ATHENA -> {
                deviceTypeName = L10n.commercialKetraBulb()
            }
            BleDeviceSystemType.RA -> {
                deviceTypeName = L10n.radiora3Device()
            }
            BleDeviceSystemType.HOMEWORKS -> {
                deviceTypeName = L10n.homeworksKetraBulb()
            }
            else -> {}
        }

        var projectTypeName = projectSystemType.localizedString()
        when (projectSystemType) {
            BleDeviceSystemType.ATHENA -> {
                projectTypeName = L10n.commercialProject()
            }
            BleDeviceSystemType.RA -> {
                projectTypeName = L10n.radiora3Project()
            }
            BleDeviceSystemType.HOMEWORKS -> {
                projectTypeName = L10n.homeworksProject()
            }
            else -> {}
        }

        return L10n.alertMessageThisIs(deviceTypeName) + "\n" + L10n.alertMessageYouCannotAssignIt(projectTypeName)
    }

    /**
     * The branches are tested in order and only the first match runs, so a mismatched CCA link
     * takes precedence over a missing selection, and so on.
     */
    internal fun onFixtureClicked() {
        val selectedDeviceInfo = selectedDeviceStateFlow.value
        val supportedLinkType = selectedDeviceInfo?.getSupportedLinkType()
        // Non-null only when a device is selected, it reports a supported link type, and the
        // fixture has link info for that type; null rules out the claim branch below.
        val linkToDiscoveredDevice = supportedLinkType?.let { fixture.getLinkInfoOrNull(it) }

        // Mismatch case: an unaddressed CCA fixture, with no selection or a CCA selection, whose
        // link differs from the selected CCA link. For example, a fixture on link A while link B
        // is selected shows the mismatch alert and nothing else.
        if(!fixture.isAddressed() && fixture.isCca()
            && (selectedDeviceInfo == null || selectedDeviceInfo.isCca())
            && (fixture.linkInfo.linkHref != selectedCcaLinkHrefStateFlow.value)
        ) {
            showAlert(BasicAlert.ok(message = fixtureLogic.buildLinksMismatchMessage()
            ) {})
        }
        else if(!fixture.isAddressed() &&
            selectedDeviceInfo?.state != DeviceState.SELECTED) {
            // showDeviceInstructionAction is only called for a disabled fixture; if it returns
            // false, the not-selected handling runs instead.
            if (!isFixtureEnabled() && showDeviceInstructionAction(fixture.deviceType)) {
                Logger.info("Shown instructions for the device ${fixture.deviceType}")
            } else {
                Logger.warning("Device is not selected yet.")
                ActivationAnalyticsHelper.tagActivationErrorEvent("Device is not selected.")
                deviceNotSelectedAction()
            }
        }
        else if(!fixture.isAddressed() &&
            linkToDiscoveredDevice != null &&
            selectedDeviceInfo != null &&
            selectedDeviceInfo.state == DeviceState.SELECTED)
        {
            val selectedDeviceType = selectedDeviceInfo.deviceType

            val isBleDevice = selectedDeviceInfo is BleDeviceInfo
            // The system-type check runs only for BLE devices and only when the no-validation
            // feature is not satisfied; an incompatible pair shows the alert and returns before
            // any claim.
            if(isBleDevice && !featureBleNoValidationActivation.satisfied()) {
                val discoveredSystemType = (selectedDeviceInfo as BleDeviceInfo).systemType

                if(!DiscoveryLogic.isDeviceCompatibleWithSystem(
                        commissionedDiscoverySystemType = discoveredSystemType,
                        discoveredObjectType = projectSystemType
                    )
                ) {
                    Logger.warning("Assignment is not compatible for project of type: $projectSystemType, and discovered device ${selectedDeviceInfo.deviceType} of type: $discoveredSystemType")

                    val alertMsg = buildSystemsIncompatibleError(discoveredSystemType, projectSystemType)

                    showAlert(
                        BasicAlert.ok(
                            message = alertMsg
                        ) {})
                    return
                }
            }

            // A cross-claim is tried only for a BLE device the fixture cannot take directly. If
            // attemptCrossClaimingAction returns false, control falls through to the checks below.
            if(isBleDevice &&
                !fixtureLogic.isDeviceAssignable(selectedDeviceType) &&
                attemptCrossClaimingAction.invoke(selectedDeviceInfo as BleDeviceInfo, fixture)) {
                Logger.info("Invoked claim-device for ($selectedDeviceType) on fixture (${fixture.deviceType})!")
            } else if (!featureBleNoValidationActivation.satisfied() && !fixtureLogic.isDeviceAssignable(selectedDeviceType)) {
                Logger.info("Assignment is not compatible for selected-device ($selectedDeviceType) on fixture (${fixture.deviceType})!")
                showAlert.invoke(
                    BasicAlert.ok(
                        title = L10n.alertTitleIncompatibleSystemType(),
                        message = L10n.alertMessageDiscoveredDeviceCannotBeAssigned(
                            selectedDeviceType.localizedString(),
                            fixture.deviceType.localizedString()
                        )
                    ) {})
            } else {
                Logger.info("Invoked claim-device for ($selectedDeviceType) on fixture (${fixture.deviceType})!")
                // linkToDiscoveredDevice is non-null here, as the enclosing condition requires it.
                claimDeviceAction.invoke(fixture.href, linkToDiscoveredDevice)
            }
        }
        else if(isFixtureEnabled() && fixture.isAddressed()) {
            unClaimDeviceAction.invoke(fixture)
        } else {
            Logger.error("Fixture click not processed: $fixture, $selectedDeviceInfo")
        }
    }

    /**
     * Refreshes the fixture details first so that the enable and badge decisions use the updated
     * fixture. After that it runs the same recomputation as the init collector, but synchronously,
     * from the flows' current values.
     */
    internal fun updateAssignment(serialNumber: Long? = null) {
        fixtureLogic.updateFixtureDetail(serialNumber)

        val selectedDeviceInfo = selectedDeviceStateFlow.value
        // Null when the map has no entry for this link type, whereas the init collector
        // substitutes OperationState.Unknown in that case.
        val activationState = activationBlockingStateMap[fixture.linkInfo.linkType]?.value
        updateFixtureState(fixtureLogic.shouldEnableFixture(selectedDeviceInfo, activationState, selectedCcaLinkHrefStateFlow.value))
        updateBadgeIcon()
    }

    /**
     * The access mode becomes R whether the fixture is enabled or not; only the value carries the
     * decision.
     */
    internal fun updateFixtureState(enable: Boolean) {
        this.enabledState.data = this.enabledState.data.copy(
            value = enable,
            accessMode = AccessMode.R,
        )
    }

    private fun updateBadgeIcon() {
        val selectedDeviceInfo = selectedDeviceStateFlow.value
        // Uses only the selected device's type, which is null when nothing is selected.
        val badgeIcon = fixtureLogic.getBadgeIcon(selectedDeviceInfo?.deviceType, selectedCcaLinkHrefStateFlow.value)

        Logger.info("$LOGGER_TAG - updating fixture Badge for fixture serial: ${fixture.serialNumber}, type: ${fixture.deviceType}, addressedState: ${fixture.addressedState}, link: ${fixture.linkInfo.linkHref}, Name: ${fixture.name}, Parent: ${fixture.parentSectionName} - Setting badge to --> ${badgeIcon?.name}")

        // A null badge from FixtureLogic resets to NOT_ASSIGNABLE with AccessMode.NONE rather than
        // keeping the previous icon.
        if(badgeIcon == null) {
            this.badgeIcon.data = this.badgeIcon.data.copy(
                value = BadgeIcon.NOT_ASSIGNABLE,
                accessMode = AccessMode.NONE,
            )
        } else {
            this.badgeIcon.data = this.badgeIcon.data.copy(
                value = badgeIcon,
                accessMode = AccessMode.R,
            )
        }
    }

    /**
     * Delegates entirely to FixtureLogic.
     */
    internal fun supportsDiscoveryMode(discoveryModeType: DiscoveryModeType): Boolean =
        fixtureLogic.supportsDiscoveryMode(discoveryModeType)

    init {
        // Refresh enabled state and badge whenever the selection, blocking state or CCA link changes
        coroutineScope.launch {
            // Looked up once, when the coroutine starts, using the fixture's link type at that
            // moment. A missing entry becomes a one-value flow, so combine still receives a value
            // from every source and emits.
            val activationBlockingState = activationBlockingStateMap[fixture.linkInfo.linkType] ?: flowOf(OperationState.Unknown)
            combine(
                selectedDeviceStateFlow,
                activationBlockingState,
                selectedCcaLinkHrefStateFlow) { a, b, c -> Triple(a,b,c)}
                .collect { (selectedDeviceInfo, activationBlockingState, selectedCcaLinkHref) ->
                updateFixtureState(fixtureLogic.shouldEnableFixture(selectedDeviceInfo, activationBlockingState, selectedCcaLinkHref))
                // The badge is refreshed after the enabled state on each emission, reading the
                // selection and CCA link again from the StateFlows rather than from the combined
                // tuple.
                updateBadgeIcon()
            }
        }
    }
}
