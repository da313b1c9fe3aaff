/*
 * Shows every controllable device grouped by area, each with a check mark for whether it appears
 * on the home screen. Sections come from the areas that have controllable devices plus the
 * project's root area, sorted by the area comparator. The root section is titled with the
 * orphan-device name and lists devices that have no area. Tapping a device flips its home-screen
 * flag in memory and saves it on a background thread.
 */
package com.dradalor.mmw.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.CheckableSectionedDeviceRecyclerViewAdapter;
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel;
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.utils.AreaUtils;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.listeners.OnSectionedListItemClickListener;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShowHideDeviceForHomeActivity extends BaseConnectedActivity {
    private static final String LOGGER_TAG = ShowHideDeviceForHomeActivity.class.getSimpleName();

    /**
     * Builds one checkable row per device, in the order given, with the check state taken from the
     * device's current showOnHomeScreen value.
     */
    private List<CommonCheckableViewModel<ConfigureDependentViewModel>> getDeviceViewModels(List<Device> allControllableDevices) {
        List<CommonCheckableViewModel<ConfigureDependentViewModel>> deviceViewModels = new ArrayList<>();
        for (Device device : allControllableDevices) {
            CommonCheckableViewModel<ConfigureDependentViewModel> configureDependentViewModel = new CommonCheckableViewModel<>();
            ConfigureDependentViewModel viewModelData = new ConfigureDependentViewModel();
            viewModelData.getSceneDeviceHolder().setDevice(device);
            configureDependentViewModel.setData(viewModelData);
            configureDependentViewModel.setChecked(device.getShowOnHomeScreen());
            deviceViewModels.add(configureDependentViewModel);
        }
        return deviceViewModels;
    }

    /**
     * A LinkedHashMap keeps the sorted area order as the on-screen section order.
     */
    private Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> getSectionedDeviceViewModels() {
        List<Area> areas = Area.loadAllAreasWithControllableDevices();
        Project project = Project.load();
        // The root area is added only when both the project and its root area load; this adds to
        // the list that loadAllAreasWithControllableDevices returned, so that list must allow
        // additions.
        if (project != null) {
            Area rootArea = Area.load(project.getRootAreaHref());
            if (rootArea != null) {
                areas.add(rootArea);
            }
        }
        // Sorting happens after the root area is added, so the comparator alone decides where the
        // orphan section appears.
        Collections.sort(areas, Area.getAreaComparator());
        Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> sectionedDeviceViewModels = new LinkedHashMap<>();
        for (Area area : areas) {
            List<Device> devices;

            SectionViewModel<Area> sectionViewModel = new SectionViewModel<>();
            if (!area.isRoot()) {
                sectionViewModel.setTitle(area.getName());
                // Each non-root section loads only the controllable devices of its own area.
                devices = Device.loadAllControllableDevices(area);
            } else {
                // The root area section holds the orphan devices
                sectionViewModel.setTitle(AreaUtils.getAreaNameForOrphanDevices(getApplicationContext()));
                devices = Device.loadAllControllableDevices(null);
            }

            // An area with a null or empty device list gets no section at all, so no empty headers
            // are shown.
            if (!CommonUtils.isNullOrEmpty(devices)) {
                // Devices are sorted within each section independently.
                Collections.sort(devices, Device.getDeviceAreaComparator());
                sectionedDeviceViewModels.put(sectionViewModel, getDeviceViewModels(devices));
            }
        }
        return sectionedDeviceViewModels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_layout);

        mActionBar.setTitle(getString(R.string.lst_title_show_hide_devices));

        RecyclerView recyclerView = findViewById(R.id.common_recycler_view);
        // The list wraps its content height inside a FrameLayout parent rather than filling it.
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(this, layoutManager.getOrientation()));

        // adapter to hold list of devices
        CheckableSectionedDeviceRecyclerViewAdapter adapter = new CheckableSectionedDeviceRecyclerViewAdapter(getSectionedDeviceViewModels());
        adapter.setChoiceMode(2);
        adapter.setOnSectionedListItemClickListener(new OnSectionedListItemClickListener() {
            @Override
            public void onChildItemClickListener(final View view, int section, int position) {
                // container of adapter item
                Object clickedObject = view.getTag();

                // Clicks whose row tag is not a Device are ignored.
                if (clickedObject != null && (clickedObject instanceof Device)) {
                    final Device clickedDevice = (Device) clickedObject;
                    LoggingManager.i(LOGGER_TAG, "onChildItemClickListener - " + clickedDevice.getHref());

                    if (view instanceof Checkable) {
                        // The flag is set to the opposite of what the view reports as checked at
                        // click time; a row reporting checked therefore becomes hidden.
                        clickedDevice.setShowOnHomeScreen(!((Checkable) view).isChecked());

                        // Only the save runs on AsyncTask's shared executor, off the main thread;
                        // the in-memory flag has already changed before insert finishes.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                clickedDevice.insert();
                            }
                        });

                    } else {
                        // In this branch the device's flag is left as it was and nothing is saved.
                        LoggingManager.e(LOGGER_TAG, "onChildItemClickListener - invalid view type clicked, not a Checkable view, wtf is going on!");
                    }
                }
            }

            // Section headers react to nothing.
            @Override
            public void onSectionItemClickListener(View view, int section) {
                // nothing to do on section click
            }
        });

        // set adapter on recyclerView
        recyclerView.setAdapter(adapter);
    }
}
