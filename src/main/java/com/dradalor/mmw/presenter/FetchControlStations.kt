/*
 * Loads control stations for the given hrefs through the presenter's repository, giving either a
 * communication error or the stations.
 */
package com.dradalor.mmw.presenter

import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.sharedutils.helper.Either

class FetchControlStations(
    private val presenter: FailedDevicesTransferPresenter,
    private val filteredCSHrefs: List<String>
) {
    suspend fun execute(): Either<LeapCommunicationError, List<ControlStation>> {
        // The result is passed back unchanged, so the caller must handle both the error and the
        // success case.
        return presenter.failedDeviceTransferRepo.getAllControlStations(filteredCSHrefs, 60)
    }
}
