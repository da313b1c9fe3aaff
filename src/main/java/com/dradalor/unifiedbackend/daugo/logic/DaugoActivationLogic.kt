/*
 * Supplies the text, sort order and category that device activation shows for devices, reading
 * zones and control stations from the injected model. Name and section texts come back as flows,
 * so they follow live name changes, with a localized fallback whenever a lookup returns null. A
 * feature check decides whether a device is shown by its own name or by its product name and zone.
 */
package com.dradalor.unifiedbackend.daugo.logic

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.localizedString
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceParentReference
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.datamodel.discoverableCategory
import com.dradalor.unifiedbackend.daugo.lag.IComparableDaugoDeviceLAG
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.NullPriority
import com.dradalor.unifiedbackend.utility.StringNaturalOrderComparator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class DaugoActivationLogic(
    private val model: IDaugoModel,
    private val ignoreDeviceNameInActivation: IFeatureCheck,
) : IDaugoActivationLogic {
    /**
     * Joins two localized lines with a newline: first what kind of device this is, then that it
     * cannot be assigned to the given kind of project. Device system types other than the three
     * listed get a generic label.
     */
    override fun buildSystemsIncompatibleError(deviceSystemType: BleDeviceSystemType, projectSystemType: SystemType?) = with(L10n) {
        val deviceName = when(deviceSystemType) {
            BleDeviceSystemType.RA -> radiora3Device()
            BleDeviceSystemType.ATHENA -> commercialKetraBulb()
            BleDeviceSystemType.HOMEWORKS -> homeworksKetraBulb()
            else -> unknownKetraBulb()
        }

        // A null project type means there is no project and uses the standalone label. Any other
        // unlisted system type uses its own localized string.
        val projectName = projectSystemType?.let {
            when (it) {
                SystemType.RadioRA3 -> radiora3Project()
                SystemType.Athena -> commercialProject()
                SystemType.Homeworks -> homeworksProject()
                else -> it.localizedString()
            }
        } ?: lblStandalone()

        val line1 = alertMessageThisIs(deviceName)
        val line2 = alertMessageYouCannotAssignIt(projectName)
        "$line1\n$line2"
    }

    override suspend fun deviceNameFlow(device: DaugoDevice): Flow<String> {
        // While the feature check is unsatisfied, the device's own live name is used as is. The
        // product-and-zone naming below applies only when the check is satisfied.
        if (!ignoreDeviceNameInActivation.satisfied()) {
            return device.name
        }

        val nameFormat = device.productName
        when (val parentRef = device.getParentReference()) {
            is DeviceParentReference.ZoneReference -> {
                // A device whose parent is a zone shows only its product name, as a single-value
                // flow.
                return flowOf(nameFormat)
            }
            is DeviceParentReference.ControlStationReference,
            DeviceParentReference.Orphan -> {
                // A device under a control station, or with no parent, gets its zone's name added
                // through concatenateWithParenthesis, and the result follows later zone renames.
                // If the device has no parent zone, or the model has no zone for that href, only
                // the product name is shown.
                val parentZoneHref = device.getParentZone() ?: return flowOf(nameFormat)
                val zone = model.getZone(parentZoneHref) ?: return flowOf(nameFormat)
                return zone.name.map { L10n.concatenateWithParenthesis(nameFormat, it) }
            }
        }
    }

    override suspend fun sectionNameFlow(parent: DeviceParentReference): Flow<String> {
        return when (parent) {
            is DeviceParentReference.ControlStationReference -> model.getControlStation(parent.href)?.name
            is DeviceParentReference.ZoneReference -> model.getZone(parent.href)?.name
            // Orphans, and any failed control station or zone lookup, all fall through to the
            // localized other-devices label.
            DeviceParentReference.Orphan -> null
        } ?: flowOf(L10n.lblOtherDevices())
    }

    override suspend fun <L : IComparableDaugoDeviceLAG> deviceLAGComparator(parent: DeviceParentReference): Comparator<L> {
        (parent as? DeviceParentReference.ControlStationReference)?.let { parentRef ->
            // If parent type is control station and control station has associated ganged devices,
            // sort devices by their order in associated ganged devices.
            model.getControlStation(parentRef.href)?.let { controlStation ->
                return Comparator<L> { first, second ->
                    val associatedGangedDevices = controlStation.associatedGangedDevices ?: return@Comparator 0

                    // indexOf gives -1 for an href missing from the list, so unlisted devices sort
                    // ahead of listed ones. For the list [x, y, z], comparing z with x gives 2 - 0
                    // = 2, which places z after x. A null list makes every pair compare equal.
                    // Once the control station is found, the name ordering below is never used.
                    val firstIndex = associatedGangedDevices.indexOf(first.href)
                    val secondIndex = associatedGangedDevices.indexOf(second.href)
                    firstIndex - secondIndex
                }
            }
        }

        val comparator = StringNaturalOrderComparator(NullPriority.LAST)

        // Otherwise devices sort by their current readable names in natural order. A name with no
        // readable value is passed as null, and the comparator is built with NullPriority.LAST.
        return Comparator<L> { a, b -> comparator.compare(a.name.data.readable()?.value, b.name.data.readable()?.value) }
    }

    override fun discoverableCategory(devices: Collection<DaugoDevice>): DiscoverableDeviceCategory {
        // The first device sets the candidate category, which is returned only if every device
        // maps to that same category. An empty collection, a first device with no metadata or
        // category, or any mismatch returns ALL.
        devices.firstOrNull()?.let { base ->
            base.metadata?.deviceClassEnum?.let { deviceClass ->
                deviceClass.discoverableCategory()?.let { category ->
                    val isSameCategory = devices.all { it.metadata?.deviceClassEnum?.discoverableCategory() == category }
                    if (isSameCategory) {
                        return category
                    }
                }
            }
        }

        return DiscoverableDeviceCategory.ALL
    }
}
