package com.dradalor.mmw.devices

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.activity.SelectDeviceForPicoActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.bridge.SystemType

/** Associating a Pico remote with devices, through the phone, against the bridge stand-in as a Caseta
 *  bridge, which hears the remote's button once the app listens for it. */
class PicoTest {
    @get:Rule
    val home = ConnectedHome.of(SystemType.Caseta)

    /** #41: a 3-button Pico just added, made a lights remote, reads its buttons' programming and lists the home's
     *  devices; the one chosen is among the zones that its button group controls at the bridge, and so is the one
     *  chosen later from the Pico's edit screen. */
    @Test
    fun aNewPicoControlsTheDeviceChosenForIt() = home.addByButton("2043:Pico3ButtonRaiseLower", "Pico remote") { phone ->
        phone.tap("Lights")
        phone.tap("Next").assertOf(SelectDeviceForPicoActivity::class)
        phone.tap(phone.waitFor("Island").texts.first { it.startsWith("Island") })
        phone.tap("Next")
        assertTrue(home.holds { all().any { it.type == "AffectedZone" && "/zone/11" in it.fields.toString() } })
        phone.tap("Done")
        phone.step("hold:Device name Pico")
        phone.tap("edit_button")
        phone.tap("Select device for Pico")
        phone.tap("Lamp")
        phone.tap("menu_next")
        assertTrue(home.holds { all().any { it.type == "AffectedZone" && "/zone/13" in it.fields.toString() } })
    }
}
