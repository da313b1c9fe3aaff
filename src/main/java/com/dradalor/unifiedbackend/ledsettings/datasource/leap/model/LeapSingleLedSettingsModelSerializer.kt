/*
 * Singleton serializer for LeapSingleLedSettingsModel, made by passing the model's
 * plugin-generated serializer to SafeSerializer.
 */
package com.dradalor.unifiedbackend.ledsettings.datasource.leap.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object LeapSingleLedSettingsModelSerializer:SafeSerializer<LeapSingleLedSettingsModel>(LeapSingleLedSettingsModel.serializer())
