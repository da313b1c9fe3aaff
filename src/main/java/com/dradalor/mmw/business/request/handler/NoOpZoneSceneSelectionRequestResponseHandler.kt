package com.dradalor.mmw.business.request.handler

/**
 * Implementation of the Zone Scene Selection handler that does nothing
 */
class NoOpZoneSceneSelectionRequestResponseHandler :
    IZoneSceneSelectionRequestResponseHandler {
    /**
     * Returns at once and sends no request, whatever the arguments.
     */
    override suspend fun goToScene(zoneHref: String, zoneSceneHref: String) {
        //Do Nothing
    }

}
