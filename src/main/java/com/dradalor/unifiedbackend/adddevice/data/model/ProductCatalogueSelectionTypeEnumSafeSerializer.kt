/*
 * Wraps the enum's generated serializer in SafeSerializer so that selection types decode through
 * that shared wrapper.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object ProductCatalogueSelectionTypeEnumSafeSerializer : SafeSerializer<ProductCatalogueSelectionTypeEnum>(
    ProductCatalogueSelectionTypeEnum.serializer())
