/*
 * Builds a sectioned list where section headers are plain text rows and children are checkable
 * device rows with an icon, device name and a styled subtitle. Child binding clears the recycled
 * holder, registers this adapter as the holder's data-update listener and observes the item, then
 * fills the row through setupGroupView. When the holder reports new data, onDataUpdate runs the
 * same setupGroupView on the same view, so the initial bind and later refreshes share one
 * rendering path. Section rows only ever receive the section title.
 */
package com.dradalor.mmw.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel;
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;
import java.util.Map;

public class CheckableSectionedDeviceRecyclerViewAdapter
        extends SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, SectionViewModel<?>, CommonCheckableViewModel<ConfigureDependentViewModel>>
        implements CommonViewHolder.OnDataUpdateListener {
    public CheckableSectionedDeviceRecyclerViewAdapter(Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> data) {
        super(data);
    }

    @Override
    public CommonViewHolder getChildViewHolder(@NonNull ViewGroup parent) {
        Context context = parent.getContext();
        CheckableImageTitleSubtitleView checkableView = new CheckableImageTitleSubtitleView(context);
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkableView.setLayoutParams(params);
        Resources res = context.getResources();
        int smallDimen = res.getDimensionPixelSize(R.dimen.small);
        checkableView.setPadding(0, smallDimen, 0, smallDimen);
        return new CommonViewHolder(checkableView);
    }

    @Override
    public void onBindChildViewHolder(CommonViewHolder holder, CommonCheckableViewModel<ConfigureDependentViewModel> item) {
        CheckableImageTitleSubtitleView checkableView = (CheckableImageTitleSubtitleView) holder.itemView;
        //Reset listeners and other reusable views in the ViewHolder
        checkableView.setOnCheckedChangeListener(null);
        holder.reset();

        // The adapter is registered as listener before the item is observed, so updates the holder
        // reports for this item are routed to onDataUpdate, which re-renders the row.
        holder.setOnDataUpdateListener(this);
        holder.observeObservable(item);
        ConfigureDependentViewModel viewModel = item.getData();
        Device device = viewModel.getSceneDeviceHolder().getDevice();
        // Only the state drawn by setupGroupView is refreshed on data updates; the checkable flag,
        // subtitle click listener and tag below are set only at bind time.
        setupGroupView(checkableView, item);
        checkableView.setCheckable(true);
        checkableView.setSubTitle1ClickListener(viewModel.getSubtitleClickListener());
        // The row's Device is stored as the view tag so code that receives the view can recover
        // the device without the adapter position.
        checkableView.setTag(device);
    }

    @Override
    public CommonViewHolder getSectionViewHolder(@NonNull ViewGroup parent) {
        Context context = parent.getContext();
        TextView textView = new TextView(context);
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        Resources res = context.getResources();
        textView.setPadding(0,
                res.getDimensionPixelSize(R.dimen.extra_large),
                0,
                res.getDimensionPixelSize(R.dimen.small));
        return new CommonViewHolder(textView);
    }

    @Override
    public void onBindSectionViewHolder(@NonNull CommonViewHolder holder, @NonNull SectionViewModel item) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(item.getTitle());
    }

    /**
     * Writes every item-dependent property of a row: checked state, device icon, device name as
     * title, check enablement, subtitle color, text and line limit, and title and image opacity.
     * Because it runs both on bind and on each data update, any new per-item property must be set
     * here, or a recycled view keeps the value from the item it showed before.
     */
    private void setupGroupView(CheckableImageTitleSubtitleView cbImageTitleSubtitleView, CommonCheckableViewModel<ConfigureDependentViewModel> item) {
        ConfigureDependentViewModel viewModel = item.getData();
        Device device = viewModel.getSceneDeviceHolder().getDevice();
        Context context = cbImageTitleSubtitleView.getContext();
        cbImageTitleSubtitleView.setChecked(item.isChecked());
        cbImageTitleSubtitleView.setImageDrawable(IconHelper.getDrawable(context, device));
        cbImageTitleSubtitleView.setTitle(device.getName());
        cbImageTitleSubtitleView.setCheckedEnabled(item.isCheckEnabled());
        cbImageTitleSubtitleView.setSubTitle1TextColor(viewModel.getSubTitleTextColor());
        cbImageTitleSubtitleView.setSpannableSubtitle1(viewModel.getSubtitle());
        cbImageTitleSubtitleView.setTitleAlpha(viewModel.getTitleOpacity());
        cbImageTitleSubtitleView.setImageAlpha(viewModel.getImageOpacity());
        cbImageTitleSubtitleView.setSubTitle1MaxLines(viewModel.getSubtitleTextMaxLines());
    }

    @Override
    public void onDataUpdate(RecyclerView.ViewHolder viewHolder, Object data) {
        // Data of any other type is ignored. The generic cast is unchecked, so the payload is
        // assumed to wrap a ConfigureDependentViewModel, and the item view is assumed to be the
        // CheckableImageTitleSubtitleView that getChildViewHolder creates.
        if (data instanceof CommonCheckableViewModel) {
            CommonCheckableViewModel<ConfigureDependentViewModel> sceneDeviceHolderCommonCheckableViewModel = (CommonCheckableViewModel<ConfigureDependentViewModel>) data;
            setupGroupView((CheckableImageTitleSubtitleView) viewHolder.itemView, sceneDeviceHolderCommonCheckableViewModel);
        }
    }
}
