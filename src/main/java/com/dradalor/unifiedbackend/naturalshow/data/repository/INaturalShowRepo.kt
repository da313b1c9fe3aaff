/*
 * Read and update access to natural shows and day/night modes; every call suspends.
 */
package com.dradalor.unifiedbackend.naturalshow.data.repository

import com.dradalor.leap.common.url.NaturalShowHref
import com.dradalor.unifiedbackend.naturalshow.data.domainobject.ShowData

interface INaturalShowRepo {
    /**
     * The result is nullable, unlike getDayNightModes, so callers must handle null as well as an
     * empty list.
     */
    suspend fun getNaturalShows(): List<ShowData.Natural>?

    suspend fun getNaturalShow(naturalShowHref: NaturalShowHref): ShowData.Natural?

    suspend fun getDayNightModes(): List<ShowData.DayNight>

    suspend fun getDayNightMode(): ShowData.DayNight?

    suspend fun update(data: ShowData): Result<Unit>
}
