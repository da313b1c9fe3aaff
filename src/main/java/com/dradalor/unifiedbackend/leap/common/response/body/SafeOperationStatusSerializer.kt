/*
 * Singleton that passes LeapOperationStatusModel's generated serializer to SafeSerializer, so
 * operation status bodies use SafeSerializer's handling.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.operationstatus.model.LeapOperationStatusModel
import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

object SafeOperationStatusSerializer: SafeSerializer<LeapOperationStatusModel>(LeapOperationStatusModel.serializer())
