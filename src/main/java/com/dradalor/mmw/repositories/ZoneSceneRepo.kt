/*
 * Reads the scenes of a zone and asks the system to activate one of them. Scene reads go through
 * LeapResourceDataSource, while the go-to-scene command is built by ZoneRequestCreator and sent
 * through CommunicationManager.
 */
package com.dradalor.mmw.repositories

import com.dradalor.leaplib.requestcreator.ZoneRequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.dao.generated.ZoneScene
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.helper.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

class ZoneSceneRepo(
    private val leapResourceDataSource: LeapResourceDataSource,
    private val communicationManager: CommunicationManager =
        CommunicationManager.getInstance()
) {
    /**
     * The path is the zone href with /zonescene appended, so /zone/5 reads /zone/5/zonescene.
     */
    suspend fun getAllZoneScenesForZone(zoneHref: String): Either<LeapCommunicationError, List<ZoneScene>?> =
        leapResourceDataSource.readMultiple("$zoneHref/zonescene", ZoneScene::class.java)

    suspend fun sendGoToSceneRequest(zoneHref: String, zoneSceneHref: String) {
        // The send runs on the IO dispatcher. Only IOException is caught and logged, other
        // exceptions reach the caller, and nothing reports success back.
        withContext(Dispatchers.IO) {
            try {
                val goToSceneRequest = ZoneRequestCreator.getGoToSceneRequest(zoneHref, zoneSceneHref)
                communicationManager.sendCommand(goToSceneRequest)
            } catch (e: IOException) {
                LutLog.e(LOGGER_TAG, "An error occurred while sending goToScene request.", e)
            }
        }
    }
}
