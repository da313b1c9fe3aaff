/*
 * Adds filter shortcuts to the zone URL objects, each producing a where= query.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.WhereEquals
import com.dradalor.leap.common.url.base.WhereNotEquals
import com.dradalor.leap.zone.constants.ZoneControlType

fun ZoneStatusExpandedUrl.query(controlTypes: Collection<ZoneControlType>): ZoneStatusExpandedUrlQuery {
    // Each name is quoted and joined with |, so two types A and B give
    // where=Zone.ControlType:"A"|"B".
    return query(WhereEquals("Zone.ControlType", controlTypes.map { "\"${it.name}\"" }))
}

fun ZoneUrl.query(hrefs: Collection<ZoneHref>): ZoneUrlQuery = query(WhereEquals("href", hrefs.map { "\"${it.url}\"" }))

/**
 * Gives where=Level!:0||SwitchedLevel!:"Off".
 */
fun ZoneStatusExpandedUrl.active() = query(WhereNotEquals("Level" to "0", "SwitchedLevel" to "\"Off\""))
fun ZoneCommandprocessorUrl.lights() = query(WhereEquals("Category.IsLight", "true"))
