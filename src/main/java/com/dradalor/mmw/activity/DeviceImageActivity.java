/*
 * Lets the user pick an icon for the device named by the "device_href" extra from a grid of
 * images. The grid starts on the device's stored icon, or on its type's default, and the listener
 * only records the pick. Saving writes a changed icon to the device and returns it as an OK
 * result; back asks before discarding a changed pick.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.interfaces.OnIconSelectedListener;
import com.dradalor.mmw.view.ImageGridView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

public class DeviceImageActivity extends BaseConnectedActivity {

  private static final int REQUEST_CODE_TYPE_SELECTED = 2;

  private Device mDevice = null;
  private DeviceTypeEnum mDeviceTypeEnum = null;
  /**
   * Holds the DomainObjectIcon name of the user's pick. While it is null, save and back both treat
   * the screen as unchanged.
   */
  private String mSelectedIcon = null;

  private final OnIconSelectedListener mIconSelectedListener = new OnIconSelectedListener() {
    @Override
    public void onAddPhotoClicked(byte[] photoBytes) {
    }

    @Override
    public void onIconSelected(DomainObjectIcon iconImage, DeviceTypeEnum deviceTypeEnum) {
      // Storing the enum name lets the pick be compared directly with the icon string stored on
      // the device.
      mSelectedIcon = iconImage.name();
      mDeviceTypeEnum = deviceTypeEnum;
    }
  };

  /**
   * Save the selected icon if it changed and exit
   */
  private void saveChanges() {
    // When the pick matches the stored icon, nothing is written and the activity finishes without
    // setting a result, so the caller gets the default canceled result.
    if (mSelectedIcon != null && !mSelectedIcon.equals(mDevice.getIcon())) {
      setDataAndResult();
    }
    finish();
  }

  /**
   * Pass data into the intent and set it as the result
   */
  private void setDataAndResult() {
    Intent retIntent = new Intent();
    // The caller's "tag" extra is echoed back with the result. The device is updated before the
    // result is set.
    retIntent.putExtra("tag", getIntent().getStringExtra("tag"));
    retIntent.putExtra("icon_name", mSelectedIcon);
    retIntent.putExtra("device_type", mDeviceTypeEnum);
    // update the device icon in the repository
    mDevice.setIcon(mSelectedIcon);
    mDevice.update();
    setResult(RESULT_OK, retIntent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != RESULT_OK) {
      return;
    }
    // An OK result for this request supplies a new device type, which replaces the current one
    // before the same save-and-finish runs.
    if (requestCode == REQUEST_CODE_TYPE_SELECTED) {
      mDeviceTypeEnum = (DeviceTypeEnum)data.getSerializableExtra("device_type");
      setDataAndResult();
      finish();
    }
  }

  /**
   * If there are unsaved changes, prompt the user before leaving
   * Otherwise, finish the current activity
   */
  @Override
  public void onBackPressed() {
    if (mSelectedIcon != null && !mSelectedIcon.equals(mDevice.getIcon())) {
      // The first dialog button only dismisses the dialog and keeps the user here; the second
      // leaves without saving.
      DiscardChangesDialogFragment.newInstance((dialog, which) -> dialog.dismiss(),
          (dialog, which) -> finish()).show(getSupportFragmentManager(), null);
    } else {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.device_image_activity);
    addCancelButton();

    ImageGridView gridDeviceIcons = (ImageGridView)findViewById(R.id.grid_device_icons);
    mDevice = Device.load(getIntent().getStringExtra("device_href"));
    boolean isInEditMode = getIntent().getBooleanExtra("is_in_edit_mode", false);

    // Calling finish() does not end this method, so the listener is still attached below.
    if (mDevice == null || mDevice.getDeviceType() == DeviceTypeEnum.Unknown) {
      finish();
    } else {
      mDeviceTypeEnum = mDevice.getDeviceType();
      // An empty stored icon preselects the default image for the device type.
      if (CommonUtils.isNullOrEmpty(mDevice.getIcon())) {
        gridDeviceIcons.setSelectedImage(IconHelper.safeValueOf(IconHelper.getSafeDefaultDeviceImageName(mDeviceTypeEnum)));
      } else {
        gridDeviceIcons.setSelectedImage(IconHelper.safeValueOf(mDevice.getIcon()));
      }

      mActionBar.setTitle(R.string.lbl_edit_device_image);
      gridDeviceIcons.setDeviceAdapter(mDeviceTypeEnum, isInEditMode);
    }

    gridDeviceIcons.setOnIconSelectedListener(mIconSelectedListener);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.save_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected boolean onDoneMenuItemClicked() {
    saveChanges();
    return false;
  }

}
