/*
 * Shows how many devices failed to receive their configuration, and offers a retry and a link to
 * the failed-device list. The summary count comes from DeviceStatusManager's set of
 * failed-transfer hrefs. It is refreshed once in each onResume and also through an
 * ObserverableUIHelper, which is given the manager, a Handler and a runnable that calls
 * updateSummary. That helper is started in onResume and stopped in onPause, so refreshes only run
 * while the screen is in the foreground.
 */
package com.dradalor.mmw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.manager.DeviceStatusManager;
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.common.utils.TextUtils;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.helper.ObserverableUIHelper;
import com.dradalor.mmw.view.TextLeftTextRightView;

public class FailedTransferActivity extends BaseConnectedActivity {

    private TextView mTvSummary;
    private ObserverableUIHelper mSummaryUIHelper;

    /**
     * Starts the failed-device list on top of this screen without finishing it, so going back from
     * that list returns here.
     */
    private final View.OnClickListener mOnViewTroubleshootingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(FailedTransferActivity.this, FailedDevicesListActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Navigation happens only after sendCommand returns; if building or sending the
            // request throws, the user stays here and sees the timeout message instead.
            try {
                LeapRequestResponseModel leapRequest = DeviceRequestCreator.getRetransferAllDeviceConfigurationRequest();
                CommunicationManager.getInstance().sendCommand(leapRequest);
                gotoLandingPageWithClearStack(null);
            } catch (Exception ex) {
                showAlertDialog(getString(R.string.timeout_default_message));
            }
        }
    };

    @Override
    protected boolean onBackMenuItemClicked() {
        // Up navigation simply closes this screen, returning to whatever started it.
        finish();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.failed_devices_activity);
        mActionBar.setTitle(R.string.alert_title_error);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mTvSummary = findViewById(R.id.tv_summary);
        Button btnRetry = findViewById(R.id.btn_retry);
        final TextLeftTextRightView mTltrViewTroubleshoot = findViewById(R.id.tltr_device_troubleshooting);

        Resources resources = getResources();
        String devicesString = getString(R.string.lbl_devices);
        // The row title is built by inserting the localized "devices" label into the
        // view-and-troubleshoot format string.
        mTltrViewTroubleshoot.setTitle(getString(R.string.lbl_button_view_and_troubleshoot, devicesString));
        // Splits the row 80/20 between the title and the right-hand arrow.
        mTltrViewTroubleshoot.setWeight(0.8f, 0.2f);
        mTltrViewTroubleshoot.setRightDrawable(R.drawable.universal_icon_rightarrow);
        mTltrViewTroubleshoot.setLayoutPadding(
                (int) resources.getDimension(R.dimen.medium),
                (int) resources.getDimension(R.dimen.small),
                (int) resources.getDimension(R.dimen.small),
                (int) resources.getDimension(R.dimen.small));
        mTltrViewTroubleshoot.setRightDrawablePadding((int) resources.getDimension(R.dimen.small));
        mTltrViewTroubleshoot.setOnClickListener(mOnViewTroubleshootingClickListener);

        btnRetry.setBackground(ThemeResourceProvider.getButtonSelector(getApplicationContext()));
        btnRetry.setOnClickListener(mRetryClickListener);

        // Created with no looper argument during onCreate, so it is bound to the main thread's
        // looper.
        Handler handler = new Handler();

        mSummaryUIHelper = new ObserverableUIHelper(DeviceStatusManager.getInstance(), handler, new Runnable() {
            @Override
            public void run() {
                FailedTransferActivity.this.updateSummary(getApplicationContext());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mSummaryUIHelper.stopHelping();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper is started before the explicit refresh, and the explicit refresh covers any
        // change that happened while paused.
        mSummaryUIHelper.startHelping();
        updateSummary(FailedTransferActivity.this);
    }

    private void updateSummary(Context context) {
        // For example, a count of 1 selects the singular plural form and a count of 3 the plural
        // form, with the digits formatted by TextUtils.convertFromNumberToString for the given
        // context.
        int failedTransferCount = DeviceStatusManager.getInstance().getFailedTransferDeviceHrefs().size();
        mTvSummary.setText(getResources().getString(R.string.lbl_info_signal_to_device_failed_no_device_available,
                getResources().getQuantityString(R.plurals.lbl_device_count,
                        failedTransferCount,
                        TextUtils.convertFromNumberToString(context, failedTransferCount))));
    }
}
