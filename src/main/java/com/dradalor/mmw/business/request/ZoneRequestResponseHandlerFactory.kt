/*
 * Picks the zone request/response handler from the live-edit flag: a handler bound to the given
 * zone when enabled, otherwise a no-op handler.
 */
package com.dradalor.mmw.business.request

import com.dradalor.mmw.business.request.handler.IZoneRequestResponseHandler
import com.dradalor.mmw.business.request.handler.NoOpZoneRequestResponseHandler
import com.dradalor.mmw.business.request.handler.ZoneRequestResponseHandler
import com.dradalor.mmw.datastore.dao.generated.Zone

class ZoneRequestResponseHandlerFactory {
    fun getZoneRequestResponseHandler(isLiveEditEnabled: Boolean, zone: Zone): IZoneRequestResponseHandler {
        return if (isLiveEditEnabled) {
            ZoneRequestResponseHandler(zone)
        } else {
            // The zone is not passed here, so disabled live edit never reaches zone-specific
            // handling.
            NoOpZoneRequestResponseHandler()
        }
    }
}
