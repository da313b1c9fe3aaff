/*
 * One shared SafeSerializer object built around the generated LeapDiscoveryMechanismEnum
 * serializer.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.enum_

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object LeapDiscoveryMechanismEnumSafeSerializer :
    SafeSerializer<LeapDiscoveryMechanismEnum>(LeapDiscoveryMechanismEnum.serializer())
