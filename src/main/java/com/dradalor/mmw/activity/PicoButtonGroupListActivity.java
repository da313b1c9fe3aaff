/*
 * Lists the button groups of the device named by the "device_href" extra, sorted by their natural
 * ordering. Tapping a row opens SelectDeviceForPicoActivity in edit mode for that device and the
 * tapped group.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.PicoButtonGroupListAdapter;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.Collections;
import java.util.List;

public class PicoButtonGroupListActivity extends BaseConnectedActivity {
    /**
     * Read from the launching Intent and passed on unchanged when a row is tapped.
     */
    private String mDeviceHref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_content_view);
        mActionBar.setTitle(getString(R.string.header_devices));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mDeviceHref = getIntent().getStringExtra("device_href");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(this, layoutManager.getOrientation()));

        Device picoDevice = Device.load(mDeviceHref);
        // Called before the groups are read from the device.
        picoDevice.resetButtonGroups();
        List<ButtonGroup> buttonGroupList = picoDevice.getButtonGroups();
        // With no groups, no adapter is set and the list stays empty.
        if (!CommonUtils.isNullOrEmpty(buttonGroupList)) {
            Collections.sort(buttonGroupList);
            BaseRecyclerViewAdapter<CommonViewHolder, ButtonGroup> recyclerViewAdapter = new PicoButtonGroupListAdapter(buttonGroupList);
            recyclerView.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.setOnItemClickListener(mOnItemClickListener);
        }
    }

    /**
     * Forwards the device href and an edit-mode flag, and passes the tapped row's tag as the
     * button group href. The tag must therefore be a String.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener =
            (parent, view, position, id) -> {
                Intent intent = new Intent(PicoButtonGroupListActivity.this,
                        SelectDeviceForPicoActivity.class);
                intent.putExtra("device_href", mDeviceHref);
                intent.putExtra("is_in_edit_mode", true);
                intent.putExtra("button_group_href",
                        (String) view.getTag());
                startActivity(intent);
            };
}
