package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for NaturalLightOptimizationStatus objects: an entry that fails to decode is dropped.
 */
object SafeNaturalLightOptimizationStatusesSerializer : NonNullListSerializer<NaturalLightOptimizationStatus>(SafeSerializer(NaturalLightOptimizationStatus.serializer()))
