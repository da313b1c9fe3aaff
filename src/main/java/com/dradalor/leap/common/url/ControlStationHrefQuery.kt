/*
 * Joins a ControlStationHref and a Query as a LeapQueryUrl still typed IControlStationHref.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapQueryUrl
import com.dradalor.leap.common.url.base.Query

class ControlStationHrefQuery(parent: ControlStationHref, query: Query) :
    LeapQueryUrl(parent, query), IControlStationHref
