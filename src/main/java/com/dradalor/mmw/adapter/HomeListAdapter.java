/*
 * Shows connectable items as single-choice rows, each with a name and a check mark that is visible
 * only for the checked model. It builds on SingleChoiceBaseRecyclerViewAdapter, whose bind logic
 * runs first. This class adds inflation of the row layout and a tinted check mark, plus diff
 * rules: items match by id, and contents match by checked state and name.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;

import java.util.List;
import java.util.Objects;

/**
 * A custom list view adapter for displaying a list of {@link IConnectable}.
 */
public class HomeListAdapter
        extends SingleChoiceBaseRecyclerViewAdapter<HomeListAdapter.HomeListViewHolder, CommonCheckableViewModel<IConnectable>> {

    /**
     * Holds the name text and check-mark image, looked up once from home_list_item_view.
     */
    static class HomeListViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView mImageView;

        HomeListViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_item_name);
            mImageView = itemView.findViewById(R.id.iv_check_mark);
        }

        @VisibleForTesting
        TextView getTextView() {
            return mTextView;
        }

        @VisibleForTesting
        ImageView getImageView() {
            return mImageView;
        }
    }

    @Override
    protected boolean areContentTheSame(CommonCheckableViewModel<IConnectable> oldItem, CommonCheckableViewModel<IConnectable> newItem) {
        // Contents match only when the checked flag and the name both agree, so a rename or a
        // change of selection causes the row to be rebound.
        return oldItem.isChecked() == newItem.isChecked() && CommonUtils.safeEquals(oldItem.getData().getName(), newItem.getData().getName());
    }

    @Override
    protected boolean areItemsTheSame(CommonCheckableViewModel<IConnectable> oldItem, CommonCheckableViewModel<IConnectable> newItem) {
        // Identity is the data id alone, so two entries with the same id count as the same row
        // even if their names differ.
        return CommonUtils.safeEquals(oldItem.getData().getId(), newItem.getData().getId());
    }

    @Override
    public HomeListViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.home_list_item_view, parent, false);
        HomeListViewHolder homeListViewHolder = new HomeListViewHolder(view);

        // The check mark is tinted with the accent color once per holder, not on every bind.
        // requireNonNull throws if the drawable cannot be loaded, and the cast requires the
        // parent's context to be an Activity.
        Drawable checkMarkDrawable = ViewUtils.sourceInWithColor(
                Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.universal_icon_checked)),
                ViewUtils.getColorFromAttributes((Activity) context, R.attr.colorAccent));
        homeListViewHolder.getImageView().setImageDrawable(checkMarkDrawable);

        return homeListViewHolder;
    }

    @Override
    public void onBindViewHolderOverload(@NonNull HomeListViewHolder holder, @NonNull CommonCheckableViewModel<IConnectable> model, int position) {
        // The parent bind runs first, so its single-choice handling happens before the name and
        // check mark are set.
        super.onBindViewHolderOverload(holder, model, position);
        IConnectable data = model.getData();
        holder.getTextView().setText(data.getName());

        if (model.isChecked()) {
            holder.getImageView().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or
            // not a row is checked.
            holder.getImageView().setVisibility(View.INVISIBLE);
        }

        // The tag lets a click handler read the connectable item straight from the row view.
        holder.itemView.setTag(data);
    }

    public HomeListAdapter(List<CommonCheckableViewModel<IConnectable>> data) {
        super(data);
    }
}
