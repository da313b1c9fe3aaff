/*
 * Lets the user review and edit how each light and fan in an area responds when an occupancy group
 * reports occupied or vacant. onCreate loads the group named in the intent and starts a fetch of
 * its programming. Once exactly two presets come back, populateExistingProgramming builds one row
 * per eligible device, each with an occupied and a vacant assignment, and stores a snapshot of the
 * current programming in mExistingProgrammingMap. getProgrammingTaskComposers compares the rows
 * with that snapshot and turns the differences into at most one programming task per preset. Back
 * navigation uses those tasks to decide whether to warn about discarding edits, and saveChanges
 * runs them in parallel before closing.
 */
package com.dradalor.mmw.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.ProgrammingRecyclerAdapter;
import com.dradalor.mmw.adapter.viewmodel.DeviceViewModel;
import com.dradalor.mmw.adapter.viewmodel.PresetAssignmentEditViewModel;
import com.dradalor.mmw.adapter.viewmodel.PresetAssignmentViewModel;
import com.dradalor.mmw.adapter.viewmodel.ProgrammingViewModel;
import com.dradalor.mmw.business.asynctask.programmingfetcher.DefaultProgrammingFetcherTaskHelper;
import com.dradalor.mmw.common.enums.ActionTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.Period;

public class OccupancyProgrammingActivity extends BaseConnectedActivity {

    /**
     * Fade time given to each device's default occupied level, so a device with no stored occupied
     * assignment is shown with a one-second fade.
     */
    private static final Period DEFAULT_FADE_TIME_OCCUPIED_PRESET = new Period().withSeconds(1);
    private OccupancyGroup mOccupancyGroup;
    private TextView mEmptyView;
    private ProgrammingRecyclerAdapter mProgrammingRecyclerAdapter;
    /**
     * One entry per eligible device, each holding its occupied assignment first and its vacant
     * assignment second; rebuilt by populateExistingProgramming and read back when changes are
     * computed.
     */
    private List<ProgrammingViewModel> mProgrammingViewModels;
    /**
     * Programming as it stood when the fetch succeeded, keyed by the occupied and vacant presets.
     * It stays null until then, which makes getProgrammingTaskComposers report no changes.
     */
    private Map<Preset, List<SceneDeviceHolder>> mExistingProgrammingMap;

