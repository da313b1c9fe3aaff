/*
 * Wraps the generated AreaResourceModel serializer in the project's SafeSerializer.
 */
package com.dradalor.unifiedbackend.leap.area.model

import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

object SafeAreaDefinitionSerializer: SafeSerializer<AreaResourceModel>(
    AreaResourceModel.serializer()
)
