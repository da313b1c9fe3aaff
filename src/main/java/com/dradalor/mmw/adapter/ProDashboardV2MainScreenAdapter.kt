/*
 * Adapter for the pro dashboard main list, which has two kinds of row. ProHomeItems.SignIn items
 * get the header type and an inflated header layout, and all other items get a TitleSubtitleView.
 * getItemViewType decides the type for each position, getViewHolder builds the matching view, and
 * onBindViewHolderOverload calls getItemViewType again to choose how to bind. The header shows a
 * grey prompt with the sign-in phrase linkified. Other rows get margins, a title colour and texts
 * taken from the item.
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

internal class ProDashboardV2MainScreenAdapter(
    private val context: Context,
    private val listOfProHomeItems: List<ProHomeItems>
) : BaseRecyclerViewAdapter<CommonViewHolder, ProHomeItems>(listOfProHomeItems) {

    override fun getItemViewType(position: Int): Int {
        // Only SignIn items count as the header, so a list with several SignIn items shows several
        // header rows.
        return if (getItem(position) !is ProHomeItems.SignIn) {
            NON_HEADER
        } else HEADER
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val view: View = when (viewType) {
            // Inflating with a null parent means the layout_ attributes on the XML root are not
            // applied.
            HEADER -> LayoutInflater.from(parent.context)
                .inflate(R.layout.prodashboard_main_header_item_view, null)
            else -> TitleSubtitleView(parent.context)
        }
        return CommonViewHolder(view)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolderOverload(
        holder: CommonViewHolder,
        item: ProHomeItems,
        position: Int
    ) {
        if (getItemViewType(position) == HEADER) {
            val textView = holder.itemView.findViewById<TextView>(R.id.textView)
            // The same signInPrompt string is put into the message and also passed as the first
            // element of the Pair given to linkify, so the two texts match exactly.
            val signInPrompt = context.getString(
                R.string
                    .prodashboard_prompt_contractor_to_switch_to_pro_message_signin
            )
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.grey))
            textView.text = TextUtils.linkify(
                context.getString(
                    R.string.prodashboard_prompt_contractor_to_switch_to_pro_message,
                    signInPrompt
                ),
                false,
                Pair<String, String>(signInPrompt, null)
            )
        } else {
            // The cast holds because getViewHolder makes a TitleSubtitleView for every type other
            // than HEADER; the when with only an else branch just binds the cast view.
            when (val titleSubtitleItem = holder.itemView as TitleSubtitleView) {
                else -> {
                    // Fresh params are set on each bind: full width, wrapped height, and the small
                    // margin on the left and top only.
                    titleSubtitleItem.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).also {
                            it.setMargins(context.resources.getDimensionPixelSize(R.dimen.small), context.resources.getDimensionPixelSize(R.dimen.small), 0, 0)
                        }
                    // ConnectToPrevious titles take the theme's colorPrimary, which needs the
                    // adapter's context to be an Activity or the cast throws.
                    if (item is ProHomeItems.ConnectToPrevious) {
                        titleSubtitleItem.setTitleTextColor(
                            ViewUtils.getColorFromAttributes(
                                context as Activity, R.attr.colorPrimary
                            )
                        )
                    } else {
                        titleSubtitleItem.setTitleTextColor(
                            ContextCompat.getColor(
                                titleSubtitleItem.context, R.color.text_color_primary
                            )
                        )
                    }
                    titleSubtitleItem.setTitle(item.getTitle(titleSubtitleItem.context))
                    titleSubtitleItem.setSubtitle1(item.getSubtitle(titleSubtitleItem.context))
                    titleSubtitleItem.setDividerVisibility(View.GONE)
                    // Int.MAX_VALUE removes the line limit, so long subtitles wrap fully instead
                    // of being cut off.
                    titleSubtitleItem.setSubTitle1MaxLines(Int.MAX_VALUE)
                }
            }
        }
    }

    companion object {
        /**
         * These values are used only inside this adapter to tell getViewHolder and the bind step
         * which row kind to handle.
         */
        private const val HEADER = 0
        private const val NON_HEADER = 1
    }
}
