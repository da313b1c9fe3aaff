/*
 * Wraps the generated SwitchedLevel serializer in SafeSerializer as a singleton.
 */
package com.dradalor.leap.data

import com.dradalor.leap.common.serializer.SafeSerializer

object SwitchedLevelSafeSerializer : SafeSerializer<SwitchedLevel>(SwitchedLevel.serializer())