    /**
     * saveChanges decides for itself whether and when to finish, including after any programming
     * tasks complete.
     */
    @Override
    protected boolean onDoneMenuItemClicked() {
        saveChanges();
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_with_header_layout);
        findViewById(R.id.screen).setPadding(0, 0, 0, 0);
        mActionBar.setTitle(getString(R.string.lbl_to_include, getString(R.string.lbl_lights_and_fans)));
        mActionBar.setSubtitle(getIntent().getStringExtra("area_name"));
        addCancelButton();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.view_divider);
        int startOffset = getResources().getDimensionPixelOffset(R.dimen.double_extra_large);
        InsetDrawable inset = new InsetDrawable(drawable, 0, startOffset, 0, 0);
        itemDecoration.setDrawable(inset);
        itemDecoration.setFooterDividerEnabled(false);
        recyclerView.addItemDecoration(itemDecoration);
        String headerText = getIntent().getStringExtra("screen_header");
        String occupancyGroupId = getIntent().getStringExtra("occupancy_group_href");
        // The group is looked up by the href passed in the intent. Without it there is nothing to
        // program, so the screen closes at once.
        mOccupancyGroup = OccupancyGroup.load(occupancyGroupId);
        if (mOccupancyGroup == null) {
            finish();
            return;
        }
        mEmptyView = findViewById(android.R.id.empty);
        mEmptyView.setText(R.string.alert_message_no_lights_added);
        mEmptyView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.small));
        mEmptyView.setTextColor(ContextCompat.getColor(this, R.color.text_color_error));
        Drawable drawableIcon = ContextCompat.getDrawable(this, R.drawable.ic_error);
        mEmptyView.setCompoundDrawablesWithIntrinsicBounds(null, drawableIcon, null, null);
        // The fetch callback fills mProgrammingRecyclerAdapter with rows and may reveal
        // mEmptyView, so both are used by the result handling below.
        fetchOccupancyProgramming();
        if (CommonUtils.isNotNullOrEmpty(headerText)) {
            TextView headerTextView = findViewById(R.id.tv_header);
            headerTextView.setText(headerText);
            headerTextView.setTextColor(ViewUtils.getColorFromAttributes(this,
                    android.R.attr.textColorSecondary));
            headerTextView.setVisibility(View.VISIBLE);
            findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
        }
        mProgrammingRecyclerAdapter = new ProgrammingRecyclerAdapter(Collections.emptyList());
        mProgrammingRecyclerAdapter.setEmptyView(mEmptyView);
        // The empty view stays hidden while loading; only the fetch callback shows it, and only
        // when the area has no eligible devices.
        mEmptyView.setVisibility(View.INVISIBLE);
        mProgrammingRecyclerAdapter.setOnItemClickListener(null);
        recyclerView.setAdapter(mProgrammingRecyclerAdapter);
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits are detected by checking whether saving would produce any programming
        // task. In the discard dialog, the first listener only dismisses it; the second drops the
        // cached "new_associated_devices" entry and closes without saving.
        if (isProgrammingChanged()) {
            DiscardChangesDialogFragment.newInstance((dialogInterface, i) -> dialogInterface.dismiss(),
                    (dialogInterface, i) -> {
                        ApplicationCache.getInstance().remove("new_associated_devices");
                        finish();
                    }).show(getSupportFragmentManager(), null);
        } else {
            finish();
        }
    }

    /**
     * Builds the full task list just to test whether it is empty, so it returns false until the
     * existing programming has been loaded.
     */
    private boolean isProgrammingChanged() {
        List<TaskComposer> programmingTaskComposers = getProgrammingTaskComposers();
        return !programmingTaskComposers.isEmpty();
    }

    private void fetchOccupancyProgramming() {
        // Any list cached under "new_associated_devices" is read first; a successful fetch
        // replaces it with rows built in populateExistingProgramming.
        mProgrammingViewModels = (List<ProgrammingViewModel>) ApplicationCache.getInstance().get("new_associated_devices");
        if (mOccupancyGroup == null) {
            showAlertDialog(getString(R.string.timeout_default_message));
            return;
        }
        showProgressDialog(getString(R.string.progress_message_loading));
        DefaultProgrammingFetcherTaskHelper programmingFetcherTaskHelper = new DefaultProgrammingFetcherTaskHelper();
        programmingFetcherTaskHelper.createTaskToFetchProgrammingFromSystem(getApplicationContext(), mOccupancyGroup)
                .execute((results, error) -> {
                    // Success needs no error and exactly two results that are both Preset. Any
                    // other outcome, such as an empty list or a third item, ends in the timeout
                    // alert.
                    if (!error && !CommonUtils.isNullOrEmpty(results) && results.size() == 2 &&
                            results.get(0) instanceof Preset && results.get(1) instanceof Preset) {
                        populateExistingProgramming(mOccupancyGroup);
                        hideProgressDialog();
                        List<CommonCheckableViewModel<ProgrammingViewModel>> checkablesProgrammingViewModels = new ArrayList<>();
                        for (ProgrammingViewModel programmingViewModel : mProgrammingViewModels) {
                            CommonCheckableViewModel<ProgrammingViewModel> checkable = new CommonCheckableViewModel<>();
                            // Each row starts checked when its programming model reports the
                            // device as assigned.
                            checkable.setChecked(programmingViewModel.isAssigned());
                            checkable.setData(programmingViewModel);
                            checkablesProgrammingViewModels.add(checkable);
                        }
                        if (mProgrammingViewModels.isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        mProgrammingRecyclerAdapter.setData(checkablesProgrammingViewModels);
                        mProgrammingRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        hideProgressDialog();
                        showAlertDialog(getString(R.string.timeout_default_message));
                    }
                }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Loads the devices in the group's area that can take occupancy programming. Each one is
     * wrapped in a ProgrammingViewModel with two assignment choices.
     */
    private void populateExistingProgramming(OccupancyGroup occupancyGroup) {
        List<Device> devices = DeviceUtils.loadAllDevicesEligibleForOccupancyProgramming
                (mOccupancyGroup.getArea().getHref());
        // The PRESS action maps to the occupied preset and RELEASE maps to the vacant preset.
        Map<ActionTypeEnum, Preset> actionMap = occupancyGroup.getProgrammingModel().getPresetActionMap();
        Preset occupiedPreset = actionMap.get(ActionTypeEnum.PRESS);
        Preset vacantPreset = actionMap.get(ActionTypeEnum.RELEASE);
        mProgrammingViewModels = new ArrayList<>(devices.size());
        for (Device device : devices) {
            DeviceViewModel deviceViewModel = new DeviceViewModel();
            deviceViewModel.setDevice(device);
            DeviceTypeEnum deviceType = device.getDeviceType();
            String zoneHref = device.getZoneHref();
            List<CommonCheckableViewModel<PresetAssignmentViewModel>> assignmentViewModelList = new ArrayList<>(2);
            // Each assignment starts from the device type's default occupied or vacant level.
            // initializePresetAssignments then replaces it with any level stored for this preset
            // and zone.
            PresetAssignmentViewModel<DeviceTypeEnum> occupiedPresetAssignmentViewModel = new
                    PresetAssignmentViewModel<>(occupiedPreset.getHref(), deviceType, getString(R.string.lbl_occupied),
                    DeviceHelper.getOccupiedDeviceInfo(deviceType, DEFAULT_FADE_TIME_OCCUPIED_PRESET));
            PresetAssignmentViewModel<DeviceTypeEnum> vacantPresetAssignmentViewModel = new
                    PresetAssignmentViewModel<>(vacantPreset.getHref(), deviceType, getString(R.string.lbl_vacant),
                    DeviceHelper.getVacantDeviceInfo(deviceType));
            initializePresetAssignments(occupiedPresetAssignmentViewModel, vacantPresetAssignmentViewModel, zoneHref);
            CommonCheckableViewModel<PresetAssignmentViewModel> occupied = new CommonCheckableViewModel<>();
            occupied.setData(occupiedPresetAssignmentViewModel);
            CommonCheckableViewModel<PresetAssignmentViewModel> vacant = new CommonCheckableViewModel<>();
            vacant.setData(vacantPresetAssignmentViewModel);
            // The occupied choice is added before the vacant one, giving every row the same
            // two-item order.
            assignmentViewModelList.add(occupied);
            assignmentViewModelList.add(vacant);
            ProgrammingViewModel programmingViewModel = new ProgrammingViewModel(deviceViewModel, assignmentViewModelList);
            mProgrammingViewModels.add(programmingViewModel);
        }
        // The baseline is captured from the scene device holders SceneProgrammingHelper returns
        // for each of the two presets. Later comparisons diff the edited rows against it.
        mExistingProgrammingMap = new HashMap<>();
        mExistingProgrammingMap.put(occupiedPreset,
                SceneProgrammingHelper.getSceneDeviceHolders(OccupancyProgrammingActivity.this, occupiedPreset));
        mExistingProgrammingMap.put(vacantPreset,
                SceneProgrammingHelper.getSceneDeviceHolders(OccupancyProgrammingActivity.this, vacantPreset));
    }

    /**
     * Returns the programming tasks for the presets where SceneProgrammingHelper produces one. A
     * null task is skipped, so the list can hold fewer entries than there are presets, down to
     * none.
     */
    @Nullable
    private List<TaskComposer> getProgrammingTaskComposers() {
        // Before a successful fetch there is no baseline, so nothing counts as changed and both
        // back and save simply close.
        if (CommonUtils.isNullOrEmpty(mExistingProgrammingMap)) {
            return Collections.emptyList();
        }
        List<TaskComposer> programmingTaskComposers = new ArrayList<>(mExistingProgrammingMap.keySet().size());
        //Occupancy programming for area
        Map<Preset, List<SceneDeviceHolder>> newProgramming =
                SceneProgrammingHelper.convertToSceneDeviceHolders(mProgrammingViewModels);
        // The current rows are regrouped by preset. Each preset in the baseline pairs its old
        // holders with its new ones to build the edit model, and then the task.
        for (Map.Entry<Preset, List<SceneDeviceHolder>> entry : mExistingProgrammingMap.entrySet()) {
            PresetAssignmentEditViewModel presetModelToProgram = SceneProgrammingHelper.getProgrammingToUpdate
                    (this, entry.getValue(), newProgramming.get(entry.getKey()), entry.getKey());
            TaskComposer taskToProgramScene = SceneProgrammingHelper.getTaskToProgramScene
                    (this, entry.getKey(), presetModelToProgram);
            if (taskToProgramScene != null) {
                programmingTaskComposers.add(taskToProgramScene);
            }
        }
        return programmingTaskComposers;
    }

    /**
     * Fans read their stored level from FanSpeedAssignment and all other devices from
     * PresetAssignment, both looked up by preset href and zone href. When no record exists, the
     * default level set at construction remains.
     */
    private void initializePresetAssignments(PresetAssignmentViewModel<DeviceTypeEnum> occupiedPresetAssignmentViewModel,
                                             PresetAssignmentViewModel<DeviceTypeEnum> vacantPresetAssignmentViewModel,
                                             String zoneHref) {
        String occupiedPresetHref = occupiedPresetAssignmentViewModel.getPresetHref();
        String vacantPresetHref = vacantPresetAssignmentViewModel.getPresetHref();
        DeviceTypeEnum deviceType = occupiedPresetAssignmentViewModel.getType();
        if (DeviceUtils.isFanDevice(deviceType)) {
            FanSpeedAssignment fanSpeedAssignment = FanSpeedAssignment.loadForPresetAndZone(occupiedPresetHref, zoneHref);
            if (fanSpeedAssignment != null) {
                occupiedPresetAssignmentViewModel.setLevelInfo(
                        SceneProgrammingHelper.convertPresetAssignmentToConcreteLevelInfo(fanSpeedAssignment, deviceType));
            }
            fanSpeedAssignment = FanSpeedAssignment.loadForPresetAndZone(vacantPresetHref, zoneHref);
            if (fanSpeedAssignment != null) {
                vacantPresetAssignmentViewModel.setLevelInfo(
                        SceneProgrammingHelper.convertPresetAssignmentToConcreteLevelInfo(fanSpeedAssignment, deviceType));
            }
        } else {
            PresetAssignment presetAssignment = PresetAssignment.loadForPresetAndZone(occupiedPresetHref, zoneHref);
            if (presetAssignment != null) {
                occupiedPresetAssignmentViewModel.setLevelInfo(
                        SceneProgrammingHelper.convertPresetAssignmentToConcreteLevelInfo(presetAssignment, deviceType));
            }
            presetAssignment = PresetAssignment.loadForPresetAndZone(vacantPresetHref, zoneHref);
            if (presetAssignment != null) {
                vacantPresetAssignmentViewModel.setLevelInfo(
                        SceneProgrammingHelper.convertPresetAssignmentToConcreteLevelInfo(presetAssignment, deviceType));
            }
        }
    }

    /**
     * Shows a saving dialog, then runs the programming tasks in parallel and finishes only when
     * they report no error. With no adapter, no rows or no tasks, it finishes straight away.
     */
    private void saveChanges() {
        if (mProgrammingRecyclerAdapter != null) {
            showProgressDialog(getString(R.string.progress_saving_changes));
            List<? extends CommonCheckableViewModel<ProgrammingViewModel>> programmingViewModelList =
                    mProgrammingRecyclerAdapter.getData();
            if (CommonUtils.isNullOrEmpty(programmingViewModelList)) {
                finish();
                return;
            }
            List<ProgrammingViewModel> programmingViewModels = new ArrayList<>(programmingViewModelList.size());
            for (CommonCheckableViewModel<ProgrammingViewModel> checkable : programmingViewModelList) {
                programmingViewModels.add(checkable.getData());
            }
            // The cached list of new associated devices is removed before the tasks run, whether
            // or not they later succeed.
            ApplicationCache.getInstance().remove("new_associated_devices");
            List<TaskComposer> programmingTaskComposers = getProgrammingTaskComposers();
            if (!CommonUtils.isNullOrEmpty(programmingTaskComposers)) {
                TaskComposer programmingTaskComposer = new TaskComposer();
                // The tasks are grouped under one new TaskComposer to run in parallel, so a single
                // callback sees the outcome of the whole batch.
                programmingTaskComposer.followInParallel(false, null, null, programmingTaskComposers);
                // On error an alert is shown and the screen stays open; on success it closes.
                programmingTaskComposer.execute((results, error) -> {
                            hideProgressDialog();
                            if (error) {
                                showAlertDialog(getString(R.string.timeout_updating_device));
                            } else {
                                finish();
                            }
                        },
                        TaskComposer.UI_THREAD_EXECUTOR);
                return;
            }
        }
        finish();
    }
}
