/*
 * Re-emits the strategy's latest peripherals with areas applied, and does nothing while that value
 * is still null.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

internal class PeripheralsRefresh(private val repo: PeripheralRepo) {
    suspend operator fun invoke() {
        val peripherals = repo.cacheRefreshStrategy.peripherals.value

        if (peripherals != null) {
            repo.mPeripherals.emit(repo.applyAreas(peripherals))
        }
    }
}
