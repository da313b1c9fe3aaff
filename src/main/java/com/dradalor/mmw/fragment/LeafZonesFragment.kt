package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SOCViewModel

/**
 * The zones part of a leaf area's bottom sheet in AreaHierarchyFragment: a zones heading whose
 * "more" link expands the sheet, as LeafAreaSceneFragment does for the scenes.
 */
class LeafZonesFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val socViewModel = ViewModelProvider(requireActivity()).get(SOCViewModel::class.java)
        return TextView(requireContext()).apply {
            text = "${getString(R.string.lbl_zones)} · ${getString(R.string.lbl_more)}"
            setOnClickListener { socViewModel.leafAreaState.postValue(BottomSheetBehavior.STATE_EXPANDED) }
        }
    }
}
