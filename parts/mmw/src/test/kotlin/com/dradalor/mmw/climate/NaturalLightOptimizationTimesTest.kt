package com.dradalor.mmw.climate

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.activity.FacadeFinderActivity
import com.dradalor.mmw.communication.eventually
import kotlinx.serialization.json.JsonNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.bridge.Leap.Companion.obj
import standin.bridge.SystemType

/**
 * #34 the NLO's blinds and times, set on its settings screen on a Caseta home (which has Done): in its device row's
 * selection, the tilt-only blind with no window direction is given one by the finder behind its row's link, comes back
 * chosen, and joins the NLO at the bridge; an end before the start is refused with the app's message, and the start set
 * to a fixed morning time is kept at the bridge and shows in the Events tab's NLO row.
 */
class NaturalLightOptimizationTimesTest {
    @get:Rule
    val home = ConnectedHome.of(SystemType.Caseta)

    @Test
    fun aBlindGivenItsDirectionAndAMorningStartAreKeptAtTheBridgeAndAnEndBeforeTheStartIsRefused() {
        home.bridge.home.update("/zone/19", obj("AssociatedFacade" to JsonNull))
        home.phone().use { phone ->
            phone.tap("Events")
            phone.tap("NLO")
            // the selection reads the NLO's fade-fighter presets and tilt assignments before it lists the blinds
            assertTrue(phone.tap("NLO no blinds: 1").shows("Window direction neededSet direction"))
            phone.step("touch:195,267").assertOf(FacadeFinderActivity::class) // the row's link
            phone.tap("Manually set direction")
            assertTrue(phone.step("touch:330,183").shows("East"))
            assertTrue(phone.tap("Save").shows("Shade tilt label abbr Shade with tilt state closed")) // the row, chosen
            assertTrue(phone.tap("menu_done").shows("NLO no blinds: 2"))
            assertTrue(home.holds { "/zone/19" in this["/naturallightoptimization/1"]!!.fields["AffectedResources"].toString() })
            // each time's editor opens under its tab; the pager holds the end's page first, as it was opened first
            phone.tap("End time")
            phone.tap("Astronomical time") // the end at sunrise, before the start (sunrise and 30 minutes)
            assertTrue(phone.tap("Menu title done").shows("NLO end time must be after start time"))
            phone.tap("OK")
            phone.tap("Fixed time") // the end back at 6:00 PM
            phone.tap("Start time")
            phone.tap("Fixed time#2") // the start at a fixed time: now, then in the morning
            phone.tap("AM#2")
            phone.tap("Menu title done")
            assertTrue(home.holds { this["/naturallightoptimization/1"]!!.fields["StartTime"].toString().contains("\"FixedTime\"") })
            assertTrue(eventually(30_000) { phone.step("look").texts.any { it.startsWith("NLO schedule time:") && it.endsWith("AM, 6:00 PM") } })
        }
    }
}
