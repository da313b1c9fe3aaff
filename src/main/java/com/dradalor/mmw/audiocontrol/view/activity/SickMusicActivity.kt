/*
 * Hosts the audio control Compose screen with the display kept on, and ties the audio listener in
 * SickMusicScreenViewModel to the activity lifecycle. Each resume re-checks permissions and
 * watches permissionStatus, starting the listener once it reads GRANTED; pause pauses the listener
 * and destroy stops it. Permission requests come from the screen's callback, and the result either
 * re-checks permissions or closes the activity. Analytics events mark entering, leaving and the
 * permission answer.
 */
package com.dradalor.mmw.audiocontrol.view.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.ui.graphics.Color
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.audiocontrol.view.composables.AudioControlScreen
import com.dradalor.mmw.audiocontrol.viewmodel.SickMusicScreenViewModel
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

@AlphaFeatureExperimental
class SickMusicActivity : BaseConnectedActivity() {
    companion object {
        /**
         * Request code matched in onRequestPermissionsResult; results with other codes go only to
         * the superclass.
         */
        const val PERMISSION_CODE = 1234
        /**
         * Colour components are 0–255 RGB values.
         */
        val BG_COLOR = Color(0, 0, 0)
        val FG_COLOR = Color.White
        val ACCENT_COLOR = Color(15, 167, 213)
        val ON_BG_COLOR = Color(38, 38, 38)
    }

    val viewModel: SickMusicScreenViewModel by viewModels()
    /**
     * Held as a single instance so the repeated observe call in onResume reuses the same observer;
     * LiveData ignores a second registration of an observer already bound to this owner.
     */
    private val permissionObserver = Observer<SickMusicScreenViewModel.PermissionStatus?> {
        if (it == SickMusicScreenViewModel.PermissionStatus.GRANTED) viewModel.startAudioListener()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        setContent {
            AudioControlScreen(
                onBack = { onBackPressed() },
                howToRequestPermission = {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(
                            Manifest.permission.MODIFY_AUDIO_SETTINGS,
                            Manifest.permission.RECORD_AUDIO
                        ),
                        PERMISSION_CODE
                    )
                },
                musicViewModel = viewModel
            )
        }
        // The enter event is only sent when a project with a product type loads; otherwise nothing
        // is tagged.
        val project = Project.load()?.productType
        project?.let {
            val analyticsEvent =
                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_audio_control_enter))
            analyticsEvent.addAttribute(
                AnalyticsConstants.getString(R.string.analytics_attr_system_type),
                project
            )
            DradalorAnalytics.tagAnalyticEvent(analyticsEvent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onPause only pauses the listener; stopping it is left to destruction.
        viewModel.stopAudioListener()
    }

    override fun onPause() {
        super.onPause()
        viewModel.pauseAudioListener()
        // Leave is tagged on every pause, including the one caused when the system permission
        // dialog appears.
        val analyticsEvent =
            AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_audio_control_leave))
        DradalorAnalytics.tagAnalyticEvent(analyticsEvent)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both branches add the permission attribute, and the event is tagged once at the end.
        if (requestCode == PERMISSION_CODE) {
            val analyticsEvent =
                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_audio_control_permission))
            // Every result must be granted. An empty array, as from a cancelled request, counts
            // as a denial and closes the screen.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            ) {
                analyticsEvent.addAttribute(
                    AnalyticsConstants.getString(R.string.analytics_attr_audio_control_permission),
                    AnalyticsConstants.getString(R.string.analytics_attr_value_yes)
                )
                // Granting does not start the listener directly; the listener is only started by
                // permissionObserver when permissionStatus reads GRANTED.
                viewModel.checkPermissions(this)
            } else {
                LutLog.i(LOGGER_TAG, "audio permission denied by user")
                analyticsEvent.addAttribute(
                    AnalyticsConstants.getString(R.string.analytics_attr_audio_control_permission),
                    AnalyticsConstants.getString(R.string.analytics_attr_value_no)
                )
                // Leaves the screen as a back press would.
                onBackPressed()
            }
            DradalorAnalytics.tagAnalyticEvent(analyticsEvent)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.checkPermissions(this)
        viewModel.permissionStatus.observe(this, permissionObserver)
    }

}
