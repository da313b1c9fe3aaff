// ObjectSerializer is library-internal
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dradalor.leap.common.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.json.JsonClassDiscriminator

// Provider for ZoneCommand.Stop's serializer
internal object ZoneCommandStopSerializerProvider : () -> KSerializer<Any> {
    /**
     * Gives a serializer for the ZoneCommand.Stop singleton under serial name "Stop", the name the
     * sealed ZoneCommand serializer expects; decoding returns that same object, and CommandType is
     * the discriminator key.
     */
    override operator fun invoke(): KSerializer<Any> = ObjectSerializer<Any>("Stop", ZoneCommand.Stop, arrayOf(JsonClassDiscriminator("CommandType")))

}
