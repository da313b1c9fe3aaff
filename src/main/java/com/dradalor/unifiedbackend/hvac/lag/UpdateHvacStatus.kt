/*
 * Runs a suspending status request and applies its result to this HvacLAG. An HVAC zone status
 * updates its properties and any other status is only logged. A failed Result or a thrown
 * exception shows the generic retry error.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.common.model.IHvacZoneStatus
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun HvacLAG.updateHvacStatus(block: suspend () -> Result<ZoneStatus>) {
    try {
        val statusResult = block()
        if (statusResult.exceptionOrNull() == null) {
            val hvacStatus = statusResult.getOrNull()!!
            if (hvacStatus is IHvacZoneStatus) {
                updateProperties(hvacStatus)
            } else {
                Logger.error("status response is not for hvac???")
            }
        } else {
            showError(L10n.neverUseThisRetryStringBecauseErrorsShouldProvideUsefulInformation())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger.error("Error in updating hvac-status: $e")
        showError(L10n.neverUseThisRetryStringBecauseErrorsShouldProvideUsefulInformation())
    }
}
