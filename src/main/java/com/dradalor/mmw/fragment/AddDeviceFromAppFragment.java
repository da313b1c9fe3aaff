/*
 * Screen that runs device discovery through an injected DeviceFinder and turns its result into
 * navigation or alerts. setDeviceFinder must be called before the fragment attaches, because
 * onAttach registers this fragment as the finder's listener, and onDetach clears it. While a
 * search runs, a progress dialog shows the count of devices found, and cancelling it stops the
 * finder. On completion, found devices go into ApplicationCache under "discovered_devices" before
 * the fragment stack is reset. The info row instead opens the button-press flow with the same
 * arguments.
 */
package com.dradalor.mmw.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapmodel.LeapDeviceHeardModel;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceErrorCodeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.DeviceFinder;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.Set;

public class AddDeviceFromAppFragment extends BaseFragment implements View.OnClickListener,
        DeviceFinder.DiscoveryUpdateListener {

    private DeviceFinder mDeviceFinder = null;
    /**
     * Shared by startDiscovery and onDeviceFound, so the dialog keeps its cancel behaviour each
     * time it is re-shown with a new count.
     */
    private DialogInterface.OnCancelListener mOnDiscoveryCancelClickListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {

            dialogInterface.dismiss();

            mDeviceFinder.stopFinding();
        }
    };

    private void startDiscovery() {

        // Fails fast when no finder was injected, before any dialog is shown.
        if (mDeviceFinder == null) {
            throw new IllegalStateException("DeviceFinder not set, remember to call setDeviceFinder method");
        }

        getBaseActivity().showProgressDialog(getString(R.string.progress_message_finding_inline_device),
                mOnDiscoveryCancelClickListener);

        try {
            // The "device_category" argument is mapped to a device type and set as the finder's
            // filter before the search begins.
            DeviceCategoryEnum deviceCategory = (DeviceCategoryEnum) getArguments()
                    .getSerializable("device_category");

            mDeviceFinder.setFilter(DeviceUtils.getDeviceType(deviceCategory));
            mDeviceFinder.startFinding();
        } catch (IllegalStateException e) {
            // Ignored.
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mDeviceFinder.setDiscoveryUpdateListener(this);
    }

    @Override
    public void onClick(View view) {

        // Only the find button and the addressing info row are wired to this listener, in
        // onViewCreated.
        switch (view.getId()) {
            case R.id.btn_find_device:
                startDiscovery();
                break;

            case R.id.device_addressing_info_container:
                AddDeviceByButtonPressFragment addDeviceByButtonPressFragment = new AddDeviceByButtonPressFragment();
                addDeviceByButtonPressFragment.disableActivityEventJammer();
                // The button-press fragment reuses this fragment's arguments, so it sees the same
                // device category.
                addDeviceByButtonPressFragment.setArguments(getArguments());
                getBaseActivity().replaceFragment(addDeviceByButtonPressFragment);
                break;
        }

    }

    @Override
    public void onComplete(Exception exception) {

        getBaseActivity().hideProgressDialog();

        // Read before branching because both the success path and the error-with-devices path use
        // the set.
        Set<LeapDeviceHeardModel> discoveredLut = mDeviceFinder.getFoundDevices();

        // Three outcomes follow. With no exception, the set is cached even when empty, and the
        // stack is reset or help is offered. With an exception but some devices, the set is cached
        // and the user continues after a timeout alert. With neither, an alert names the cause.
        if (exception == null) {
            ApplicationCache.getInstance().put("discovered_devices", discoveredLut);

            if (!CommonUtils.isNullOrEmpty(discoveredLut)) {
                resetFragmentStack(null);
            } else {
                // The positive "help" button opens troubleshooting; cancel has no listener, so it
                // only closes the dialog.
                getBaseActivity().showAlertDialog(getString(R.string.lst_item_help), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        replaceFragment(new TroubleshootFindingInlineDeviceFragment());
                    }
                }, getString(R.string.btn_title_cancel), null, null, getString(R.string.alert_message_no_device_discovered));
            }
        } else if (!CommonUtils.isNullOrEmpty(discoveredLut)) {
            ApplicationCache.getInstance().put("discovered_devices", discoveredLut);
            getBaseActivity().showAlertDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    resetFragmentStack(null);
                }
            }, getString(R.string.alert_message_timeout_during_discovery));
        } else {
            // A LeapExceptionModel carrying the addressing-in-progress code gets its own message;
            // any other error is shown as a timeout.
            if (exception instanceof LeapExceptionModel && ((LeapExceptionModel) exception).getErrorCode() == DeviceErrorCodeEnum.DeviceAddressingInProgress.getValue()) {
                getBaseActivity().showAlertDialog(getString(R.string.alert_message_discovery_already_in_progress));
            } else {
                getBaseActivity().showAlertDialog(getString(R.string.err_request_timeout));
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.add_device_from_app_fragment, viewGroup, false);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Stopping here keeps the search from running on after its dialog and view are gone.
        mDeviceFinder.stopFinding();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mDeviceFinder.setDiscoveryUpdateListener(null);
    }

    @Override
    public void onDeviceFound(int deviceCount) {
        // deviceCount is passed twice: once to choose the plural form and once as the format
        // argument, so 1 gives the singular text with "1".
        getBaseActivity().showProgressDialog(getResources().getQuantityString(R.plurals.progress_message_inline_device_count_found, deviceCount, deviceCount), mOnDiscoveryCancelClickListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button btnFindDevice = view.findViewById(R.id.btn_find_device);
        View deviceAddressingInfoContainer = view.findViewById(R.id.device_addressing_info_container);

        // Tints the button by multiplying its background with the theme's colorAccent.
        btnFindDevice.setBackground(ViewUtils.multiplyWithColor(btnFindDevice.getBackground(), ViewUtils.getColorFromAttributes(getActivity(), R.attr.colorAccent)));

        btnFindDevice.setOnClickListener(this);
        deviceAddressingInfoContainer.setOnClickListener(this);

        // Auto-start discovery only once for this set of arguments.
        if (getArguments().getBoolean("start_discovery")) {
            startDiscovery();

            getArguments().remove("start_discovery");
        }
    }

    /**
     * Must run before onAttach, since attach and startDiscovery both use the finder.
     */
    public void setDeviceFinder(DeviceFinder deviceFinder) {
        mDeviceFinder = deviceFinder;
    }
}
