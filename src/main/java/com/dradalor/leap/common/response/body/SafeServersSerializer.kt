package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ServerModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for ServerModel objects: an entry that fails to decode is dropped.
 */
object SafeServersSerializer : NonNullListSerializer<ServerModel>(SafeSerializer(ServerModel.serializer()))
