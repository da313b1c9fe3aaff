package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.dradalor.mmw.R

/**
 * Explains warm dimming, opened from the info icon of a zone's warm-dim setting. The zone's
 * control type is kept in the arguments ("control_type").
 */
class WarmDimInfoFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The host is a plain BaseActivity, so the action bar is reached through AppCompatActivity.
        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            title = getString(R.string.lbl_warm_dimming)
            setDisplayHomeAsUpEnabled(true)
        }
        val padding = resources.getDimensionPixelSize(R.dimen.double_margin_size)
        val content = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.enable_warm_dim_info) })
        }
        return ScrollView(requireContext()).apply { addView(content) }
    }

    companion object {
        private const val ARG_CONTROL_TYPE = "control_type"

        @JvmStatic
        fun newInstance(controlType: String?): WarmDimInfoFragment =
            WarmDimInfoFragment().apply { arguments = bundleOf(ARG_CONTROL_TYPE to controlType) }
    }
}
