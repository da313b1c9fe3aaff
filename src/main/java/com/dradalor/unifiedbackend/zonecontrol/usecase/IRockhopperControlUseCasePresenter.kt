/*
 * Presenter contract receiving a map of dimmed-zone control objects, keyed by string, for display.
 */
package com.dradalor.unifiedbackend.zonecontrol.usecase

import com.dradalor.unifiedbackend.zonecontrol.lag.DimmedZoneControlLAG

interface IRockhopperControlUseCasePresenter {
    fun showZones(dimmedZoneControlLAGs: Map<String, DimmedZoneControlLAG>)
}
