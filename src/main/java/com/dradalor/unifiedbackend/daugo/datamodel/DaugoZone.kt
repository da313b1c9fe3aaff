/*
 * Holds a zone's fixed href and its name, which is published as a read-only StateFlow and can be
 * built directly or from a [Zone] model.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.url.ZoneHref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Data entity for all [Zone]s
 * */
class DaugoZone(
    val href: ZoneHref,
    name: String,
) {
    constructor(leapZone: Zone) : this(
        leapZone.href,
        leapZone.name,
    )

    /**
     * Only this class holds the mutable flow, so outside code can read or collect the name but not
     * change it.
     */
    private val mutableName = MutableStateFlow(name)
    val name: StateFlow<String> = mutableName
}
