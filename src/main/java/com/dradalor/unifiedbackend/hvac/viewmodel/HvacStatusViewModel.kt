/*
 * Keeps a thermostat count attribute equal to the sum of two counters, one set from a
 * caller-supplied list of HVAC statuses and the other from the repository's HVAC status fetch.
 * Each refresh overwrites only its own counter, then rebuilds the attribute from both. Coroutines
 * run in the injected scope, which by default uses the main dispatcher with a SupervisorJob, so
 * one failed launch does not cancel the others.
 */
package com.dradalor.unifiedbackend.hvac.viewmodel

import com.dradalor.unifiedbackend.attribute.AttributeMode
import com.dradalor.unifiedbackend.attribute.count.CountAttribute
import com.dradalor.unifiedbackend.attribute.count.CountData
import com.dradalor.unifiedbackend.concept.CountableConcept
import com.dradalor.unifiedbackend.data.SharedRepository
import com.dradalor.unifiedbackend.hvac.IHvacStatus
import com.dradalor.unifiedbackend.leap.common.Response
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class HvacStatusViewModel(
    private val repository: SharedRepository,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
) : CoroutineScope by coroutineScope {
    val hvacCountAttr = CountAttribute(CountData(0, CountableConcept.THERMOSTAT, AttributeMode.NONE))
    private var nonLeapHvacCount = AtomicInteger(0)
    private var leapHvacCount = AtomicInteger(0)

    private fun updateCountAttr() {
        val count = nonLeapHvacCount.get() + leapHvacCount.get()
        // Mode is R only when the total is positive: 2 listed plus 0 fetched gives count 2 with R,
        // and 0 plus 0 gives NONE.
        hvacCountAttr.data = (
            CountData(
                count,
                CountableConcept.THERMOSTAT,
                if (count > 0) AttributeMode.R else AttributeMode.NONE
            )
        )
    }

    fun refreshCount(existingHvacs: List<IHvacStatus>) {
        nonLeapHvacCount.set(existingHvacs.size)
        updateCountAttr()
    }

    internal fun refreshLeapCount(
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.Main
    ): Job = launch(coroutineDispatcher) {
        val result = repository.getAllHvacStatus()
        when (result) {
            is Response.Success -> leapHvacCount.set(result.data?.statuses?.size ?: 0)
            is Response.Error -> leapHvacCount.set(0)
        }
        updateCountAttr()
    }

}
