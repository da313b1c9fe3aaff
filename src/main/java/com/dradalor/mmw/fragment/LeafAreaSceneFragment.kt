/*
 * Inflates the leaf area scene layout, and its "more" view expands the parent's bottom sheet. It
 * does this by posting STATE_EXPANDED to leafAreaState on the activity-scoped SOCViewModel, which
 * AreaHierarchyFragment observes.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SOCViewModel

class LeafAreaSceneFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.leaf_area_scene_fragment, container, false)
        var tvMore = root.findViewById<TextView>(R.id.tv_zones_detail_more)
        // The model must come from the activity rather than this fragment, or the parent would
        // observe a different instance and never receive the state.
        var socViewModel =
            ViewModelProviders.of(requireActivity()).get(SOCViewModel::class.java)
        tvMore.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // postValue hands the value to the main thread later, so the sheet expands after
                // this click returns.
                socViewModel.leafAreaState.postValue(BottomSheetBehavior.STATE_EXPANDED)
            }
        })
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
