/*
 * Thin host that places SonosEditAudioPicoFragment in the container layout for the button group
 * href supplied through newIntent.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.SonosEditAudioPicoFragment

class SonosEditAudioPicoActivity : BaseConnectedActivity() {

	companion object {
		private const val BUTTON_GROUP_HREF = "button_group_href"

		fun newIntent(context: Context, buttonGroupHref: String) =
			Intent(context, SonosEditAudioPicoActivity::class.java).apply {
				putExtra(BUTTON_GROUP_HREF, buttonGroupHref)
			}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.fragment_container_activity)
		// requireNotNull throws IllegalArgumentException when the activity is started without the
		// href extra, so it must be launched through newIntent.
		replaceFragment(
			SonosEditAudioPicoFragment.newInstance(requireNotNull(intent.getStringExtra(BUTTON_GROUP_HREF))),
			R.id.fragment_container,
			LOGGER_TAG
		)
	}
}
