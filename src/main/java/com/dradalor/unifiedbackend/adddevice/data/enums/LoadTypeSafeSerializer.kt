package com.dradalor.unifiedbackend.adddevice.data.enums

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

/**
 * Used for overriding deserialization of LoadTypeEnum
 */
object LoadTypeSafeSerializer : SafeSerializer<LoadTypeEnum>(LoadTypeEnum.serializer())
