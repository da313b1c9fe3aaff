/*
 * Calls DiscoveryLogic directly: getDiscoveryParameters with and without arguments, the static
 * compatibility check, and getDeviceInstruction, with no coroutines or doubles involved. The first
 * test shows that an instance keeps state: after getDiscoveryParameters(AUTO), later calls without
 * arguments follow AUTO's rule with the stored category. The instruction test shows that the mode
 * type and a mutable category decide whether a device's instruction string is returned or null.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The discovery rules: which mode a choice starts, which devices a system takes, when to instruct. */
class DiscoveryLogicTest {
    @Test
    fun searchAndPressWidenTheCategoryWhileAutoPicksTheModeByCategory() {
        val logic = DiscoveryLogic(DiscoveryModeType.SEARCH, DiscoverableDeviceCategory.SHADES)
        // SEARCH turns the stored SHADES category into ALL.
        assertEquals(DiscoveryMode.TOUCHLESS to DiscoverableDeviceCategory.ALL, logic.getDiscoveryParameters())
        // A PRESS argument gives touch mode, again over all categories.
        assertEquals(DiscoveryMode.TOUCH to DiscoverableDeviceCategory.ALL, logic.getDiscoveryParameters(DiscoveryModeType.PRESS))

        // The result is ignored; the call matters for its effect, because the following call
        // without arguments now follows AUTO's rule.
        logic.getDiscoveryParameters(DiscoveryModeType.AUTO)
        // Under AUTO the stored SHADES category is kept and picks touchless mode.
        assertEquals(DiscoveryMode.TOUCHLESS to DiscoverableDeviceCategory.SHADES, logic.getDiscoveryParameters())
        // Under AUTO, WALLBOX and ALL both pick touch mode, unlike SHADES.
        assertEquals(DiscoveryMode.TOUCH to DiscoverableDeviceCategory.WALLBOX, logic.getDiscoveryParameters(DiscoverableDeviceCategory.WALLBOX))
        assertEquals(DiscoveryMode.TOUCH to DiscoverableDeviceCategory.ALL, logic.getDiscoveryParameters(DiscoverableDeviceCategory.ALL))
    }

    @Test
    fun aDeviceJoinsOnlyTheSystemsItWasMadeFor() {
        assertTrue(DiscoveryLogic.isDeviceCompatibleWithSystem(BleDeviceSystemType.HOMEWORKS, SystemType.RadioRA3))
        assertFalse(DiscoveryLogic.isDeviceCompatibleWithSystem(BleDeviceSystemType.RA, SystemType.Homeworks))
        assertFalse(DiscoveryLogic.isDeviceCompatibleWithSystem(BleDeviceSystemType.CASETA, SystemType.Caseta))
        // The cast gives null the static type SystemType?; a missing system accepts UNUSED but, as
        // the next line shows, not ATHENA.
        assertTrue(DiscoveryLogic.isDeviceCompatibleWithSystem(BleDeviceSystemType.UNUSED, null as SystemType?))
        assertFalse(DiscoveryLogic.isDeviceCompatibleWithSystem(BleDeviceSystemType.ATHENA, null as SystemType?))
    }

    @Test
    fun instructionsShowForPressAndWallboxesButNotForSearch() {
        val dimmer = LogicalDeviceMetaData(DeviceType.SunnataDimmer, null, null)
        // Checked first, because if the string were null the equality checks below would pass for
        // the wrong reason.
        assertNotNull(dimmer.instructionString)

        assertEquals(dimmer.instructionString, DiscoveryLogic(DiscoveryModeType.PRESS, DiscoverableDeviceCategory.ALL).getDeviceInstruction(dimmer))
        // SEARCH hides the instruction even with the WALLBOX category.
        assertNull(DiscoveryLogic(DiscoveryModeType.SEARCH, DiscoverableDeviceCategory.WALLBOX).getDeviceInstruction(dimmer))
        val auto = DiscoveryLogic(DiscoveryModeType.AUTO, DiscoverableDeviceCategory.LAMPS)
        assertNull(auto.getDeviceInstruction(dimmer))
        // showForAutoMode = true makes AUTO show the instruction with LAMPS.
        assertEquals(dimmer.instructionString, auto.getDeviceInstruction(dimmer, showForAutoMode = true))
        // Switching the stored category to WALLBOX makes AUTO show the instruction without the
        // flag.
        assertEquals(dimmer.instructionString, auto.apply { discoverableDeviceCategory = DiscoverableDeviceCategory.WALLBOX }.getDeviceInstruction(dimmer))
    }
}
