package com.dradalor.mmw.ble

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.dradalor.mmw.AppStart
import com.dradalor.mmw.PhoneBluetooth
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BleOOBActivity
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel.NavigationEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import standin.ble.BleAir
import standin.ble.BleDevice

/**
 * #23, out-of-box devices: from the pro dashboard's "Reset devices" (contractor mode), through the warning and the two steps, the
 * phone puts the devices around it in diagnostic mode, selects the nearest, and its reset sends it back to the box.
 * A device that can't reset itself without authentication refuses, and the app shows its error.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OutOfBoxResetTest {
    private var air: BleAir? = null

    @After
    fun radioOff() = air?.close() ?: Unit

    @Test
    fun resetSendsTheSelectedDeviceBackToTheBox() {
        val device = BleDevice(0x1234567, 0x4010000, 0x1).claimedBy(java.util.UUID.randomUUID())
        val screen = resetDevices(device)
        assertTrue(texts(screen).containsAll(listOf("Identified lamp", "Reset this device")))

        confirmReset(screen)
        assertEquals(1, device.resets)
        assertTrue(!device.claimed)
    }

    @Test
    fun deviceWithoutTheResetFeatureShowsTheError() {
        val device = BleDevice(0x1234568, 0x4010000, 0x1, supportedFeatures = 0b110)
        confirmReset(resetDevices(device))
        assertEquals(0, device.resets)
        assertEquals("OOB error message.", ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.tv_message).text.toString())
    }

    private fun resetDevices(device: BleDevice): AppCompatActivity {
        firstStart()
        air = PhoneBluetooth.turnOn(device)
        val dashboard = proDashboard(NavigationEvent.OutOfBoxDevices)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1)
        val screen = AppStart.next(dashboard) as BleOOBActivity
        idle(2)
        repeat(2) { screen.findViewById<View>(R.id.btn_next_continue).performClick().also { idle(1) } }
        idle(15)
        return screen
    }

    private fun confirmReset(screen: AppCompatActivity) {
        screen.findViewById<View>(R.id.btn_reset_device).performClick()
        idle(1)
        val confirmation = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        confirmation.dialog!!.findViewById<View>(R.id.btn_positive).performClick()
        idle(10)
    }

    private fun texts(activity: AppCompatActivity) = texts(activity.window.decorView)
}
