/*
 * Presenter contract receiving dimmed-zone control objects, keyed by string, for the favorites or
 * for one area ID.
 */
package com.dradalor.unifiedbackend.zonecontrol.usecase

import com.dradalor.unifiedbackend.zonecontrol.lag.DimmedZoneControlLAG

interface IHydraControlUseCasePresenter {
    fun showFavorites(dimmedZoneControlLAGs: Map<String, DimmedZoneControlLAG>)
    fun showArea(areaID: String, dimmedZoneControlLAGs: Map<String, DimmedZoneControlLAG>)
}
