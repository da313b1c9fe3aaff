/*
 * Hosts the firmware update screen. Callers build the launching intent with newIntent, and
 * onCreate reads the same three extras back. It then places a DeviceFirmwareUpdateFragment built
 * from them in the fragment container, or shows an alert when any extra is missing.
 */
package com.dradalor.mmw.devicefirmwareupdate.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.devicefirmwareupdate.view.fragment.DeviceFirmwareUpdateFragment

class DeviceFirmwareUpdateActivity: BaseConnectedActivity() {
    companion object {
        private const val INTENT_EXTRA_ACCESS_TOKEN = "access_token"
        private const val INTENT_EXTRA_SYSTEM_ID = "href"
        private const val INTENT_EXTRA_USER_GUID = "user_guid"

        @JvmStatic
        fun newIntent(context: Context, accessToken: String, systemId: String, userGUID: String): Intent {
            val intent = Intent(context, DeviceFirmwareUpdateActivity::class.java)
            intent.apply {
                putExtra(INTENT_EXTRA_ACCESS_TOKEN, accessToken)
                putExtra(INTENT_EXTRA_SYSTEM_ID, systemId)
                putExtra(INTENT_EXTRA_USER_GUID, userGUID)
            }

            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_container_activity)

        // With no intent nothing is added, and the container stays empty.
        intent?.let {
            val accessToken = it.getStringExtra(INTENT_EXTRA_ACCESS_TOKEN)
            val system = it.getStringExtra(INTENT_EXTRA_SYSTEM_ID)
            val userGUID = it.getStringExtra(INTENT_EXTRA_USER_GUID)

            // All three extras must be present; a single missing value shows the alert instead of
            // the fragment.
            if (accessToken != null && system != null && userGUID != null) {
                val transaction = this.supportFragmentManager.beginTransaction()
                // Replace removes any fragment already in the container, and the class simple name
                // serves as the tag.
                transaction.replace(R.id.fragment_container,
                    DeviceFirmwareUpdateFragment.newInstance(accessToken, system, userGUID),
                    DeviceFirmwareUpdateFragment::class.java.simpleName
                )
                transaction.commit()
            } else {
                showAlertDialog(getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
            }
        }
    }
}
