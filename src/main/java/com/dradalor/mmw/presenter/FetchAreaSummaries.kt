/*
 * Loads area summaries for the given area hrefs through the presenter's repository, giving either
 * a communication error or the list of areas.
 */
package com.dradalor.mmw.presenter

import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.sharedutils.helper.Either

class FetchAreaSummaries(
    private val presenter: FailedDevicesTransferPresenter,
    private val filteredAreaHrefs: List<String>
) {
    suspend fun execute(): Either<LeapCommunicationError, List<Area>> {
        // The repository's result is returned as it is, with no mapping or retry.
        return presenter.failedDeviceTransferRepo.getAllAreaSummary(filteredAreaHrefs, 20)
    }
}
