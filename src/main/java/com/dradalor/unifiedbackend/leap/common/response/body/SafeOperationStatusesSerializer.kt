/*
 * Deserializes lists of LeapOperationStatusModel so that entries decoded as null by the element
 * serializer are dropped from the result.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapOperationStatusModel
import com.dradalor.unifiedbackend.leap.common.model.SafeLeapOperationStatusModelSerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object SafeOperationStatusesSerializer : NonNullListSerializer<LeapOperationStatusModel>(
    SafeLeapOperationStatusModelSerializer
)
