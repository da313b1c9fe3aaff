package com.dradalor.mmw.control

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.launch.view.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test

/** Zone editing (#43) against the bridge stand-in's home in this JVM, in a class of its own: the home that its
 *  renaming changes is put back for the next class. */
class EditZoneTest {
    companion object {
        @get:ClassRule @JvmStatic val home = ConnectedHome.of()
    }

    /** #43: a dimmer's edit link (flags hydraHetLet, hydraLightsFansZoneIconCustomization) opens zone editing, which
     *  renames the zone at the bridge (an empty name is refused) and whose trim row edits its load controller's high-end
     *  trim there; a configuration change at its alert leads to the home screen. */
    @Test
    fun editZoneRenamesItAndSetsTheHighEndTrimAtTheBridge() = home.phone(mapOf("phone.flags" to "hydraHetLet=true,hydraLightsFansZoneIconCustomization=true")).use { phone ->
        phone.tap("Kitchen")
        phone.tap("Island")
        assertTrue(phone.tap("edit_button").shows("Icon"))
        phone.type("et_edit_device_name", "")
        assertTrue(phone.tap("menu_done").shows("Error invalid name verbose"))
        phone.tap("OK")
        phone.type("et_edit_device_name", "Island bar")
        phone.tap("menu_done")
        assertEquals("Island bar", home.at("/zone/11", "Name", "Island bar"))
        phone.tap("view_trim_adjust_container")
        phone.tap("High end Edit")
        assertTrue(phone.tap("Continue").shows("Current high end trim value: 100"))
        assertTrue(phone.tap("-").shows("99%"))
        assertTrue(phone.tap("Set").shows("Light zone trim setting"))
        assertEquals("99", home.at("/tuningsettings/11", "HighEndTrim", "99"))
        // a configuration change while its alert shows: the screen, restored with the alert (which crashed the app),
        // starts again from the home screen, as each connected screen does
        phone.tap("High end Edit")
        phone.step("recreate").assertOf(HomeActivity::class)
    }
}
