/*
 * Picks the max and min button icons for a drape remote from the drape's draw direction, and
 * supplies no raise, lower or favourite icon.
 */
package com.dradalor.mmw.view.icontemplate;

import androidx.annotation.DrawableRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.interfaces.IDeviceIconProvider;

public class DrapeRemoteIconProvider implements IDeviceIconProvider {
    private @DrawableRes int mUpDrawable;
    private @DrawableRes int mDownDrawable;

    public DrapeRemoteIconProvider(DeviceTypeEnum deviceType) {
        // Right-draw drapes get right for max and left for min, and left-draw drapes the reverse;
        // every other type gets the centre-draw open and closed icons. A null type throws from the
        // switch.
        switch (deviceType) {
            case RightDrawDrape:
                mUpDrawable = R.drawable.control_button_drape_right;
                mDownDrawable = R.drawable.control_button_drape_left;
                break;
            case LeftDrawDrape:
                mUpDrawable = R.drawable.control_button_drape_left;
                mDownDrawable = R.drawable.control_button_drape_right;
                break;
            default:
                mUpDrawable = R.drawable.control_button_drape_centerdraw_open;
                mDownDrawable = R.drawable.control_button_drape_centerdraw_closed;
        }
    }

    @Override
    public int getRaiseIcon() {
        // 0 is not a valid resource id, meaning no icon for raise, lower or favourite.
        return 0;
    }

    @Override
    public int getLowerIcon() {
        return 0;
    }

    @Override
    public int getFavIcon() {
        return 0;
    }

    @Override
    public int getMaxIcon() {
        return mUpDrawable;
    }

    @Override
    public int getMinIcon() {
        return mDownDrawable;
    }
}
