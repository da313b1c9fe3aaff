/*
 * Binds EnabledState's generated kotlinx serializer into a SafeSerializer singleton.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.serializer.SafeSerializer

object EnabledStateSafeSerializer : SafeSerializer<EnabledState>(EnabledState.serializer())
