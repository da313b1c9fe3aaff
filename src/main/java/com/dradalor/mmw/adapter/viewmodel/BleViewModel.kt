/*
 * Models the rows of a BLE claiming list as a sealed hierarchy of section rows and logical-device
 * rows, and turns them into the backend's ZoneSection and LogicalDevice data. A section wraps an
 * IBleClaimableDeviceSet and gets its claimed count, view type, workflow and identifier from it.
 * Each device row keeps its own claim state, alpha and badge, which the refresh methods recompute
 * in place. A refresh first updates the claimed count, then each row's claimability and alpha,
 * then the section's view type and icon, because the icon depends on the new count. getDeepCopy
 * lets a caller take a snapshot of a section without sharing its device rows.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.GangedDevice
import com.dradalor.leap.common.model.GangedDeviceModel
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum
import com.dradalor.mmw.activation.datasource.toAddressedStateEnum
import com.dradalor.mmw.helper.kmm.toDeviceType
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.activation.zonesections.data.ZoneSection
import android.app.Activity
import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.leap.common.model.Link
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.interfaces.ble.IBleClaimableDeviceSet
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.activation.zonesections.lag.LogicalDeviceLag
import com.dradalor.unifiedbackend.activation.zonesections.lag.ZoneSectionLag
import com.dradalor.unifiedbackend.common.Tag

/**
 * Throws NullPointerException when device.href is null. The row itself is passed as the third
 * argument. Any addressed state other than Addressed, including null, becomes Unaddressed.
 */
fun BleViewModel.BleLogicalDeviceViewModel.toLogicalDevice() =
    LogicalDevice(
        _href = device.href!!,
        deviceType = deviceType?.toDeviceType(),
        this,
        linkInfo = linkInfo,
        serialNumber = device.serialNumber?.let {
            // Only positive serial numbers are kept: 1234 becomes 1234u, while 0 or -5 become
            // null.
            if(it > 0) it.toUInt() else null
        },
        addressedState = if(device.addressedState == LeapDeviceAddressedStateEnum.Addressed)
            AddressedState.Addressed else AddressedState.Unaddressed,
        name = name,
        parentSectionName = groupName,
        deviceClass = device.deviceClass?.toUInt(),
        modelNumber = device.modelNumber
    )

/**
 * Device rows are converted in list order. If no row has a control station, or that station's href
 * is null, controlStationModel is null. Ganged devices without an href are dropped, and each gang
 * position is taken from its sortOrder.
 */
fun BleViewModel.BleSectionViewModel.toZoneSectionsData() =
    ZoneSection(
        name = name,
        logicalDevices = deviceModels.map {
            // Each conversion needs a non-null device href, so one row without an href makes the
            // whole section conversion throw.
            it.toLogicalDevice()
        },
        this,
        // The station is taken from the first device that belongs to one
        controlStationModel = deviceModels.firstOrNull { it.device.controlStation != null }?.let { deviceViewModel ->
            deviceViewModel.device.controlStation?.let { stationDevice ->
                stationDevice.href?.let { stationDeviceHref ->
                    ControlStationModel(
                        href = ControlStationHref(stationDeviceHref),
                        Name = stationDevice.name,
                        AssociatedArea = LeapResource(
                            AreaHref(stationDevice.areaHref)
                        ),
                        AssociatedGangedDevices = stationDevice.devices.mapNotNull { gangedDevice ->
                            gangedDevice.href?.let { gangedDeviceHref ->
                                GangedDeviceModel(
                                    GangPosition = gangedDevice.sortOrder.toUInt(),
                                    Device = GangedDevice(
                                        href = DeviceHref(gangedDeviceHref),
                                        AddressedState = gangedDevice.addressedState.toAddressedStateEnum()
                                    )
                                )
                            }
                        }.toMutableList()
                    )
                }
            }
        }
    )

/**
 * Rows of the BLE device list: sections and the logical devices in them
 */
sealed class BleViewModel : BaseExpandableRecyclerAdapter.GroupViewModel<BleViewModel>(), Tag {

    // Each row type supplies its own id; a device row uses its href.
    abstract override val id: Any

