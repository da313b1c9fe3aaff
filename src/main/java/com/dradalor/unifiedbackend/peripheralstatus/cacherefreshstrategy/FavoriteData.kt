package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

/**
 * Holds information about a Peripheral Favoriting.
 */
data class FavoriteData(val href: String, val sortOrder: Int?)
