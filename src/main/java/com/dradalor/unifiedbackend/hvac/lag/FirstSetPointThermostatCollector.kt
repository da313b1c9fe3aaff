/*
 * Mirrors each incoming set-point float into the first set-point description as a localized
 * thermostat-set label. The description's other fields are kept through copy, and the incoming
 * mode is applied with write access removed. It differs from FirstSetPointHeatCollector only in
 * the label it formats.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.unifiedbackend.concept.formatLocalizedStringAbbr
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DData
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.flow.FlowCollector

internal class FirstSetPointThermostatCollector(val lag: HvacLAG): FlowCollector<Float1DData<Unit>> {
    override suspend fun emit(value: Float1DData<Unit>) {
        val previousValue = lag.firstSetPointDescription.data
        lag.firstSetPointDescription.setData(previousValue.copy(
            value = L10n.lblThermostatSet(value.unit.formatLocalizedStringAbbr(value.value)),
            mode = value.mode - AccessMode.W, // the description itself is not writable
            concept = value.concept
        ))
    }
}