    // The var fields are changed in place by the refresh methods, so holders of this object see
    // the new values without getting a new instance.
    data class BleSectionViewModel(
        override val id: Any,
        val bleClaimableDeviceSet: IBleClaimableDeviceSet,
        var viewType: BleSectionViewType,
        val name: String,
        var deviceModels: List<BleLogicalDeviceViewModel>,
        var numClaimedDevices: Int = 0,
        var imageType: Int? = null,

        var gangViewState: Boolean = true,
        var isSectionEnabled: Boolean = true,

        var zoneSectionLag: ZoneSectionLag? = null
    ) : BleViewModel() {

        /**
         * Read from the device set on every access; not cached.
         */
        val bleWorkflow: BleWorkflow get() = bleClaimableDeviceSet.getWorkflowType()

        fun getType(): Int = viewType.value

        fun getUniqueIdentifier() = bleClaimableDeviceSet.getUniqueIdentifier()

        /**
         * A data class copy() copies only constructor properties, so the expansion flag, children
         * and level held by the base class are set by hand. The children list is shared, not
         * copied. Each device row gets a shallow copy of its own, so later changes to a row's
         * claim or alpha fields stay in one copy, but both copies still point to the same Device
         * objects.
         */
        fun getDeepCopy(): BleSectionViewModel {
            val isExpanded = isExpanded()
            val deepCopy = copy()
            deepCopy.isExpanded = isExpanded
            deepCopy.children = children
            deepCopy.level = level
            deepCopy.deviceModels = deepCopy.deviceModels.map { it.copy() }
            deepCopy.gangViewState = gangViewState
            deepCopy.zoneSectionLag = zoneSectionLag

            return deepCopy
        }
        /**
         * Also true for a section with no devices.
         */
        fun isAllNonClaimedDevice() = deviceModels.all { !it.isClaimed }

        /**
         * A disabled section is drawn half transparent.
         */
        fun getSectionAlpha(): Float = if(isSectionEnabled) 1f else 0.5f

        fun refresh(selectingType: DeviceTypeEnum? = null) {
            refreshClaimedDeviceCount()
            updateSelectingDeviceType(selectingType)
        }

        fun refreshV2(selectingType: DeviceTypeEnum?, selectedPhysicalDeviceState: PhysicalDeviceState) {
            refreshClaimedDeviceCount()
            updateClaimableDevices(selectingType, selectedPhysicalDeviceState)
        }

        fun refreshImage() {
            // The all-assigned check comes first: with 3 of 3 claimed, an AUTO_ASSIGNABLE section
            // shows ICON_ALL_ASSIGNED. An empty section with 0 claimed also counts as all
            // assigned, because 0 == 0.
            imageType = when {
                numClaimedDevices == deviceModels.size -> ICON_ALL_ASSIGNED
                viewType == BleSectionViewType.AUTO_ASSIGNABLE -> ICON_AUTO_ASSIGNABLE
                else -> null
            }
        }

        fun refreshClaimedDeviceCount() {
            numClaimedDevices = bleClaimableDeviceSet.getNumClaimedDevices()
        }

        fun updateSelectingDeviceType(selectingType: DeviceTypeEnum?) {
            deviceModels.forEach {
                // Unknown matches every device type. Claimed rows are not excluded here, unlike in
                // updateClaimableDevices.
                it.isClaimingAllowed = it.device.deviceType == selectingType || selectingType == DeviceTypeEnum.Unknown
                // Example: while a type is being selected, an unclaimed row of a different type
                // drops to 0.5, and a claimed row stays at 1.
                it.alpha = if (selectingType == null || it.isClaimingAllowed || it.isClaimed) 1f else 0.5f
            }
            viewType = bleClaimableDeviceSet.getViewType(selectingType)
            refreshImage()
        }

        /**
         * Claiming is allowed only in the SELECTED state, for an unclaimed row with a matching
         * type, or any type when Unknown is selected. Alpha follows only claimability, so claimed
         * rows are dimmed too.
         */
        fun updateClaimableDevices(selectingType: DeviceTypeEnum?, physicalDeviceState: PhysicalDeviceState) {
            deviceModels.forEach {
                it.isClaimingAllowed = when (physicalDeviceState) {
                    PhysicalDeviceState.SELECTED -> {
                        selectingType != null &&
                                !it.isClaimed &&
                                (it.device.deviceType == selectingType || selectingType == DeviceTypeEnum.Unknown)
                    }
                    else -> false
                }
                it.alpha = if (it.isClaimingAllowed) 1f else 0.5f
            }
            viewType = bleClaimableDeviceSet.getViewType(selectingType)
            refreshImage()
        }

        /**
         * returns subtitle color
         * secondary text color: no devices are assigned
         * green: at least one device is assigned
         */
        @ColorInt
        fun getSubtitleColor(context: Context): Int {
            // Throws ClassCastException unless the context is an Activity, because of the cast in
            // the else branch.
            return when {
                numClaimedDevices > 0 -> ContextCompat.getColor(context, R.color.ble_green)
                else -> ViewUtils.getColorFromAttributes(context as Activity, android.R.attr.textColorSecondary)
            }
        }

        companion object {
            /**
             * These drawable ids are the values refreshImage stores in imageType.
             */
            const val ICON_AUTO_ASSIGNABLE = R.drawable.success
            const val ICON_ALL_ASSIGNED = R.drawable.btn_plus_icon
        }
    }

    // isClaimed is worked out from the device once, when the row is built; the refresh methods
    // read it but never recompute it.
    data class BleLogicalDeviceViewModel(
        val deviceHref: String,
        val device: Device,
        val zoneName: String,
        var isClaimed: Boolean = DeviceUtils.isClaimed(device),
        var isClaimingAllowed: Boolean = false,
        var alpha: Float = 1f,
        @DrawableRes var badgeIcon: Int? = null,
        val workflow: BleWorkflow = BleWorkflow.TOUCHLESS,

        var logicalDeviceLag: LogicalDeviceLag? = null,
        val linkInfo: Link
    ): BleViewModel() {

        /**
         * The href is the row's id, so two rows with the same href share one id.
         */
        override val id: Any get() = deviceHref

        /**
         * The zone the device is in, shown as the group under the device's name.
         */
        val groupName: String get() = zoneName

        val deviceType get() = device.deviceType

        val name get() = device.name
    }

    // Through getType, value becomes the section's row view type.
    enum class BleSectionViewType(val value: Int) {
        AUTO_ASSIGNABLE(0),
        MANUAL_ASSIGNABLE(1)
    }
}
