/*
 * Builds the polymorphic serializer for the sealed Zone hierarchy by hand, so JSON carries the
 * subtype under a "ControlType" key. The file-wide suppressions let this code reach the
 * SealedClassSerializer constructor overload that takes class annotations, which is not public
 * API. Each invoke call builds a new serializer instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dradalor.leap.common.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.json.JsonClassDiscriminator

// Builds the sealed serializer for Zone, keeping the "ControlType" class discriminator annotation.
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object ZoneSerializerProvider: () -> KSerializer<Zone> {
  override fun invoke(): KSerializer<Zone> {
    // The two arrays are read pairwise: the class at each position is encoded and decoded by the
    // serializer at the same position. A length mismatch is rejected when the serializer is built,
    // and a misordered pair maps a class to the wrong serializer. The JsonClassDiscriminator
    // annotation replaces the default "type" key with "ControlType", whose value is each subclass
    // serializer's serial name.
    return SealedClassSerializer(
      "com.dradalor.leap.common.model.Zone",
      Zone::class,
      arrayOf(
        Zone.CCO::class,
        Zone.ColorTune::class,
        Zone.Dimmed::class,
        Zone.DualSetPointHvac::class,
        Zone.FanSpeed::class,
        Zone.OpenCloseStop::class,
        Zone.Receptacle::class,
        Zone.Shade::class,
        Zone.ShadeWithTilt::class,
        Zone.ShadeWithTiltOnly::class,
        Zone.ShadeWithTiltWhenClosed::class,
        Zone.SingleSetPointHvac::class,
        Zone.SpectrumTune::class,
        Zone.Switched::class,
        Zone.Unknown::class,
        Zone.WhiteTune::class,
      ),
      arrayOf(
        Zone.CCO.serializer(),
        Zone.ColorTune.serializer(),
        Zone.Dimmed.serializer(),
        Zone.DualSetPointHvac.serializer(),
        Zone.FanSpeed.serializer(),
        Zone.OpenCloseStop.serializer(),
        Zone.Receptacle.serializer(),
        Zone.Shade.serializer(),
        Zone.ShadeWithTilt.serializer(),
        Zone.ShadeWithTiltOnly.serializer(),
        Zone.ShadeWithTiltWhenClosed.serializer(),
        Zone.SingleSetPointHvac.serializer(),
        Zone.SpectrumTune.serializer(),
        Zone.Switched.serializer(),
        Zone.Unknown.serializer(),
        Zone.WhiteTune.serializer(),
      ),
      arrayOf(JsonClassDiscriminator("ControlType"))
    )
  }
}
