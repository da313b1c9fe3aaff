/*
 * Gives LinkStatus lists a deserializer that drops entries its element serializer turns into null,
 * so one unreadable entry does not fail the whole list.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LinkStatus
import com.dradalor.unifiedbackend.leap.common.model.SafeLinkStatusSerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object SafeLinkStatusesSerializer : NonNullListSerializer<LinkStatus>(
    SafeLinkStatusSerializer
) {
}
