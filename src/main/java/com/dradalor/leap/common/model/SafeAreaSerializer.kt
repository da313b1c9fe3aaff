/*
 * A singleton that gives Area's plugin-generated serializer to SafeSerializer, so it can be
 * referenced as one object.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

object SafeAreaSerializer : SafeSerializer<Area>(Area.serializer())
