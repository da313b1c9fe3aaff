/*
 * Wraps a single Button item view that HvacDetailViewHelper styles once at construction. It
 * exposes a checked state, drawn by the helper, and an enabled state, drawn through alpha.
 */
package com.dradalor.mmw.adapter.viewHolders;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.common.helper.HvacDetailViewHelper;

public class HvacDetailViewHolder extends RecyclerView.ViewHolder {
    private final Button mItemView;
    private final HvacDetailViewHelper mHvacDetailViewHelper;

    public HvacDetailViewHolder(View view) {
        super(view);
        // The item view must itself be a Button, or this cast throws.
        mItemView = (Button) view;
        mHvacDetailViewHelper = new HvacDetailViewHelper(view.getContext());
        mHvacDetailViewHelper.configureButton(mItemView);
    }

    public Button getHolderView() {
        return mItemView;
    }

    public void setChecked(boolean isChecked) {
        if (isChecked) {
            mHvacDetailViewHelper.setButtonActiveState(mItemView);
        } else {
            mHvacDetailViewHelper.setButtonInactiveState(mItemView);
        }
    }

    public void setEnabled(boolean enabled) {
        mItemView.setEnabled(enabled);
        // Disabled buttons are drawn at half opacity; enabling them restores full opacity.
        mItemView.setAlpha(enabled ? 1.0f : 0.5f);
    }
}
