/*
 * Shows an area label from a fragment-scoped AreaHierachyViewModel and controls a bottom sheet
 * whose state can also arrive through an activity-scoped SOCViewModel that child fragments share.
 * Tapping the label sizes two containers, loads LeafAreaSceneFragment and LeafZonesFragment into
 * them, and collapses the sheet into view. The hide view hides the sheet again. A sheet callback
 * shows the hide view in every state except hidden and expanded.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.AreaHierachyViewModel
import com.dradalor.mmw.adapter.viewmodel.SOCViewModel

class AreaHierarchyFragment : Fragment() {

    private lateinit var areaHierachyViewModel: AreaHierachyViewModel
    private lateinit var socViewModel: SOCViewModel
    private lateinit var txtAreaScene: TextView
    private lateinit var sheetBehavior: BottomSheetBehavior<View>

    /**
     * Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
     * They write to txtAreaScene and sheetBehavior, so this must run only after both are assigned,
     * which is why onCreateView calls it after the lookups.
     */
    private fun initObservers() {
        areaHierachyViewModel.text.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(value: String) {
                txtAreaScene.text = value
            }
        })

        // Any fragment using the same activity can post a BottomSheetBehavior state constant to
        // leafAreaState, and it is passed unchanged to the sheet.
        socViewModel.leafAreaState.observe(viewLifecycleOwner, object : Observer<Int> {

            override fun onChanged(value: Int) {
                setBottomSheetState(value)

            }
        })
    }

    private fun setBottomSheetState(bottomSheetState: Int) {
        sheetBehavior.setState(bottomSheetState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The scope differs on purpose: the text model belongs to this fragment alone, while the
        // SOC model is fetched from the activity so that child fragments get the same instance.
        areaHierachyViewModel = ViewModelProviders.of(this).get(AreaHierachyViewModel::class.java)
        socViewModel =
            ViewModelProviders.of(requireActivity()).get(SOCViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_area_hierachy, container, false)
        txtAreaScene = root.findViewById(R.id.text_area_scene)
        var hideView = root.findViewById<View>(R.id.hide_view)
        var layoutBottomSheet = root.findViewById<NestedScrollView>(R.id.bottom_sheet)
        var layoutAreaScenes = root.findViewById<FrameLayout>(R.id.lytAreaScenes)
        var layLytZones = root.findViewById<FrameLayout>(R.id.lytZones)
        // BottomSheetBehavior.from throws if the view's parent is not a CoordinatorLayout or the
        // view has no BottomSheetBehavior, so the layout must provide both.
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);

        initObservers()

        // The sheet starts hidden and appears only after the label is tapped.
        setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)

        txtAreaScene.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Heights are read at click time, after layout, so they are real sizes. For
                // example, a 1600 px root gives the scenes container 800 px and the zones
                // container 1600 px, and the peek is half the sheet's own height.
                sheetBehavior.peekHeight = layoutBottomSheet.height / 2
                layoutAreaScenes.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (root.height / 2)
                )
                layLytZones.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (root.height)
                )
                // replace swaps out any earlier child, so repeated taps load fresh instances
                // instead of stacking them.
                childFragmentManager.beginTransaction()
                    .replace(R.id.lytAreaScenes, LeafAreaSceneFragment()).commit();
                childFragmentManager.beginTransaction()
                    .replace(R.id.lytZones, LeafZonesFragment()).commit();
                setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        })
        hideView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
            }
        })
        sheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The expanded state deliberately leaves the hide view as it is. Collapsed,
                // dragging and settling show it.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> hideView.setVisibility(View.GONE)
                    else -> hideView.setVisibility(View.VISIBLE)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        return root
    }
}
