/*
 * Serializes ZoneHrefStatusExpanded through LeapUrlSerializer, using that class's constructor
 * reference.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object ZoneHrefStatusExpandedSerializer: LeapUrlSerializer<ZoneHrefStatusExpanded>(::ZoneHrefStatusExpanded)
