package com.dradalor.mmw.control

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.activity.ShowHideDeviceForHomeActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import standin.bridge.SystemType

/**
 * #49 customise the app, on a Caseta home (hiding devices is offered on Caseta and RA2 Select): a device hidden in
 * ⚙ › Customize app no longer shows on the home screen's Devices tab.
 */
class CustomizeAppTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val home = ConnectedHome.of(SystemType.Caseta)
    }

    @Test
    fun aHiddenDeviceNoLongerShowsOnTheDevicesTab() = home.phone().use { phone ->
        assertTrue(phone.step("look").shows("Island"))
        phone.tap("img_settings")
        phone.tap("Lst title customize app")
        phone.tap("Lst title show hide devices").assertOf(ShowHideDeviceForHomeActivity::class)
        phone.tap("Island")
        phone.back()
        phone.back()
        val devices = phone.back().texts
        assertTrue(devices.containsAll(listOf("Kitchen", "Porch", "Lamp")))
        assertFalse(devices.contains("Island"))
    }
}
