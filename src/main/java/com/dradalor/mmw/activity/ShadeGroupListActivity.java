/*
 * Lists a device's button groups as shade groups, sorted, leaving out the one that sorts first.
 * The device href arrives as an intent extra and is kept for the click listener. Tapping a row
 * opens SelectDeviceForPicoActivity in edit mode with that device href and the tapped group's
 * href.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.ShadeGroupListAdapter;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShadeGroupListActivity extends BaseConnectedActivity {
    /**
     * Read once in onCreate and reused by every row click.
     */
    private String mDeviceHref;

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ShadeGroupListActivity.this, SelectDeviceForPicoActivity.class);
            intent.putExtra("device_href", mDeviceHref);
            intent.putExtra("is_in_edit_mode", true);
            // The cast expects each row view's tag to be a ButtonGroup; any other tag throws
            // ClassCastException.
            intent.putExtra("button_group_href", ((ButtonGroup) view.getTag()).getHref());
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_content_view);
        mActionBar.setTitle(getString(R.string.tab_title_shades));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mDeviceHref = this.getIntent().getStringExtra("device_href");

        // Groups are reset on the loaded device before they are read and copied below.
        Device device = Device.load(mDeviceHref);
        device.resetButtonGroups();

        // Sorted button groups, leaving out the first one
        List<ButtonGroup> candidateButtonGroups = new ArrayList<>(device.getButtonGroups());
        Collections.sort(candidateButtonGroups);
        // Needs at least one group: with sorted groups A, B, C only B and C are listed, and an
        // empty list makes remove(0) throw IndexOutOfBoundsException.
        candidateButtonGroups.remove(0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider follows the layout manager's orientation, which is vertical by default.
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(this, layoutManager.getOrientation()));

        BaseRecyclerViewAdapter<CommonViewHolder, ButtonGroup> shadeGroupListAdapter = new ShadeGroupListAdapter(candidateButtonGroups);

        recyclerView.setAdapter(shadeGroupListAdapter);

        // The listener is set on the adapter, which supplies the clicked row's view.
        shadeGroupListAdapter.setOnItemClickListener(mOnItemClickListener);

    }
}
