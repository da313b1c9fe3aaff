package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for SystemAwayModel objects: an entry that fails to decode is dropped.
 */
object SafeSystemAwaysSerializer : NonNullListSerializer<SystemAwayModel>(SafeSerializer(SystemAwayModel.serializer()))
