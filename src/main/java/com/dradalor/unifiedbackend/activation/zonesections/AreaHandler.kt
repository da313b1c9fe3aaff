package com.dradalor.unifiedbackend.activation.zonesections

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.zonesections.data.AreaData
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.activation.zonesections.data.ZoneSection
import com.dradalor.unifiedbackend.activation.zonesections.lag.LogicalDeviceLag
import com.dradalor.unifiedbackend.activation.zonesections.lag.ZoneSectionLag
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.sortNaturally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Manages the state of a specific area.
 *
 * The main responsibility of this class is to generate / manage the list of [ZoneSectionLag] for the underlying
 * [ZoneSection] that belong to the respective area. This includes:
 *
 *  - Matching [ZoneSection] and their underlying [LogicalDevice] to a LAG.
 *
 *  - Notifying the number of addressed [LogicalDevice] out of all [LogicalDevice] in the area.
 */
class AreaHandler(
    private val coroutineScope: CoroutineScope,
    private val areaData: AreaData,
    selectedDeviceSharedFlow: SharedFlow<IPhysicalDeviceInfo?>,
    private val selectedCcaLinkHrefFlow: StateFlow<LinkHref?>,
    private val projectSystemType: BleDeviceSystemType,
    private val logicalDeviceLagCreator: (
        CoroutineScope,
        LogicalDevice,
        StateFlow<IPhysicalDeviceInfo?>,
        StateFlow<LinkHref?>,
        IFeatureCheck,
    ) -> LogicalDeviceLag,
    private val zoneSectionLagCreator: (
        CoroutineScope,
        ZoneSection,
        StateFlow<IPhysicalDeviceInfo?>,
        BleDeviceSystemType,
        List<LogicalDeviceLag>,
    ) -> ZoneSectionLag,
) {
    internal var zoneSectionLags: List<ZoneSectionLag> = emptyList()
    private val _claimedDevicesState = MutableStateFlow(0 to 0)
    internal val claimedDevicesState = _claimedDevicesState.asStateFlow()
    private var deviceHrefToLogicalDeviceLagMapping = mapOf<DeviceHref, LogicalDeviceLag>()
    private var logicalDeviceLAGToZoneSectionLagMapping = mapOf<LogicalDeviceLag, ZoneSectionLag>()

    /**
     * The currently selected device, shared with every created [LogicalDeviceLag] and [ZoneSectionLag].
     */
    private val selectedDeviceStateFlow = selectedDeviceSharedFlow.stateIn(
        coroutineScope,
        SharingStarted.Eagerly,
        null,
    )

    /**
     * This must stay below selectedDeviceStateFlow, because property initializers and init blocks
     * run in source order and the creators need that flow already built.
     */
    init {
        // initialize zoneSectionLags
        createOrRefreshZoneSectionLAGs(areaData.zoneSections)
    }

    /**
     * Returns the position of the [ZoneSection] that has the provided [ControlStationHref], or null if there is none.
     */
    fun getSectionPosition(controlStationHref: ControlStationHref): Int? {
        // A section matches when its tag id equals the control station's url.
        val position = zoneSectionLags.indexOfFirst { it.tag.id == controlStationHref.url }
        Logger.info("$LOGGER_TAG: Evaluated position for section ($controlStationHref): $position")
        // indexOfFirst reports no match as -1, which becomes null here.
        return position.takeIf { it != -1 }
    }

    /**
     * Returns the position of the [ZoneSection] that has the provided [DeviceHref], or null if there is none.
     *
     * [deviceHref] is the href of the [LogicalDevice] of one of the section's [LogicalDeviceLag].
     */
    fun getSectionPosition(deviceHref: DeviceHref): Int? {
        val position = zoneSectionLags.indexOfFirst {
            // If a device href appears in several sections, the first section in sorted order
            // wins.
            it.logicalDeviceLags.any { it.logicalDevice.href == deviceHref }
        }
        Logger.info("$LOGGER_TAG: Evaluated position for section containing $deviceHref: $position")
        return position.takeIf { it != -1 }
    }

    private fun notifyClaimedDevicesState() {
        // Emits (addressed count, total count) over every logical device in the area, for example
        // 3 of 5 addressed gives (3, 5). An empty area gives (0, 0), the same as the initial
        // value.
        _claimedDevicesState.value = zoneSectionLags
            .flatMap { it.logicalDeviceLags }
            .let { logicalDeviceLags ->
                logicalDeviceLags.count { it.logicalDevice.isAddressed() } to logicalDeviceLags.size
            }
    }

    internal fun createOrRefreshZoneSectionLAGs(zoneSections: List<ZoneSection>) {
        val newDeviceHrefToLAGMapping = mutableMapOf<DeviceHref, LogicalDeviceLag>()
        val newLogicalDeviceLagToZoneSectionLagMapping = mutableMapOf<LogicalDeviceLag, ZoneSectionLag>()

        // This local list shadows the property until the sorted result is assigned below.
        val zoneSectionLags = zoneSections.map { zoneSection ->
            val logicalDeviceLags = zoneSection.logicalDevices.map { logicalDevice ->
                logicalDeviceLagCreator(
                    coroutineScope,
                    logicalDevice,
                    selectedDeviceStateFlow,
                    selectedCcaLinkHrefFlow,
                    areaData.featureBleNoValidationActivation,
                ).also {
                    // If two logical devices share an href, the later one wins here, but both
                    // remain in their section's list and count toward the claimed totals.
                    newDeviceHrefToLAGMapping[logicalDevice.href] = it
                }
            }
            zoneSectionLagCreator(
                coroutineScope,
                zoneSection,
                selectedDeviceStateFlow,
                projectSystemType,
                logicalDeviceLags
            ).also { zoneSectionLag ->
                logicalDeviceLags.forEach {
                    newLogicalDeviceLagToZoneSectionLagMapping[it] = zoneSectionLag
                }
            }
        }
        // Positions returned by getSectionPosition index into this list, so they follow natural
        // name order, not the order of the zoneSections argument.
        this.zoneSectionLags = zoneSectionLags.sortNaturally { it.zoneSection.name }
        // Both lookup maps are replaced as a whole, so hrefs and LAGs from an earlier call can no
        // longer be found by the lookup and update methods.
        this.deviceHrefToLogicalDeviceLagMapping = newDeviceHrefToLAGMapping
        this.logicalDeviceLAGToZoneSectionLagMapping = newLogicalDeviceLagToZoneSectionLagMapping

        // This runs after the list is swapped, so the counts describe the newly created LAGs.
        notifyClaimedDevicesState()
    }

    /**
     * Returns the [LogicalDevice] corresponding to the provided [DeviceHref].
     */
    internal fun getLogicalDevice(logicalDeviceHref: DeviceHref?): LogicalDevice? {
        // A null href, or one that was not present at the last refresh, yields null.
        logicalDeviceHref?.let { hrefRequired ->
            deviceHrefToLogicalDeviceLagMapping[hrefRequired]?.let { lagFound ->
                return lagFound.logicalDevice
            }
        }
        return null
    }

    /**
     * Determines if there are unaddressed delayed shades that are associated with the provided [linkHref].
     *
     * @param linkHref The CCA for which this method must check if shades are associated to.
     *
     * @return true if at least one delayed shade is associated to [linkHref] and it has not completed addressing.
     */
    fun hasAssociatedUnaddressedDelayedShades(linkHref: LinkHref): Boolean {
        // The map keys are exactly the LAGs created by the last refresh, one per logical device in
        // every section.
        return logicalDeviceLAGToZoneSectionLagMapping.keys.any { logicalDeviceLag ->
            with(logicalDeviceLag.logicalDevice) {
                linkInfo.href == linkHref && metadata.isDelayedShade() && !isAddressed()
            }
        }
    }

    /**
     * Determines if there are one way devices that are associated with the provided [linkHref]
     * that have not completed addressing
     *
     * @param linkHref The CCA for which this method must check if one way devices are associated to.
     *
     * @return true if at least one one way device is associated to [linkHref] and it has
     * not completed addressing.
     */
    internal fun hasAssociatedUnaddressedOneWayDevices(linkHref: LinkHref): Boolean {
        return logicalDeviceLAGToZoneSectionLagMapping.keys.any { logicalDeviceLag ->
            with(logicalDeviceLag.logicalDevice) {
                linkInfo.href == linkHref && metadata.isOneWayDevice() && !isAddressed()
            }
        }
    }

    /**
     * Only sections present at call time are subscribed; sections built by a later refresh are not
     * covered by this call.
     */
    internal fun observeDiscoveryModeType(discoveryModeTypeStateFlow: StateFlow<DiscoveryModeType>) {
        zoneSectionLags.forEach { zoneSectionLAG ->
            zoneSectionLAG.observeDiscoveryModeType(discoveryModeTypeStateFlow)
        }
    }

    /**
     * Returns true if any of [LogicalDeviceLag] in this [AreaHandler] has the device type [discoveredDevice]
     * and a [Link.CCA].
     */
    internal fun isCcaDeviceExistInArea(discoveredDevice: DeviceType): Boolean {
        // The device type must match and the link must be CCA; a matching type on another link
        // kind returns false.
        return logicalDeviceLAGToZoneSectionLagMapping.entries.any {
            it.key.logicalDevice.metadata.deviceType == discoveredDevice && (it.key.logicalDevice.linkInfo is Link.CCA)
        }
    }

    /**
     * Updates the status of [LogicalDeviceLag] corresponding to the provided [DeviceHref]
     *
     * @param logicalDevice The [DeviceHref] corresponding to the [LogicalDeviceLag] that needs updation.
     *
     * @param serialNumber the serial number assigned to [logicalDevice], if any.
     */
    internal fun updateAssignment(logicalDevice: DeviceHref, serialNumber: UInt?) {
        deviceHrefToLogicalDeviceLagMapping[logicalDevice]?.let {
            it.updateAssignment(serialNumber)
        } ?: Logger.error(
            "updateAssignment() -> logicalDevice $logicalDevice not found in Area." +
                " Serial Number: $serialNumber",
        )

        // This runs even when the href is unknown. A MutableStateFlow does not re-emit a value
        // equal to its current one, so an unchanged count produces no new emission.
        notifyClaimedDevicesState()
    }
}
