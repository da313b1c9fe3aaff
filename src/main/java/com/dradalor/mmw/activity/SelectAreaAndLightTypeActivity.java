/*
 * Acts as the screen side of SelectAreaAndLightTypeHelper. The helper asks for each step through
 * handleAreaStep, handleLightTypeStep and handleDeviceStep, and each confirmation goes back
 * through doneWithAreaStep, doneWithLightTypeStep or doneWithDeviceStep. The active step fragment
 * is recorded in onFragmentCreated, which is how Next knows whose result to read. Saving progress
 * and failures arrive through programmingInProgress and programmingDone. handleEnd closes the
 * screen with either the editor's result or a no-change result.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.fragment.AreaSelectionFragment;
import com.dradalor.mmw.fragment.BaseFragment;
import com.dradalor.mmw.fragment.LightTypeSelectionFragment;
import com.dradalor.mmw.helper.SelectAreaAndLightTypeHelper;
import com.dradalor.mmw.interfaces.ResultProvider;

/**
 * Moves an existing device to another area and, for lights, changes its light type. The steps
 * are driven by SelectAreaAndLightTypeHelper; the device itself is saved by
 * DeviceNameResolutionActivity in edit mode, whose result ("data_updated", "device_href") is
 * passed back to the caller.
 */
public class SelectAreaAndLightTypeActivity extends BaseConnectedActivity
        implements SelectAreaAndLightTypeHelper.OnSelectAreaAndLightTypeHelperStateListener {

    /**
     * Request code for the DeviceNameResolutionActivity step; onActivityResult acts only on this
     * code.
     */
    private static final int REQUEST_CODE_DEVICE_STEP = 1;

    private SelectAreaAndLightTypeHelper mHelper;
    private Fragment mCurrentFragment;
    /**
     * Stays null until the edit step returns OK with data. handleEnd passes it on unchanged, or
     * otherwise builds a data_updated=false result.
     */
    private Intent mDeviceStepResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);

        // The loaded device goes to the helper as is. The helper is started only after the
        // container layout is set, since its steps put fragments into fragment_container.
        Device device = Device.load(getIntent().getStringExtra("device_href"));
        mHelper = new SelectAreaAndLightTypeHelper(getApplicationContext(), this, device,
                getIntent().getBooleanExtra("skip_area_selection", false));
        mHelper.start();
    }

    @Override
    public void handleAreaStep() {
        Device device = mHelper.getDevice();
        AreaSelectionFragment fragment = new AreaSelectionFragment();
        Bundle args = new Bundle();
        args.putInt("menu_item_id", R.id.menu_next);
        args.putString("area_href", device.getAreaHref());
        args.putSerializable("device_type", mHelper.getDeviceType());
        args.putString("engraving_kit", getIntent().getStringExtra("engraving_kit"));
        args.putString("device_href", device.getHref());
        fragment.setArguments(args);
        // The area step is added into the container, while the light type step replaces whatever
        // is shown there.
        addFragment(fragment);
    }

    @Override
    public void handleLightTypeStep() {
        mActionBar.setTitle(R.string.lbl_type);
        LightTypeSelectionFragment fragment = new LightTypeSelectionFragment();
        Bundle args = new Bundle();
        args.putInt("menu_item_id", R.id.menu_next);
        args.putString("area_href", mHelper.getAreaUserSelected().getHref());
        args.putSerializable("device_type", mHelper.getDeviceType());
        args.putSerializable("zone_category_type", mHelper.getInitialZoneCategoryType());
        fragment.setArguments(args);
        replaceFragment(fragment);
    }

    @Override
    public void programmingInProgress() {
        showProgressDialog(getString(R.string.progress_saving_changes));
    }

    @Override
    public void programmingDone(Exception exception) {
        hideProgressDialog();
        // Only a failure shows an alert, and it uses the request-timeout text whatever the
        // exception was.
        if (exception != null) {
            showAlertDialog(getString(R.string.err_request_timeout));
        }
    }

    @Override
    public void handleDeviceStep(Device newDevice, ZoneCategoryTypeEnum zoneCategoryType) {
        Intent intent = new Intent(this, DeviceNameResolutionActivity.class);
        intent.putExtra("is_in_edit_mode", true);
        intent.putExtra("serial_number", newDevice.getSerialNumber());
        intent.putExtra("device_type", newDevice.getDeviceType());
        intent.putExtra("area_href", newDevice.getAreaHref());
        intent.putExtra("engraving_kit", newDevice.getEngravingKit());
        intent.putExtra("icon_name", newDevice.getIcon());
        // The zone category travels as its enum name, and only when one was passed in.
        if (zoneCategoryType != null) {
            intent.putExtra("zone_category_type", zoneCategoryType.name());
        }
        startActivityForResult(intent, REQUEST_CODE_DEVICE_STEP);
    }

    @Override
    public void handleEnd() {
        Intent result = mDeviceStepResult;
        if (result == null) {
            // Nothing changed, so there is nothing for the caller to reload.
            result = new Intent();
            result.putExtra("data_updated", false);
            result.putExtra("device_href", mHelper.getDevice().getHref());
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or one returned without data, does not advance the helper.
        if (requestCode == REQUEST_CODE_DEVICE_STEP && resultCode == RESULT_OK && data != null) {
            mDeviceStepResult = data;
            mHelper.doneWithDeviceStep();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next_menu, menu);
        // The fragments enable Next once their selection is valid.
        menu.findItem(R.id.menu_next).setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean onNextMenuItemClicked() {
        hideKeyBoard();
        // mCurrentFragment decides which step Next confirms. A null result keeps that step open
        // but still counts the click as handled.
        if (mCurrentFragment instanceof AreaSelectionFragment) {
            Area area = ((ResultProvider<Area>) mCurrentFragment).provide();
            if (area != null) {
                mHelper.doneWithAreaStep(area);
            }
            return true;
        } else if (mCurrentFragment instanceof LightTypeSelectionFragment) {
            ZoneCategoryTypeEnum zoneCategoryType = ((LightTypeSelectionFragment) mCurrentFragment).provide();
            if (zoneCategoryType != null) {
                mHelper.doneWithLightTypeStep(zoneCategoryType);
            }
            return true;
        }
        // With any other fragment the click is reported as not handled.
        return false;
    }

    @Override
    public void onFragmentCreated(BaseFragment fragment) {
        mCurrentFragment = fragment;
    }

    @Override
    public void addFragment(BaseFragment fragment) {
        // Each fragment is tagged with its toString(), and the activity becomes its change
        // listener before the fragment is shown.
        fragment.setOnFragmentChangeListener(this);
        addFragment(fragment, R.id.fragment_container, fragment.toString());
    }

    @Override
    public void replaceFragment(@NonNull BaseFragment fragment) {
        fragment.setOnFragmentChangeListener(this);
        replaceFragment(fragment, R.id.fragment_container, fragment.toString());
    }
}
