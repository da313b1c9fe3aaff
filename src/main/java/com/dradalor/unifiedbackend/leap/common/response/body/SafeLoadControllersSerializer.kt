/*
 * Deserializes LoadController lists and silently leaves out every entry that the element
 * serializer returns as null.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LoadController
import com.dradalor.unifiedbackend.leap.common.model.SafeLoadControllerSerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object SafeLoadControllersSerializer : NonNullListSerializer<LoadController>(
    SafeLoadControllerSerializer
)
