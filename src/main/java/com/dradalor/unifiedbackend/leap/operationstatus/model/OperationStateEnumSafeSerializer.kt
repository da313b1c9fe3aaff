/*
 * Decodes OperationStateEnum through SafeSerializer, so an unrecognized state name gives null
 * instead of an exception.
 */
package com.dradalor.unifiedbackend.leap.operationstatus.model

import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

object OperationStateEnumSafeSerializer : SafeSerializer<OperationStateEnum>(
        OperationStateEnum.serializer())
