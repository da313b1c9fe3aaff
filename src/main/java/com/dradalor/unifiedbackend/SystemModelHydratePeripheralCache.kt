package com.dradalor.unifiedbackend

import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.ICloudDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IFavoritesLocalDataSource
import kotlin.coroutines.cancellation.CancellationException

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
    val result = try {
        model.hydratePeripheralCache(favoritesLocalDataSource, cloudDataSource)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Coroutine cancellation propagates above; other errors are reported here.
        completionHandler(null, e)
        return
    }
    // The handler is called outside the try, so it is invoked only once.
    completionHandler(result, null)
}
