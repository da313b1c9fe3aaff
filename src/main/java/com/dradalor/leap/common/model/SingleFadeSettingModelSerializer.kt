/*
 * Singleton that passes the generated SingleFadeSettingModel serializer to SafeSerializer, fixed
 * to that one model type.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

object SingleFadeSettingModelSerializer : SafeSerializer<SingleFadeSettingModel>(SingleFadeSettingModel.serializer())
