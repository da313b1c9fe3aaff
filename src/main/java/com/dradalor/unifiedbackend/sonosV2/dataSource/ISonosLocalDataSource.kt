/*
 * Local contract to read, set and clear the stored favorite Sonos household.
 */
package com.dradalor.unifiedbackend.sonosV2.dataSource

interface ISonosLocalDataSource {
    fun getFavoriteHousehold(): SonosHouseholdData?
    fun setFavoriteHousehold(favoriteHousehold: SonosHouseholdData)
    fun resetFavoriteHousehold()
}
