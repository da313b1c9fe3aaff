/*
 * A singleton that gives ButtonGroupModel's plugin-generated serializer to SafeSerializer, so it
 * can be referenced as one object.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

object SafeButtonGroupModelSerializer : SafeSerializer<ButtonGroupModel>(ButtonGroupModel.serializer())
