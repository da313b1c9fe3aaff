/*
 * Decides, for one logical device, whether a selected physical device can be assigned to it or
 * should be enabled, builds localized link-mismatch messages, and records assignment results.
 * Checks read the current logicalDevice, the activation mode and the link data source's view of
 * whether the link's owning device is addressed.
 */
package com.dradalor.unifiedbackend.activation.zonesections.logic

import com.dradalor.leap.common.model.ActivationMode
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.ILinkLocalDataSource
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.assignableTo
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceAssignability
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.activation.zonesections.data.isCca
import com.dradalor.unifiedbackend.utility.L10n

class LogicalDeviceLogic(
    _initialVal: LogicalDevice,
    private val linkLocalDataSource: ILinkLocalDataSource,
    private val activationMode: ActivationMode
) {
    /**
     * Replaced with a copy by updateLogicalDeviceDetail, so checks made afterwards see the new
     * addressed state.
     */
    var logicalDevice: LogicalDevice = _initialVal

    private fun isLinkOwningDeviceAddressed(linkHref: String): Boolean =
        linkLocalDataSource.isLinkOwningDeviceAddressed(linkHref)

    /**
     * Falls back to the generic message when the device has no name or no link name is found for
     * its link URL.
     */
    fun buildLinksMismatchMessage() = logicalDevice.name?.let { logicalDeviceName ->
        linkLocalDataSource.getLinkName(logicalDevice.linkInfo.href.url)
            ?.let { linkName ->
                L10n.claimingErrorDeviceMismatchedLink(
                    linkName,
                    logicalDeviceName
                )
            }
    } ?: L10n.claimingErrorGenericDeviceMismatchedLink()

    /**
     * Uses the same fallback, but names the processor found for the link URL instead of the link.
     */
    fun buildLinksMismatchMessageWhenProcessorIsUnactivated() =
        logicalDevice.name?.let { logicalDeviceName ->
            linkLocalDataSource.getProcessorName(logicalDevice.linkInfo.href.url)
                ?.let { processorName ->
                    L10n.claimingErrorWhenProcessorIsUnactivated(
                        processorName,
                        logicalDeviceName
                    )
                }
        } ?: L10n.claimingErrorGenericDeviceMismatchedLink()

    /**
     * The first matching case wins: an addressed device is ASSIGNED even with nothing selected; in
     * LEAP mode an unaddressed owning device blocks; a CCA device must be on the selected CCA
     * link; ASSIGNABLE needs a selected device with metadata that passes assignableTo; null means
     * no verdict.
     */
    fun getAssignability(
        selectedDeviceInfo: IPhysicalDeviceInfo?,
        selectedCcaLinkHref: LinkHref?
    ): DeviceAssignability? =
        if (logicalDevice.isAddressed()) {
            DeviceAssignability.ASSIGNED
        } else
            if (activationMode == ActivationMode.LEAP && !isLinkOwningDeviceAddressed(logicalDevice.linkInfo.href.url)) {
                DeviceAssignability.NOT_ASSIGNABLE
            } else {
                if (logicalDevice.isCca
                    && logicalDevice.linkInfo.href != selectedCcaLinkHref
                ) {
                    DeviceAssignability.NOT_ASSIGNABLE
                } else if (selectedDeviceInfo?.physicalDeviceMetaData != null && isDeviceAssignable(selectedDeviceInfo)) {
                    DeviceAssignability.ASSIGNABLE
                } else {
                    null
                }
            }

    fun isDeviceAssignable(selectedPhysicalDevice: IPhysicalDeviceInfo): Boolean =
        selectedPhysicalDevice.assignableTo(logicalDevice)

    /**
     * Unlike getAssignability, nothing selected gives false, the owning-device check applies in
     * every mode except BLEAP, and metadata is not required.
     */
    internal fun shouldEnableLogicalDevice(
        selectedDeviceInfo: IPhysicalDeviceInfo?,
        selectedCcaLinkHref: LinkHref?
    ): Boolean =
        if (logicalDevice.isAddressed()) {
            true
        } else if (selectedDeviceInfo == null) {
            false
        } else if (logicalDevice.linkInfo is Link.CCA && logicalDevice.linkInfo.href != selectedCcaLinkHref) {
            false
        } else if (activationMode != ActivationMode.BLEAP && !isLinkOwningDeviceAddressed(logicalDevice.linkInfo.href.url)) {
            false
        } else {
            true && isDeviceAssignable(selectedDeviceInfo)
        }

    fun supportsDiscoveryMode(discoveryModeType: DiscoveryModeType) =
        logicalDevice.metadata.isModeSupported(discoveryModeType)

    /**
     * A non-null serial marks the device Addressed and null marks it Unaddressed; e.g. 12345u
     * makes later checks return ASSIGNED or true.
     */
    fun updateLogicalDeviceDetail(serialNumber: UInt?) {
        logicalDevice = logicalDevice.copy(
            serialNumber = serialNumber,
            addressedState = if (serialNumber != null) AddressedState.Addressed else AddressedState.Unaddressed
        )
    }

}
