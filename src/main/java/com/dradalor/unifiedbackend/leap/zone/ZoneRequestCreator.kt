/*
 * Builds LEAP requests aimed at the single zone whose href is given at construction.
 * Spectrum-level commands use the inherited "/zone" and "Command" creator. Zone updates use a
 * separate "/zone" and "Zone" creator that is typed to the update model.
 */
package com.dradalor.unifiedbackend.leap.zone

import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.color.GoToSpectrumLightingLevel
import com.dradalor.unifiedbackend.leap.color.LeapSpectrumTuningLevelParameterModel
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.model.CommandTypeEnum
import com.dradalor.unifiedbackend.leap.common.requestcreator.BaseLeapRequestCreator
import com.dradalor.unifiedbackend.leap.zone.requests.LeapZoneUpdateModel

class ZoneRequestCreator(private val zoneHref: String) :
    BaseLeapRequestCreator<LeapZone>("/zone", "Command", LeapZone.serializer()) {
    /**
     * Wraps the spectrum parameters in a GoToSpectrumTuningLevel command, which is serialized with
     * its own serializer rather than the LeapZone one.
     */
    fun getGoToSpectrumLevelRequest(spectrumModel: LeapSpectrumTuningLevelParameterModel): LeapRequestResponseModel {
        return createCommandRequest(
            url = zoneHref,
            commandModel = GoToSpectrumLightingLevel(
                CommandTypeEnum.GoToSpectrumTuningLevel,
                spectrumModel
            ),
            serializer = GoToSpectrumLightingLevel.serializer()
        )
    }

    fun updateZoneRequest(leapZoneUpdateModel: LeapZoneUpdateModel): LeapRequestResponseModel {
        // A fresh anonymous creator is needed here because this class's own base is typed to
        // LeapZone, not LeapZoneUpdateModel.
        return object :
            BaseLeapRequestCreator<LeapZoneUpdateModel>("/zone", "Zone", LeapZoneUpdateModel.serializer()) {}
            .updateRequest(url = zoneHref, model = leapZoneUpdateModel)
    }
}
