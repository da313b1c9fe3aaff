/*
 * Shows a map of section titles to integration view models as a sectioned list of plain TextViews
 * built in code. Section headers are upper-cased titles in the theme's secondary text color, with
 * extra top padding. Each child row shows the integration name over the theme's selectable
 * background, so it gives touch feedback. Each bound view stores its data object as its tag.
 */
package com.dradalor.uicomponents.adaptors;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.viewmodels.IntegrationViewModel;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IntegrationsRecyclerAdapter extends SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, String, IntegrationViewModel> {


    public IntegrationsRecyclerAdapter(Map<String, List<IntegrationViewModel>> data) {
        super(data);
    }

    @Override
    public CommonViewHolder getChildViewHolder(@NonNull ViewGroup parent) {
        Context ctx = parent.getContext();
        int padding16 = ctx.getResources().getDimensionPixelOffset(R.dimen.large);
        int padding8 = ctx.getResources().getDimensionPixelOffset(R.dimen.small);
        int textSize = ctx.getResources().getDimensionPixelSize(R.dimen.text_normal);

        TextView tv = new TextView(parent.getContext());
        tv.setBackground(ViewUtils.getDrawableFromAttributes((Activity) parent.getContext(), R.attr.selectableItemBackground));
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setPadding(padding16, padding8, padding16, padding8);
        // The size is given in pixels because getDimensionPixelSize has already converted the
        // dimension.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return new CommonViewHolder(tv);
    }

    @Override
    public CommonViewHolder getSectionViewHolder(@NonNull ViewGroup parent) {
        Context ctx = parent.getContext();
        int padding16 = ctx.getResources().getDimensionPixelOffset(R.dimen.large);
        int padding8 = ctx.getResources().getDimensionPixelOffset(R.dimen.small);
        int textSize = ctx.getResources().getDimensionPixelSize(R.dimen.text_normal);

        TextView tv = new TextView(ctx);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The top padding uses the large dimension, unlike child rows, which gives headers more
        // space above them.
        tv.setPadding(padding16, padding16, padding16, padding8);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(ViewUtils.getColorFromAttributes((Activity) tv.getContext(), android.R.attr.textColorSecondary));
        return new CommonViewHolder(tv);
    }

    @Override
    public void onBindChildViewHolder(@NonNull CommonViewHolder holder, @NonNull IntegrationViewModel data) {
        TextView tv = (TextView) holder.itemView;
        // The tag lets code that holds only the view get back the bound model.
        tv.setTag(data);
        tv.setText(data.getName());
    }

    @Override
    public void onBindSectionViewHolder(@NonNull CommonViewHolder holder, @NonNull String data) {
        TextView tv = (TextView) holder.itemView;
        tv.setTag(data);
        // Upper-casing follows the casing rules of the device's default locale.
        tv.setText(data.toUpperCase(Locale.getDefault()));
    }
}
