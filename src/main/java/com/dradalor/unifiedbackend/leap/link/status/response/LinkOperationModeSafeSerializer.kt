/*
 * Wraps the generated LinkOperationModeEnum serializer in SafeSerializer as one shared object.
 */
package com.dradalor.unifiedbackend.leap.link.status.response

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object LinkOperationModeSafeSerializer: SafeSerializer<LinkOperationModeEnum>(LinkOperationModeEnum.serializer())
