/*
 * Names the parent a device hangs under, which is a control station, a zone, or none (Orphan). The
 * id comes from the parent's href string, or is the fixed text "orphan".
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.ZoneHref

sealed class DeviceParentReference {
    abstract val id: String

    data class ControlStationReference(val href: ControlStationHref) : DeviceParentReference() {
        override val id = href.href
    }

    data object Orphan : DeviceParentReference() {
        override val id = "orphan"
    }

    data class ZoneReference(val href: ZoneHref) : DeviceParentReference() {
        override val id = href.href
    }
}
