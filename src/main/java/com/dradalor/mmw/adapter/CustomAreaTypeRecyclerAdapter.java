/*
 * Shows area categories as a single-choice list: each row is a checkable title whose image is
 * hidden and whose check mark is tinted with the theme accent color. Selection state is applied by
 * the single-choice base adapter's bind, and this adapter adds the checkable flag and a title read
 * from the category's string resource.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.AreaNodeViewModel;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

public class CustomAreaTypeRecyclerAdapter extends SingleChoiceBaseRecyclerViewAdapter<CommonViewHolder, AreaNodeViewModel> {

    public CustomAreaTypeRecyclerAdapter(List<AreaNodeViewModel> items) {
        super(items);
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        CheckableImageTitleSubtitleView itemView = new CheckableImageTitleSubtitleView(context);
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        // The check drawable is multiplied with the colorAccent theme attribute; resolving it
        // casts the parent's context to Activity, so the list must be hosted where that context is
        // an Activity.
        itemView.setCheckDrawable(ViewUtils.multiplyWithColor(ContextCompat.getDrawable(parent.getContext(), R.drawable.single_item_check_selector), ViewUtils.getColorFromAttributes((Activity) parent.getContext(), R.attr.colorAccent)));

        View imageView = itemView.getImageView();
        // The image view is removed from layout, so rows contain only the title and the check
        // mark.
        imageView.setVisibility(View.GONE);

        int padding = context.getResources().getDimensionPixelOffset(R.dimen.screen_padding);
        itemView.setPadding(0, padding, 0, padding);

        return new CommonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull AreaNodeViewModel item, int position) {
        // The base bind runs first so its single-choice state is applied before this row's own
        // setup.
        super.onBindViewHolderOverload(holder, item, position);
        CheckableImageTitleSubtitleView itemView = (CheckableImageTitleSubtitleView) holder.itemView;
        Context context = itemView.getContext();
        itemView.setCheckable(true);
        // The category's value is used as a string resource id, so each category must map to a
        // valid string resource.
        itemView.setTitle(context.getString(item.getAreaCategory().getValue()));
    }
}
