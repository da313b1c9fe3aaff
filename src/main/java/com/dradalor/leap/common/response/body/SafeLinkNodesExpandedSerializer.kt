package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for LinkNodeExpanded objects: an entry that fails to decode is dropped.
 */
object SafeLinkNodesExpandedSerializer : NonNullListSerializer<LinkNodeExpanded>(SafeSerializer(LinkNodeExpanded.serializer()))
