/*
 * Maintains a total thermostat count attribute by adding a count of HVAC statuses supplied by the
 * caller to a count fetched from the repository. The synchronous and asynchronous refreshes each
 * store their part in an atomic and then recompute the total, so the refresh that finishes last
 * publishes the sum. A flag that persists across later refreshes can leave the repository part
 * out.
 */
package com.dradalor.unifiedbackend.hvac.lag

import co.touchlab.stately.concurrency.AtomicBoolean
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.CountableConcept
import com.dradalor.unifiedbackend.hvac.IHvacStatus
import com.dradalor.unifiedbackend.hvac.data.repository.IHvacRepo
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.count.CountAttribute
import com.dradalor.unifiedbackend.liveattribute.count.CountData
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HvacStatusLAG(
    private val repository: IHvacRepo,
    private val coroutineScope: CoroutineScope
) {
    /**
     * Starts at zero with NONE access until the first refresh.
     */
    val hvacCountAttr = CountAttribute(
        coroutineScope, CountData(
            0,
            Concept.TOTAL,
            CountableConcept.THERMOSTAT,
            AccessMode.NONE
        )
    )

    private var nonLeapHvacCount = AtomicInteger(0)
    private var leapHvacCount = AtomicInteger(0)
    /**
     * Defaults to true and keeps whatever value the last two-argument refreshCount call set.
     */
    private var includeLeapHvacs = AtomicBoolean(true)

    fun refreshCount(existingHvacs: List<IHvacStatus>) {
        nonLeapHvacCount.set(existingHvacs.count())
        updateCountAttr()
    }

    fun refreshCount(existingHvacs: List<IHvacStatus>, includeLeapHvacs: Boolean) {
        // The flag is set before the recount so that the new total already honours it.
        this.includeLeapHvacs.value = includeLeapHvacs
        refreshCount(existingHvacs)
    }

    private fun updateCountAttr() {
        val count =
            nonLeapHvacCount.get() + (if (includeLeapHvacs.value) leapHvacCount.get() else 0)
        // For example, 2 caller-supplied plus 3 repository HVACs gives 5 with mode R, and a total
        // of zero gives NONE.
        val accessMode = if (count <= 0) AccessMode.NONE else AccessMode.R
        val countData = CountData(count, Concept.TOTAL, CountableConcept.THERMOSTAT, accessMode)
        hvacCountAttr.setData(countData)
    }

    /**
     * Runs in the class's coroutine scope and returns the launched Job, so callers are not blocked
     * by the repository fetch.
     */
    internal fun refreshLeapCount() = coroutineScope.launch {
        // A failed repository result counts as zero repository HVACs.
        leapHvacCount.set(repository.getAllHvacStatus().getOrNull()?.count() ?: 0)
        updateCountAttr()
    }
}
