/*
 * Opens the facade-finder flow by showing an intro animation and letting the user either skip or
 * continue to the orientation step. Both buttons record the same analytics event and differ only
 * in its choice attribute. Skipping hands a skipped result back to the host activity and closes
 * it. Continuing replaces this screen with the step-two fragment and passes on the host's
 * arguments and the direction listener, which must already be set on this fragment by then.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.FacadeFinderActivity
import com.dradalor.mmw.helper.MediaHelper

class FacadeFinderStep1Fragment : BaseFragment() {
    /**
     * Never called here; it is only handed to step two when the user continues, so it stays null
     * unless set before that click.
     */
    private var directionChosenListener: FacadeFinderActivity.IDirectionChosenListener? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.facade_finder_step1_fragment, container, false)

        // Without this, the action bar's home arrow never reaches onOptionsItemSelected below.
        setHasOptionsMenu(true)
        // The host must be an AppCompatActivity, otherwise this cast throws; the reference is also
        // reused by the skip button to set the result and finish.
        val appCompatActivity = activity as AppCompatActivity
        val ab = appCompatActivity.supportActionBar
        ab?.apply {
            show()
            title = resources.getString(R.string.lbl_fade_fighter_desc)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(null)
        }

        view.findViewById<View>(R.id.btn_skip).setOnClickListener {
            val event = AnalyticEvent(getString(R.string.analytics_event_shade_direction_start_facade_setup_flow))
            event.addAttribute(
                    getString(R.string.analytics_attr_key_choice),
                    getString(R.string.analytics_attr_value_later)
            )
            DradalorAnalytics.tagAnalyticEvent(event)

            // The result has to be set before finish() so that the launching screen sees the
            // skipped outcome.
            appCompatActivity.setResult(FacadeFinderActivity.RESULT_SKIPPED)
            appCompatActivity.finish()
        }

        view.findViewById<View>(R.id.btn_get_started).setOnClickListener {
            val event = AnalyticEvent(getString(R.string.analytics_event_shade_direction_start_facade_setup_flow))
            event.addAttribute(
                    getString(R.string.analytics_attr_key_choice),
                    getString(R.string.analytics_attr_value_now)
            )
            DradalorAnalytics.tagAnalyticEvent(event)

            val fragment = FacadeFinderStep2Fragment()
            fragment.setOnDirectionChosenListener(directionChosenListener)
            // The same Bundle is passed on so that later steps read the host's original arguments.
            fragment.arguments = arguments
            replaceFragment(fragment)
        }

        val nloView = view.findViewById<VideoView>(R.id.nlo_video_view)
        MediaHelper.loadVideoIntoView(R.raw.dradalor_serena_woodblinds_animation, nloView)

        return view
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow behaves exactly like the system back button.
            activity?.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Must be called before the Get Started button is tapped, because the listener is copied into
     * step two at that moment.
     */
    internal fun setOnDirectionChosenListener(directionChosenListener: FacadeFinderActivity.IDirectionChosenListener?) {
        this.directionChosenListener = directionChosenListener
    }
}
