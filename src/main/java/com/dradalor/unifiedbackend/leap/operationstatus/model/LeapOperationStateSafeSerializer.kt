/*
 * Wraps the generated LeapOperationState serializer in SafeSerializer; internal, so visible only
 * within this module.
 */
package com.dradalor.unifiedbackend.leap.operationstatus.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

internal object LeapOperationStateSafeSerializer : SafeSerializer<LeapOperationState>(
    LeapOperationState.serializer()
)
