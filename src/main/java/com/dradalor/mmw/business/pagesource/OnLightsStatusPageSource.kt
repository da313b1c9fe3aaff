/*
 * Pages through the zones returned by the on-lights read request, using the shared leap loading
 * flow to send it and narrow the results to Zone.
 */
package com.dradalor.mmw.business.pagesource

import android.content.Context
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Zone

class OnLightsStatusPageSource(
    context: Context,
    communicationManager: CommunicationManager = CommunicationManager.getInstance()
) : BaseLeapPageSource<Zone>(context, communicationManager) {
    override fun getRequest(): LeapRequestResponseModel = ZoneRequestCreator.getOnLightsReadRequest()

    override fun coerceResult(result: List<*>): List<Zone> {
        // For an empty result the check passes and an empty list is returned.
        require(result.all { it is Zone })
        return result.filterIsInstance<Zone>()
    }
}
