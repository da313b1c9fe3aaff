package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.AliasModel
import com.dradalor.leap.common.model.SafeAliasModelSerializer
import com.dradalor.leap.common.serializer.NonNullListSerializer

/**
 * A NonNullListSerializer specifically for AliasModel objects.
 */
object SafeAliasesSerializer : NonNullListSerializer<AliasModel>(SafeAliasModelSerializer)
