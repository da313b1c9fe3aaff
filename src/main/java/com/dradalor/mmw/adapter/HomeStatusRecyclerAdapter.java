/*
 * Binds status view models to a RecyclerView: thermostat entries get a StatusBarThermostatView,
 * and every other type gets a StatusBarDeviceView. getItemViewType returns the status enum's
 * ordinal, and getViewHolder turns it back into the enum, so the two methods must keep using the
 * same mapping. Binding copies the enabled state, texts, sizes and optional layout params from the
 * model. The diff callbacks compare items by status type and by content.
 */
package com.dradalor.mmw.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.HomeStatusViewModel;
import com.dradalor.mmw.common.enums.HomeStatusTypeEnum;
import com.dradalor.mmw.view.StatusBarDeviceView;
import com.dradalor.mmw.view.StatusBarThermostatView;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

public class HomeStatusRecyclerAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, HomeStatusViewModel> {

    public static final String LOGGER_TAG = HomeStatusRecyclerAdapter.class.getSimpleName();

    public HomeStatusRecyclerAdapter(List<HomeStatusViewModel> data) {
        super(data);
    }

    @Override
    protected boolean areItemsTheSame(@NonNull HomeStatusViewModel oldItem, HomeStatusViewModel newItem) {
        // Identity is the status type alone, so two models of the same type in one list would be
        // treated as the same item.
        return oldItem.getStatusTypeEnum() == newItem.getStatusTypeEnum();
    }

    @Override
    protected boolean areContentTheSame(HomeStatusViewModel oldItem, HomeStatusViewModel newItem) {
        // Contents match only when the old title and subtitle are non-null and equal to the new
        // ones, and the enabled flags agree. A null old title or subtitle always counts as
        // changed, so that row is rebound.
        return oldItem.getTitle() != null && oldItem.getTitle().equals(newItem.getTitle())
                && oldItem.getSubTitle() != null && oldItem.getSubTitle().equals(newItem.getSubTitle())
                && oldItem.isEnabled() == newItem.isEnabled();
    }


    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommonViewHolder commonViewHolder;

        // Turns the ordinal from getItemViewType back into the enum: the Thermostat ordinal yields
        // the thermostat view, and any other ordinal yields the device view.
        if(HomeStatusTypeEnum.values()[viewType] == HomeStatusTypeEnum.Thermostat)
            commonViewHolder = new CommonViewHolder(new StatusBarThermostatView(parent.getContext()));
        else
            commonViewHolder = new CommonViewHolder(new StatusBarDeviceView(parent.getContext()));

        return commonViewHolder;
    }

    @Override
    public int getItemViewType(int position){
        return getItem(position).getStatusTypeEnum().ordinal();
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull HomeStatusViewModel statusViewModel, int position) {
        View view = holder.itemView;

        HomeStatusTypeEnum type = statusViewModel.getStatusTypeEnum();

        // Light and Shade share the device view, and Thermostat uses the thermostat view. Any
        // other enum value gets no configuration here but is still tagged.
        switch (type) {
            case Light:
            case Shade:
                configureLightShadeView((StatusBarDeviceView) view, statusViewModel);
                break;
            case Thermostat:
                configureThermostatView((StatusBarThermostatView) view, statusViewModel);
                break;
        }

        // The tag lets click handling find the status type from the row view.
        view.setTag(type);
    }

    private void configureLightShadeView(StatusBarDeviceView statusBarDeviceView, HomeStatusViewModel viewModel){
        statusBarDeviceView.setEnabled(viewModel.isEnabled());
        statusBarDeviceView.setImageVisibility(viewModel.getImageVisibility());
        // The status type's getValue is passed as the image to show.
        statusBarDeviceView.setImage(viewModel.getStatusTypeEnum().getValue());
        statusBarDeviceView.setText(viewModel.getTitle());
        statusBarDeviceView.setTextSize(viewModel.getTextSize());
        // Layout params are replaced only when the model supplies them. Otherwise the view keeps
        // whatever it had before, which may come from an earlier binding of a recycled view.
        if( viewModel.getLayoutParams() != null )
            statusBarDeviceView.setLayoutParams(viewModel.getLayoutParams());
    }

    private void configureThermostatView(StatusBarThermostatView statusBarThermostatView, HomeStatusViewModel viewModel){
        statusBarThermostatView.setEnabled(viewModel.isEnabled());
        statusBarThermostatView.setTextVisibility(viewModel.getTextVisibility());
        // The model's title is shown as the temperature and its subtitle as the subtext.
        statusBarThermostatView.setTemperature(viewModel.getTitle());
        statusBarThermostatView.setSubtext(viewModel.getSubTitle());
        statusBarThermostatView.setSubtextTextSize(viewModel.getSubtextSize());
        if( viewModel.getLayoutParams() != null )
            statusBarThermostatView.setLayoutParams(viewModel.getLayoutParams());
    }
}
