/*
 * Shared serializer object for lists of LeapArea, where NonNullListSerializer handles every
 * element through SafeLeapAreaSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapArea
import com.dradalor.unifiedbackend.leap.common.model.SafeLeapAreaSerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object SafeAreasSerializer : NonNullListSerializer<LeapArea>(SafeLeapAreaSerializer)
