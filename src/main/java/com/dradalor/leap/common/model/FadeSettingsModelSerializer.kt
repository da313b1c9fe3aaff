/*
 * Builds a SafeSerializer from the plugin-generated FadeSettingsModel serializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

object FadeSettingsModelSerializer: SafeSerializer<FadeSettingsModel>(FadeSettingsModel.serializer())
