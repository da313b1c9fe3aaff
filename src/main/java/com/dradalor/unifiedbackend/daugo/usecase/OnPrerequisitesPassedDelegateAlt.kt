/*
 * Wraps the director as a three-argument function that hands devices, areas and system type
 * straight to onPrerequisitesPassed.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.unifiedbackend.SystemType

class OnPrerequisitesPassedDelegateAlt(private val receiver: DaugoUseCaseDirector) :
        (List<DeviceModel>, List<IAreaSummary>, SystemType) -> Unit {
    override fun invoke(devices: List<DeviceModel>, areas: List<IAreaSummary>, systemType: SystemType) {
        receiver.onPrerequisitesPassed(devices, areas, systemType)
    }
}
