package com.dradalor.mmw.interfaces

import androidx.annotation.CallSuper
import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.ExpandableView

abstract class LazyAreaExpandableHierarchyListener<T : AreaDevicesViewModel> :
    ExpandableViewStateChangeListener<T> {

    /**
     * Overrides must call super to keep the loading and sync checks. A null or already expanded
     * parent always returns true.
     */
    @CallSuper
    override fun shouldToggle(parent: ExpandableView?, areaViewModel: T): Boolean {
        if (parent?.isExpanded == false) {
            /**
             * If the area is already in loading state,
             * it should not be toggled
             */
            if (areaViewModel.isLoading) {
                return false
            }

            val area = areaViewModel.area
            /**
             * When the area still needs a sync, load its child areas
             * instead of toggling; otherwise just expand the view
             */
            if (area.needsSync) {
                loadChildAreas(areaViewModel)
                return false
            }
        }
        return true
    }

    @CallSuper
    override fun onToggled(view: ExpandableView?, viewModel: T, holder: CommonViewHolder?) {
        // Does nothing for a null view or a view without a group view.
        if (view != null && view.groupView != null) {
            // Copies the view state, so the model follows the view after every toggle.
            viewModel.isExpanded = view.isExpanded

            //Current position of the group.
            val groupIndex: Int = view.position

            if (view.isExpanded) {
                /*
                 * A leaf area only needs its own item refreshed,
                 * else the hierarchy is reloaded
                 */
                if (viewModel.isLeaf) {
                    // Refreshes only the group's own row at its current position.
                    itemChanged(groupIndex)
                } else {
                    /*
                     * Expand the existing hierarchy in the case
                     * if the selected Area has only single sub area
                     */
                    viewModel.expandLinearAreasWithSingleChild()

                    reloadData()
                }
            } else {
                // Collapses every descendant too, so reopening starts from a folded hierarchy.
                viewModel.collapseAllChildren()
                reloadData()
            }
        }
    }

    abstract fun itemChanged(position: Int)

    abstract fun reloadData()

    abstract fun loadChildAreas(areaViewModel: T)


}
