/*
 * Serializer for lists of areas that applies SafeAreaDefinitionSerializer to each element.
 */
package com.dradalor.unifiedbackend.leap.area.model

import com.dradalor.unifiedbackend.leap.serializer.NonNullListSerializer

object SafeAreaDefinitionsSerializer: NonNullListSerializer<AreaResourceModel>(
    SafeAreaDefinitionSerializer
)
