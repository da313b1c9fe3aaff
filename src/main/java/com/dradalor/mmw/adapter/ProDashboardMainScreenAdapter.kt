/*
 * Builds the pro dashboard home list from a fixed list of ProHomeItems using two row kinds.
 * getItemViewType marks a SignIn item as a header and every other item as a normal row.
 * getViewHolder then inflates a header layout or creates a TitleSubtitleView in code. Binding
 * checks the type again: headers get a grey message with a linkified sign-in phrase, and other
 * rows get margins, a title colour and their title and subtitle.
 */
package com.dradalor.mmw.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dradalor.mmw.R
import com.dradalor.mmw.common.utils.TextUtils
import com.dradalor.mmw.prodashboard.ProHomeItems
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.TitleSubtitleView

/**
 * The item list is handed to the base adapter constructor, and context supplies strings,
 * dimensions and theme colours while binding.
 */
class ProDashboardMainScreenAdapter(
    private val context: Context,
    private val listOfProHomeItems: List<ProHomeItems>
) : BaseRecyclerViewAdapter<CommonViewHolder, ProHomeItems>(listOfProHomeItems) {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val view = if (viewType == HEADER) {
            // Inflating with a null parent means the root's XML layout parameters are not applied
            // to the header view.
            LayoutInflater.from(parent.context).inflate(R.layout.prodashboard_main_header_item_view, null)
        } else {
            // The view is created in code with no layout params; onBindViewHolderOverload assigns
            // them.
            TitleSubtitleView(parent.context)
        }
        return CommonViewHolder(view)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolderOverload(holder: CommonViewHolder, item: ProHomeItems, position: Int) {
        if (getItemViewType(position) == HEADER) {
            val textView = holder.itemView.findViewById(R.id.textView) as TextView

            // The sign-in phrase is formatted into the full message and then given to
            // TextUtils.linkify alongside that text, so both must come from the same string value.
            val signInTextLiteral: String =
                context.getString(R.string.prodashboard_prompt_contractor_to_switch_to_pro_message_signin)
            val text = context.getString(R.string.prodashboard_prompt_contractor_to_switch_to_pro_message, signInTextLiteral)
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.grey))
            textView.text = TextUtils.linkify(
                text,
                false,
                Pair(signInTextLiteral, null)
            )
        } else {
            val titleSubtitleView: TitleSubtitleView = holder.itemView as TitleSubtitleView
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Only the left and top margins are set, both to the small dimension; the right and
            // bottom margins are 0.
            layoutParams.setMargins(
                context.resources.getDimensionPixelSize(R.dimen.small),
                context.resources.getDimensionPixelSize(R.dimen.small),
                0, 0
            )
            titleSubtitleView.layoutParams = layoutParams
            // ConnectToPrevious titles take the theme's colorPrimary, which requires context to be
            // an Activity because of the cast. All other items use text_color_primary.
            if (item is ProHomeItems.ConnectToPrevious) {
                titleSubtitleView.setTitleTextColor(
                    ViewUtils.getColorFromAttributes(
                        (context as Activity), R.attr.colorPrimary
                    )
                )
            } else {
                titleSubtitleView.setTitleTextColor(ContextCompat.getColor(titleSubtitleView.context, R.color.text_color_primary))
            }
            titleSubtitleView.setTitle(item.getTitle(titleSubtitleView.context))
            titleSubtitleView.setSubtitle1(item.getSubtitle(titleSubtitleView.context))
            titleSubtitleView.setDividerVisibility(View.GONE)
            // Subtitles wrap to any number of lines instead of being truncated.
            titleSubtitleView.setSubTitle1MaxLines(Int.MAX_VALUE)
        }
    }

    /**
     * For example, [SignIn, ConnectToPrevious] gives types 0 and 1, so only the SignIn row uses
     * the header layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) is ProHomeItems.SignIn) HEADER else NON_HEADER
    }

    companion object {
        private const val HEADER = 0
        private const val NON_HEADER = 1
    }
}
