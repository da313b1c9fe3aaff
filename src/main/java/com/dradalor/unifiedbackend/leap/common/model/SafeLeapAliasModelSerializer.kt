/*
 * Singleton that hands LeapAliasModel's plugin-generated serializer to SafeSerializer, created
 * once as an object.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object SafeLeapAliasModelSerializer : SafeSerializer<LeapAliasModel>(LeapAliasModel.serializer())
