/*
 * Handles expand and collapse of area rows on the favoriting screen: shouldToggle decides from the
 * view's expanded state, then onToggled flips the model's flag and, if the view ends up expanded,
 * calls the subclass's reloadData.
 */
package com.dradalor.mmw.interfaces

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.FavoriteAreaDevicesViewModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.ExpandableView

/**
 * Used in the Favoriting Screen to expand areas
 */
abstract class FavoriteLazyAreaExpandableViewStateChangeListener<T : FavoriteAreaDevicesViewModel> :
    ExpandableViewStateChangeListener<T> {

    override fun shouldToggle(
        parent: ExpandableView,
        model: T?
    ): Boolean {

        LutLog.i(
            LOGGER_TAG,
            "shouldToggle -> Expanded ${parent.isExpanded}"
        )

        // Only an expanded view is allowed to toggle; a collapsed view returns false.
        if (parent.isExpanded) {
            LutLog.i(
                LOGGER_TAG,
                "shouldToggle -> returning (already expanded)"
            )

            return true
        }

        return false
    }

    override fun onToggled(
        parent: ExpandableView,
        model: T?,
        holder: CommonViewHolder
    ) {

        LutLog.i(
            LOGGER_TAG,
            "onToggled -> Expanded ${parent.isExpanded}"
        )

        if (parent.groupView != null && model != null) {
            // Inverts the model's own flag instead of copying the view's state; nothing changes
            // when the group view or the model is null.
            model.isExpanded = !model.isExpanded

            if (parent.isExpanded) {
                reloadData()
            }
        }
    }

    /**
     * Very specific to Favoriting screen.
     */
    protected abstract fun reloadData()
}
