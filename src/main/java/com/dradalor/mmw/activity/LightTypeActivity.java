/*
 * Lets the user pick the category of a light being paired. The activity hosts
 * LightTypeSelectionFragment, giving it the area, device type and current zone category from its
 * own intent. Next copies the pairing extras, adds the chosen category's name and starts
 * DeviceNameResolutionActivity.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum;
import com.dradalor.mmw.fragment.LightTypeSelectionFragment;

import java.util.Objects;

public class LightTypeActivity extends BaseConnectedActivity {

    private LightTypeSelectionFragment mLightTypeSelectionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActionBar.setTitle(R.string.lbl_type);
        setContentView(R.layout.fragment_container_activity);

        mLightTypeSelectionFragment = new LightTypeSelectionFragment();
        Bundle bundle = new Bundle();

        // Passes the fragment the id of the Next item, which onCreateOptionsMenu inflates
        // disabled.
        bundle.putInt("menu_item_id", R.id.menu_next);
        bundle.putString("area_href", getIntent().getStringExtra("area_href"));
        bundle.putSerializable("device_type", getIntent().getSerializableExtra("device_type"));
        // A missing extra passes null through the cast unchanged.
        bundle.putSerializable("zone_category_type", (ZoneCategoryTypeEnum) getIntent().getSerializableExtra("zone_category_type"));

        mLightTypeSelectionFragment.setArguments(bundle);

        addFragment(mLightTypeSelectionFragment, R.id.fragment_container, mLightTypeSelectionFragment.toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.next_menu, menu);
        MenuItem nextItem = menu.findItem(R.id.menu_next);
        nextItem.setEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_next) {
            // The fragment's current selection.
            ZoneCategoryTypeEnum zcte = mLightTypeSelectionFragment.provide();

            Intent intent = new Intent(LightTypeActivity.this,
                    DeviceNameResolutionActivity.class);
            // Missing extras are forwarded as 0, 0 or false.
            intent.putExtra("serial_number", getIntent().getLongExtra("serial_number", 0));
            intent.putExtra("device_type", getIntent().getSerializableExtra("device_type"));
            intent.putExtra("paired_device_count", getIntent().getIntExtra("paired_device_count", 0));
            intent.putExtra("area_href", getIntent().getStringExtra("area_href"));
            intent.putExtra("engraving_kit", getIntent().getStringExtra("engraving_kit"));
            intent.putExtra("is_audio_remote", getIntent().getBooleanExtra("is_audio_remote", false));

            // Throws NullPointerException when nothing is selected, before name() is called.
            Objects.requireNonNull(zcte);
            // Sent as the enum name string, while the fragment received the category as a
            // Serializable.
            intent.putExtra("zone_category_type", zcte.name());
            startActivity(intent);
        }
        // The superclass handles every item, including Next, after it starts the next screen.
        return super.onOptionsItemSelected(item);
    }
}
