/*
 * Serializer for ZoneHref, made by handing the ZoneHref String constructor to LeapUrlSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object ZoneHrefSerializer : LeapUrlSerializer<ZoneHref>(::ZoneHref)
