/*
 * Shows the integrations menu as one CheckableImageTitleSubtitleView row per IntegrationDataModel,
 * with the row's check control hidden. getViewHolder builds and sizes each row in code.
 * onBindViewHolderOverload fills in the title, the icon and the connection status from the model,
 * and stores the model on the view for later lookup.
 */
package com.dradalor.mmw.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView
import com.dradalor.uicomponents.views.CommonViewHolder

class IntegrationsMenuAdapter(private val mContext: Context, mIntegrationsList: List<IntegrationDataModel>) : BaseRecyclerViewAdapter<CommonViewHolder, IntegrationDataModel>(mIntegrationsList) {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val checkableImageTitleSubtitleView = CheckableImageTitleSubtitleView(mContext).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Here apply runs on the pixel Int, so this refers to the offset: medium padding on
            // the top, right and bottom, and none on the left.
            context.resources.getDimensionPixelOffset(R.dimen.medium).apply {
                setPadding(0, this, this, this)
            }
            setCheckableVisibility(View.GONE)
            setSubtitle1Size(mContext.resources.getDimension(R.dimen.text_small))

            (imageView?.layoutParams as LinearLayout.LayoutParams).apply {
                rightMargin = context.resources.getDimensionPixelSize(R.dimen.small)
                width = context.resources.getDimensionPixelSize(R.dimen.device_image)
            }
        }
        return CommonViewHolder(checkableImageTitleSubtitleView)
    }

    override fun onBindViewHolderOverload(holder: CommonViewHolder, item: IntegrationDataModel, position: Int) {
        val integrationView: CheckableImageTitleSubtitleView = holder.itemView as CheckableImageTitleSubtitleView
        integrationView.apply {
            setTitle(mContext.getString(item.name))
            // A model with no drawable falls back to the default hub connection icon.
            setImageDrawable(ContextCompat.getDrawable(mContext, item.drawable ?: R.drawable.ic_ketra_hub_connection))
            // The model is kept as the view's tag, so code that holds only the row view can
            // recover which integration it shows.
            tag = item
            // A connected integration shows the connection-state text with a small green checkmark
            // drawable. Otherwise the subtitle is cleared and hidden, so a recycled row never
            // shows a stale status.
            if (item.integrationState) {
                setSubtitle1(mContext.getString(R.string.integrations_connection_state))
                setSubtitle1Drawables(
                    null,
                    ResourcesCompat.getDrawable(mContext.resources, R.drawable.checkmark_green_circle_tiny, null),
                    null,
                    null
                )
                setSubTitle1Visibility(View.VISIBLE)
            } else {
                setSubtitle1(null)
                setSubTitle1Visibility(View.GONE)
            }
        }
    }
}
