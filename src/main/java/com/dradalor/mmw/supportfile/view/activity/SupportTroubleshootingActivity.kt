/*
 * Hosts the customer assistance troubleshooting flow, showing its navigation layout and setting
 * the action bar title.
 */
package com.dradalor.mmw.supportfile.view.activity

import android.os.Bundle
import androidx.navigation.findNavController
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity

class SupportTroubleshootingActivity : BaseConnectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to come before the nav controller lookup below, which finds the host by id in
        // this layout.
        setContentView(R.layout.support_troubleshooting_activity)
        mActionBar.setTitle(R.string.header_customer_assistance)
        val navController = findNavController(R.id.support_troubleshooting_base_fragment)
    }

}
