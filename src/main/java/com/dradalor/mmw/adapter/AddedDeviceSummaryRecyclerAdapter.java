/*
 * Shows a list of added devices, each as a checkable image/title row with its checkbox hidden.
 * Rows are built in getViewHolder and filled in onBindViewHolderOverload from IconNameViewModel
 * items held by the base adapter.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.adapter.viewmodel.IconNameViewModel;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

public class AddedDeviceSummaryRecyclerAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, IconNameViewModel> {

    public AddedDeviceSummaryRecyclerAdapter(List<IconNameViewModel> dataList) {
        super(dataList);
    }

    @NonNull
    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is created in code at full width and content height, so no layout file is
        // inflated.
        CheckableImageTitleSubtitleView view = new CheckableImageTitleSubtitleView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull IconNameViewModel item, int position) {
        CheckableImageTitleSubtitleView view = (CheckableImageTitleSubtitleView)holder.itemView;
        Context context = view.getContext();

        view.setCheckableVisibility(View.GONE);
        // The item's icon resource is tinted through ViewUtils.sourceInWithColor with the theme's
        // textColorPrimary, so icons follow the current text colour; the context is cast to
        // Activity to read that attribute.
        view.setImageDrawable(ViewUtils.sourceInWithColor(ContextCompat.getDrawable(context, item.getIcon()), ViewUtils.getColorFromAttributes((Activity)context, android.R.attr.textColorPrimary)));
        view.setTitle(item.getName());
        // The model is kept as the view's tag so code holding only the view can get back the item
        // it shows.
        view.setTag(item);
    }
}
