package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.SafeControlStationModelSerializer
import com.dradalor.leap.common.serializer.NonNullListSerializer

/**
 * A NonNullListSerializer specifically for ControlStationModel objects.
 */
object SafeControlStationsSerializer : NonNullListSerializer<ControlStationModel>(SafeControlStationModelSerializer)
