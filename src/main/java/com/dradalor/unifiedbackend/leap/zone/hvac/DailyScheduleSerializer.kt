package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.DailyScheduleSelection.Set
import com.dradalor.unifiedbackend.leap.zone.hvac.DailyScheduleSelection.Unmodified
import com.dradalor.unifiedbackend.leap.zone.hvac.DailyScheduleSelection.Unset
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class DailyScheduleSerializer : KSerializer<DailyScheduleSelection> {
    /**
     * The wire shape is a single nullable href object.
     */
    override val descriptor: SerialDescriptor = LeapResourceHref.serializer().descriptor

    @Serializable
    class LeapResourceHref(val href: String?)

    override fun serialize(encoder: Encoder, value: DailyScheduleSelection) {
        // An unmodified selection is logged and written with an empty href
        if (value is Unmodified) {
            Logger.info("${value.href} is unmodified")
            encoder.encodeSerializableValue(LeapResourceHref.serializer(), LeapResourceHref(href = ""))
        } else if (value is Unset) {
            // Unset is written as an explicit null rather than left out.
            encoder.encodeNull()
        } else {
            encoder.encodeSerializableValue(LeapResourceHref.serializer(), LeapResourceHref(href = value.href))
        }
    }

    override fun deserialize(decoder: Decoder): DailyScheduleSelection =
        (decoder.decodeNullableSerializableValue(LeapResourceHref.serializer()) ?: LeapResourceHref(null)).run {
            // Null, bare or as the href, maps to Unset, an empty href to Unmodified, and anything else to Set. So a Set
            // built with an empty href decodes back as Unmodified.
            when {
                href == null -> Unset()
                href == "" -> Unmodified()
                else -> Set(href)
            }
        }
}
