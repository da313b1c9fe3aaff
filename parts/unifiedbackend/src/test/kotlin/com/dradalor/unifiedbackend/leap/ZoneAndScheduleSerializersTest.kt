/*
 * Encodes a zone and a daily-schedule selection with the library's Json, decodes the text straight
 * back, and checks that what comes out matches what went in.
 */
package com.dradalor.unifiedbackend.leap

import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.zone.LeapZoneSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.DailyScheduleSelection
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The bridge's messages for zones and schedules that the app writes back as it read them. */
class ZoneAndScheduleSerializersTest {
    /**
     * Keys in the text that the target class does not declare are skipped instead of failing the
     * decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun aZoneOfAControlTypeTheAppDoesNotKnowIsWrittenAndReadBack() {
        // "Pump" is a control type that LeapZone.Unknown keeps only as text.
        val zone = LeapZone.Unknown(ZoneHref("/zone/9"), "Pool pump", "Pump")

        // The decoded zone must equal the original, control-type string included.
        assertEquals(zone, json.decodeFromString(LeapZoneSerializer, json.encodeToString(LeapZoneSerializer, zone)))
    }

    @Test
    fun anUnsetDailyScheduleIsReadBackAsUnset() {
        val written = json.encodeToString(DailyScheduleSelection.serializer(), DailyScheduleSelection.Unset())

        // Only the decoded type is checked.
        assertTrue(json.decodeFromString(DailyScheduleSelection.serializer(), written) is DailyScheduleSelection.Unset)
    }
}
