/*
 * Shows a bottom sheet of help about the home network setup, driven by two observed backend
 * attributes. When the help attribute changes, bindTo inflates the layout that matches its value
 * and may restyle the text. It then shows the sheet if the attribute's access mode contains R and
 * hides it if not. The other attribute only sets up cancellation: tapping outside or cancelling
 * writes false back into it. Every UI change is posted to the activity's UI thread and is skipped
 * if the weakly held activity is gone.
 */
package com.dradalor.mmw.setup.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.compose.ui.text.font.FontWeight
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.setTypeface
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.walkthrough.setup.lag.BridgeSetupHelp
import java.lang.ref.WeakReference

class AdditionalInformationSheetDialog(
    context: Context,
    private val activity: WeakReference<BaseActivity>,
    private val isAppBasedProcActivationFlow: Boolean
) : BottomSheetDialog(context) {

    /**
     * Runs only in the app-based activation flow. The header is set to bold, and the body
     * TextViews are styled together through the list form of setTypeface; a null view makes the
     * safe calls do nothing.
     */
    private fun updateTypeface(view: View?, popup: BridgeSetupHelp) {
        when (popup) {
            BridgeSetupHelp.MultipleHomeWifiNetworks -> {
                view?.findViewById<TextView>(R.id.home_wifi_bottom_sheet_header)?.setTypeface(weight = FontWeight.Bold)
                listOf(
                    view?.findViewById<TextView>(R.id.home_wifi_info1),
                    view?.findViewById<TextView>(R.id.home_wifi_info2),
                    view?.findViewById<TextView>(R.id.home_wifi_info3),
                    view?.findViewById<TextView>(R.id.home_wifi_info4),
                ).setTypeface()
            }
            BridgeSetupHelp.MultipleRouters -> {
                view?.findViewById<TextView>(R.id.router_topography_popup_header)?.setTypeface(weight = FontWeight.Bold)
                listOf(
                    view?.findViewById<TextView>(R.id.modem_vs_router_info),
                    view?.findViewById<TextView>(R.id.wifi_system_router_info)
                ).setTypeface()
            }
        }
    }

    fun bindTo(
        showAdditionalInformation: BasicAttribute<Boolean, *>,
        help: BasicAttribute<BridgeSetupHelp, *>
    ) {
        help.observe { data ->
            activity.get()?.runOnUiThread {
                // The when is used as an expression, so it must cover every BridgeSetupHelp value,
                // and each value gets its own freshly inflated layout with no parent container.
                val view = when (data.value) {
                    BridgeSetupHelp.MultipleHomeWifiNetworks -> LayoutInflater.from(context).inflate(R.layout.wifi_popup_layout, null)
                    BridgeSetupHelp.MultipleRouters -> LayoutInflater.from(context).inflate(R.layout.router_topography_popup_layout, null)
                }

                if (isAppBasedProcActivationFlow) {
                    updateTypeface(view, data.value)
                }

                // The content view is replaced on every change, so the sheet always shows the
                // layout for the latest help value.
                setContentView(view)
                if (data.mode.contains(AccessMode.R)) {
                    show()
                } else {
                    hide()
                }
            }
        }

        showAdditionalInformation.observe { data ->
            activity.get()?.runOnUiThread {
                setCanceledOnTouchOutside(true)
                setOnCancelListener {
                    showAdditionalInformation.input(false)
                }
            }
        }
    }
}
