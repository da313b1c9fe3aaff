/*
 * Shows favorite entities in a list the user reorders by dragging. Each row has a title, a
 * subtitle (the area name, or nothing for scenes), an inactive-style icon and a drag handle.
 * Pressing down on the handle starts a drag through the ItemTouchHelper supplied by
 * setItemTouchHelper. The adapter keeps its own reference to the list, passed on to the base class
 * in both the constructor and setData.
 */
package com.dradalor.mmw.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.helper.FavoritableHelper;
import com.dradalor.mmw.interfaces.IScene;
import com.dradalor.mmw.view.ReorderItemView;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

public class ReorderFavoriteRecyclerAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, FavoriteEntityViewModel> {

    private @NonNull Context mContext;
    private @Nullable List<FavoriteEntityViewModel> mFavorites;
    @Nullable
    private ItemTouchHelper mItemTouchHelper;

    public ReorderFavoriteRecyclerAdapter (@NonNull Context context, @Nullable List<FavoriteEntityViewModel> data) {
        mContext = context;
        mFavorites = data;
        super.setData(mFavorites);
    }

    @NonNull
    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final ReorderItemView itemView = new ReorderItemView(context);
        // The stored context is cast to Activity, so the adapter must be created with an Activity
        // context.
        final int color = ViewUtils.getColorFromAttributes((Activity) mContext, android.R.attr.colorButtonNormal);
        itemView.setReorderIcon(ViewUtils.sourceInWithColor(mContext.getResources().getDrawable(R.drawable.ic_reorderable_handle), color));
        return new CommonViewHolder(itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull FavoriteEntityViewModel item, int position) {
        final ReorderItemView itemView = (ReorderItemView) holder.itemView;

        String name = FavoritableHelper.getFavoritableName(mContext, item.getEntity());
        itemView.setTitle(name);

        // Scenes show no subtitle. Every other entity shows its area name, and the null also
        // clears a recycled row's text.
        if (item.getEntity() instanceof IScene) {
            itemView.setSubtitle(null);
        } else {
            itemView.setSubtitle(item.getAreaName());
        }

        Drawable icon = Utils.getDrawableByIconName(mContext, item.getIcon());
        icon = ViewUtils.setDrawableActive(mContext, icon, false);
        itemView.setIcon(icon);
        itemView.setReorderIconTouchListener((view, event) -> {
            // The drag starts on the first touch-down of the handle, with no long press needed.
            if (mItemTouchHelper != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {// begin move by hit drag view
                mItemTouchHelper.startDrag(holder);
            }
            // Returning true consumes every touch on the handle, so the row does not also treat it
            // as a click.
            return true;
        });
    }

    public void setItemTouchHelper(@Nullable ItemTouchHelper itemTouchHelper) {
        mItemTouchHelper = itemTouchHelper;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mFavorites == null ? 0 : mFavorites.size();
    }

    @Override
    public void setData(@Nullable List<FavoriteEntityViewModel> data) {
        // Keeps the local reference and the base class data the same list, so getItemCount and
        // binding agree.
        mFavorites = data;
        super.setData(mFavorites);
    }
}
