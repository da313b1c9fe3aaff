/*
 * Builds one checkable title row per speaker for a picker dialog and binds each row to a
 * SpeakerViewModel. getViewHolder creates a padded, full-width row and, unless choiceMode is 2,
 * gives it a single-item check drawable tinted with the accent color; choiceMode is also passed to
 * the base adapter. Binding runs the base adapter's bind first, then resets the recycled row and
 * fills it with either an unavailable label and error icon or the speaker's name. It ends by
 * setting the item's checked state.
 */
package com.dradalor.mmw.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SpeakerViewModel
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CheckableEditableTitleView
import com.dradalor.uicomponents.views.CommonViewHolder

class SonosPickerDialogRecyclerViewAdapter(
    private val context: Activity,
    list: List<SpeakerViewModel>,
    private val choiceMode: Int
) : BaseRecyclerViewAdapter<CommonViewHolder, SpeakerViewModel>(list, choiceMode) {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder? {
        val view = CheckableEditableTitleView(parent.context)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so rows are full width and as tall as their
        // content.
        val layoutParams = RecyclerView.LayoutParams(-1, -2)
        val padding = parent.context.resources.getDimensionPixelSize(R.dimen.small)
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = layoutParams
        view.setCheckable(true)
        // For choiceMode 2 the row keeps whatever check drawable the view already has.
        if (choiceMode != 2) {
            view.setCheckDrawable(
                ViewUtils.multiplyWithColor(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.single_item_check_selector
                    ),
                    ViewUtils.getColorFromAttributes(context, R.attr.colorAccent)
                )
            )
        }
        // The title wraps its content in both directions instead of filling the row.
        view.setTitleLayoutParams(
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        return CommonViewHolder(view)
    }

    override fun onBindViewHolderOverload(
        holder: CommonViewHolder,
        item: SpeakerViewModel,
        position: Int
    ) {
        super.onBindViewHolderOverload(holder, item, position)
        (holder.itemView as CheckableEditableTitleView).let {
            // A recycled row may have shown an unavailable speaker, so checkability and the right
            // icon are reset before the content is chosen.
            it.setCheckable(true)
            it.setTitleRightIconDrawable(null)
            when {
                item.isSpeakerUnavailable -> {
                    // Unavailable speakers show the unavailable label in place of their name.
                    it.setTitle(context.resources.getString(R.string.lbl_unavailable))
                    context.resources.getDimensionPixelSize(R.dimen.small).let { drawableSize ->
                        it.setTitleRightIconDrawable(ContextCompat.getDrawable(context, R.drawable.error)?.apply {
                            // The bounds make the error icon a square of the small dimension, for
                            // example 0,0 to 8,8 when small is 8 px. If getDrawable returns null,
                            // null is passed on and no bounds are set.
                            setBounds(
                                0,
                                0,
                                drawableSize,
                                drawableSize
                            )
                        })
                    }
                    it.setTitleDrawablePadding(
                        context.resources.getDimensionPixelSize(R.dimen.extra_extra_small))
                }

                else -> {
                    it.setTitle(item.name)
                }
            }
            // This runs on every bind after the base bind, so the check box mirrors item.isChecked
            // rather than the state of the row's previous item.
            it.checkable.isChecked = item.isChecked
        }
    }
}
