/*
 * Forwards a go-to-scene request for a zone to ZoneSceneRepo, passing both hrefs through
 * unchanged.
 */
package com.dradalor.mmw.business.request.handler

import com.dradalor.mmw.repositories.ZoneSceneRepo

class ZoneSceneSelectionRequestResponseHandler(private val zoneSceneRepo: ZoneSceneRepo) :
    IZoneSceneSelectionRequestResponseHandler {
    override suspend fun goToScene(zoneHref: String, zoneSceneHref: String) {
        zoneSceneRepo.sendGoToSceneRequest(zoneHref, zoneSceneHref)
    }

}
