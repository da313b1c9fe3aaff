/*
 * Wraps a control station href as a serializable LeapHref, and query() pairs it with a Query into
 * a url still typed IControlStationHref.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref
import com.dradalor.leap.common.url.base.Query

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ControlStationHrefSerializer::class)
data class ControlStationHref(val href: String) : LeapHref(href), IControlStationHref {

    fun query(query: Query) =
        ControlStationHrefQuery(this, query)

    companion object
}
