/*
 * Wraps LoadController's generated serializer in SafeSerializer as one shared singleton object.
 */
package com.dradalor.unifiedbackend.leap.zone.loadcontroller

import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

object SafeLoadControllerSerializer : SafeSerializer<LoadController>(LoadController.serializer())
