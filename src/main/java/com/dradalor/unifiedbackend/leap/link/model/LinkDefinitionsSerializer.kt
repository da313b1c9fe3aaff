/*
 * Serializes a list of LinkResourceModel entries by wrapping the generated element serializer in
 * SafeSerializer inside NonNullListSerializer.
 */
package com.dradalor.unifiedbackend.leap.link.model

import com.dradalor.unifiedbackend.leap.serializer.NonNullListSerializer
import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

object LinkDefinitionsSerializer : NonNullListSerializer<LinkResourceModel>(SafeSerializer(LinkResourceModel.serializer()))
