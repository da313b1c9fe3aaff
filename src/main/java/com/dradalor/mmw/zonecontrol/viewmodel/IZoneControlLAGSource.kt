/*
 * Defines where dimmed zone-control LAG objects come from: a check that a gallery item is
 * supported, and a lookup by zone ID.
 */
package com.dradalor.mmw.zonecontrol.viewmodel

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.unifiedbackend.zonecontrol.lag.DimmedZoneControlLAG

interface IZoneControlLAGSource {
    fun isSupported(viewModel: GalleryItemViewModel): Boolean
    fun getDimmedZoneControlLAG(zoneID: String): DimmedZoneControlLAG?
}
