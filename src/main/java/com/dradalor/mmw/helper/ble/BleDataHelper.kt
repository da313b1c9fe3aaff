/*
 * Builds the section view models for an area's BLE claiming list, and converts stored link data
 * into the link model those sections carry. Control stations and zones each become a
 * BleSectionViewModel holding one BleLogicalDeviceViewModel per device whose single link node
 * resolves to a Link. Devices belonging to a non-empty control station are left out of the zone
 * sections. toLinkInfo turns a LinkNode and its link properties into Link.CCA for RF or Link.CCX
 * for Pegasus and ClearConnectTypeX, and it logs and returns null whenever a field is missing or
 * fails to decode. The other helpers collect an area's addressed links and fetch a device's
 * Pegasus link properties. Building models overwrites Device.name on the shared Device objects.
 */
package com.dradalor.mmw.helper.ble

import androidx.annotation.VisibleForTesting
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.bluetoothclaiming.command.BleValueInterpreter
import com.dradalor.leap.common.model.CcaLinkProperties
import com.dradalor.leap.common.model.CcxLinkProperties
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.leap.utility.Bytes
import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.BleViewModel.BleLogicalDeviceViewModel
import com.dradalor.mmw.adapter.viewmodel.BleViewModel.BleSectionViewModel
import com.dradalor.mmw.adapter.viewmodel.BleViewModel.BleSectionViewType
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.LinkTypeEnum
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.helper.ActivationHelper
import com.dradalor.mmw.common.helper.BleDeviceDescriptionHelper
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.LinkNode
import com.dradalor.mmw.datastore.dao.generated.PegasusLinkProperties
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.strategy.ble.section.BleClaimableDeviceSetFactory
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.unifiedbackend.utility.sortNaturally
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * The private constructor keeps instances from being made, so all access goes through the
 * companion's functions.
 */
class BleDataHelper private constructor() {

