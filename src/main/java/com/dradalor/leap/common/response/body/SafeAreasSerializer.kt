package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.SafeAreaSerializer
import com.dradalor.leap.common.serializer.NonNullListSerializer

/**
 * A NonNullListSerializer specifically for Area objects.
 */
object SafeAreasSerializer : NonNullListSerializer<Area>(SafeAreaSerializer)
