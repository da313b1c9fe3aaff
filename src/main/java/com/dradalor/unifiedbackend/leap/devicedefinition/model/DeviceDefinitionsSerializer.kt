/*
 * Wraps the generated DeviceResourceModel serializer in SafeSerializer and then
 * NonNullListSerializer, and exposes the result as one shared singleton.
 */
package com.dradalor.unifiedbackend.leap.devicedefinition.model

import com.dradalor.unifiedbackend.leap.serializer.NonNullListSerializer
import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

object DeviceDefinitionsSerializer : NonNullListSerializer<DeviceResourceModel>(SafeSerializer(DeviceResourceModel.serializer()))
