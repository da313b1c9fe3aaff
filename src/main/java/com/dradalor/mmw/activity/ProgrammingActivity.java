/*
 * Lets the user choose which lights and fans of an area respond to an occupancy group's occupied
 * (PRESS) and vacant (RELEASE) presets, and saves the result. onCreate loads the occupancy group
 * and sets up the list, then fetchOccupancyProgramming runs a background fetch whose callback
 * calls populateExistingProgramming. That method builds one row per eligible device and records a
 * snapshot of each preset's current scene programming in mExistingProgrammingMap.
 * getProgrammingTaskComposers compares that snapshot with the rows' current state and turns every
 * difference into a task. The Back key uses it to detect unsaved edits, and the done action runs
 * the tasks in parallel.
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
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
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

/**
 * {@link BaseConnectedActivity} subclass to map the lights and fans
 * to the PRESS and RELEASE actions of an OccupancyGroup.
 */
public class ProgrammingActivity extends BaseConnectedActivity
{
    //Fade time used for the default occupied device info
    private static final Period DEFAULT_FADE_TIME_OCCUPIED_PRESET = new Period().withSeconds(1);

    /**
     * Adapter rows wrap the same ProgrammingViewModel instances held in mProgrammingViewModels, so
     * the save diff reads the objects the rows display.
     */
    private ProgrammingRecyclerAdapter mProgrammingRecyclerAdapter;
    /**
     * One entry per eligible device, each carrying its occupied and vacant preset entries; rebuilt
     * by populateExistingProgramming on each successful fetch.
     */
    private List<ProgrammingViewModel> mProgrammingViewModels;
    /**
     * Snapshot of the programming that already exists for the PRESS and RELEASE presets, used as
     * the baseline for change detection; stays null until a fetch succeeds, so
     * getProgrammingTaskComposers returns no tasks before then.
     */
    private Map<Preset, List<SceneDeviceHolder>> mExistingProgrammingMap;
    /**
     * Shown only when the fetch succeeds but the area has no eligible devices.
     */
    private TextView mEmptyView;
    /**
     * Loaded from the href extra in onCreate; the activity finishes at once if it cannot be
     * loaded, so later methods treat it as present.
     */
    private OccupancyGroup mOccupancyGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_recycler_with_header_layout);
        // Removes the root view's padding so the list and its dividers span the full width.
        findViewById(R.id.screen).setPadding(0, 0, 0, 0);

        mActionBar.setTitle(getString(R.string.lbl_to_include, getString(R.string.lbl_lights_and_fans)));

        mActionBar.setSubtitle(getIntent().getStringExtra("area_name"));
        addCancelButton();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.view_divider);
        int paddingStart = getResources().getDimensionPixelOffset(R.dimen.double_extra_large);
        // The divider drawable is wrapped in an InsetDrawable whose inset is taken from the
        // double_extra_large dimension.
        InsetDrawable dividerDrawable = new InsetDrawable(drawable, 0, paddingStart, 0, 0);
        itemDecoration.setDrawable(dividerDrawable);
        // No divider is drawn after the last row.
        itemDecoration.setFooterDividerEnabled(false);
        recyclerView.addItemDecoration(itemDecoration);

        String screenHeader = getIntent().getStringExtra("screen_header");

        // Without a loadable occupancy group there are no presets to program, so the screen closes
        // before any view or fetch is set up.
        mOccupancyGroup = OccupancyGroup.load(getIntent().getStringExtra("occupancy_group_href"));
        if(mOccupancyGroup == null)
        {
            finish();
            return;
        }
        mEmptyView = findViewById(android.R.id.empty);
        mEmptyView.setText(R.string.alert_message_no_lights_added);
        mEmptyView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.small));
        mEmptyView.setTextColor(ContextCompat.getColor(this, R.color.text_color_error));
        Drawable errorDrawable = ContextCompat.getDrawable(this, R.drawable.ic_error);
        mEmptyView.setCompoundDrawablesWithIntrinsicBounds(null, errorDrawable, null, null);

        // The fetch callback writes into mProgrammingRecyclerAdapter, which is assigned further
        // down in onCreate, so the callback must not run before onCreate returns.
        fetchOccupancyProgramming();

        if(CommonUtils.isNotNullOrEmpty(screenHeader))
        {
            TextView headerTextView = findViewById(R.id.tv_header);
            headerTextView.setText(screenHeader);
            headerTextView.setTextColor(ViewUtils.getColorFromAttributes(this, android.R.attr.textColorSecondary));
            headerTextView.setVisibility(View.VISIBLE);
            findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
        }

        // Starts with an empty list; the real rows arrive from the fetch callback through setData.
        mProgrammingRecyclerAdapter = new ProgrammingRecyclerAdapter(Collections.emptyList());
        mProgrammingRecyclerAdapter.setEmptyView(mEmptyView);
        // Kept hidden while loading so the "no lights" message does not flash before the fetch
        // finishes; the callback makes it visible only for an empty result.
        mEmptyView.setVisibility(View.INVISIBLE);
        // Rows get no item click listener here.
        mProgrammingRecyclerAdapter.setOnItemClickListener(null);
        recyclerView.setAdapter(mProgrammingRecyclerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the save menu, whose done item leads to saveChanges through
        // onDoneMenuItemClicked.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    protected boolean onDoneMenuItemClicked()
    {
        saveChanges();
        return false;
    }

    @Override
    public void onBackPressed()
    {
        // Change detection builds the full set of save tasks without running them, so it reads the
        // database each time Back is pressed.
        if(isProgrammingChanged())
        {
            DiscardChangesDialogFragment.newInstance
                    (
                            (dialog, which) -> dialog.dismiss(),
                            (dialog, which) ->
                            {
                                // Discarding drops the cached device list so a later visit does
                                // not pick up the abandoned edits.
                                ApplicationCache.getInstance().remove("new_associated_devices");
                                finish();
                            }
                    )
                    .show(getSupportFragmentManager(), null);
        }
        else
        {
            finish();
        }
    }

    /**
     * Fetches the current programming which associates this OccupancyGroup with fixtures of this area
     */
    private void fetchOccupancyProgramming()
    {
        mProgrammingViewModels =
                (List<ProgrammingViewModel>) ApplicationCache.getInstance().get("new_associated_devices");
        if(mOccupancyGroup == null)
        {
            showAlertDialog(getString(R.string.timeout_default_message));
            return;
        }

        // Stays visible until the callback either reports an error or has built the rows.
        showProgressDialog(getString(R.string.progress_message_loading));

        TaskComposer taskComposer = new DefaultProgrammingFetcherTaskHelper()
                .createTaskToFetchProgrammingFromSystem(getApplicationContext(), mOccupancyGroup);
        taskComposer.execute((result, hasError) ->
        {
            // The fetch is accepted only when it returns exactly two Preset objects; an error, an
            // empty result, a different count or any other type shows the timeout alert and leaves
            // the list empty. The returned presets themselves are not used afterwards:
            // populateExistingProgramming reads the presets from the group's programming model
            // instead.
            if(hasError || CommonUtils.isNullOrEmpty(result) || (result.size() != 2) ||
                    (!(result.get(0) instanceof Preset)) || (!(result.get(1) instanceof Preset)))
            {
                hideProgressDialog();
                showAlertDialog(getString(R.string.timeout_default_message));
                return;
            }

            //Get all existing programming for the currently associated fixtures
            populateExistingProgramming(mOccupancyGroup);
            hideProgressDialog();

            List<CommonCheckableViewModel<ProgrammingViewModel>> checkableViewModels = new ArrayList<>();
            // Each device row starts checked when its view model reports an existing assignment.
            for(ProgrammingViewModel programmingViewModel : mProgrammingViewModels)
            {
                CommonCheckableViewModel<ProgrammingViewModel> checkableViewModel = new CommonCheckableViewModel<>();
                checkableViewModel.setChecked(programmingViewModel.isAssigned());
                checkableViewModel.setData(programmingViewModel);
                checkableViewModels.add(checkableViewModel);
            }

            if(mProgrammingViewModels.isEmpty())
            {
                mEmptyView.setVisibility(View.VISIBLE);
            }

            // Replaces the placeholder empty list given to the adapter in onCreate.
            mProgrammingRecyclerAdapter.setData(checkableViewModels);
            mProgrammingRecyclerAdapter.notifyDataSetChanged();
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Initializes the levels of the occupied and vacant preset view models
     */
    private void initializePresetAssignments(PresetAssignmentViewModel<DeviceTypeEnum> occupiedPresetViewModel,
                                             PresetAssignmentViewModel vacantPresetViewModel,
                                             String zoneHref)
    {
        String occupiedPresetHref = occupiedPresetViewModel.getPresetHref();
        String vacantPresetHref = vacantPresetViewModel.getPresetHref();

        // Fans store speeds in FanSpeedAssignment while other devices store levels in
        // PresetAssignment, so the device type picks which table is read for both presets.
        if(DeviceUtils.isFanDevice(occupiedPresetViewModel.getType()))
        {
            FanSpeedAssignment occupiedFanSpeedAssignment =
                    FanSpeedAssignment.loadForPresetAndZone(occupiedPresetHref, zoneHref);
            // When no stored assignment exists for a preset and zone, the level keeps the default
            // that DeviceHelper put into the view model's device info.
            if(occupiedFanSpeedAssignment != null)
            {
                // The stored speed is mapped through FanSpeedEnum.safeValueOf before it is set as
                // the level.
                occupiedPresetViewModel.getLevelInfo()
                        .setLevel(FanSpeedEnum.safeValueOf(occupiedFanSpeedAssignment.getSpeed()));
            }

            FanSpeedAssignment vacantFanSpeedAssignment =
                    FanSpeedAssignment.loadForPresetAndZone(vacantPresetHref, zoneHref);
            if(vacantFanSpeedAssignment != null)
            {
                vacantPresetViewModel.getLevelInfo()
                        .setLevel(FanSpeedEnum.safeValueOf(vacantFanSpeedAssignment.getSpeed()));
            }
        }
        else
        {
            PresetAssignment occupiedPresetAssignment = PresetAssignment.loadForPresetAndZone(occupiedPresetHref,
                                                                                              zoneHref);
            if(occupiedPresetAssignment != null)
            {
                occupiedPresetViewModel.getLevelInfo().setLevel(occupiedPresetAssignment.getLevel());
            }

            PresetAssignment vacantPresetAssignment = PresetAssignment.loadForPresetAndZone(vacantPresetHref,
                                                                                            zoneHref);
            if(vacantPresetAssignment != null)
            {
                vacantPresetViewModel.getLevelInfo().setLevel(vacantPresetAssignment.getLevel());
            }
        }
    }

    /**
     * Compares the current programming map for this OccupancyGroup and the to-be programming to determine
     * if the user has made any changes
     * @return  {@code boolean}
     */
    private boolean isProgrammingChanged()
    {
        List<TaskComposer> caseaseTaskComposers = getProgrammingTaskComposers();
        // Any task at all means at least one preset's programming differs from the snapshot;
        // before a successful fetch the list is empty, so Back closes without asking.
        return !caseaseTaskComposers.isEmpty();
    }

    /**
     * Retrieves the existing programming for the lights and fans
     * eligible for occupancy programming in this OccupancyGroup's Area
     */
    private void populateExistingProgramming(OccupancyGroup occupancyGroup)
    {
        List<Device> associatedDevices =
                DeviceUtils.loadAllDevicesEligibleForOccupancyProgramming(mOccupancyGroup.getArea().getHref());
        Map<ActionTypeEnum, Preset> actionPresetMap =
                occupancyGroup.getProgrammingModel().getPresetActionMap();
        // PRESS maps to the occupied preset and RELEASE to the vacant preset; both must be present
        // in the programming model, because their hrefs are read for every device.
        Preset pressPreset = actionPresetMap.get(ActionTypeEnum.PRESS);
        Preset releasePreset = actionPresetMap.get(ActionTypeEnum.RELEASE);

        // Replaces whatever list was in the field, including the one read from the cache in
        // fetchOccupancyProgramming.
        mProgrammingViewModels = new ArrayList<>(associatedDevices.size());
        for(Device associatedDevice : associatedDevices)
        {
            DeviceViewModel deviceViewModel = new DeviceViewModel();
            deviceViewModel.setDevice(associatedDevice);
            DeviceTypeEnum deviceType = associatedDevice.getDeviceType();
            String zoneHref = associatedDevice.getZoneHref();
            // Each device gets exactly two entries, occupied first and vacant second.
            List<CommonCheckableViewModel<PresetAssignmentViewModel>> programmingViewModels = new ArrayList<>(2);

            // The occupied default comes from DeviceHelper with a one second fade, while the
            // vacant default takes only the device type.
            PresetAssignmentViewModel<DeviceTypeEnum> occupiedPresetAssignmentViewModel =
                    new PresetAssignmentViewModel<>(pressPreset.getHref(),
                                                    deviceType,
                                                    getString(R.string.lbl_occupied),
                                                    DeviceHelper.getOccupiedDeviceInfo(deviceType,
                                                                                       DEFAULT_FADE_TIME_OCCUPIED_PRESET));

            PresetAssignmentViewModel vacantPresetAssignmentViewModel =
                    new PresetAssignmentViewModel<>(releasePreset.getHref(),
                                                    deviceType,
                                                    getString(R.string.lbl_vacant),
                                                    DeviceHelper.getVacantDeviceInfo(deviceType));

            // Overwrites the default levels with any levels or fan speeds already stored for this
            // device's zone, so rows open showing the current programming.
            initializePresetAssignments(occupiedPresetAssignmentViewModel,
                                        vacantPresetAssignmentViewModel,
                                        zoneHref);

            CommonCheckableViewModel<PresetAssignmentViewModel> occupiedCheckableModel = new CommonCheckableViewModel<>();
            occupiedCheckableModel.setData(occupiedPresetAssignmentViewModel);

            CommonCheckableViewModel<PresetAssignmentViewModel> vacantCheckableModel = new CommonCheckableViewModel<>();
            vacantCheckableModel.setData(vacantPresetAssignmentViewModel);

            programmingViewModels.add(occupiedCheckableModel);
            programmingViewModels.add(vacantCheckableModel);
            ProgrammingViewModel programmingViewModel = new ProgrammingViewModel(deviceViewModel, programmingViewModels);

            mProgrammingViewModels.add(programmingViewModel);
        }

        // The snapshot is taken once per fetch, so changes are always measured against the
        // programming loaded then, not against what the user last saw.
        mExistingProgrammingMap = new HashMap<>();
        //Add the existing assigned devices to each scene
        mExistingProgrammingMap.put(pressPreset, SceneProgrammingHelper.getSceneDeviceHolders(this, pressPreset));
        mExistingProgrammingMap.put(releasePreset, SceneProgrammingHelper.getSceneDeviceHolders(this, releasePreset));
    }

    /**
     * Goes through the current list of associated fixtures and fans, creates a task to
     * save the programming of each preset, such as adding/removing the given device type
     * and assigning the DeviceInfo to that device
     * @return  {@link List<TaskComposer>} for all programming of this PRESS and RELEASE action
     */
    @Nullable
    private List<TaskComposer> getProgrammingTaskComposers()
    {
        // Null or empty before populateExistingProgramming has run, in which case nothing is
        // treated as changed.
        if(CommonUtils.isNullOrEmpty(mExistingProgrammingMap))
        {
            return Collections.emptyList();
        }

        List<TaskComposer> programmingTasks = new ArrayList<>(mExistingProgrammingMap.keySet().size());
        // Builds the target state per preset from the current rows, keyed by the same Preset
        // objects as the snapshot so the lookup below finds the matching entry.
        Map<Preset, List<SceneDeviceHolder>> toBeProgrammedSceneDeviceHoldersMap =
                SceneProgrammingHelper.convertToSceneDeviceHolders(mProgrammingViewModels);
        for(Map.Entry<Preset, List<SceneDeviceHolder>> entry : mExistingProgrammingMap.entrySet())
        {
            List<SceneDeviceHolder> existingProgramming = entry.getValue();
            List<SceneDeviceHolder> toBeProgrammedDevices = toBeProgrammedSceneDeviceHoldersMap.get(entry.getKey());
            // The helper receives the snapshot list and the target list for one preset and works
            // out the programming to update for that scene.
            PresetAssignmentEditViewModel dynamicProgrammingToSave =
                    SceneProgrammingHelper.getProgrammingToUpdate(this,
                                                   existingProgramming,
                                                   toBeProgrammedDevices,
                                                   entry.getKey());

            TaskComposer taskComposer = SceneProgrammingHelper.getTaskToProgramScene(this,
                                                                                     entry.getKey(),
                                                                                     dynamicProgrammingToSave);
            // A null task means the helper found nothing to send for this preset, so only presets
            // that actually changed contribute tasks.
            if(taskComposer != null)
            {
                programmingTasks.add(taskComposer);
            }
        }

        return programmingTasks;
    }

    /**
     * Saves the association changes by adding lights and fans as well as removing those that were
     * unselected by the user, then posts to the background a task to update programming for the occupancy sensor
     */
    private void saveChanges()
    {
        // Nothing can be saved before the adapter exists, so the screen just closes.
        if(mProgrammingRecyclerAdapter == null)
        {
            finish();
            return;
        }

        showProgressDialog(getString(R.string.progress_saving_changes));
        List<? extends CommonCheckableViewModel<ProgrammingViewModel>> checkedViewModels = mProgrammingRecyclerAdapter.getData();

        // With no rows there is nothing to save, so the screen closes; the progress dialog shown
        // above is not hidden first.
        if(CommonUtils.isNullOrEmpty(checkedViewModels))
        {
            finish();
            return;
        }

        List<ProgrammingViewModel> allProgrammingViewModels = new ArrayList<>(checkedViewModels.size());
        for(CommonCheckableViewModel<ProgrammingViewModel> checkedViewModel : checkedViewModels)
        {
            allProgrammingViewModels.add(checkedViewModel.getData());
        }

        // The cache is cleared before the tasks run, so it is gone even if saving fails.
        ApplicationCache.getInstance().remove("new_associated_devices");
        // Uses the same diff as the Back check, so Save only sends presets whose programming
        // differs from the snapshot.
        List<TaskComposer> saveTaskComposers = getProgrammingTaskComposers();
        if(!CommonUtils.isNullOrEmpty(saveTaskComposers))
        {
            TaskComposer saveProgrammingTaskComposer = new TaskComposer();
            // Groups the per-preset tasks under one composer so that a single callback handles the
            // combined result.
            saveProgrammingTaskComposer.followInParallel(false, null, null, saveTaskComposers);
            saveProgrammingTaskComposer.execute((result, hasError) ->
            {
                // On failure the screen stays open with the user's selections intact, so Save can
                // be tried again.
                if(hasError)
                {
                    hideProgressDialog();
                    showAlertDialog(getString(R.string.timeout_updating_device));
                }
                else
                {
                    finish();
                }
            }, TaskComposer.UI_THREAD_EXECUTOR);
        }
        else
        {
            // This is reached only when there was nothing to save.
            finish();
        }
    }
}
