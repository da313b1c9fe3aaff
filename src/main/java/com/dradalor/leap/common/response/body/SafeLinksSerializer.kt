package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for Link objects: an entry that fails to decode is dropped.
 */
object SafeLinksSerializer : NonNullListSerializer<Link>(SafeSerializer(Link.serializer()))
