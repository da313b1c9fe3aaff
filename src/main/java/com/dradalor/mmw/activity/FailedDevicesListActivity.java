/*
 * Shows the devices whose configuration transfer failed and lets the user retry. onCreate loads
 * each failed-transfer href from DeviceStatusManager, skipping empty hrefs and unknown devices. If
 * none remain, an alert closes the screen before the list is set up. Tapping a row opens
 * troubleshooting steps with the device's type and display name. Retry sends one
 * retransfer-all-devices request and returns to the landing page with the back stack cleared.
 */
package com.dradalor.mmw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.DeviceListAdapter;
import com.dradalor.mmw.business.manager.DeviceStatusManager;
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FailedDevicesListActivity extends BaseConnectedActivity {

    /**
     * Filled once in onCreate, and the adapter is built on this same list, so a clicked position
     * indexes it directly.
     */
    private List<Device> mFailedDeviceList = new ArrayList<>();

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(FailedDevicesListActivity.this, TroubleshootingStepsForDeviceActivity.class);
            Device device = mFailedDeviceList.get(position);
            intent.putExtra("device_type", device.getDeviceType());
            intent.putExtra("device_name", DeviceHelper.getDeviceNameToShow(device));
            startActivity(intent);

        }
    };

    /**
     * Navigation happens only if building and sending the request raise no exception; no reply is
     * awaited. Any exception shows a dismissable alert and leaves this screen open.
     */
    private View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                LeapRequestResponseModel retransferAllDeviceConfigurationRequest = DeviceRequestCreator.getRetransferAllDeviceConfigurationRequest();

                CommunicationManager.getInstance().sendCommand(retransferAllDeviceConfigurationRequest);

                gotoLandingPageWithClearStack(null);
            } catch (Exception e) {
                showAlertDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getString(R.string.timeout_default_message));
            }

        }
    };

    @Override
    protected boolean onBackMenuItemClicked() {
        finish();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.failed_devices_troubleshooting_activity);

        mActionBar.setTitle(R.string.title_troubleshooting);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        Button retryButton = (Button) findViewById(R.id.btn_retry);
        ListView ivFailedDevices = (ListView) findViewById(R.id.lv_failed_devices);

        retryButton.setBackground(ThemeResourceProvider.getButtonSelector(getApplicationContext()));
        retryButton.setOnClickListener(mRetryClickListener);

        // Null or empty hrefs, and hrefs with no stored device, are skipped, so the list can be
        // shorter than the failed set.
        for (String deviceHref : DeviceStatusManager.getInstance()
            .getFailedTransferDeviceHrefs()) {
            if (!CommonUtils.isNullOrEmpty(deviceHref)) {
                Device device = Device.load(deviceHref);
                if (device != null) {
                    mFailedDeviceList.add(device);
                }
            }
        }

        // Returning here leaves the list without an adapter or click listener while the closing
        // alert is shown.
        if (CommonUtils.isNullOrEmpty(mFailedDeviceList)) {
            showAlertDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();

                }

            }, getString(R.string.timeout_default_message));

            return;
        }

        DeviceListAdapter adapter = new DeviceListAdapter(this, mFailedDeviceList);
        adapter.setRightArrowVisibility(true);

        ivFailedDevices.setAdapter(adapter);
        ivFailedDevices.setOnItemClickListener(mOnItemClickListener);
    }
}
