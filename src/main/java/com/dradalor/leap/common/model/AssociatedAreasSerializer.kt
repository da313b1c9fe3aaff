/*
 * Builds a NonNullListSerializer whose elements use AssociatedAreaSerializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.NonNullListSerializer

object AssociatedAreasSerializer : NonNullListSerializer<AssociatedArea>(AssociatedAreaSerializer)
