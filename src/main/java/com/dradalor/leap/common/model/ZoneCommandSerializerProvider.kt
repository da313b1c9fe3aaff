// ObjectSerializer and the annotated SealedClassSerializer constructor are library-internal
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.dradalor.leap.common.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.json.JsonClassDiscriminator

// Provider for ZoneCommand's generated serializers
internal object ZoneCommandSerializerProvider : () -> KSerializer<Any> {
    /**
     * Assembles the polymorphic serializer for sealed ZoneCommand. On encoding, the runtime
     * subclass picks its serializer, and the output gets a CommandType field holding that
     * serializer's serial name. On decoding, the CommandType value picks the subclass, so
     * {"CommandType":"Raise"} yields ZoneCommand.Raise. The suppression covers the unchecked cast
     * of the result to KSerializer<Any>.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): KSerializer<Any> {
        // The class array and the serializer array are paired by index, so they must keep the same
        // length and order: the tenth class, Lower, goes with the tenth serializer, its
        // ObjectSerializer. A new subclass needs its class and its serializer added at the same
        // position. Lower, Raise and Stop are built inline with the same names and discriminator
        // annotation as their standalone providers. The last array attaches that annotation to the
        // base descriptor, which is where Json reads the discriminator key.
        return SealedClassSerializer(
            "com.dradalor.leap.common.model.ZoneCommand",
            ZoneCommand::class,
            arrayOf(
                com.dradalor.leap.common.model.ZoneCommand.GoToDimmedLevel::class,
                com.dradalor.leap.common.model.ZoneCommand.GoToShadeLevel::class,
                com.dradalor.leap.common.model.ZoneCommand.GoToShadeLevelWithTilt::class,
                com.dradalor.leap.common.model.ZoneCommand.GoToShadeLevelWithTiltWhenClosed::class,
                com.dradalor.leap.common.model.ZoneCommand.GoToSpectrumTuningLevel::class,
                com.dradalor.leap.common.model.ZoneCommand.GoToSwitchedLevel::class,
                com.dradalor.leap.common.model.ZoneCommand.GoToTilt::class,
                com.dradalor.leap.common.model.ZoneCommand.GoToWarmDim::class,
                com.dradalor.leap.common.model.ZoneCommand.GoToWhiteTuningLevel::class,
                com.dradalor.leap.common.model.ZoneCommand.Lower::class,
                com.dradalor.leap.common.model.ZoneCommand.Raise::class,
                com.dradalor.leap.common.model.ZoneCommand.Stop::class
            ),
            arrayOf(
                com.dradalor.leap.common.model.ZoneCommand.GoToDimmedLevel.serializer(),
                com.dradalor.leap.common.model.ZoneCommand.GoToShadeLevel.serializer(),
                com.dradalor.leap.common.model.ZoneCommand.GoToShadeLevelWithTilt.serializer(),
                com.dradalor.leap.common.model.ZoneCommand.GoToShadeLevelWithTiltWhenClosed.serializer(),
                com.dradalor.leap.common.model.ZoneCommand.GoToSpectrumTuningLevel.serializer(),
                com.dradalor.leap.common.model.ZoneCommand.GoToSwitchedLevel.serializer(),
                com.dradalor.leap.common.model.ZoneCommand.GoToTilt.serializer(),
                com.dradalor.leap.common.model.ZoneCommand.GoToWarmDim.serializer(),
                com.dradalor.leap.common.model.ZoneCommand.GoToWhiteTuningLevel.serializer(),
                ObjectSerializer("Lower", ZoneCommand.Lower, arrayOf(JsonClassDiscriminator("CommandType"))),
                ObjectSerializer("Raise", ZoneCommand.Raise, arrayOf(JsonClassDiscriminator("CommandType"))),
                ObjectSerializer("Stop", ZoneCommand.Stop, arrayOf(JsonClassDiscriminator("CommandType")))
            ),
            arrayOf(JsonClassDiscriminator("CommandType"))
        ) as KSerializer<Any>
    }
}
