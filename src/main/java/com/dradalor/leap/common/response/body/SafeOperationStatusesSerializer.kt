package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for OperationStatusModel objects: an entry that fails to decode is dropped.
 */
object SafeOperationStatusesSerializer : NonNullListSerializer<OperationStatusModel>(SafeSerializer(OperationStatusModel.serializer()))
