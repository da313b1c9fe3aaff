/*
 * Serializer whose factory wraps each decoded string in a SingleSetPointHvacAssignmentHref without
 * changing it.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object SingleSetPointHvacAssignmentHrefSerializer : LeapUrlSerializer<SingleSetPointHvacAssignmentHref>({
    SingleSetPointHvacAssignmentHref(it)
})
