/*
 * Wraps the generated product type serializer in SafeSerializer; the response model's Product
 * field decodes through it.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object ProductCatalogueTypeEnumSafeSerializer : SafeSerializer<ProductCatalogueTypeEnum>(ProductCatalogueTypeEnum.serializer())
