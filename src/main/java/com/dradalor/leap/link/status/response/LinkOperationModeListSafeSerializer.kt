/*
 * Builds the operation-mode list serializer from NonNullListSerializer, with
 * LinkOperationModeSafeSerializer handling each element.
 */
package com.dradalor.leap.link.status.response

import com.dradalor.leap.common.serializer.NonNullListSerializer

internal object LinkOperationModeListSafeSerializer :
    NonNullListSerializer<LinkOperationModeEnum>(LinkOperationModeSafeSerializer)
