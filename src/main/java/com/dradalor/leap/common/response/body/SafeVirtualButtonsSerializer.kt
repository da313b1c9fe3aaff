package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.VirtualButtonModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for VirtualButtonModel objects: an entry that fails to decode is dropped.
 */
object SafeVirtualButtonsSerializer : NonNullListSerializer<VirtualButtonModel>(SafeSerializer(VirtualButtonModel.serializer()))
