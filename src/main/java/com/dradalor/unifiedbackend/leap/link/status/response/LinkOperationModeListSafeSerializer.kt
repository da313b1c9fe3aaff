/*
 * Serializes lists of link operation modes, handing each element to
 * LinkOperationModeSafeSerializer.
 */
package com.dradalor.unifiedbackend.leap.link.status.response

import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object LinkOperationModeListSafeSerializer: NonNullListSerializer<LinkOperationModeEnum>(LinkOperationModeSafeSerializer)
