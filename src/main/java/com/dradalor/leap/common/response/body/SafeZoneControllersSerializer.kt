package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for ZoneControllerModel objects: an entry that fails to decode is dropped.
 */
object SafeZoneControllersSerializer : NonNullListSerializer<ZoneControllerModel>(SafeSerializer(ZoneControllerModel.serializer()))
