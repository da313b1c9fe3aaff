/*
 * Describes an area whose name, devices and child areas are exposed as StateFlows; devices are
 * added as objects but removed by href.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceHref
import kotlinx.coroutines.flow.StateFlow

interface AreaData {
    val href: AreaHref
    val name: StateFlow<String>
    val devices: StateFlow<Set<DaugoDevice>>
    val children: StateFlow<Set<AreaData>>
    fun addDevices(vararg devices: DaugoDevice)
    fun removeDevice(device: DeviceHref)
}
