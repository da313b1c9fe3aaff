/*
 * Loads zones for the given zone hrefs through the presenter's repository, giving either a
 * communication error or the list of zones.
 */
package com.dradalor.mmw.presenter

import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.sharedutils.helper.Either

class FetchZones(
    private val presenter: FailedDevicesTransferPresenter,
    private val filteredZoneHrefs: List<String>
) {
    suspend fun execute(): Either<LeapCommunicationError, List<Zone>> {
        return presenter.failedDeviceTransferRepo.getAllZones(filteredZoneHrefs, 60)
    }
}
