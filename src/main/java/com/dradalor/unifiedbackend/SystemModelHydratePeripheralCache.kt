package com.dradalor.unifiedbackend

import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.ICloudDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IFavoritesLocalDataSource

/**
 * Runs [SystemModel.hydratePeripheralCache] and reports the outcome to [completionHandler]:
 * the result with a `null` error on success, or `null` with the thrown error on failure.
 */
private suspend fun hydratePeripheralCacheAndReport(
    model: SystemModel,
    favoritesLocalDataSource: IFavoritesLocalDataSource,
    cloudDataSource: ICloudDataSource,
    completionHandler: (Boolean?, Throwable?) -> Unit
) {
    try {
        val result = model.hydratePeripheralCache(favoritesLocalDataSource, cloudDataSource)
        // If the handler throws here, the catch calls it a second time with that error.
        completionHandler(result, null)
    } catch (e: Throwable) {
        // Catching Throwable also traps coroutine cancellation, reporting it here instead of
        // propagating.
        completionHandler(null, e)
    }
}
