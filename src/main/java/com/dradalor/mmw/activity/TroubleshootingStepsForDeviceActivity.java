/*
 * Shows a numbered list of troubleshooting steps for one device. onCreate reads the "device_type"
 * and "device_name" extras, writes a title naming the type and the device into a
 * TroubleshootDoneView, and then, unless the type is Unknown, initView appends the steps chosen
 * for that type.
 */
package com.dradalor.mmw.activity;

import android.os.Bundle;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.view.TroubleshootDoneView;

public class TroubleshootingStepsForDeviceActivity extends BaseConnectedActivity {

    private TroubleshootDoneView mDoneView = null;

    /**
     * Each addNumbering call appends one step in order. Example: WallDimmer adds five steps, the
     * FASS tab followed by bulb out, breaker tripped, out of range and poorly added, while
     * InLineDimmer adds only the last four. Fan speed controllers list the FASS tab step last.
     * Types not listed add nothing.
     */
    private void initView(DeviceTypeEnum type) {

        switch (type) {
            case WallDimmer:
            case WallSwitch:
            case DivaSmartDimmer:
            case ClaroSmartSwitch:
            case WallDimmerWithPreset:
                mDoneView.addNumbering(getString(R.string.troubleshoot_wall_device_fass_tab_opened));
                // falls through to the common light device steps
            case InLineDimmer:
            case InLineSwitch:
            case PowPak010V:
            case PowPakSwitch:
                mDoneView.addNumbering(getString(R.string.troubleshoot_light_device_bulb_out));
                mDoneView.addNumbering(getString(R.string.troubleshoot_circuit_breaker_tripped));
                mDoneView.addNumbering(getString(R.string.troubleshoot_device_out_range_reason));
                mDoneView.addNumbering(getString(R.string.troubleshoot_device_poorly_added_reason));
                break;
            case InLineFanSpeedController:
                mDoneView.addNumbering(getString(R.string.troubleshoot_circuit_breaker_tripped));
                mDoneView.addNumbering(getString(R.string.troubleshoot_device_out_range_reason));
                mDoneView.addNumbering(getString(R.string.troubleshoot_device_poorly_added_reason));
                break;
            case PlugInSwitch:
            case PlugInDimmer:
            case OutdoorPlug:
                mDoneView.addNumbering(getString(R.string.troubleshoot_pid_unplugged));
                mDoneView.addNumbering(getString(R.string.troubleshoot_pid_switch_turned_off));
                mDoneView.addNumbering(getString(R.string.troubleshoot_device_out_range_reason));
                mDoneView.addNumbering(getString(R.string.troubleshoot_device_poorly_added_reason));
                break;
            case TriathlonRollerShade:
            case TriathlonHoneycombShade:
            case SerenaRollerShade:
            case SerenaEssentialsRollerShade:
            case TriathlonEssentialsRollerShade:
            case PalladiomWireFreeShade:
            case SerenaHoneycombShade:
            case SerenaTiltOnlyWoodBlind:
            case TriathlonTiltOnlyWoodBlind:
            case TriathlonRomanShade:
            case SerenaRomanShade:
                mDoneView.addNumbering(getString(R.string.troubleshoot_shade_replace_battery_reason));
                mDoneView.addNumbering(getString(R.string.troubleshoot_device_out_range_reason));
                mDoneView.addNumbering(getString(R.string.troubleshoot_device_poorly_added_reason));
                break;
            case QsWirelessWoodBlind:
            case QsWirelessHorizontalSheerBlind:
            case QsWirelessShade:
                mDoneView.addNumbering(getString(R.string.troubleshoot_blind_not_powered_reason));
                mDoneView.addNumbering(getString(R.string.troubleshoot_blind_wireless_receiver_unplugged_reason));
                mDoneView.addNumbering(getString(R.string.troubleshoot_blind_out_range_reason));
                mDoneView.addNumbering(getString(R.string.troubleshoot_blind_poorly_added_reason));
                break;
            case CasetaFanSpeedController:
            case MaestroFanSpeedController:
                mDoneView.addNumbering(getString(R.string.troubleshoot_circuit_breaker_tripped));
                mDoneView.addNumbering(getString(R.string.troubleshoot_device_out_range_reason));
                mDoneView.addNumbering(getString(R.string.troubleshoot_device_poorly_added_reason));
                mDoneView.addNumbering(getString(R.string.troubleshoot_wall_device_fass_tab_opened));
                break;
            case WirelessAuxRepeater:
                mDoneView.addNumbering(getString(R.string.troubleshoot_wireless_repeater_unplugged));
                mDoneView.addNumbering(getString(R.string.troubleshoot_circuit_breaker_tripped));
                mDoneView.addNumbering(getString(R.string.troubleshoot_device_out_range_reason));
                mDoneView.addNumbering(getString(R.string.troubleshoot_device_poorly_added_reason));
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onBackMenuItemClicked() {

        // Back only closes this screen; it returns false after finishing.
        finish();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.troubleshoot_info_activity);
        mActionBar.setTitle(R.string.title_troubleshooting);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // The type extra must be present, because it is dereferenced for the title before the
        // Unknown check.
        DeviceTypeEnum deviceType = (DeviceTypeEnum) getIntent().getSerializableExtra("device_type");
        String deviceName = getIntent().getStringExtra("device_name");

        mDoneView = findViewById(R.id.troubleshoot_done_view);
        mDoneView.setText(getString(R.string.troubleshoot_error_title, getString(deviceType.getValue()), deviceName));

        // Unknown devices get the title with no steps.
        if (deviceType != DeviceTypeEnum.Unknown) {
            initView(deviceType);
        }
    }
}
