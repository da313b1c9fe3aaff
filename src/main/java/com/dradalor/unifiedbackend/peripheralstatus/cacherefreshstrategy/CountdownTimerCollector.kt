/*
 * Folds each countdown-timer list into the strategy's shared peripherals value by emitting the
 * result of withTimerBadge applied to the current value.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class CountdownTimerCollector(
    private val strategy: RockhopperCacheRefreshStrategy
) : FlowCollector<List<CountdownTimer>> {
    override suspend fun emit(value: List<CountdownTimer>) {
        Logger.info(strategy.loggerTag + " collecting CountdownTimer update. Num timers = " + value.size)
        // When the current value is null, the safe call emits null again, so the timer list is not
        // kept.
        strategy.mPeripherals.emit(
            strategy.mPeripherals.value?.withTimerBadge(value)
        )
    }
}
