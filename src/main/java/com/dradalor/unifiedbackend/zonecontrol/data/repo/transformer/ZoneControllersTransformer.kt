/*
 * Converts zone controller models to and from the backend's ZoneController, carrying only the fade
 * settings href in each direction.
 */
package com.dradalor.unifiedbackend.zonecontrol.data.repo.transformer

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.unifiedbackend.zonecontroller.data.repo.datamodel.ZoneController

class ZoneControllersTransformer {
    /**
     * Output keeps the input's order and size; a null FadeSettings yields a null href.
     */
    fun toData(leapZoneControllerModels: List<ZoneControllerModel>): List<ZoneController> =
        leapZoneControllerModels.map { leapZoneControllerModel ->
            ZoneController(leapZoneControllerModel.FadeSettings?.href)
        }

    /**
     * A null fadeSettingsHref leaves FadeSettings null rather than wrapping it in a LeapResource.
     */
    fun toLeap(zoneController: ZoneController) = ZoneControllerModel(
        zoneController.fadeSettingsHref?.let { LeapResource(it) })
}
