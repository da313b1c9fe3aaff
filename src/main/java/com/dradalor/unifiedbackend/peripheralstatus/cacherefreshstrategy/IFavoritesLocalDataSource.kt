/*
 * Supplies favorite data, as one full list or split by device, control station and zone, plus
 * whether favorites are shown.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

interface IFavoritesLocalDataSource {
    val shouldShowFavorites: Boolean
    fun getAllFavoriteData(): List<FavoriteData>
    fun getFavoriteDeviceData(): List<FavoriteData>
    fun getFavoriteControlStationData(): List<FavoriteData>
    fun getFavoriteZoneData(): List<FavoriteData>
}
