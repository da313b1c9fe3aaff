/*
 * Turns the href list from the intent into parallel lists of loaded devices and their names, and
 * shows the names in a plain ListView. Tapping a row starts EditDeviceActivity for that device,
 * and this screen stays open underneath.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradalor.mmw.datastore.dao.generated.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the devices of a device group (titled with the group's name) so the user can pick the one
 * to edit; the pick opens EditDeviceActivity for it.
 */
public class SelectDeviceToEditActivity extends BaseConnectedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getIntent().getStringExtra("device_name"));

        List<String> deviceHrefs = getIntent().getStringArrayListExtra("list_of_device_hrefs");
        final List<Device> devices = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        // A missing list gives an empty screen. Hrefs that load no device are dropped from both
        // lists together.
        if (deviceHrefs != null) {
            for (String href : deviceHrefs) {
                Device device = Device.load(href);
                if (device != null) {
                    devices.add(device);
                    names.add(device.getName());
                }
            }
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, EditDeviceActivity.class);
            // The two lists are filled in step, so the clicked position indexes the same device
            // whose name the row shows.
            intent.putExtra("device_href", devices.get(position).getHref());
            startActivity(intent);
        });
        setContentView(listView);
    }
}
