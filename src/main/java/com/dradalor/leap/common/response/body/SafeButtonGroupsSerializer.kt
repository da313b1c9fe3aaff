package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ButtonGroupModel
import com.dradalor.leap.common.model.SafeButtonGroupModelSerializer
import com.dradalor.leap.common.serializer.NonNullListSerializer

/**
 * A NonNullListSerializer specifically for ButtonGroupModel objects.
 */
object SafeButtonGroupsSerializer :
    NonNullListSerializer<ButtonGroupModel>(SafeButtonGroupModelSerializer)
