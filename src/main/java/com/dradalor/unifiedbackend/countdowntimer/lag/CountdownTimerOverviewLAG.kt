/*
 * Keeps a live attribute holding the zone hrefs of all countdown timers, filled from the
 * repository inside the given coroutine scope. Loading runs once at construction and again
 * whenever BasicAttribute invokes the loader lambda passed to it. It only loads when timer
 * overview support is enabled; otherwise the list stays empty with access mode NONE.
 */
package com.dradalor.unifiedbackend.countdowntimer.lag

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.countdowntimer.data.repository.ICountdownTimerRepo
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CountdownTimerOverviewLAG(
    private val coroutineScope: CoroutineScope,
    private val repo: ICountdownTimerRepo,
    private val timerOverviewSupported: Boolean
) {

    val timerList = BasicAttribute<List<ZoneHref>, Unit>(
        coroutineScope,
        BasicData(listOf(), AccessMode.NONE, Concept.CHILDREN),
        { loadData() }
    )

    /**
     * This block runs after timerList is initialized, because property initializers and init
     * blocks execute in declaration order.
     */
    init {
        loadData()
    }

    private suspend fun getCountdownTimers() {
        repo.getAll().let { result ->
            result.onSuccess { responseData ->
                timerList.setData(timerList.data.copy(value = responseData.map { timer ->
                    timer.AssociatedZone.href
                }, mode = AccessMode.RX))
            }
        }
    }

    internal fun loadData() {
        coroutineScope.launch {
            if (timerOverviewSupported) {
                getCountdownTimers()
            }
        }
    }
}
