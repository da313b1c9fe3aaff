/*
 * Shows service type enum values as selector rows, each taking its background, title and
 * restriction-info visibility from the enum itself. There is one view type only. Each bound row is
 * tagged with its enum so a click handler can tell which service was chosen.
 */
package com.dradalor.mmw.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.enums.HoneywellServiceTypeEnum;
import com.dradalor.mmw.view.HoneywellServiceSelectorListItemView;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

public class HoneywellServiceRecyclerAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, HoneywellServiceTypeEnum> {

    public HoneywellServiceRecyclerAdapter(List<HoneywellServiceTypeEnum> data) {
        super(data);
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a single row kind, viewType is not consulted.
        return new CommonViewHolder(new HoneywellServiceSelectorListItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull HoneywellServiceTypeEnum serviceType, int position) {
        HoneywellServiceSelectorListItemView honeywellServiceSelectorListItemView = (HoneywellServiceSelectorListItemView) holder.itemView;
        Context context = honeywellServiceSelectorListItemView.getContext();

        // The enum supplies everything shown: a drawable resource for the background, getValue as
        // a string resource for the title, and the visibility of the restriction info.
        honeywellServiceSelectorListItemView.setBackgroundResource(serviceType.getDrawableResource());
        honeywellServiceSelectorListItemView.setTitle(context.getString(serviceType.getValue()));
        honeywellServiceSelectorListItemView.showRestrictionInfo(serviceType.getRestrictionInfoVisibility());
        // Tagging the row lets a click handler recover the selected service type.
        holder.itemView.setTag(serviceType);
    }
}
