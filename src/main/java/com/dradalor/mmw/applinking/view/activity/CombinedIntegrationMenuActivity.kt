/*
 * Shows the combined integration menu layout and asks the shared cached system to refresh the home
 * screen when the activity goes away for good.
 */
package com.dradalor.mmw.applinking.view.activity

import android.os.Bundle
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.unifiedbackend.io.SharedIOManager

class CombinedIntegrationMenuActivity : BaseConnectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combined_integration_menu_activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped when the activity is only being destroyed for recreation, such as on rotation.
        if (isFinishing) {
            SharedIOManager.getInstance().cachedSystem.refreshHomeScreen()
        }
    }
}
