/*
 * Builds a screen that offers two ways into an existing system: local access and remote access.
 * onCreateView inflates the layout and styles two TitleSubtitleView entries with shared margins
 * and full-length descriptions. It then wires each entry to start SetupActivity, the local one
 * through a contractor mode intent and the remote one through an OTP setup intent for the Hydra
 * system type. The action bar title and up button are set when the view is created and set again
 * in onStart, so they come back each time the fragment restarts, for example after returning from
 * SetupActivity.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.dradalor.mmw.R
import com.dradalor.mmw.activity.SetupActivity
import com.dradalor.uicomponents.views.TitleSubtitleView

class AccessExistingSystemFragment : BaseFragment() {

    companion object {
        /**
         * Nullable because Class.canonicalName can return null, though for this named top-level
         * class it holds the fully qualified name.
         */
        val TAG: String? = AccessExistingSystemFragment::class.java.canonicalName

        fun newInstance(): AccessExistingSystemFragment {
            return AccessExistingSystemFragment()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.access_existing_system_fragment, container, false)
        val localAccess = rootView.findViewById<TitleSubtitleView>(R.id.mode_select_local)
        val remoteAccess = rootView.findViewById<TitleSubtitleView>(R.id.mode_select_remote)
        // Both entries share this single LayoutParams instance: small margins on the left and
        // right, extra_small margins on the top and bottom.
        val params =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        params.setMargins(
            resources.getDimensionPixelSize(R.dimen.small),
            resources.getDimensionPixelSize(R.dimen.extra_small),
            resources.getDimensionPixelSize(R.dimen.small),
            resources.getDimensionPixelSize(R.dimen.extra_small)
        )
        localAccess.setContainerLayoutParams(params)
        remoteAccess.setContainerLayoutParams(params)
        localAccess.setTitleTextColor(resources.getColor(R.color.text_color_primary))
        localAccess.setTitle(R.string.prodashboard_access_existing_system_local_title)
        localAccess.setSubtitle1(R.string.prodashboard_access_existing_system_local_description)
        // An unlimited line count keeps the longer description from being cut off.
        localAccess.setSubTitle1MaxLines(Integer.MAX_VALUE)
        remoteAccess.setTitleTextColor(resources.getColor(R.color.text_color_primary))
        remoteAccess.setTitle(R.string.prodashboard_access_existing_system_remote_title)
        remoteAccess.setSubtitle1(R.string.prodashboard_access_existing_system_remote_description)
        remoteAccess.setSubTitle1MaxLines(Integer.MAX_VALUE)
        // The local path opens SetupActivity in contractor mode with both flags passed as true.
        localAccess.setOnClickListener {
            startActivity(
                SetupActivity.newContractorModeIntent(
                    rootView.context,
                    true,
                    true
                )
            )
        }
        // The remote path opens OTP setup tagged with the Hydra system type.
        remoteAccess.setOnClickListener {
            startActivity(
                SetupActivity.newOtpSetupIntent(rootView.context, SetupActivity.SYSTEM_TYPE_HYDRA)
            )
        }
        // baseActivity may have no support action bar, and in that case both the title and the up
        // button are skipped.
        val actionBar = baseActivity.supportActionBar
        if (actionBar != null) {
            actionBar.title = resources.getString(R.string.prodashboard_access_existing_system_title)
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        return rootView
    }

    /**
     * This repeats the action bar setup from onCreateView, because onStart runs on every restart
     * while the view is not recreated.
     */
    override fun onStart() {
        super.onStart()
        val actionBar = baseActivity.supportActionBar
        if (actionBar != null) {
            actionBar.title = resources.getString(R.string.prodashboard_access_existing_system_title)
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }
}
