/*
 * Hides the action bar and immediately shows a three-answer dialog asking whether the user is
 * starting a new system. Each answer launches SetupActivity through newSetupSystemIntent with its
 * own arguments. Every answer also passes the bring_it_back_to_me flag from the launching intent,
 * which defaults to false.
 */
package com.dradalor.mmw.activity

import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.R

class SetupSystemTypeActivity : BaseConnectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
		mActionBar.hide()
		showNewCasetaSystemDialog()
    }

	@VisibleForTesting
	private fun showNewCasetaSystemDialog() {
		val isFromBringItBack = intent.getBooleanExtra("bring_it_back_to_me", false)
		// "Yes" passes 1 and 1, "No" passes 2 and 1, and "Don't know" passes 2 and 1 plus an extra
		// false. The fourth listener slot is null, and the trailing false is passed as given.
		showAlertDialog(
			getString(R.string.btn_title_yes), { _, _ ->
				startActivity(SetupActivity.newSetupSystemIntent(
					this,
					1,
					1, isFromBringItBack))
			},
			getString(R.string.btn_title_no), { _, _ ->
				startActivity(SetupActivity.newSetupSystemIntent(
					this,
					2,
					1, isFromBringItBack))
			},
			getString(R.string.btn_title_dont_know), { _, _ ->
				startActivity(SetupActivity.newSetupSystemIntent(
					this,
					2,
					1, isFromBringItBack, false))
			}, null,
			getString(R.string.label_starting_new_system), false)
	}
}
