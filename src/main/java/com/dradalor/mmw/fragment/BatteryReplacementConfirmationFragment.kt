/*
 * Shows a message with two buttons, binding its views and setting all texts in onCreateView. One
 * button opens AlertSettingsActivity. The other returns RESULT_OK to whoever started the host
 * activity, with the boolean extra "request_kill_parent_activity" set to true, and then finishes
 * that activity.
 */
package com.dradalor.mmw.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.AlertSettingsActivity

class BatteryReplacementConfirmationFragment : BaseFragment() {
    private lateinit var confirmationTextView: TextView

    private lateinit var yesButton: Button
    private lateinit var allSetButton: Button


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.battery_replacemen_confirmation_fragment,
            container,
            false
        )

        confirmationTextView = view.findViewById(R.id.tv_confirmation_msg)
        yesButton = view.findViewById(R.id.btn_yes)
        allSetButton = view.findViewById(R.id.btn_all_set)

        activity?.setTitle(getString(R.string.title_battery_replacement))

        confirmationTextView.setText(R.string.lbl_battery_change_in_another_device_message)
        yesButton.setText(R.string.btn_title_yes)
        yesButton.setOnClickListener { goToAlerts() }
        allSetButton.setText(R.string.btn_title_no_i_m_all_set)
        allSetButton.setOnClickListener { setResultAndCloseActivity() }
        return view
    }

    private fun goToAlerts() {
        val intent = Intent(requireContext(), AlertSettingsActivity::class.java).apply {
            // CLEAR_TOP means that if an AlertSettingsActivity is already in the task, the
            // activities above it are finished and it comes forward instead of a new copy being
            // stacked.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
    }

    private fun setResultAndCloseActivity() {
        val intent = Intent()
        // This extra is the only data in the result. The activity that receives the result has to
        // look for this exact key to react to it.
        intent.putExtra("request_kill_parent_activity", true)
        baseActivity.setResult(Activity.RESULT_OK, intent)
        baseActivity.finish()
    }
}
