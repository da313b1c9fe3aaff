/*
 * Builds a radio group in code with one button per drape type and pre-checks the type passed in.
 * Done is enabled only while a button is checked. Done returns the chosen type and echoes back the
 * caller's tag and serial number, so the caller can tell which device the answer belongs to.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;

/**
 * Lets the user say which way a drape opens. The chosen type goes back as "device_type"; the
 * caller stores it on the device.
 */
public class DrapeTypeSelectionActivity extends BaseActivity {

    private static final DeviceTypeEnum[] DRAPE_TYPES = {
            DeviceTypeEnum.LeftDrawDrape, DeviceTypeEnum.RightDrawDrape, DeviceTypeEnum.CenterDrawDrape};

    private RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.drape_configuration_title);

        DeviceTypeEnum currentType = (DeviceTypeEnum) getIntent().getSerializableExtra("device_type");
        int padding = getResources().getDimensionPixelSize(R.dimen.double_margin_size);
        mRadioGroup = new RadioGroup(this);
        mRadioGroup.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < DRAPE_TYPES.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 because RadioGroup reports -1 when nothing is checked. Button i gets
            // id i + 1, so a checked id of 2 maps back to DRAPE_TYPES[1], RightDrawDrape.
            button.setId(i + 1);
            button.setText(DRAPE_TYPES[i].getValue());
            mRadioGroup.addView(button);
            // A missing or non-drape device_type matches no button, so nothing starts checked and
            // Done stays disabled.
            if (DRAPE_TYPES[i] == currentType) {
                mRadioGroup.check(button.getId());
            }
        }
        // Done is enabled once a type is checked.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> invalidateOptionsMenu());
        setContentView(mRadioGroup);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        MenuItem doneItem = menu.findItem(R.id.menu_done);
        if (doneItem != null) {
            doneItem.setEnabled(mRadioGroup.getCheckedRadioButtonId() != -1);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean onDoneMenuItemClicked() {
        if (mRadioGroup.getCheckedRadioButtonId() == -1) {
            return false;
        }
        Intent result = new Intent();
        result.putExtra("tag", getIntent().getStringExtra("tag"));
        // The serial number is echoed as 0 when the caller sent none.
        result.putExtra("serial_number", getIntent().getLongExtra("serial_number", 0L));
        result.putExtra("device_type", DRAPE_TYPES[mRadioGroup.getCheckedRadioButtonId() - 1]);
        setResult(RESULT_OK, result);
        finish();
        return true;
    }
}
