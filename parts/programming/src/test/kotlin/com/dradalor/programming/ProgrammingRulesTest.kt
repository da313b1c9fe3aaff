/*
 * Tests two parts of preset programming. PresetHelper.getPresetAssignmentDifferences compares the
 * existing assignments with the wanted ones and sorts them into updates, creations and deletions.
 * LeapCRUDer turns one assignment into a LEAP request and hands it to the function it was built
 * with. Passing a lambda as that function lets the tests capture requests or make sending fail.
 */
package com.dradalor.programming

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.model.DimmedAssignment
import com.dradalor.model.SwitchedAssignment
import com.dradalor.model.ZoneAssignmentBase
import com.dradalor.programming.preset.common.PresetHelper
import com.dradalor.programming.protocol.leap.LeapCRUDer
import com.dradalor.sharedutils.parser.ParserFactory
import org.joda.time.Period
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ProgrammingRulesTest {
    /**
     * Puts the assignment under preset /preset/9 and onto the given zone, and returns the same
     * object so calls can be chained.
     */
    private fun <T : ZoneAssignmentBase> T.on(zone: String?): T = apply {
        presetHref = "/preset/9"
        zoneHref = zone
    }

    /**
     * The href carries zone and level, so dimmed("z1", 50) is /dimmed/z1-50, and two assignments
     * on one zone with different levels never share an href.
     */
    private fun dimmed(zone: String?, level: Int) = DimmedAssignment("/dimmed/$zone-$level").on(zone).apply { this.level = level }

    @Test
    fun differencesUpdateChangedProgrammingReplaceAChangedTypeAndDeleteWhatIsNoLongerWanted() {
        val changed = dimmed("z1", 75)
        val retyped = SwitchedAssignment("/switched/z2").on("z2")
        val added = dimmed("z4", 10)
        val droppedType = dimmed("z2", 50)
        val dropped = dimmed("z3", 50)

        // Trace: z1 keeps its type with a new level, so the wanted object is updated. z2 changes
        // from dimmed to switched, so the old one is deleted and the new one created. z3 only
        // exists and is deleted, z4 is only wanted and is created, and z5 is equal on both sides
        // and appears in no list. Each list keeps the order of its input.
        val differences = PresetHelper.getPresetAssignmentDifferences(
            listOf(dimmed("z1", 50), droppedType, dropped, dimmed("z5", 20)),
            listOf(changed, retyped, added, dimmed("z5", 20)))

        assertEquals(listOf(changed), differences.assignmentsToBeUpdated)
        assertEquals(listOf(retyped, added), differences.assignmentsToBeCreated)
        assertEquals(listOf(droppedType, dropped), differences.assignmentsToBeDeleted)
    }

    @Test
    fun aSecondExistingAssignmentOnTheSameZoneIsDeletedToo() {
        val first = dimmed("z1", 50)
        val second = dimmed("z1", 60)

        // With nothing wanted, both assignments on z1 are deleted, not only the first one met.
        val differences = PresetHelper.getPresetAssignmentDifferences(listOf(first, second), listOf())

        assertEquals(listOf(first, second), differences.assignmentsToBeDeleted)
    }

    @Test
    fun creatingADimmedAssignmentSendsItsLevelAndLeapTimesUnderThePreset() {
        val sent = mutableListOf<LeapRequestResponseModel>()
        val assignment = dimmed("/zone/3", 40).apply {
            // The fade of 2500 ms is expected as 00:00:02.500 and the delay of one minute five
            // seconds as 00:01:05.
            fade = Period.millis(2500)
            delay = Period.minutes(1).withSeconds(5)
        }

        // single() also checks that create sends exactly one request.
        LeapCRUDer { sent.add(it) }.create(assignment)

        val request = ParserFactory.getJsonParser().parseToString(sent.single())
        // The target URL is the preset href with /dimmedlevelassignment appended, and the zone
        // goes in as an href.
        assertTrue(request, request.contains("/preset/9/dimmedlevelassignment"))
        assertTrue(request, request.contains("\"FadeTime\":\"00:00:02.500\""))
        assertTrue(request, request.contains("\"DelayTime\":\"00:01:05\""))
        assertTrue(request, request.contains("\"Level\":40"))
        assertTrue(request, request.contains("\"href\":\"/zone/3\""))
    }

    @Test
    fun anAssignmentWithoutAZoneOrAFailedSendIsAProgrammingException() {
        val sent = mutableListOf<LeapRequestResponseModel>()
        try {
            // With no zone, create throws before anything is handed to the sender, which the empty
            // list then confirms.
            LeapCRUDer { sent.add(it) }.create(dimmed(null, 40))
            fail("no zone")
        } catch (expected: ProgrammingException) {
        }
        assertEquals(0, sent.size)
        try {
            // The IOException from the sender reaches the caller as the cause of the
            // ProgrammingException.
            LeapCRUDer { throw IOException("link down") }.delete(dimmed("/zone/3", 40))
            fail("send failed")
        } catch (expected: ProgrammingException) {
            assertTrue(expected.cause is IOException)
        }
    }
}
