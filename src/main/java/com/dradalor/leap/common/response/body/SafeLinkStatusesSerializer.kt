package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for LinkStatus objects: an entry that fails to decode is dropped.
 */
object SafeLinkStatusesSerializer : NonNullListSerializer<LinkStatus>(SafeSerializer(LinkStatus.serializer()))
