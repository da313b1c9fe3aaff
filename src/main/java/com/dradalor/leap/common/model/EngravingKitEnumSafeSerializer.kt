/*
 * Serializer for EngravingKit that wraps the enum's generated serializer in SafeSerializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

object EngravingKitEnumSafeSerializer : SafeSerializer<EngravingKit>(
    EngravingKit.serializer(),
)
