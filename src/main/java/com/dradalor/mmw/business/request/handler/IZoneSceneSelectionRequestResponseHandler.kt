package com.dradalor.mmw.business.request.handler

/**
 * Asks for a zone scene to be activated; the zone and the scene are both identified by href.
 */
interface IZoneSceneSelectionRequestResponseHandler {
    /**
     * Trigger the go to scene action on particular zone scene
     */
    suspend fun goToScene(zoneHref: String, zoneSceneHref: String)
}
