/*
 * Shows BatteryReplacementInstructionsFragment in a generic container layout and passes the
 * launching intent's extras to it as fragment arguments. getNewIntent stores the device href under
 * "device_href". The nested contract uses getNewIntent to start this screen. It then reads the
 * Boolean extra "request_kill_parent_activity" from an OK result, and gives null for any other
 * result code or a missing intent.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.BatteryReplacementInstructionsFragment

class BatteryReplacementInstructionsActivity : BaseConnectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_container_activity)

        val fragment = BatteryReplacementInstructionsFragment().apply {
            arguments = intent.extras
        }

        supportActionBar?.apply {
            show()
            setDisplayHomeAsUpEnabled(true)
        }

        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    class BatteryReplacementInstructionActivityContract() : ActivityResultContract<String, Boolean?>() {
        override fun createIntent(context: Context, input: String): Intent {
            return BatteryReplacementInstructionsActivity.getNewIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean? {
            return if (resultCode == RESULT_OK && intent != null) {
                // An OK result whose intent lacks this extra yields false, not null.
                intent.getBooleanExtra("request_kill_parent_activity", false)
            } else {
                null
            }
        }
    }

    companion object {
        @JvmStatic
        fun getNewIntent(context: Context, deviceHref: String): Intent {
            return Intent(context, BatteryReplacementInstructionsActivity::class.java).putExtra("device_href", deviceHref)
        }
    }
}
