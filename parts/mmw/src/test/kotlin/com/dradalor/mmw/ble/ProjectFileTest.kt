package com.dradalor.mmw.ble

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dradalor.mmw.AppStart
import com.dradalor.mmw.PhoneBluetooth
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.FileImportExportActivity
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel.NavigationEvent
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import standin.ble.BleAir

/**
 * #22, the manual-activation project file: from the pro dashboard's activation, "Can't connect" › Import file asks
 * the phone's file picker for a file; a file of the wrong kind (a photo from the phone's storage) doesn't open as a
 * project with the password, and the app says so.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProjectFileTest {
    private var air: BleAir? = null

    @After
    fun radioOff() = air?.close() ?: Unit

    @Test
    fun fileOfTheWrongKindIsRefused() {
        firstStart()
        air = PhoneBluetooth.turnOn()
        val dashboard = proDashboard(NavigationEvent.BleapActivation)
        val screen = AppStart.next(dashboard) as FileImportExportActivity
        idle(2)

        screen.findViewById<View>(R.id.btn_cant_connect_phone).performClick()
        val options = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.items_list_view)
        assertEquals("Import file", options.adapter.getItem(0))
        options.performItemClick(null, 0, 0)
        idle(2)

        // The phone's file picker: the user picks a photo from the phone's storage.
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val photo = File(screen.filesDir, "photo.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47, 0, 0, 0, 0)) }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle(2)

        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        findEditText(prompt.window!!.decorView)!!.setText("project password")
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(2)
        assertEquals("Incorrect BLEAP password", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message).text.toString())
    }

    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }
}
