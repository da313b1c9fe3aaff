/*
 * Adapts the director's onPrerequisitesPassed to a plain function type, so it can be passed as a
 * callback. The devices, areas and system type are forwarded unchanged.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.unifiedbackend.SystemType

class OnPrerequisitesPassedDelegate(private val receiver: DaugoUseCaseDirector) :
        (List<DeviceModel>, List<IAreaSummary>, SystemType) -> Unit {
    override fun invoke(devices: List<DeviceModel>, areas: List<IAreaSummary>, systemType: SystemType) {
        receiver.onPrerequisitesPassed(devices, areas, systemType)
    }
}
