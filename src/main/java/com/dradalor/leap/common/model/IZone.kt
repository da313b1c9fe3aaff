/*
 * Core zone contract: href and name are read-only, while category, area and device are mutable, so
 * callers can set them after the object is created.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.constants.AvailableControlType

interface IZone {
    val href: ZoneHref
    var category: ZoneCategory?
    val name: String
    /**
     * Both are nullable, so a zone may lack an area or a device reference.
     */
    var associatedArea: LeapResource<AreaHref>?
    var device: LeapResource<DeviceHref>?
    val availableControlTypes: Array<AvailableControlType>?
}
