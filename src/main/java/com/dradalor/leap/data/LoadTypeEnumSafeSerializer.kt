/*
 * Wraps the generated LoadTypeEnum serializer in SafeSerializer as a singleton.
 */
package com.dradalor.leap.data

import com.dradalor.leap.common.serializer.SafeSerializer

object LoadTypeEnumSafeSerializer : SafeSerializer<LoadTypeEnum>(LoadTypeEnum.serializer())
