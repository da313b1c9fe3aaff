/*
 * Shows one PresetAssignmentView per device entry, each holding a level control chosen by the kind
 * of level info: a max/min raise-lower control for switched, a ZoneControlView for dimmed and a
 * FanControlView for fan speed. Using a control writes the new level into the item's ILevelInfo
 * and notifies the item's observable. Toggling the row's check box switches the level between null
 * and the default level. After either change, updateHeaderView recomputes the check state and the
 * device state text from the level info. A shared observable set through setObservable is also
 * notified on these paths, so one outside listener can follow every row.
 */
package com.dradalor.mmw.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.PresetAssignmentViewModel;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.DimmedLevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.FanSpeedLevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.ILevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.SwitchedLevelInfo;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.interfaces.OnFanControlClickListener;
import com.dradalor.mmw.interfaces.OnLevelChangeListener;
import com.dradalor.mmw.interfaces.OnRaiseLowerControlClickListener;
import com.dradalor.mmw.view.FanControlView;
import com.dradalor.mmw.view.PresetAssignmentView;
import com.dradalor.mmw.view.RaiseLowerControlView;
import com.dradalor.mmw.view.ZoneControlView;
import com.dradalor.mmw.view.icontemplate.LightRemoteIconProvider;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

class PresetAssignmentControlAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, CommonCheckableViewModel<PresetAssignmentViewModel>> {

    /**
     * Shared across all rows; while it is null, changes are reported only to each item's own
     * observable.
     */
    private CommonCheckableViewModel mObservable;

    PresetAssignmentControlAdapter(List<CommonCheckableViewModel<PresetAssignmentViewModel>> data) {
        super(data);
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        PresetAssignmentView popupView = new PresetAssignmentView(parent.getContext());
        popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new CommonViewHolder(popupView);
    }

