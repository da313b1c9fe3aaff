package com.dradalor.mmw.datastore.dao.helper

import com.dradalor.mmw.datastore.dao.generated.AreaScene
import com.dradalor.mmw.datastore.dao.generated.Event

object DaoUtils {

    /***
     * Marks LEAP entities stale by deleting all stored events and area scenes.
     */
    @JvmStatic
    fun markLEAPEntitiesStale() {
        // Only events and area scenes are cleared; other stored entities are left as they are.
        Event.deleteAll()
        AreaScene.deleteAll()
    }
}
