/*
 * Holds a control station's href, an observable name and its ganged device hrefs, ordered by gang
 * position. The secondary constructor and updateDeviceList derive the list from LEAP models.
 * removeDevice trims the list in place. A null list stays null through removals.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.GangedDeviceModel
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceHref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DaugoControlStation(
    val href: ControlStationHref,
    name: String,
    _associatedGangedDevices: List<DeviceHref>?,
) {
    /**
     * Example: devices at gang positions 2 and 1 yield the list [hrefAt1, hrefAt2]. Null
     * AssociatedGangedDevices gives a null list.
     */
    constructor(leapCS: ControlStationModel)
        : this(
        leapCS.href,
        leapCS.Name,
        leapCS.AssociatedGangedDevices?.sortedBy { it.GangPosition }?.map { it.Device.href }
    )
    private val mutableName = MutableStateFlow(name)
    val name: StateFlow<String> = mutableName
    var associatedGangedDevices: List<DeviceHref>? = _associatedGangedDevices
        private set

    fun removeDevice(deviceHref: DeviceHref) {
        // minus drops only the first occurrence of the href, and a null list stays null.
        associatedGangedDevices = associatedGangedDevices?.minus(deviceHref)
    }

    fun updateDeviceList(newDevices: List<GangedDeviceModel>?) {
        // Replaces the whole list rather than merging, and null input sets it to null.
        associatedGangedDevices = newDevices?.sortedBy { it.GangPosition }?.map { it.Device.href }
    }

    fun updateName(newName: String) {
        mutableName.value = newName
    }
}
