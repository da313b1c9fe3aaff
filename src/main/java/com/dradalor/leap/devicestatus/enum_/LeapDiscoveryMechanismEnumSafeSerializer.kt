/*
 * Internal singleton that wraps the generated DiscoveryMechanism serializer in SafeSerializer.
 */
package com.dradalor.leap.devicestatus.enum_

import com.dradalor.leap.common.serializer.SafeSerializer

internal object LeapDiscoveryMechanismEnumSafeSerializer : SafeSerializer<DiscoveryMechanism>(DiscoveryMechanism.serializer())
