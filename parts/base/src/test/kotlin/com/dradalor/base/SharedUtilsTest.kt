/*
 * Pins the contracts of small sharedutils helpers, from JSON parsing and version ordering to
 * history stacks, delayed update delivery, one-shot LiveData events, Either and list diffs. Light
 * is the bean the parser tests map JSON onto. Robolectric supplies the main looper on which the
 * delayed delivery and the LiveData observers run.
 */
package com.dradalor.base

import androidx.lifecycle.MutableLiveData
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.DoubleStack
import com.dradalor.sharedutils.IgnoreUpdatesHelper
import com.dradalor.sharedutils.VersionComparator
import com.dradalor.sharedutils.extension.findDiff
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ConsumableEventObserver
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.flatMapRight
import com.dradalor.sharedutils.helper.left
import com.dradalor.sharedutils.helper.map
import com.dradalor.sharedutils.helper.right
import com.dradalor.sharedutils.interfaces.Observer
import com.dradalor.sharedutils.parser.ParserFactory
import com.fasterxml.jackson.annotation.JsonProperty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.IOException
import java.util.concurrent.TimeUnit

class Light {
    @field:JsonProperty("Name")
    var name: String? = null

    @field:JsonProperty("Level")
    var level: Int = 0
}

@RunWith(RobolectricTestRunner::class)
class SharedUtilsTest {

    @Test
    fun theParserIgnoresUnknownKeysAndLeavesNullsOut() {
        val parser = ParserFactory.getJsonParser()

        // Light has no property for "Color". The parser is expected to skip that key instead of
        // failing.
        val light = parser.parse("""{"Name":"Lamp","Level":50,"Color":"red"}""", Light::class.java)
        val lights = parser.parseArray("""[{"Level":1},{"Level":2}]""", Light::class.java)

        assertEquals("Lamp" to 50, light.name to light.level)
        assertEquals(listOf(1, 2), lights.map { it.level })
        // name is null in lights[1], and serialising leaves the key out instead of writing null.
        assertEquals("""{"Level":2}""", parser.parseToString(lights[1]))
    }

    @Test(expected = IOException::class)
    fun parsingJsonNullFails() {
        // The JSON literal null yields no object. The parser is expected to raise IOException
        // rather than return null.
        ParserFactory.getJsonParser().parse("null", Light::class.java)
    }

    @Test
    fun versionsCompareSegmentBySegment() {
        val comparator = VersionComparator()

        // Segments compare as numbers, so 10 beats 9. An extra 0 segment makes 1.2.0 greater than
        // 1.2. The "-" counts as a separator and the trailing b is ignored, so 1.2-3b equals
        // 1.2.3. null sorts first.
        assertEquals(1, comparator.compare("1.10", "1.9"))
        assertEquals(-1, comparator.compare("1.2", "1.2.0"))
        assertEquals(0, comparator.compare("1.2-3b", "1.2.3"))
        assertEquals(-1, comparator.compare(null, "1.0"))
    }

    @Test
    fun aVersionWithAnEmptySegmentSortsBelowANumberedOne() {
        // 2-beta is expected to give 2 and an empty second segment. The empty segment ranks below
        // 1, so 2.1 compares greater.
        assertEquals(1, VersionComparator().compare("2.1", "2-beta"))
    }

    @Test
    fun macAddressesLoseTheirSeparatorsAndTakeTheGivenOne() {
        // The given separators are stripped and the chosen one is inserted. With no separator
        // given, the result is upper-case with none. Too few octets give null.
        assertEquals("aa-bb-cc-dd-ee-ff", CommonUtils.formatMacAddress("aa_bb_cc_dd_ee_ff", "-"))
        assertEquals("AABBCCDDEEFF", CommonUtils.formatMacAddress("aa:bb:cc:dd:ee:ff"))
        assertNull(CommonUtils.formatMacAddress("aa:bb:cc", ":"))
    }

    @Test
    fun historyMovesBackAndForward() {
        // Each push is followed by next(false), which moves onto the pushed entry. After previous,
        // home is current and rooms is still ahead.
        val history = DoubleStack<String>(2)
        history.push("home")
        history.next(false)
        history.push("rooms")
        history.next(false)

        history.previous(false)

        assertEquals("home", history.current)
        assertEquals("rooms", history.peekNext())
        history.next(true)
        assertEquals("rooms", history.current)
        // After next(true), hasPrevious is expected to be false even though home came before
        // rooms.
        assertFalse(history.hasPrevious())
    }

    @Test
    fun updatesWhileIgnoringAreHeldAndOnlyTheLatestDeliveredAfterTheDelay() {
        val received = mutableListOf<Int>()
        val helper = IgnoreUpdatesHelper<Int>()
        helper.addObserver(Observer { received.add(it) })

        // 1 is delivered at once. 2 and 3 arrive while updates are ignored and are held.
        // stopIgnore(100) delivers only the latest, 3, after 100 ms on the main looper, so
        // received stays [1] until the looper is advanced. After that, 4 passes straight through.
        helper.update(1)
        helper.startIgnore()
        helper.update(2)
        helper.update(3)
        helper.stopIgnore(100)
        assertEquals(listOf(1), received)

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        helper.update(4)

        assertEquals(listOf(1, 3, 4), received)
    }

    @Test
    fun anEventIsHandledByOneObserverOnce() {
        val handled = mutableListOf<String>()
        val events = MutableLiveData<ConsumableEvent<String>>()
        events.observeForever(ConsumableEventObserver { handled.add("first:$it") })
        events.observeForever(ConsumableEventObserver { handled.add("second:$it") })

        // The first observer consumes the event. The second sees it already handled and does
        // nothing.
        events.value = ConsumableEvent("saved")

        assertEquals(listOf("first:saved"), handled)
    }

    @Test
    fun eitherMapsOnlyItsRightSide() {
        val right: Either<String, Int> = 2.right()
        val left: Either<String, Int> = "offline".left()

        assertEquals(Either.Right(3), right.map { it + 1 })
        assertEquals(Either.Left("offline"), left.map { it + 1 })
        // flatMapRight can turn a Right into a Left: since 2 < 5, the result is Left("too low").
        assertEquals(Either.Left("too low"), right.flatMapRight { if (it < 5) "too low".left() else it.right() })
    }

    @Test
    fun aDiffSortsElementsIntoAddedModifiedAndRemoved() {
        data class Zone(val id: Int, val level: Int) {
            /**
             * hashCode uses only id, while the data class equals compares both id and level.
             * findDiff is expected to use this to tell a changed element (same id, new level)
             * apart from an added or removed one. Here id 2 changes from 0 to 50, id 4 is added
             * and id 3 is removed.
             */
            override fun hashCode() = id
        }

        val (added, modified, removed) = listOf(Zone(1, 0), Zone(2, 0), Zone(3, 0))
            .findDiff(listOf(Zone(1, 0), Zone(2, 50), Zone(4, 0)))

        assertEquals(listOf(Zone(4, 0)), added)
        assertEquals(listOf(Zone(2, 50)), modified)
        assertEquals(listOf(Zone(3, 0)), removed)
    }
}
