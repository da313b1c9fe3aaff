/*
 * Wraps the generated LinkOperationModeEnum serializer in SafeSerializer, and
 * LinkOperationModeListSafeSerializer uses it for each list element.
 */
package com.dradalor.leap.link.status.response

import com.dradalor.leap.common.serializer.SafeSerializer

internal object LinkOperationModeSafeSerializer : SafeSerializer<LinkOperationModeEnum>(
    LinkOperationModeEnum.serializer()
)
