/*
 * Lists programmable items, each row showing a title and icon produced by ProgrammableUIHelper
 * and, when programming is assigned, a subtitle from AssignedProgrammingUIHelper. Rows are
 * CheckableImageTitleSubtitleViews with their check control hidden, and each row is tagged with
 * its programmable.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.ProgrammableWithAssignedProgrammingModel;
import com.dradalor.mmw.common.helper.AssignedProgrammingUIHelper;
import com.dradalor.mmw.common.helper.ProgrammableUIHelper;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

public class ProgrammableListAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, ProgrammableWithAssignedProgrammingModel> {

    /**
     * Used for text and icon lookups; the icon tint reads a theme attribute from the view's own
     * context instead.
     */
    private final Context mApplicationContext;

    public ProgrammableListAdapter(Context applicationContext, List<ProgrammableWithAssignedProgrammingModel> data) {
        super(data);
        mApplicationContext = applicationContext;
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckableImageTitleSubtitleView view = new CheckableImageTitleSubtitleView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The row only displays data, so its check control is hidden.
        view.setCheckableVisibility(View.GONE);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull ProgrammableWithAssignedProgrammingModel programmableAssignmentModel, int position) {
        CheckableImageTitleSubtitleView view = (CheckableImageTitleSubtitleView) holder.itemView;
        // The helper gets a 1-based number, so the first row gets 1, and returns a Pair whose
        // first element is the title String and whose second is the icon Drawable.
        Pair userFacingItems = ProgrammableUIHelper.getUserFacingItemsForProgrammable(mApplicationContext, programmableAssignmentModel.getProgrammable(), position + 1 , true);
        String title = (String) userFacingItems.first;
        view.setTitle(title);
        Drawable iconDrawable = (Drawable) userFacingItems.second;

        if (iconDrawable != null) {
            // The view's context is cast to Activity for the accent color lookup, so the list must
            // be shown inside an Activity context.
            iconDrawable = ViewUtils.sourceInWithColor(iconDrawable, ViewUtils.getColorFromAttributes((Activity) view.getContext(), R.attr.colorAccent));
            view.setImageDrawable(iconDrawable);
            view.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // With programming, the subtitle is filled and shown; without it, the subtitle is cleared
        // and made INVISIBLE, which keeps its space, so a recycled row does not show stale text.
        if (programmableAssignmentModel.getAssignedProgramming() != null) {
            String subtitle = AssignedProgrammingUIHelper.getDetailedUIStringForAssignedProgramming(mApplicationContext, programmableAssignmentModel.getAssignedProgramming());
            view.setSubtitle1(subtitle);
            view.setSubTitle1Visibility(View.VISIBLE);
        } else {
            view.setSubTitle1Visibility(View.INVISIBLE);
            view.setSubtitle1("");
        }
        // The tag carries the programmable for whoever reads the row back, and the title doubles
        // as the accessibility description.
        view.setTag(programmableAssignmentModel.getProgrammable());
        view.setContentDescription(title);
    }
}
