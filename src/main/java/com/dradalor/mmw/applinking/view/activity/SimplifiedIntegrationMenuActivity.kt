/*
 * Shows the simplified integration menu layout and, unlike the combined menu, does nothing extra
 * on destroy.
 */
package com.dradalor.mmw.applinking.view.activity

import android.os.Bundle
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity

class SimplifiedIntegrationMenuActivity : BaseConnectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.simplified_integration_menu_activity)
    }

}
