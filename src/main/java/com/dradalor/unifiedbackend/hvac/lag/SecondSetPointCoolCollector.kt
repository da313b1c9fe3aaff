/*
 * Updates the second set-point description whenever a cooling set-point float is emitted,
 * formatting value and unit into a localized cool-set label. The description's concept follows the
 * incoming value, while its mode is the incoming mode minus write access. All other fields come
 * unchanged from the previous data.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.unifiedbackend.concept.formatLocalizedStringAbbr
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DData
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.flow.FlowCollector

internal class SecondSetPointCoolCollector(val lag: HvacLAG): FlowCollector<Float1DData<Unit>> {
    override suspend fun emit(value: Float1DData<Unit>) {
        // Only value, mode and concept change.
        val previousValue = lag.secondSetPointDescription.data
        lag.secondSetPointDescription.setData(previousValue.copy(
            value = L10n.lblCoolSet(value.unit.formatLocalizedStringAbbr(value.value)),
            mode = value.mode - AccessMode.W, // the description itself is not writable
            concept = value.concept
        ))
    }
}
