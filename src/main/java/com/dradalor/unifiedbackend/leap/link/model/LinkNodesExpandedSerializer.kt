/*
 * Serializes lists of LinkNodeExpandedResourceModel by wrapping the generated element serializer
 * in SafeSerializer inside the shared NonNullListSerializer.
 */
package com.dradalor.unifiedbackend.leap.link.model

import com.dradalor.unifiedbackend.leap.serializer.NonNullListSerializer
import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

object LinkNodesExpandedSerializer : NonNullListSerializer<LinkNodeExpandedResourceModel>(SafeSerializer(LinkNodeExpandedResourceModel.serializer()))
