package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ButtonModel
import com.dradalor.leap.common.model.SafeButtonModelSerializer
import com.dradalor.leap.common.serializer.NonNullListSerializer

/**
 * A NonNullListSerializer specifically for ButtonModel objects.
 */
object SafeButtonsSerializer : NonNullListSerializer<ButtonModel>(SafeButtonModelSerializer)
