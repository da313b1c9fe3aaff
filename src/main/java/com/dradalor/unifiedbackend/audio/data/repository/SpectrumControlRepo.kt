/*
 * Sends spectrum tuning level requests for areas and zones through the injected communication
 * manager. Each method launches its work in the coroutine scope the caller passes in and returns
 * at once. The request is built and sent later inside that coroutine, and the result of
 * sendRequest is not passed back to the caller.
 */
package com.dradalor.unifiedbackend.audio.data.repository

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.datamodel.HSVDataModel
import com.dradalor.unifiedbackend.leap.area.AreaRequestCreator
import com.dradalor.unifiedbackend.leap.color.LeapSpectrumTuningLevelParameterModel
import com.dradalor.unifiedbackend.leap.common.ILeapCommunicationManager
import com.dradalor.unifiedbackend.leap.zone.ZoneRequestCreator
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Repository class for Spectrum Tune level requests on areas and zones.
 */
@AlphaFeatureExperimental
open class SpectrumControlRepo(
    private val communicationManager: ILeapCommunicationManager,
) {

    /**
     * Logs first, then builds the area request from the href, the hue-saturation model and the
     * integer brightness as given.
     */
    fun goToAreaLevel(areaHrefParam: String, hueSaturationParam: HSVDataModel, brightnessLevelParam: Int, coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            Logger.info("Requested go to area level")
            AreaRequestCreator.getGoToLevelRequest(areaHrefParam, hueSaturationParam, brightnessLevelParam).also {
                communicationManager.sendRequest(it)
            }
        }
    }

    fun goToZoneLevel(zoneHref: String, hueSaturation: HSVDataModel, brightnessLevel: Int, coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            // Brightness is converted to Float to build the tuning model. If
            // createSpectrumTuneModel returns null, the let block is skipped, so nothing is logged
            // or sent for that zone.
            LeapSpectrumTuningLevelParameterModel.createSpectrumTuneModel(brightnessLevel.toFloat(), hueSaturation)?.let {
                Logger.info("Requested go to zone level")
                ZoneRequestCreator(zoneHref).getGoToSpectrumLevelRequest(it).also { request ->
                    communicationManager.sendRequest(request)
                }
            }
        }
    }

}
