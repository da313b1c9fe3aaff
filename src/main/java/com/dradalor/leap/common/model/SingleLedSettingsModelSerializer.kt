/*
 * Wraps SingleLedSettingsModel's generated kotlinx serializer in SafeSerializer as one shared
 * object.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

object SingleLedSettingsModelSerializer :
    SafeSerializer<SingleLedSettingsModel>(SingleLedSettingsModel.serializer())
