/*
 * Ad hoc service callbacks for connection, errors, executed system actions, scene and away status
 * updates, and handled widget favorites.
 */
package com.dradalor.mmw.interfaces

import com.dradalor.mmw.datastore.dao.generated.SystemAction

interface OnAdhocServiceInteractListener {
    fun onConnected()
    fun onError()
    fun onSystemActionExecuted(systemAction: SystemAction)
    fun onSceneStatusesUpdated()
    fun onSystemAwayStatusRead()
    fun onSystemAwayStatusUpdated()
    fun onWidgetEventHandled(favorite: IFavoritable)
}
