/*
 * Lists the operations a bound IAdhocConnectionService offers: reading and updating scene and
 * system away state, running system actions, executing zone and button favorites, queueing raw
 * requests and connecting. The request, action and connect calls take a nullable
 * OnAdhocServiceInteractListener for the outcome, while removal needs a non-null listener to drop.
 */
package com.dradalor.mmw.service

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.decorator.FavoriteZone
import com.dradalor.mmw.interfaces.IFavoritable
import com.dradalor.mmw.interfaces.OnAdhocServiceInteractListener

interface IAdhocConnectionService {
    fun requestSceneStatusUpdate(onAdhocServiceInteractListener: OnAdhocServiceInteractListener?)
    fun requestSystemAwayStatusRead(systemAwayHref: String, onAdhocServiceInteractListener: OnAdhocServiceInteractListener?)
    fun requestSystemAwayUpdate(systemAway: SystemAway, onAdhocServiceInteractListener: OnAdhocServiceInteractListener?)

    fun executeSystemAction(
        systemAction: SystemAction,
        onAdhocServiceInteractListener: OnAdhocServiceInteractListener?
    )

    fun sendZoneExecutionRequest(
        favoriteZone: FavoriteZone,
        onAdhocServiceInteractListener: OnAdhocServiceInteractListener?
    )
    fun sendButtonExecutionRequest(
        favorite: IFavoritable,
        onAdhocServiceInteractListener: OnAdhocServiceInteractListener?
    )

    @Throws(InterruptedException::class)
    fun putInRequestQueue(request: LeapRequestResponseModel)
    fun connectToClient(onAdhocServiceInteractListener: OnAdhocServiceInteractListener?)

    fun removeOnAdhocConnectionListener(onAdhocServiceInteractListener: OnAdhocServiceInteractListener)
}
