package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for NaturalLightOptimization objects: an entry that fails to decode is dropped.
 */
object SafeNaturalLightOptimizationsSerializer : NonNullListSerializer<NaturalLightOptimization>(SafeSerializer(NaturalLightOptimization.serializer()))
