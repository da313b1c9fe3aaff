/*
 * Builds LEAP request models for areas. getGoToLevelRequest puts the optional brightness and
 * hue/saturation into a spectrum-tune parameter model, wraps it in a GoToGroupLightingLevel
 * command and passes it to a private creator preset with "/area" and "Command".
 * getOneAreaDefinitionRequest returns a ReadRequest whose header holds just the area href.
 */
package com.dradalor.unifiedbackend.leap.area

import com.dradalor.unifiedbackend.datamodel.HSVDataModel
import com.dradalor.unifiedbackend.leap.color.LeapSpectrumTuningLevelParameterModel
import com.dradalor.unifiedbackend.leap.common.LeapHeaderModel
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.constants.LeapCommuniqueTypeEnum
import com.dradalor.unifiedbackend.leap.common.model.CommandTypeEnum
import com.dradalor.unifiedbackend.leap.common.requestcreator.BaseLeapRequestCreator

class AreaRequestCreator {
    companion object {
        fun getGoToLevelRequest(
            areaHref: String,
            hueSaturation: HSVDataModel? = null,
            brightnessLevel: Int? = null
        ): LeapRequestResponseModel {
            // The safe call keeps a null brightness null, and 75 becomes 75.0f before it reaches
            // the model.
            val leapDef = LeapSpectrumTuningLevelParameterModel.createSpectrumTuneModel(brightnessLevel?.toFloat(), hueSaturation)
            return AreaGoToLevelRequestCreator().createCommandRequest(
                areaHref,
                GoToGroupLightingLevel(
                    commandType = CommandTypeEnum.GoToGroupLightingLevel,
                    leapDef
                ),
                GoToGroupLightingLevel.serializer()
            )
        }

        fun getOneAreaDefinitionRequest(areaHref: String): LeapRequestResponseModel {
            return LeapRequestResponseModel(
                communiqueType = LeapCommuniqueTypeEnum.ReadRequest,
                header = LeapHeaderModel(areaHref)
            )
        }

        /**
         * The serializer given here matches the one that getGoToLevelRequest passes to
         * createCommandRequest.
         */
        private class AreaGoToLevelRequestCreator:
            BaseLeapRequestCreator<GoToGroupLightingLevel>("/area",
                "Command", GoToGroupLightingLevel.serializer())
    }
}
