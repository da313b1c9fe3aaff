/*
 * Shows an expandable list of programming choices made of scene header groups and area-scene,
 * custom-programming and shade-zone rows. getItemViewType maps each item's subtype to an integer
 * tag. getViewHolder uses that tag to build either a row view or an ExpandableView wrapping a
 * TitleSubtitleView, and onBindViewHolderOverload dispatches on the same tag to a per-kind bind
 * method. Row check changes and taps go to the ProgrammingSelectionViewModelListener, while header
 * taps flip the header's expanded flag and rebind the whole list. Each row bind clears the check
 * listener before updating the view from its model, then attaches a fresh listener.
 */
package com.dradalor.mmw.adapter

import android.content.Context
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel.AreaSceneRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel.CustomProgrammingRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel.SceneHeaderViewModel
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel.ShadeZoneRowViewModel
import com.dradalor.mmw.interfaces.ProgrammingSelectionViewModelListener
import com.dradalor.mmw.view.AreaSceneRowView
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.ExpandableView
import com.dradalor.uicomponents.views.TitleSubtitleView

class AreaSceneSelectionRecyclerAdapter(
    private val context: Context,
    list: List<GroupViewModel<ProgrammingSelectionRowViewModel>>,
    private val onProgrammingSelectionViewModelListener: ProgrammingSelectionViewModelListener,
) : BaseExpandableRecyclerAdapter<CommonViewHolder, GroupViewModel<ProgrammingSelectionRowViewModel>>(
    list
) {

    /**
     * View-type tags produced by getItemViewType and matched in both getViewHolder and
     * onBindViewHolderOverload, so the values must stay distinct.
     */
    companion object {
        private const val AREA_SCENE_ENTITY = 0
        private const val SCENE_HEADER = 1
        private const val CUSTOM_PROGRAMMING = 2
        private const val SHADE_ZONE_ENTITY = 3
    }

    override fun getViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommonViewHolder {
        var viewHolder: CommonViewHolder
        when (viewType) {
            // The three row kinds share AreaSceneRowView and differ only in how they are bound.
            AREA_SCENE_ENTITY, CUSTOM_PROGRAMMING, SHADE_ZONE_ENTITY -> {
                val areaSceneRowView = AreaSceneRowView(context)
                areaSceneRowView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                viewHolder = CommonViewHolder(areaSceneRowView)
            }
            else -> {
                // Any other tag, which getItemViewType yields only for SCENE_HEADER, gets a header
                // view whose group view sceneHeaderBindView later casts back to TitleSubtitleView.
                val titleSubtitleView = TitleSubtitleView(context)
                titleSubtitleView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val expandableview = ExpandableView(parent.context)
                expandableview.setGroupView(titleSubtitleView)
                expandableview.setDividerVisibility(false)
                expandableview.setAnimationEnabled(false)
                viewHolder = CommonViewHolder(expandableview)
            }
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Items matching none of the three checked subtypes, including
        // CustomProgrammingRowViewModel, map to CUSTOM_PROGRAMMING.
        return when (item) {
            is AreaSceneRowViewModel -> AREA_SCENE_ENTITY
            is SceneHeaderViewModel -> SCENE_HEADER
            is ShadeZoneRowViewModel -> SHADE_ZONE_ENTITY
            else -> CUSTOM_PROGRAMMING
        }
    }

    override fun onBindViewHolderOverload(
        holder: CommonViewHolder,
        item: GroupViewModel<ProgrammingSelectionRowViewModel>,
        position: Int,
    ) {
        // The tag is recomputed from the position, so each cast below relies on the holder having
        // been created for that same tag and the item being the one at that position.
        when (getItemViewType(position)) {
            AREA_SCENE_ENTITY -> {
                val view = holder.itemView as AreaSceneRowView
                areaSceneBindView(view, item as AreaSceneRowViewModel)
            }
            CUSTOM_PROGRAMMING -> {
                val view = holder.itemView as AreaSceneRowView
                customProgrammingBindView(view, item as CustomProgrammingRowViewModel)
            }
            SCENE_HEADER -> {
                val view = holder.itemView as ExpandableView
                sceneHeaderBindView(view, item as SceneHeaderViewModel)
            }
            SHADE_ZONE_ENTITY -> {
                val view = holder.itemView as AreaSceneRowView
                shadeZoneBindView(view, item as ShadeZoneRowViewModel)
            }
        }
    }

    fun sceneHeaderBindView(
        expandableView: ExpandableView,
        headerViewModel: SceneHeaderViewModel,
    ) {
        // This cast holds because getViewHolder sets a TitleSubtitleView as the group view for
        // header tags.
        val headerTitleView = expandableView.groupView as TitleSubtitleView
        headerTitleView.run {
            setTitleSize(context.resources.getDimension(R.dimen.text_medium))
            val padding = context.resources.getDimensionPixelSize(R.dimen.small)
            setContainerPadding(padding, 0, padding, 0)
            setTitle(headerViewModel.title)
            ContextCompat.getDrawable(context, headerViewModel.drawableId)?.let {
                setLeftImageDrawable(
                    it
                )
            }
        }
        expandableView.setDividerVisibility(true)
        expandableView.setIndicatorEnabled(true)
        // Returning true consumes the click. The model's flag is flipped, then reloadData and
        // notifyDataSetChanged run so every visible row is rebound against the new state.
        expandableView.setOnGroupClickListener { _, _, _ ->
            headerViewModel.isExpanded = !headerViewModel.isExpanded
            expandableView.tag = headerViewModel
            reloadData()
            notifyDataSetChanged()
            return@setOnGroupClickListener true
        }
        // The model's flag is applied on every bind, so a recycled header view shows this header's
        // expansion rather than the one it last held.
        if (headerViewModel.isExpanded) {
            expandableView.expandGroup()
        } else {
            expandableView.collapseGroup()
        }
    }

    fun areaSceneBindView(
        areaSceneView: AreaSceneRowView,
        areaSceneViewModel: AreaSceneRowViewModel
    ) {
        // Removing the check listener from row while binding
        areaSceneView.setCheckListener(null)
        // Because the listener was cleared, any check state that updateView sets is not reported
        // back as a user change.
        areaSceneView.updateView(areaSceneViewModel)
        areaSceneView.isClickable = true

        // A tap anywhere on the row root toggles the check, which fires the listener attached just
        // below.
        areaSceneView.findViewById<View>(R.id.area_scene_row_root).setOnClickListener {
            areaSceneView.toggleChecked()
        }

        areaSceneView.setCheckListener { buttonView, isChecked ->
            onProgrammingSelectionViewModelListener.onCheckChanged(
                areaSceneViewModel,
                isChecked
            )
        }

        // The test action reports the model directly, whatever its checked state.
        areaSceneView.setOnTestAreaSceneClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onProgrammingSelectionViewModelListener.onTestAreaSceneClicked(areaSceneViewModel)
            }
        })
    }

    fun customProgrammingBindView(
        customProgrammingView: AreaSceneRowView,
        customProgrammingViewModel: CustomProgrammingRowViewModel
    ) {
        customProgrammingView.setCheckListener(null)
        customProgrammingView.updateView(customProgrammingViewModel)

        // Taps toggle the row only while the model is enabled, so a disabled custom row ignores
        // taps on its root.
        customProgrammingView.findViewById<View>(R.id.area_scene_row_root).setOnClickListener {
            if (customProgrammingViewModel.enabled) {
                customProgrammingView.toggleChecked()
            }
        }

        customProgrammingView.setCheckListener { buttonView, isChecked ->
            onProgrammingSelectionViewModelListener.onCheckChanged(
                customProgrammingViewModel,
                isChecked
            )
        }
    }

    fun shadeZoneBindView(
        shadeZoneEntityView: AreaSceneRowView,
        shadeZoneViewModel: ShadeZoneRowViewModel
    ) {
        shadeZoneEntityView.setCheckListener(null)
        shadeZoneEntityView.updateView(shadeZoneViewModel)

        // Unlike the other rows, a tap on a shade zone reports checked as true instead of
        // toggling, so tapping an already selected zone reports it again.
        shadeZoneEntityView.findViewById<View>(R.id.area_scene_row_root).setOnClickListener {
            onProgrammingSelectionViewModelListener.onCheckChanged(shadeZoneViewModel, true)
        }

        // Changes made on the check control itself still report the actual new state.
        shadeZoneEntityView.setCheckListener { buttonView, isChecked ->
            onProgrammingSelectionViewModelListener.onCheckChanged(shadeZoneViewModel, isChecked)
        }
    }
}
