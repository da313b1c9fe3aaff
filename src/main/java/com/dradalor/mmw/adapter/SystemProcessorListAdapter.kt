/*
 * Shows each ProcessorInfoLAG as a bordered row with a processor icon, binding the name, area name
 * and activation state through BindableTitleSubTitleView. Each bindTo or bindRightButton call
 * hands a callback the field's value and access mode, and a field lacking AccessMode.R is hidden.
 * The activation button shows only when the state is readable and its drawable loads, using the
 * green check mark circle for true and the activate-processor icon for false.
 */
package com.dradalor.mmw.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.R
import com.dradalor.mmw.view.kmm.BindableTitleSubTitleView
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.unifiedbackend.activation.procactivation.ProcessorInfoLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.readable

/**
 * Lists processors. An activated processor shows a green check mark circle,
 * a deactivated one shows the activate-processor icon.
 */

@StabilityInferred(parameters = 1)
class SystemProcessorListAdapter :
    BaseRecyclerViewAdapter<CommonViewHolder, ProcessorInfoLAG>() {

    /**
     * Every view type gets the same bare BindableTitleSubTitleView, and all content and layout are
     * applied in onBindViewHolderOverload.
     */
    override fun getViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommonViewHolder {
        val context = parent.context
        val titleSubTitleView = BindableTitleSubTitleView(context)
        return CommonViewHolder(titleSubTitleView)
    }

    override fun onBindViewHolderOverload(holder: CommonViewHolder, item: ProcessorInfoLAG, position: Int) {
        val titleSubtitleView = holder.itemView as BindableTitleSubTitleView
        // The callback's second argument is unused. Visibility is set in both branches, so a
        // recycled row does not keep the previous item's state.
        titleSubtitleView.bindTo(item.processorName) { processorName, _, accessMode, subView ->
            if (accessMode.contains(AccessMode.R)) {
                subView.visibility = View.VISIBLE
                subView.setTitle(processorName)
            } else {
                subView.visibility = View.GONE
            }
        }

        titleSubtitleView.bindTo(item.areaName) { processorAreaName, _, accessMode, subView ->
            if (accessMode.contains(AccessMode.R)) {
                // A readable but null area name hides the subtitle instead of leaving an empty
                // line.
                processorAreaName?.let {
                    subView.visibility = View.VISIBLE
                    subView.setSubtitle1(it)
                } ?: run {
                    subView.visibility = View.GONE
                }
            } else {
                subView.visibility = View.GONE
            }
        }

        // The button is hidden on every failure path: readable() returning null, a missing
        // context, or a drawable that fails to load.
        titleSubtitleView.bindRightButton(item.processorActivatedState) { imgBtn, isActivated ->
            val isActivatedReadable = isActivated.readable()
            isActivatedReadable?.let {
                titleSubtitleView.context?.let { context ->
                    val imageResource =
                        AppCompatResources.getDrawable(
                            context,
                            if (it.value) R.drawable.checkmark_green_circle_small else R.drawable.activate_processor
                        )
                    imageResource?.let {
                        imgBtn.visibility = View.VISIBLE
                        titleSubtitleView.setRightImageDrawableButton(it)
                    } ?: run {
                        imgBtn.visibility = View.GONE
                    }
                } ?: run {
                    imgBtn.visibility = View.GONE
                }
            } ?: run {
                imgBtn.visibility = View.GONE
            }
        }

        // The left icon and the styling below are the same for every row and are reapplied on each
        // bind; a missing drawable leaves the left image unset.
        val leftIcon =
            AppCompatResources.getDrawable(
                titleSubtitleView.context,
                R.drawable.hydra_processor
            )
        leftIcon?.let {
            titleSubtitleView.setLeftImageDrawable(it)
        }
        titleSubtitleView.setBackgroundResource(R.drawable.rounded_background_with_border)
        titleSubtitleView.setTopLevelLinearLayoutParams(
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Margins are left, top, right, bottom: extra_small, small, small, extra_small.
                setMargins(
                    titleSubtitleView.context.resources.getDimensionPixelSize(R.dimen.extra_small),
                    titleSubtitleView.context.resources.getDimensionPixelSize(R.dimen.small),
                    titleSubtitleView.context.resources.getDimensionPixelSize(R.dimen.small),
                    titleSubtitleView.context.resources.getDimensionPixelSize(R.dimen.extra_small)
                )
            }
        )
        // Only left padding, of small, is applied to the container.
        titleSubtitleView.setContainerPadding(
            titleSubtitleView.context.resources.getDimensionPixelSize(R.dimen.small), 0, 0, 0
        )
    }
}
