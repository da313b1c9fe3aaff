/*
 * Shares the generated LeapAliasModel serializer, wrapped in SafeSerializer, as one object.
 */
package com.dradalor.unifiedbackend.leap.alias

import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

object LeapAliasModelSafeSerializer : SafeSerializer<LeapAliasModel>(LeapAliasModel.serializer())
