package com.dradalor.mmw.ble

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.test.core.app.ApplicationProvider
import com.dradalor.mmw.AppStart
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.ProDashboardHomeActivity
import com.dradalor.mmw.presenter.ProDashboardModeSelectPresenter.ProModeOptionEnum
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel.NavigationEvent
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** A first start: the user accepts the licence and makes the usage-data choice, and the welcome screen shows. */
internal fun firstStart() {
    val legal = AppStart.next(AppStart.launch())!!.apply { findViewById<View>(R.id.btn_accept).performClick() }
    val usageData = AppStart.next(legal)!!.apply { findViewById<View>(R.id.btn_continue).performClick() }
    AppStart.next(usageData)
}

/**
 * The BLE jobs' way in for a professional without an account: the welcome screen's Professional › Contractor mode
 * (the pro dashboard in contractor mode, where the user fills in the contractor's profile), then the dashboard's
 * [event] (Reset devices, Sync from computer). Returns the dashboard.
 */
internal fun proDashboard(event: NavigationEvent): ProDashboardHomeActivity {
    val dashboard = AppStart.open(ProDashboardHomeActivity.newIntent(ApplicationProvider.getApplicationContext(), ProModeOptionEnum.CONTRACTOR_MODE)) as ProDashboardHomeActivity
    idle(1)
    // The contractor's profile, which the dashboard asks for first: company name, phone and e-mail, then Next.
    mapOf(R.id.et_company_name to "Stand-in Electric", R.id.et_company_phone to "5550100", R.id.et_company_email to "office@example.com")
        .forEach { (field, text) -> editText(dashboard.findViewById(field))!!.setText(text) }
    shadowOf(dashboard).clickMenuItem(R.id.menu_next)
    idle(1)
    dashboard.viewModels<ProDashboardNavigationViewModel>().value.navigateTo(event)
    idle(1)
    return dashboard
}

/** Lets the main looper and the Bluetooth threads run for about [seconds] of the phone's time. */
internal fun idle(seconds: Int) = repeat(seconds * 4) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
    Thread.sleep(60)
}

internal fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

private fun editText(view: View): EditText? = when (view) {
    is EditText -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
    else -> null
}
