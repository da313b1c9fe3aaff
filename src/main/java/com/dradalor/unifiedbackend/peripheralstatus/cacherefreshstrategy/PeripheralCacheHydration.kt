/*
 * Declares starting peripheral cache hydration with a flag-and-error completion callback, plus a
 * suspending teardown.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

interface PeripheralCacheHydration {

  fun hydratePeripheralCache(favoritesLocalDataSource: IFavoritesLocalDataSource, cloudDataSource: ICloudDataSource,
                             completionHandler: (Boolean, Throwable?) -> Unit)

  suspend fun terminatePeripheralCache()
}
