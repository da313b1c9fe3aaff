/*
 * Shows pairing events grouped under titled sections, using one inflated layout for both headers
 * and event rows. Section rows show the section's title and data string. Event rows show the
 * device identifier, plus a display name and timestamp details only when each is present.
 */
package com.dradalor.uicomponents.adaptors;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.viewholders.PairingDetailViewHolder;
import com.dradalor.uicomponents.viewmodels.IntegrationPairingEventViewModel;
import com.dradalor.uicomponents.viewmodels.SectionViewModel;

import java.util.List;
import java.util.Map;

public class PairingDetailRecyclerAdapter extends SectionedBaseRecyclerViewAdapter<PairingDetailViewHolder, PairingDetailViewHolder, SectionViewModel<String>, IntegrationPairingEventViewModel> {


    public PairingDetailRecyclerAdapter(Map<SectionViewModel<String>, List<IntegrationPairingEventViewModel>> data) {
        super(data);
    }

    @Override
    public PairingDetailViewHolder getChildViewHolder(@NonNull ViewGroup parent) {
        // Section and child holders come from the same layout. Their view types differ, though, so
        // a recycled holder is only rebound as the kind it was created for.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pairing_detail_item_view, parent, false);
        return new PairingDetailViewHolder(view);
    }

    @Override
    public PairingDetailViewHolder getSectionViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pairing_detail_item_view, parent, false);
        return new PairingDetailViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(@NonNull PairingDetailViewHolder holder, @NonNull IntegrationPairingEventViewModel data) {
        holder.getSubtitle1View().setText(data.getDeviceUID());
        // Visibility is set in both branches because a recycled holder may still be hiding the
        // view for an earlier item.
        if (CommonUtils.isNullOrEmpty(data.getDisplayName())) {
            holder.getTitleView().setVisibility(View.GONE);
        } else {
            holder.getTitleView().setVisibility(View.VISIBLE);
            holder.getTitleView().setText(data.getDisplayName());
        }

        // Unlike the display name, an empty string here still shows the view; only null hides it.
        if (data.getTimestampDetails() != null) {
            holder.getSubtitle2View().setVisibility(View.VISIBLE);
            holder.getSubtitle2View().setText(data.getTimestampDetails());
        } else {
            holder.getSubtitle2View().setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindSectionViewHolder(@NonNull PairingDetailViewHolder holder, @NonNull SectionViewModel<String> data) {
        // Only the title and first subtitle are set. A section holder never goes through the child
        // binding, so the visibility changes made there never reach it.
        holder.getTitleView().setText(data.getTitle());
        holder.getSubtitle1View().setText(data.getData());
    }
}
