/*
 * Contract for sending raise, lower, stop and go-to-level commands to a zone, each reporting only
 * success or failure as Result<Unit>.
 */
package com.dradalor.unifiedbackend.zonecontrol.data.repo

import com.dradalor.leap.common.url.ZoneHref

interface IDimmedZoneControlRepo {
    suspend fun raise(zoneHref: ZoneHref): Result<Unit>
    suspend fun lower(zoneHref: ZoneHref): Result<Unit>
    suspend fun stop(zoneHref: ZoneHref): Result<Unit>
    suspend fun goTo(zoneHref: ZoneHref, level: Int): Result<Unit>
}
