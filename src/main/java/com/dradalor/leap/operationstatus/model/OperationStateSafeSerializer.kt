/*
 * Wraps the generated OperationState serializer in SafeSerializer for use wherever OperationState
 * is serialized.
 */
package com.dradalor.leap.operationstatus.model

import com.dradalor.leap.common.serializer.SafeSerializer

object OperationStateSafeSerializer : SafeSerializer<OperationState>(OperationState.serializer())
