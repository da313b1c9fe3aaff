/*
 * Singleton that hands LeapOperationStatusModel's plugin-generated serializer to SafeSerializer,
 * created once as a Kotlin object instance.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object SafeLeapOperationStatusModelSerializer : SafeSerializer<LeapOperationStatusModel>(LeapOperationStatusModel.serializer())
