/*
 * Lists devices found during discovery as checkable rows and lets the user make one device flash
 * at a time, then add it or switch to another adding method. setData must supply the collection
 * before the view is created, because onViewCreated wraps it into view models for the adapter.
 * mRequestedFlashPosition tracks the row whose flash was last requested, and every start or stop
 * goes through flash. Adding a device or opening the button-press flow first stops the flashing
 * row.
 */
package com.dradalor.mmw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.leaplib.leapmodel.LeapDeviceHeardModel;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.AddDeviceActivity;
import com.dradalor.mmw.adapter.DiscoveredDeviceRecyclerAdapter;
import com.dradalor.mmw.adapter.viewHolders.DiscoveredDeviceItemClickListener;
import com.dradalor.mmw.business.callables.DeviceFlashCreateCallable;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DiscoveredFlashableDeviceFragment extends BaseFragment
        implements DiscoveredDeviceItemClickListener, View.OnClickListener {

    // Members
    private Collection<LeapDeviceHeardModel> mData = null;

    private DiscoveredDeviceRecyclerAdapter mAdapter = null;
    /**
     * Adapter index of the row whose flash was last requested, or -1 when none.
     */
    private int mRequestedFlashPosition = -1;

    // Private Methods
    private void flash(final int position, boolean start) {
        final CommonCheckableViewModel<LeapDeviceHeardModel> viewModel = mAdapter.getItem(position);
        LeapDeviceHeardModel device = viewModel.getData();

        // Start and stop use the same callable; the start flag and the device's serial number are
        // passed through to it.
        TaskComposer composer = new TaskComposer(new DeviceFlashCreateCallable(getActivity(),
                device.getSerialNumber(), start));

        if (start) {
            // When another row was flashing, it is unchecked and redrawn at once rather than after
            // its stop request finishes.
            if (mRequestedFlashPosition > -1 && mRequestedFlashPosition != position) {
                CommonCheckableViewModel<LeapDeviceHeardModel> previousViewModel = mAdapter
                        .getItem(mRequestedFlashPosition);
                previousViewModel.setChecked(false);

                mAdapter.notifyItemChanged(mRequestedFlashPosition);
            }

            // Recorded before the request completes, so a newer request replaces it. Example:
            // start row 2, then row 5 before row 2 answers; the position becomes 5 and row 2's
            // completion returns early.
            mRequestedFlashPosition = position;

            // Results are delivered on the UI thread executor, so the adapter and dialog calls
            // below run on the main thread.
            composer.execute(new OnCompleteListener() {
                @Override
                public void onComplete(List results, boolean hasError) {

                    // Ignore results of a flash request that has since been replaced.
                    if (mRequestedFlashPosition != position) {
                        return;
                    }

                    // A row is checked only after a successful start; on error, tracking is
                    // cleared and the row stays unchecked.
                    if (hasError) {
                        mRequestedFlashPosition = -1;
                        viewModel.setChecked(false);

                        getBaseActivity()
                                .showAlertDialog(
                                        getString(R.string.alert_message_err_start_flashing_device));
                    } else {
                        viewModel.setChecked(true);
                    }

                    mAdapter.notifyItemChanged(position);
                }
            }, TaskComposer.UI_THREAD_EXECUTOR);
        } else {
            // Stopping does not wait for the request: the row is unchecked and tracking cleared
            // immediately.
            composer.execute();

            viewModel.setChecked(false);
            mAdapter.notifyItemChanged(position);
            mRequestedFlashPosition = -1;
        }

    }

    private List<CommonCheckableViewModel<LeapDeviceHeardModel>> prepareData(
            Collection<LeapDeviceHeardModel> dataList) {
        // Every row starts unchecked, in the collection's iteration order, so adapter positions
        // follow that order.
        List<CommonCheckableViewModel<LeapDeviceHeardModel>> viewModelList = new ArrayList<>(
                dataList.size());

        for (LeapDeviceHeardModel leapDeviceHeardModel : dataList) {
            CommonCheckableViewModel<LeapDeviceHeardModel> commonCheckableViewModel = new CommonCheckableViewModel<>();
            commonCheckableViewModel.setChecked(false);
            commonCheckableViewModel.setData(leapDeviceHeardModel);

            viewModelList.add(commonCheckableViewModel);
        }

        return viewModelList;
    }

    // Override Methods
    @Override
    public void onAddClick(int position) {
        // The device is read before any stop, while the row's view model is still at this
        // position.
        final LeapDeviceHeardModel device = mAdapter.getItem(position).getData();

        // Stops any other flashing row, then sends a stop for this row before handing the device
        // to the activity, even if the row was not flashing.
        if (mRequestedFlashPosition > -1 && mRequestedFlashPosition != position) {
            flash(mRequestedFlashPosition, false);
        }
        flash(position, false);

        ((AddDeviceActivity) getBaseActivity()).onButtonPressed(device);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cant_find_device:
                TroubleshootFindingInlineDeviceFragment troubleShootFindingDeviceFragment = new TroubleshootFindingInlineDeviceFragment();
                getBaseActivity().replaceFragment(troubleShootFindingDeviceFragment);
                break;
            case R.id.device_addressing_info_container:
                // Any flashing row is stopped before leaving for the button-press flow.
                if (mRequestedFlashPosition > -1) {
                    flash(mRequestedFlashPosition, false);
                }

                AddDeviceByButtonPressFragment addDeviceByButtonPressFragment = new AddDeviceByButtonPressFragment();
                addDeviceByButtonPressFragment.setArguments(getArguments());
                addDeviceByButtonPressFragment.disableActivityEventJammer();
                getBaseActivity().replaceFragment(addDeviceByButtonPressFragment);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.discovered_flashable_device_fragment, viewGroup, false);
    }

    @Override
    public void onFlashClick(int position, Function0<Unit> showProgress) {
        // Any tracked flash is stopped first, even on the same row, which resets the position to
        // -1. The start call then never needs to uncheck a previous row. Example: with row 3
        // flashing, tapping row 3 sends a stop and then a new start.
        if (mRequestedFlashPosition > -1) {
            flash(mRequestedFlashPosition, false);
        }

        flash(position, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonCheckableViewModel<LeapDeviceHeardModel> item = mAdapter.getItem(position);

        // Tapping a checked row stops its flash; taps on unchecked rows do nothing.
        if (item.isChecked()) {
            flash(position, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rvDiscoveredDevice = view.findViewById(R.id.rv_discovered_devices);
        View deviceAddressingInfoContainer = view.findViewById(R.id.device_addressing_info_container);
        View tvCantFindDevice = view.findViewById(R.id.tv_cant_find_device);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The divider decoration is given the layout manager's orientation so dividers match the
        // vertical list.
        rvDiscoveredDevice.addItemDecoration(
                new CustomDividerItemDecoration(getActivity(), layoutManager.getOrientation()));
        rvDiscoveredDevice.setLayoutManager(layoutManager);

        // The adapter is built from mData here, once per view creation, with all rows unchecked.
        mAdapter = new DiscoveredDeviceRecyclerAdapter(prepareData(mData));
        mAdapter.setDiscoveredDeviceItemClickListener(this);
        rvDiscoveredDevice.setAdapter(mAdapter);

        deviceAddressingInfoContainer.setOnClickListener(this);
        tvCantFindDevice.setOnClickListener(this);
    }

    public void setData(Collection<LeapDeviceHeardModel> data) {
        mData = data;
    }
}
