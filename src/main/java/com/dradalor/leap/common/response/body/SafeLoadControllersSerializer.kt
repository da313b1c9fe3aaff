package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for LoadController objects: an entry that fails to decode is dropped.
 */
object SafeLoadControllersSerializer : NonNullListSerializer<LoadController>(SafeSerializer(LoadController.serializer()))
