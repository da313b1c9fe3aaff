package com.dradalor.unifiedbackend.activation.zonesections.logic

import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.ILinkLocalDataSource
import com.dradalor.unifiedbackend.activation.communicationpreparation.linkinfo.isCca
import com.dradalor.unifiedbackend.activation.deviceInfo.IDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.ActivationMode
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.enums.OperationState
import com.dradalor.unifiedbackend.activation.zonesections.data.BadgeIcon
import com.dradalor.unifiedbackend.activation.zonesections.data.Fixture
import com.dradalor.unifiedbackend.activation.zonesections.data.isCca as isFixtureCca
import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.datamodel.assignableTo
import com.dradalor.unifiedbackend.datamodel.isKetra
import com.dradalor.unifiedbackend.datamodel.isModeSupported
import com.dradalor.unifiedbackend.datamodel.isPico
import com.dradalor.unifiedbackend.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.leap.devicestatus.enum_.AddressedStateEnum
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Holds one fixture plus the link data source and activation mode used to decide its badge,
 * enabled state and warning text.
 */
class FixtureLogic(
    _initialVal: Fixture,
    private val linkLocalDataSource: ILinkLocalDataSource,
    private val activationMode: ActivationMode
){
    /**
     * Replaced with a new copy by updateFixtureDetail, so references taken earlier keep the old
     * state.
     */
    var fixture = _initialVal

    /**
     * Returns a warning message for a link mismatch of the fixture
     */
    fun buildLinksMismatchMessage(): String {
        val fixtureName = fixture.name
        return if (fixtureName != null) {
            val matchedLinkName = linkLocalDataSource.getLinkName(fixture.linkInfo.linkHref.url)
            // Falls back to the generic message when the link name cannot be found; a null fixture
            // name also gets the generic one.
            matchedLinkName?.let {
                L10n.claimingErrorDeviceMismatchedLink(
                    matchedLinkName,
                    fixtureName
                )
            } ?: L10n.claimingErrorGenericDeviceMismatchedLink()
        } else{
            L10n.claimingErrorGenericDeviceMismatchedLink()
        }
    }

    /**
     * Get appropriate badge icon based on the selected device type and selected link.
     *
     * @param selectedDeviceType The currently selected device type.
     * @param selectedCcaLinkHref The href of the selected CCA link.
     * @return The appropriate badge icon, or null if none applies.
     */
    fun getBadgeIcon(selectedDeviceType: DeviceType?, selectedCcaLinkHref: LinkHref?): BadgeIcon? {
        // Order matters: an addressed fixture shows ASSIGNED even on another CCA link, and a link
        // mismatch wins over type compatibility.
        return when {
            fixture.isAddressed -> {
                BadgeIcon.ASSIGNED
            }
            fixture.isFixtureCca() && fixture.linkInfo.linkHref != selectedCcaLinkHref -> {
                BadgeIcon.NOT_ASSIGNABLE
            }
            selectedDeviceType != null && isDeviceAssignable(selectedDeviceType) -> {
                BadgeIcon.ASSIGNABLE
            }
            else -> null
        }
    }

    /**
     * Determines whether the device type is assignable to a fixture, considering specific compatibility rules.
     */
    fun isDeviceAssignable(selectedDeviceType: DeviceType): Boolean {
        // UNKNOWN matches any fixture, KETRA_S30 is accepted on KETRA_D4R fixtures, and the
        // three-button raise/lower Pico fits any Pico fixture.
        return (selectedDeviceType.assignableTo(fixture.deviceType)
                || selectedDeviceType == DeviceType.UNKNOWN
                || (selectedDeviceType == DeviceType.AUTO_DETECT_KETRA && fixture.deviceType.isKetra())
                || (selectedDeviceType == DeviceType.KETRA_S30 && fixture.deviceType == DeviceType.KETRA_D4R)
                || (selectedDeviceType == DeviceType.PICO_3_BUTTON_RAISE_LOWER && fixture.deviceType.isPico())
                )
    }

    fun isLinkOwningDeviceAddressed(linkHref: String) = linkLocalDataSource.isLinkOwningDeviceAddressed(linkHref)

    /**
     * Determines whether a fixture should be enabled based on the currently selected device, operation state, and link.
     *
     * @param selectedDeviceInfo The currently selected device info.
     * @param operationState The current operation state.
     * @param selectedCcaLinkHref The href of the selected CCA link.
     * @return True if the fixture should be enabled, false otherwise.
     */
    internal fun shouldEnableFixture(
        selectedDeviceInfo: IDeviceInfo?,
        operationState: OperationState?,
        selectedCcaLinkHref: LinkHref?):Boolean{
        // Addressed fixtures stay enabled even with no device selected; otherwise a null selection
        // disables the fixture.
        return when {
            fixture.isAddressed -> true
            selectedDeviceInfo == null -> false
            fixture.linkInfo.isCca() && fixture.linkInfo.linkHref != selectedCcaLinkHref -> false
            // Outside BLEAP mode, the device that owns the fixture's link must already be
            // addressed before the fixture can be enabled.
            activationMode != ActivationMode.BLEAP && !isLinkOwningDeviceAddressed(fixture.linkInfo.linkHref.url) -> false
            !isDeviceAssignable(selectedDeviceInfo.deviceType) -> false
            else -> true
        }
    }

    /**
     * Determines whether FixtureDataModel supports provided DiscoveryMode
     */
    fun supportsDiscoveryMode(discoveryModeType: DiscoveryModeType): Boolean {
        return fixture.deviceType.isModeSupported(discoveryModeType)
    }

    /**
     * To update the fixture details
     */
    fun updateFixtureDetail(serialNumber: Long?) {
        // Addressed state follows the serial alone, so passing null also resets the fixture to
        // Unaddressed.
        val addressedStateEnum = when(serialNumber != null){
            true -> {
                AddressedStateEnum.Addressed
            }
            false -> {
                AddressedStateEnum.Unaddressed
            }
        }
       // Only the serial and addressed state change; all other fixture fields are carried over by
       // copy.
       fixture =  fixture.copy(serialNumber = serialNumber, addressedState = addressedStateEnum)
    }
}
