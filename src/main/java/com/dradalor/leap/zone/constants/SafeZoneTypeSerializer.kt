/*
 * Wraps the generated ZoneCategoryType serializer in SafeSerializer and adds no members of its
 * own.
 */
package com.dradalor.leap.zone.constants

import com.dradalor.leap.common.serializer.SafeSerializer

object SafeZoneTypeSerializer : SafeSerializer<ZoneCategoryType>(ZoneCategoryType.serializer()) {}
