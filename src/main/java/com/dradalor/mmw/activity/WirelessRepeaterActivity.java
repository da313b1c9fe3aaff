/*
 * Lists the system's wireless repeaters and opens EditDeviceActivity for the tapped one, passing
 * its href. The adapter is created empty in onCreate and filled in onResume from Device.loadAll,
 * so returning from an edit shows the current list. When there is no repeater left, the screen
 * closes itself.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.DeviceRecyclerViewAdapter;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WirelessRepeaterActivity extends BaseConnectedActivity {

    private DeviceRecyclerViewAdapter mRepeaterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActionBar.setTitle(R.string.settings_wireless_repeaters);

        setContentView(R.layout.common_recycler_layout);

        RecyclerView repeaterRecyclerView = findViewById(R.id.common_recycler_view);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        repeaterRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        repeaterRecyclerView.setLayoutManager(llManager);
        repeaterRecyclerView.addItemDecoration(new CustomDividerItemDecoration(this, llManager.getOrientation()));
        // Starts without data; onResume supplies the list.
        mRepeaterAdapter = new DeviceRecyclerViewAdapter(null);
        mRepeaterAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(WirelessRepeaterActivity.this,EditDeviceActivity.class);
                // Requires each item view's tag to be an IDevice, which the adapter is expected to
                // set.
                intent.putExtra("device_href",((IDevice)view.getTag()).getHref());
                startActivity(intent);
            }
        });
        repeaterRecyclerView.setAdapter(mRepeaterAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume so that changes made in EditDeviceActivity appear; copied into
        // a list of IDevice for the adapter.
        List<IDevice> repeaterList = new ArrayList<IDevice>(Device.loadAll(DeviceTypeEnum.WirelessAuxRepeater));
        if(mRepeaterAdapter != null && !CommonUtils.isNullOrEmpty(repeaterList)){
            mRepeaterAdapter.setData(repeaterList);
        } else {
            // An empty result, for example after the last repeater is removed, closes the screen
            // instead of showing an empty list.
            finish();
        }
    }
}