    companion object {
        /**
         * Returns AUTO_ASSIGNABLE only when shouldShowAutoAssignButton is true. Both section
         * builders call this without selectingType, so it is null there, and the result then
         * depends on how DeviceUtils.isBleAutoAssignableType treats null.
         */
        @JvmStatic
        fun getBleSectionViewType(devices: List<Device>?, selectingType: DeviceTypeEnum? = null): BleSectionViewType {
            return if (shouldShowAutoAssignButton(devices, selectingType)) {
                BleSectionViewType.AUTO_ASSIGNABLE
            } else {
                BleSectionViewType.MANUAL_ASSIGNABLE
            }
        }

        /**
         * Builds one model per device whose link info resolves, keeping the input order. The
         * caller has already sorted that order by name. device.href!! relies on
         * getNonEmptyZoneSections having filtered out devices with a null href. A null zone name
         * becomes an empty string.
         */
        private fun getZoneLogicalDeviceModels(
            devices: List<Device>,
            zone: Zone,
            workflow: BleWorkflow
        ): List<BleLogicalDeviceViewModel> {
            val logicalDevices = mutableListOf<BleLogicalDeviceViewModel?>()
            for (device in devices) {
                val linkInfo: Link? = getLinkInfoOrNull(device)
                val viewModel = linkInfo?.let {
                    BleLogicalDeviceViewModel(
                        deviceHref = device.href!!,
                        device = device,
                        zoneName = zone.name ?: "",
                        workflow = workflow,
                        linkInfo = it
                    )
                }
                // The name is rewritten for every device, including those whose view model is null
                // and gets dropped, so this side effect reaches devices that never appear in the
                // result.
                device.name = BleDeviceDescriptionHelper.getDeviceNameFromModel(device, zone.href)
                logicalDevices.add(viewModel)
            }
            return logicalDevices.filterNotNull()
        }

        /**
         * Only devices linked over CCX produce a model. RF-linked devices and devices without an
         * href yield null and are dropped. The survivors are ordered by device.sortOrder, not by
         * name.
         */
        private fun getCsLogicalDeviceModels(
            controlStation: ControlStation,
            workflow: BleWorkflow
        ): List<BleLogicalDeviceViewModel> {
            return controlStation.devices.map { device: Device ->
                val linkInfo = getLinkInfoOrNull(device)
                val viewModel = linkInfo?.let {
                    val zoneName = controlStation.name
                    // Device names are refreshed only on this CCX path. The lookup uses the
                    // device's own zoneHref, because a control station has no zone href of its own
                    // here.
                    if (it.linkType == LinkType.CCX) {
                        val updatedDeviceName = BleDeviceDescriptionHelper.getDeviceNameFromModel(device, zoneHref = device.zoneHref)
                        device.name = updatedDeviceName
                        // The return@let null inside the constructor arguments abandons the model
                        // for a device whose href is null, without throwing.
                        BleLogicalDeviceViewModel(
                            deviceHref = device.href ?: return@let null,
                            device = device,
                            zoneName = zoneName,
                            workflow = workflow,
                            linkInfo = it
                        )
                    } else {
                        null
                    }
                }
                // Any null model is logged here, so a device with a valid RF link is also reported
                // as "link info is not available".
                viewModel?: run {
                    LutLog.e(LOGGER_TAG, "link info is not available for ${device.href}")
                    null
                }
            }.filterNotNull().sortedBy { it.device.sortOrder }
        }

        /**
         * Keeps a control station if at least one of its devices has a supported type.
         * resetDevices runs before devices is read, so the check uses the list as it stands after
         * the reset. A kept station may still contain unsupported devices.
         */
        fun getNonEmptyCsInArea(selectedAreaHref: String): List<ControlStation> {
            return ControlStation.loadAllForArea(selectedAreaHref).filter { controlStation ->
                controlStation.resetDevices()
                controlStation.devices.any { isSupportedDeviceType(it.deviceType) }
            }
        }

        @VisibleForTesting
        fun isSupportedDeviceType(deviceTypeEnum: DeviceTypeEnum?): Boolean {
            // A null type is never supported. With CCA activation off, only Pegasus types count.
            // With it on, Pegasus and RF types count, and RF touch types are added when the touch
            // feature is enabled.
            return deviceTypeEnum != null && if (!ActivationHelper.isCcaDeviceActivationEnabled()) {
                DeviceUtils.PEGASUS_DEVICE_TYPES.contains(deviceTypeEnum)
            } else if (FeatureEngine.supportCcaTouchBasedDevices().isEnabled) {
                (DeviceUtils.PEGASUS_AND_RF_DEVICE_TYPES.contains(deviceTypeEnum)
                        || DeviceUtils.RF_TOUCH_DEVICE_TYPES.contains(deviceTypeEnum))
            } else {
                DeviceUtils.PEGASUS_AND_RF_DEVICE_TYPES.contains(deviceTypeEnum)
            }
        }

        /**
         * If all devices are in the supported types and the selecting device is also supported type, return true
         */
        @JvmStatic
        fun shouldShowAutoAssignButton(
            devices: List<Device>?,
            selectingType: DeviceTypeEnum?
        ): Boolean {
            // A null list returns false. An empty list passes all() trivially, so the answer then
            // rests on selectingType alone.
            if (devices == null) {
                return false
            }
            if (!devices.all { DeviceUtils.isBleAutoAssignableType(it.deviceType) }) {
                return false
            }
            return DeviceUtils.isBleAutoAssignableType(selectingType)
        }

        @JvmStatic
        fun getNonEmptyControlStationSections(selectedArea: Area): List<BleSectionViewModel> {
            // An area without an href yields no sections. Each station with an href gets a
            // strategy from the factory, and that strategy's workflow type is passed into every
            // device model.
            val selectedAreaHref = selectedArea.href ?: return emptyList()
            return getNonEmptyCsInArea(selectedAreaHref).mapNotNull { controlStation ->
                val sectionViewType = controlStation.href?.let { controlStationHref ->
                    val strategy =
                        BleClaimableDeviceSetFactory.getBleClaimableDeviceSetStrategy(controlStation)
                    val logicalDevices =
                        getCsLogicalDeviceModels(controlStation, strategy.getWorkflowType())
                    // A station whose devices all fail to produce a model (no CCX link, no href,
                    // bad link data) gets no section.
                    if (logicalDevices.isNotEmpty()) {
                        // The view type is judged on all of the station's devices, not only on
                        // those that produced models.
                        val sectionViewType = getBleSectionViewType(controlStation.devices)
                        BleSectionViewModel(
                            id = controlStationHref,
                            bleClaimableDeviceSet = strategy,
                            viewType = sectionViewType,
                            name = controlStation.name,
                            deviceModels = logicalDevices
                        )
                    } else {
                        null
                    }
                }
                // refresh() runs on each built section before the list is returned sorted
                // naturally by section name.
                sectionViewType?.apply { refresh() }
            }.sortNaturally { it.name }
        }

        @JvmStatic
        fun getNonEmptyZoneSections(selectedArea: Area): List<BleSectionViewModel> {
            val areaHref = selectedArea.href ?: return emptyList()
            // The control-station devices are gathered once so that each zone device can be
            // excluded by href match. A device shown under a station therefore does not also
            // appear under its zone.
            val allCsDevices = getNonEmptyCsInArea(areaHref).flatMap { it.devices }
            return selectedArea.zones.mapNotNull { zone ->
                val sectionViewType = zone.href?.let { zoneHref ->
                    val filteredDevices = zone.devices
                        .filter {
                            // A device is kept only if it belongs to this area, has an href, is
                            // not on a listed control station, and has a supported type. Sorting
                            // by name happens before the models are built, so the models keep that
                            // name order.
                            areaHref == it.areaHref
                                    && it.href != null
                                    && !allCsDevices.any { csDevice -> it.href == csDevice.href }
                                    && isSupportedDeviceType(it.deviceType)
                        }.sortNaturally { it.name }
                    // An empty filtered list gives the zone no section, and the factory is not
                    // consulted for it.
                    if (!CommonUtils.isNullOrEmpty(filteredDevices)) {
                        val strategy =
                            BleClaimableDeviceSetFactory.getBleClaimableDeviceSetStrategy(zone)
                        val logicalDevices =
                            getZoneLogicalDeviceModels(filteredDevices, zone, strategy.getWorkflowType())
                        // The zone is still dropped if none of its filtered devices has resolvable
                        // link info.
                        logicalDevices.takeIf { it.isNotEmpty() }
                            ?.let {
                                BleSectionViewModel(
                                    id = zone.href!!,
                                    bleClaimableDeviceSet = strategy,
                                    viewType = getBleSectionViewType(filteredDevices),
                                    name = zone.name ?: "",
                                    deviceModels = logicalDevices
                                )
                            }
                    } else {
                        null
                    }
                }
                // As for control stations, each zone section is refreshed, then the list is sorted
                // naturally by name.
                sectionViewType?.apply { refresh() }
            }.sortNaturally { it.name }
        }

        @VisibleForTesting
        fun getLinkInfoOrNull(device: Device): Link? {
            val linkNodes = device.linkNodes
            if (linkNodes.isNullOrEmpty()) {
                LutLog.e(LOGGER_TAG, "No link-nodes found for device: ${device.href}")
                return null
            }
            if (linkNodes.size > 1) {
                LutLog.e(LOGGER_TAG, "Multiple link-nodes found for device: ${device.href}")
                return null
            }
            return toLinkInfo(linkNodes.single())
        }

        @OptIn(ExperimentalEncodingApi::class)
        @VisibleForTesting
        internal fun toLinkInfo(linkNode: LinkNode): Link? {
            val linkNodeLinkHref = linkNode.linkHref
            if (linkNodeLinkHref == null) {
                LutLog.e(LOGGER_TAG, "LinkHref is null for link-node ${linkNode.href}")
                return null
            }
            val link = linkNode.link
            if (link == null) {
                LutLog.e(LOGGER_TAG, "Link is null for link-node ${linkNode.href}")
                return null
            }
            // The stored linkNodeType string goes through safeValueOf, and any value other than
            // RF, Pegasus or ClearConnectTypeX falls to the else branch and yields null.
            return when (LinkTypeEnum.safeValueOf(linkNode.linkNodeType)) {
                LinkTypeEnum.RF -> {
                    // The channel becomes a UInt through toInt().toUInt(). For example, 15 gives
                    // 15u, while a negative value would wrap: -1 gives 4294967295u.
                    val dradalorChannel = link.rfLinkProperties.channel
                    Link.CCA(
                        href = LinkHref(href = linkNodeLinkHref),
                        RFProperties = CcaLinkProperties(
                            Channel = dradalorChannel.toInt().toUInt()
                        )
                    )
                }
                LinkTypeEnum.Pegasus, LinkTypeEnum.ClearConnectTypeX -> {
                    val linkNodeLink = linkNode.link
                    if (linkNodeLink == null) {
                        LutLog.e(LOGGER_TAG, "Link is null for link-node ${linkNode.href}")
                        null
                    } else {
                        val pegasusProperties = linkNodeLink.pegasusLinkProperties
                        if (pegasusProperties == null) {
                            LutLog.e(LOGGER_TAG, "Pegasus properties is null for link $linkNodeLinkHref")
                            null
                        } else {
                            val panId = pegasusProperties.panId
                            if (panId == null) {
                                LutLog.e(LOGGER_TAG, "PAN ID is null for link $linkNodeLinkHref")
                                null
                            } else {
                                val extendedPanId = pegasusProperties.extendedPanId
                                if (extendedPanId == null) {
                                    LutLog.e(LOGGER_TAG, "Extended PAN ID is null for link $linkNodeLinkHref")
                                    null
                                } else {
                                    // Base64.decode throws IllegalArgumentException on malformed
                                    // input. Any exception is caught here, and the bare return
                                    // null exits toLinkInfo itself, not just this when branch.
                                    val decodedPanId = try {
                                        Base64.decode(extendedPanId)
                                    } catch (e: Exception) {
                                        LutLog.e(LOGGER_TAG, "Could not decode Extended PAN ID: $extendedPanId", e)
                                        return null
                                    }
                                    val networkMasterKey = pegasusProperties.networkMasterKey
                                    if (networkMasterKey == null) {
                                        LutLog.e(LOGGER_TAG, "Network master key is null for link $linkNodeLinkHref")
                                        null
                                    } else {
                                        // Only IllegalArgumentException is caught for the master
                                        // key, with the same early return from toLinkInfo.
                                        val decodedNetworkMasterKey = try {
                                            Base64.decode(networkMasterKey)
                                        } catch (e: IllegalArgumentException) {
                                            LutLog.e(LOGGER_TAG, "Network master key is invalid Base64 for $linkNodeLinkHref", e)
                                            return null
                                        }
                                        // Channel keeps only its low 8 bits through
                                        // toByte().toUByte(), so 25 stays 25u but 300 becomes 44u.
                                        // PANID is packed into two bytes by
                                        // BleValueInterpreter.asTwoBytes. The extended PAN ID and
                                        // master key carry the decoded bytes, not the Base64 text.
                                        Link.CCX(
                                            href = LinkHref(href = linkNodeLinkHref),
                                            ClearConnectTypeXLinkProperties = CcxLinkProperties(
                                                Channel = pegasusProperties.channel.toByte().toUByte(),
                                                PANID = Bytes(BleValueInterpreter.asTwoBytes(panId.toLong())),
                                                ExtendedPANID = Bytes(decodedPanId),
                                                NetworkName = pegasusProperties.networkName,
                                                NetworkMasterKey = Bytes(decodedNetworkMasterKey)
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    LutLog.e(LOGGER_TAG, "LinkType not found for link-node ${linkNode.href} (${linkNode.linkNodeType})")
                    null
                }
            }
        }

        /**
         * A null or empty device list is logged at info level and returns an empty set. Otherwise
         * it collects the link of every link node on every non-null device and keeps only those
         * whose owning device is Addressed. The set merges a link shared by several devices
         * according to the Link class's equality.
         */
        fun getAddressedAssociatedLinksForArea(area: Area, linkType: LinkTypeEnum? = null): Set<com.dradalor.mmw.datastore.dao.generated.Link> {
            val nonNullDevices = area.devices?.filterNotNull()?.takeIf { it.isNotEmpty() } ?: run {
                LutLog.i(LOGGER_TAG, "Area ${area.href} has no devices.")
                return emptySet()
            }
            val allAssociatedLinks = nonNullDevices.flatMap { device ->
                device.linkNodes.mapNotNull { it?.link } }.filter { it.owningDevice?.addressedState == LeapDeviceAddressedStateEnum.Addressed }
                .toSet()
            // The logged count is taken before the optional link-type filter, so it can exceed the
            // size of the returned set.
            LutLog.i(LOGGER_TAG, "Area (${area.href}) has ${nonNullDevices.size} devices associated to ${allAssociatedLinks.size} addressed links.")
            return if (linkType != null) {
                // The filter compares the stored linkType string with the enum constant's name.
                allAssociatedLinks.filter { it.linkType == linkType.name }.toSet()
            } else {
                allAssociatedLinks
            }
        }

        @JvmStatic
        fun getPegasusLinkPropertiesAndNode(device: Device): Pair<PegasusLinkProperties, LinkNode>? {
            val linkNodes = device.linkNodes
            // Both ClearConnectTypeX and Pegasus nodes count, matched by enum name against the
            // stored string.
            val pegasusLinkNodes = linkNodes.filter { it.linkNodeType == LinkTypeEnum.ClearConnectTypeX.name || it.linkNodeType == LinkTypeEnum.Pegasus.name }
            if (pegasusLinkNodes.isEmpty()) {
                LutLog.e(LOGGER_TAG, "No pegasus linkNodes found for device = ${device.href}")
                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_failed_to_claim)).apply {
                    addAttribute(
                        AnalyticsConstants.getString(R.string.analytics_attr_reason_for_failure),
                        AnalyticsConstants.getString(R.string.analytics_attr_value_others)
                    )
                    DradalorAnalytics.tagAnalyticEvent(this)
                }
                return null
            }

            // Exactly one Pegasus-type node is required. More than one is treated as a failure
            // rather than picking one.
            val linkNode = pegasusLinkNodes.singleOrNull() ?: kotlin.run {
                LutLog.e(LOGGER_TAG, "Multiple pegasus link nodes found for ${device.href}")
                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_failed_to_claim)).apply {
                    addAttribute(
                        AnalyticsConstants.getString(R.string.analytics_attr_reason_for_failure),
                        AnalyticsConstants.getString(R.string.analytics_attr_value_others)
                    )
                    DradalorAnalytics.tagAnalyticEvent(this)
                }
                return null
            }
            val link = linkNode.link ?: run {
                LutLog.e(LOGGER_TAG, "No link for link node ${linkNode.href}-${device.href} found")
                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_failed_to_claim)).apply {
                    addAttribute(
                        AnalyticsConstants.getString(R.string.analytics_attr_reason_for_failure),
                        AnalyticsConstants.getString(R.string.analytics_attr_value_others)
                    )
                    DradalorAnalytics.tagAnalyticEvent(this)
                }
                return null
            }
            val pegasusLinkProperties = link.pegasusLinkProperties ?: run {
                LutLog.e(LOGGER_TAG, "No link properties for ${link.href}")
                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_failed_to_claim)).apply {
                    addAttribute(
                        AnalyticsConstants.getString(R.string.analytics_attr_reason_for_failure),
                        AnalyticsConstants.getString(R.string.analytics_attr_value_others)
                    )
                    DradalorAnalytics.tagAnalyticEvent(this)
                }
                return null
            }
            // At this point the node, its link and the link's Pegasus properties have all been
            // checked as non-null.
            return Pair(pegasusLinkProperties, linkNode)
        }
    }
}
