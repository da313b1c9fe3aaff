/*
 * Gives FanSpeedEnum a SafeSerializer built on its generated serializer.
 */
package com.dradalor.leap.zone.loadcontroller

import com.dradalor.leap.common.serializer.SafeSerializer

object FanSpeedSafeSerializer : SafeSerializer<FanSpeedEnum>(FanSpeedEnum.serializer())
