/*
 * Singleton that hands LeapArea's plugin-generated serializer to SafeSerializer, created once as
 * an object.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object SafeLeapAreaSerializer : SafeSerializer<LeapArea>(LeapArea.serializer())
