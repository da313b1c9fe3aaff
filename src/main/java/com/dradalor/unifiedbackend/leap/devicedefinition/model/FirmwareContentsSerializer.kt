/*
 * Builds a list serializer for firmware content entries by wrapping the generated element
 * serializer in SafeSerializer inside NonNullListSerializer.
 */
package com.dradalor.unifiedbackend.leap.devicedefinition.model

import com.dradalor.unifiedbackend.leap.serializer.NonNullListSerializer
import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

internal object FirmwareContentsSerializer : NonNullListSerializer<FirmwareContentResource>(
    SafeSerializer(FirmwareContentResource.serializer())
)
