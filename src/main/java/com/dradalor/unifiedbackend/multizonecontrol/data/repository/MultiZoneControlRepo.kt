package com.dradalor.unifiedbackend.multizonecontrol.data.repository

import com.dradalor.leap.color.ColorTuningStatus
import com.dradalor.leap.color.HSVParameterModel
import com.dradalor.leap.color.WhiteTuningModel
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.datamodel.HSVDataModel
import com.dradalor.unifiedbackend.multizonecontrol.usecase.PeripheralSelectionManager
import com.dradalor.unifiedbackend.zonecontrol.data.repo.IZoneCommandRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Implementation of [IMultiZoneControlRepo] that delegates zone control commands to [IZoneCommandRepo].
 *
 * This implementation controls zones one at a time, waiting briefly before each command
 * and waiting again after each command completes.
 */
class MultiZoneControlRepo(
    private val zoneCommandRepo: IZoneCommandRepo,
    private val coroutineScope: CoroutineScope,
    private val peripheralSelectionManager: PeripheralSelectionManager
) : IMultiZoneControlRepo {

    private var job: Job? = null

    /**
     * Updates the parameters for the selected zones.
     *
     * @param parameters The new parameters containing intensity, CCT, and/or color information
     */
    override fun update(parameters: ZoneParameters) {
        // A newer update cancels an unfinished sweep at its next delay. Zones not yet reached then
        // get only the newest values.
        job?.cancel()

        job = coroutineScope.launch {
            // Extract parameters from the sealed class
            val (levelToUse, cctToUse, colorModelToUse) = when (parameters) {
                is ZoneParameters.DimmedParameters -> Triple(parameters.intensity, null, null)
                is ZoneParameters.WhiteTuneParameters -> Triple(parameters.intensity, parameters.cct, null)
                is ZoneParameters.ColorParameters -> Triple(parameters.intensity, null, HSVDataModel.createHSVDataModel(parameters.hue, parameters.sat))
            }

            // The selection is read once when the job starts, so later changes do not affect this
            // sweep. An empty selection sends nothing.
            peripheralSelectionManager.selectedPeripheralIds.value.forEach { id ->
                // Short delay before each zone control
                delay(50)

                // A null intensity passes through as a null level. Otherwise roundToInt rounds it,
                // so 42.5 becomes 43.
                zoneCommandRepo.goToDimmed(
                    ZoneHref(id),
                    levelToUse?.roundToInt(),
                    if(cctToUse != null || colorModelToUse != null){
                        // Colour status is built only for white-tune or colour parameters. Dimmed
                        // updates send null.
                        ColorTuningStatus(
                            whiteTuningLevel = cctToUse?.let{WhiteTuningModel(it)},
                            hsvTuningLevel = colorModelToUse?.let{model -> HSVParameterModel.createHSVParameterModel(model.hue, model.saturation)}
                        )
                    } else null,
                )

                // Delay between commands
                delay(200)
            }
        }

    }
}
