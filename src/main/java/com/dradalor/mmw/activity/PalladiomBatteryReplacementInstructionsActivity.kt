/*
 * Shows battery replacement instructions by putting
 * PalladiomBatteryReplacementInstructionsFragment into a generic fragment container. The
 * fragment's arguments are the intent extras, which carry the "device_error" string. The nested
 * ActivityResultContract lets callers start this screen with that error string and get back a
 * nullable Boolean.
 */
package com.dradalor.mmw.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.PalladiomBatteryReplacementInstructionsFragment

class PalladiomBatteryReplacementInstructionsActivity: BaseConnectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)

        val fragment: Fragment = PalladiomBatteryReplacementInstructionsFragment()
        fragment.arguments = intent.extras
        val trans = supportFragmentManager.beginTransaction()
        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The replace is committed without adding to the back stack, so back leaves the activity
        // instead of removing the fragment.
        trans.replace(R.id.fragment_container, fragment).commit()
    }

    internal class PalladiomBatteryReplacementInstructionActivityContract: ActivityResultContract<String, Boolean?>() {
        /**
         * The contract reuses getNewIntent, so launching through the contract and launching
         * directly build the same intent.
         */
        override fun createIntent(context: Context, input: String): Intent =
            getNewIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean? =
            when (resultCode) {
                // With RESULT_OK and an intent, the result is the "request_kill_parent_activity"
                // extra, or false if that extra is absent. With RESULT_OK and no intent, the
                // result is null. Any other result code, such as RESULT_CANCELED, also gives null.
                Activity.RESULT_OK -> intent?.getBooleanExtra("request_kill_parent_activity", false)
                else -> null
            }
    }

    companion object {
        @JvmStatic
        fun getNewIntent(context: Context, deviceError: String): Intent =
            Intent(context, PalladiomBatteryReplacementInstructionsActivity::class.java)
                .putExtra("device_error", deviceError)
    }

}