    public void setObservable(CommonCheckableViewModel observable) {
        mObservable = observable;
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull CommonCheckableViewModel<PresetAssignmentViewModel> checkableViewModel, int position) {
        // The holder is reset and pointed at this item before anything else, since a recycled
        // holder may have been bound to another item.
        holder.reset();
        holder.observeObservable(checkableViewModel);
        PresetAssignmentView presetAssignmentView = (PresetAssignmentView) holder.itemView;
        // The old listener is removed first so that the setChecked call made in updateHeaderView
        // during binding cannot fire it and rewrite a level.
        presetAssignmentView.setOnCheckChangeListener(null);

        PresetAssignmentViewModel viewModel = checkableViewModel.getData();
        ILevelInfo levelInfo = viewModel.getLevelInfo();

        // A null preset name leaves the view's current name text as it is.
        if (viewModel.getPresetName() != null) {
            presetAssignmentView.setPresetName(viewModel.getPresetName());
        }

        // The control is chosen by the runtime type of the level info; any other type leaves the
        // control view unchanged.
        if (levelInfo instanceof SwitchedLevelInfo) {
            presetAssignmentView.setControlView(getControlView(presetAssignmentView.getContext(),
                    (SwitchedLevelInfo) levelInfo, checkableViewModel));
        } else if (levelInfo instanceof DimmedLevelInfo) {
            presetAssignmentView.setControlView(getControlView(presetAssignmentView.getContext(),
                    (DimmedLevelInfo) levelInfo, checkableViewModel));
        } else if (levelInfo instanceof FanSpeedLevelInfo) {
            presetAssignmentView.setControlView(getControlView(presetAssignmentView.getContext(),
                    (FanSpeedLevelInfo) levelInfo, checkableViewModel));
        }

        // This must run after setControlView, because updateHeaderView reads the control back
        // through getControlView.
        updateHeaderView(presetAssignmentView, checkableViewModel);

        presetAssignmentView.setOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means the level is cleared to null and unchecked restores the default;
                // for example, checking a dimmed row at 60 stores null, and unchecking it stores
                // the default level.
                levelInfo.setLevel(isChecked ? null : levelInfo.getDefaultLevel());
                if (mObservable != null) {
                    mObservable.setChanged();
                    mObservable.notifyObservers();
                }
                refreshHeaderView(PresetAssignmentControlAdapter.this, presetAssignmentView, checkableViewModel);
            }
        });

        // Runs when the holder reports a data update for this item; it forwards the update to the
        // shared observable and redraws the header so the state text follows the control.
        holder.setOnDataUpdateListener(new CommonViewHolder.OnDataUpdateListener() {
            @Override
            public void onDataUpdate(RecyclerView.ViewHolder viewHolder, Object data) {
                if (mObservable != null) {
                    mObservable.setChanged();
                    mObservable.notifyObservers();
                }

                refreshHeaderView(PresetAssignmentControlAdapter.this, presetAssignmentView, checkableViewModel);
            }
        });
    }


    /**
     * A static entry point that takes the adapter explicitly, so the anonymous listeners reach
     * updateHeaderView through an explicit adapter reference.
     */
    static void refreshHeaderView(final PresetAssignmentControlAdapter adapter, final PresetAssignmentView presetAssignmentView, final CommonCheckableViewModel<PresetAssignmentViewModel> checkableViewModel) {
        adapter.updateHeaderView(presetAssignmentView, checkableViewModel);
    }

    private View getControlView(Context context, final DimmedLevelInfo deviceInfo, final CommonCheckableViewModel observable) {
        ZoneControlView zoneControlView = new ZoneControlView(context);
        zoneControlView.setShouldReflectImmediately(true);
        // A stored level wins; a null level means the row is checked, and the slider then shows
        // the default level.
        if (deviceInfo.getLevel() != null) {
            // If device info is available that means, device type is having actual device available.
            // Hence, set current level to the one in device
            zoneControlView.setLevel(deviceInfo.getLevel().intValue());
        } else {
            // In case device is not available and only device type is known, set default level as current level
            zoneControlView.setLevel(deviceInfo.getDefaultLevel().intValue());
        }
        // Slider moves are written into this level info through the listener built below.
        zoneControlView.setOnLevelChangeListener(getOnLevelChangeListener(deviceInfo, observable), true);
        zoneControlView.setIconType();
        return zoneControlView;
    }

    @NonNull
    private OnLevelChangeListener getOnLevelChangeListener(final DimmedLevelInfo deviceInfo, final CommonCheckableViewModel observable) {
        return new OnLevelChangeListener() {
            @Override
            public void onLevelChange(int level, boolean updateView) {
                // Storing a number makes the level non-null, so the next header refresh shows the
                // row unchecked. sendCommand does nothing here, so moving the slider only edits
                // the stored level.
                deviceInfo.setLevel(level);
                observable.setChanged();
                observable.notifyObservers(Integer.valueOf(level));
            }

            @Override
            public void sendCommand(int level) {
            }
        };
    }

    private View getControlView(Context context, SwitchedLevelInfo deviceInfo, final CommonCheckableViewModel observable) {
        RaiseLowerControlView raiseLowerControlView = new RaiseLowerControlView(context);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.large);
        raiseLowerControlView.setPadding(0, padding, 0, padding);
        raiseLowerControlView.setGravity(Gravity.CENTER_HORIZONTAL);
        raiseLowerControlView.setIconType(new LightRemoteIconProvider());
        // Only onMaxClicked and onMinClicked have bodies below, so the up, down and favorite
        // callbacks ignore input.
        raiseLowerControlView.setMaxMinControl();
        final SwitchedLevelInfo switchedDeviceInfo = deviceInfo;
        raiseLowerControlView.setOnRaiseLowerControlClickListener(new OnRaiseLowerControlClickListener() {
            @Override
            public void onUpClick(View v) {
            }

            @Override
            public void onUpClickAndHold(View v) {
            }

            @Override
            public void onUpReleased(View v) {
            }

            @Override
            public void onDownClick(View v) {
            }

            @Override
            public void onDownClickAndHold(View v) {
            }

            @Override
            public void onDownReleased(View v) {
            }

            @Override
            public void onFavoriteClicked(View view) {
            }

            @Override
            public void onMaxClicked(View v) {
                // Max stores 100 and min stores 0, and the same boxed Integer is passed to
                // observers.
                Integer level = 100;
                switchedDeviceInfo.setLevel(level);
                observable.setChanged();
                observable.notifyObservers(level);
            }

            @Override
            public void onMinClicked(View v) {
                Integer level = 0;
                switchedDeviceInfo.setLevel(level);
                observable.setChanged();
                observable.notifyObservers(level);
            }
        }, false);
        return raiseLowerControlView;
    }

    private View getControlView(Context context, final FanSpeedLevelInfo deviceInfo, final CommonCheckableViewModel observable) {
        FanControlView fanControlView = new FanControlView(context);
        fanControlView.setGravity(Gravity.CENTER_HORIZONTAL);
        if (deviceInfo.getLevel() != null) {
            fanControlView.setUiLevel(deviceInfo.getLevel());
        } else {
            // With no stored speed, the default level is shown and is cast to FanSpeedEnum.
            fanControlView.setUiLevel((FanSpeedEnum) deviceInfo.getDefaultLevel());
        }

        fanControlView.setFanControlClickListener(new OnFanControlClickListener() {
            @Override
            public void onHighClicked() {
                setNewSpeed(FanSpeedEnum.High);
            }

            @Override
            public void onMediumHighClicked() {
                setNewSpeed(FanSpeedEnum.MediumHigh);
            }

            @Override
            public void onMediumClicked() {
                setNewSpeed(FanSpeedEnum.Medium);
            }

            @Override
            public void onLowClicked() {
                setNewSpeed(FanSpeedEnum.Low);
            }

            @Override
            public void onOffClicked() {
                setNewSpeed(FanSpeedEnum.Off);
            }

            void setNewSpeed(FanSpeedEnum newSpeed) {
                // Picking the speed already stored does nothing, so observers hear only real
                // changes; from a null level any speed counts as a change.
                if (newSpeed != deviceInfo.getLevel()) {
                    deviceInfo.setLevel(newSpeed);
                    observable.setChanged();
                    observable.notifyObservers(newSpeed);
                }
            }
        });
        return fanControlView;
    }

    private void updateHeaderView(PresetAssignmentView presetAssignmentView, CommonCheckableViewModel<PresetAssignmentViewModel> checkableViewModel) {
        PresetAssignmentViewModel viewModel = checkableViewModel.getData();
        ILevelInfo levelInfo = viewModel.getLevelInfo();
        Integer level = null;
        // This assumes the view model's type is always a DeviceTypeEnum; any other type fails the
        // cast.
        DeviceTypeEnum deviceType = (DeviceTypeEnum) viewModel.getType();
        View controlView = presetAssignmentView.getControlView();

        // For fans, the enum is turned into its integer level for the state text, and the control
        // shows the stored speed or, when none is stored, the default.
        if (DeviceUtils.isFanDevice(deviceType)) {
            FanSpeedEnum deviceLevel = (FanSpeedEnum) levelInfo.getLevel();
            if (deviceLevel != null) {
                level = deviceLevel.getLevel();
            }

            if ((controlView != null) && (controlView instanceof FanControlView)) {
                FanControlView fanControlView = (FanControlView) controlView;
                if (level != null) {
                    fanControlView.setUiLevel(deviceLevel);
                } else {
                    fanControlView.setUiLevel((FanSpeedEnum) levelInfo.getDefaultLevel());
                }
            }
        } else {
            // For non-fan devices, the level is read as an Integer; null means the row is checked.
            level = (Integer) levelInfo.getLevel();
            if ((controlView != null) && (controlView instanceof ZoneControlView)) {
                ZoneControlView zoneControlView = (ZoneControlView) controlView;
                if (level != null) {
                    zoneControlView.setLevel(level.intValue());
                } else {
                    // The listener is detached while the default is shown, so that setting the
                    // slider does not write the default back and turn the checked (null) row
                    // unchecked; it is then reattached.
                    zoneControlView.setOnLevelChangeListener(null, true);
                    zoneControlView.setLevel(((Integer) levelInfo.getDefaultLevel()).intValue(), true, true);
                    zoneControlView.setOnLevelChangeListener(getOnLevelChangeListener((DimmedLevelInfo) levelInfo, checkableViewModel), true);
                }
            }
        }
        // The check box always mirrors the level: null level means checked.
        presetAssignmentView.setChecked(levelInfo.getLevel() == null);
        // The state text is built from the integer level, which is null when nothing is stored.
        presetAssignmentView.setDeviceState(DeviceUtils.getDeviceStateFromLevelForPopup(presetAssignmentView.getContext(), level, deviceType));
    }
}
