/*
 * Pages through areas using the shared leap loading flow: it supplies the bulk area read request
 * and narrows the untyped result list to Area objects.
 */
package com.dradalor.mmw.business.pagesource

import android.content.Context
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.requestcreator.AreaRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Area

class AreasDefinitionPageSource(
    context: Context,
    communicationManager: CommunicationManager = CommunicationManager.getInstance()
) : BaseLeapPageSource<Area>(context, communicationManager) {
    override fun getRequest(): LeapRequestResponseModel = AreaRequestCreator.bulkReadRequest

    override fun coerceResult(result: List<*>): List<Area> {
        // A non-Area element throws IllegalArgumentException, which load reports as an
        // invalid-page error.
        require(result.all { it is Area })
        return result.filterIsInstance<Area>()
    }
}
