/*
 * Configures the limit-selection list for one device and maps each row tap to a limit-set screen
 * named by a ShadeLimitEnum value. init picks rows and title from the zone's control type, then
 * the device type. Tilt zones get view-position and closed-limit rows. Blinds get horizontal
 * reference and open limit, and the wood blind also gets close limit. Other devices get open and
 * close limits.
 */
package com.dradalor.mmw.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.ShadeLimitEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.interfaces.viewpresentercontract.LimitSetSelectionContract;

public class LimitSetSelectionPresenter implements LimitSetSelectionContract.Presenter {

    private final LimitSetSelectionContract.View mView;
    private final Context mAppContext;
    private final boolean mShowHelpMessage;
    private final Device mDevice;

    public LimitSetSelectionPresenter(@NonNull LimitSetSelectionContract.View view, @NonNull Device device,
                                      @NonNull Context context, @NonNull boolean showHelpMessage) {
        mView = view;
        mDevice = device;
        mAppContext = context;
        mShowHelpMessage = showHelpMessage;
    }

    @Override
    public void init() {
        DeviceTypeEnum deviceTypeEnum = mDevice.getDeviceType();
        // This default title stays for lift devices that are not blinds.
        int titleResId = R.string.btn_title_shade_limits;
        // Tilt is tested first, so a tilt-controlled zone gets tilt rows whatever its device type.
        if (ZoneControlTypeEnum.Tilt.equals(ZoneControlTypeEnum.safeValueOf(mDevice.getZone().getControlType()))) {
            mView.showHorizontalReference(false);
            mView.showCloseTiltLimit();
            mView.setupTiltLimitSetRows(ShadeLimitEnum.VIEW_POSITION, ShadeLimitEnum.CLOSED_LIMIT);
            titleResId = R.string.shade_closed_limit_view_position;
        } else {
            if (DeviceUtils.isBlind(deviceTypeEnum)) {
                // QsWirelessWoodBlind is the only blind that also shows the close limit row.
                if (deviceTypeEnum == DeviceTypeEnum.QsWirelessWoodBlind) {
                    mView.showCloseLimit();
                }
                mView.showHorizontalReference(true);
                titleResId = R.string.shade_limits_horizontal_reference;
            } else {
                mView.showCloseLimit();
            }
            mView.showOpenLimit();
            mView.setupLiftLimitSetRows(ShadeLimitEnum.UPPER_LIMIT, ShadeLimitEnum.LOWER_LIMIT);
        }
        mView.setDeviceName(DeviceHelper.getDeviceNameToShow(mDevice));
        if (mShowHelpMessage) {
            mView.showHelpMessage();
        }
        mView.setActionBarTitle(mAppContext.getString(titleResId));
    }

    @Override
    public void openLimitRowClicked() {
        // The open row maps to UPPER_LIMIT and the close row below to LOWER_LIMIT.
        mView.navigateToLimitSetScreen(ShadeLimitEnum.UPPER_LIMIT.name());
    }

    @Override
    public void closeLimitForTiltRowClicked() {
        mView.navigateToLimitSetScreen(ShadeLimitEnum.CLOSED_LIMIT.name());
    }

    @Override
    public void closeLimitRowClicked() {
        mView.navigateToLimitSetScreen(ShadeLimitEnum.LOWER_LIMIT.name());
    }

    @Override
    public void horizontalReferenceRowClicked() {
        // Uses the same tilt test as init, so in tilt zones this row opens the VIEW_POSITION
        // screen.
        if (ZoneControlTypeEnum.Tilt.equals(ZoneControlTypeEnum.safeValueOf(mDevice.getZone().getControlType()))) {
            mView.navigateToLimitSetScreen(ShadeLimitEnum.VIEW_POSITION.name());
        } else {
            mView.navigateToLimitSetScreen(ShadeLimitEnum.HORIZONTAL_REFERENCE.name());
        }
    }

}
