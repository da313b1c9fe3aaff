/*
 * Shows a learn-more screen with two text blocks above an animation video. A feature flag chooses
 * between the generic shade description strings and the two-part info strings. The action bar is
 * shown with a title and an up arrow, and a click on that arrow goes to onBackPressed. The video
 * comes from a raw resource loaded by MediaHelper into the layout's VideoView.
 */
package com.dradalor.mmw.activity

import android.os.Bundle
import android.widget.TextView
import android.widget.VideoView
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.helper.MediaHelper

class NLOInfoActivity : BaseActivity() {

    private lateinit var nloInfoVideoTextPrimary: TextView
    private lateinit var nloInfoVideoTextSecondary: TextView

    override fun onBackMenuItemClicked(): Boolean {
        // The toolbar up arrow acts the same as the system back key.
        onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nlo_info)

        nloInfoVideoTextPrimary = findViewById(R.id.nlo_info_video_text_part1)
        nloInfoVideoTextSecondary = findViewById(R.id.nlo_info_video_text_part2)

        // Read once in onCreate, so a flag change shows only after the activity is created again.
        val nloGenericDescriptionFlag = FeatureEngine.nloGenericDescription().isEnabled

        if (nloGenericDescriptionFlag) {
            // Both text views are always set from the same branch, so the primary and secondary
            // texts never mix the two string sets.
            nloInfoVideoTextPrimary.text =
                resources.getText(R.string.lbl_nlo_shades_learn_more_primary_description)
            nloInfoVideoTextSecondary.text =
                resources.getText(R.string.lbl_nlo_shades_learn_more_secondary_description)
        } else {
            nloInfoVideoTextPrimary.text = resources.getText(R.string.lbl_nlo_info_part1)
            nloInfoVideoTextSecondary.text = resources.getText(R.string.lbl_nlo_info_part2)
        }
        // With no action bar the ?. skips all of these settings.
        supportActionBar?.apply {
            show()
            title = resources.getString(R.string.alert_option_learn_more)
            setDisplayHomeAsUpEnabled(true)
        }

        val videoView = findViewById<VideoView>(R.id.nlo_info_video_view)
        // Loaded after the text and action bar setup, using the view found just above.
        MediaHelper.loadVideoIntoView(com.dradalor.mmw.R.raw.dradalor_serena_woodblinds_animation, videoView)
    }
}
