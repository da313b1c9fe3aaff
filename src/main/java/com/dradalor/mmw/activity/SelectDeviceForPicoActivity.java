/*
 * Lets the user pick which devices, and optionally which speaker, a remote's button group
 * controls, then writes those choices to the system. On creation it loads the device and button
 * group named in the intent and runs a task chain that reads speakers, buttons and related
 * programming. Only after that chain finishes does it build a merged list: an area-sectioned
 * device picker, plus a speaker picker when the remote supports Sonos. Saving compares the checked
 * devices with the group's current affected zones, deletes removed zones before creating new ones,
 * and saves audio presets alongside; a shared task tracker and failure flag decide when every save
 * is done. Outside edit mode the screen then steps through the device's button groups one by one
 * before opening the device-added screen.
 */
package com.dradalor.mmw.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.CheckableSectionedDeviceRecyclerViewAdapter;
import com.dradalor.mmw.adapter.SonosSpeakerPickerForDeviceListAdapter;
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel;
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel;
import com.dradalor.mmw.business.asynctask.AffectedZoneCreateAsyncTask;
import com.dradalor.mmw.business.asynctask.AffectedZoneDeleteAsyncTask;
import com.dradalor.mmw.business.asynctask.RunningTaskTracker;
import com.dradalor.mmw.business.asynctask.programmingfetcher.DefaultProgrammingFetcherTaskHelper;
import com.dradalor.mmw.business.callables.ButtonGroupReadCallable;
import com.dradalor.mmw.business.callables.ButtonReadCallable;
import com.dradalor.mmw.business.callables.SpeakerReadCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.AreaUtils;
import com.dradalor.mmw.common.utils.TextUtils;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.datastore.dao.generated.AffectedZone;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.mmw.datastore.dao.generated.Speaker;
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.strategy.deviceutil.DeviceUtilsStrategyFactory;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.programming.preset.common.BlockingPresetProgrammer;
import com.dradalor.programming.protocol.leap.ILeapSender;
import com.dradalor.programming.protocol.leap.LeapCRUDer;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import me.mvdw.recyclerviewmergeadapter.adapter.RecyclerViewMergeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectDeviceForPicoActivity extends BaseConnectedActivity {
    private static final String TAG = SelectDeviceForPicoActivity.class.getSimpleName();

    private TextView mTvTitle = null;
    private RecyclerView mRvDevice = null;

    /**
     * Holds the device adapter first and then the speaker adapter, if any. It is attached to the
     * recycler view only after a refresh succeeds.
     */
    private final RecyclerViewMergeAdapter mMergeAdapter = new RecyclerViewMergeAdapter();
    /**
     * Stays null until the first refresh completes. updateUiForButtonGroup creates it once and
     * refills it for each later group, so it keeps its place in the merge adapter.
     */
    private SectionedBaseRecyclerViewAdapter<?, ?, ?, CommonCheckableViewModel<ConfigureDependentViewModel>> mDeviceAdapter = null;
    /**
     * Stays null when the remote does not support Sonos or no speakers exist. While it is null,
     * audio change checks and audio saving are skipped.
     */
    private SonosSpeakerPickerForDeviceListAdapter mSpeakerAdapter = null;

    private Device mDevice = null;
    private Speaker mExistingSpeaker = null;
    private ButtonGroup mButtonGroup = null;
    /**
     * Devices currently targeted by the button group's affected zones, rebuilt from the database
     * by updateSelection. This is the baseline the user's checked devices are compared with.
     */
    private List<Device> mOldSelection = null;
    /**
     * Filled by populateDeviceProgrammingChanges: checked devices that are not in mOldSelection.
     */
    private List<Device> mDeviceToBeAdded = null;
    /**
     * Filled by populateDeviceProgrammingChanges: devices in mOldSelection that are no longer
     * checked.
     */
    private List<Device> mDeviceToBeDeleted = null;
    /**
     * Non-null only when the remote supports Sonos; moveToNextScreen uses that to decide whether
     * to reload it for the next group.
     */
    private List<IPresetAssignment> mExistingAudioAssignments = null;
    private List<IPresetAssignment> mNewAudioAssignments;

    /**
     * Kept as a field so event handlers and the LEAP exception handler can reach the running
     * delete task.
     */
    private AffectedZoneDeleteAsyncTask mDeleteAffectedZone = null;
    private AffectedZoneCreateAsyncTask mAffectedZoneAddAsyncTask = null;
    private boolean mIsInEdit = false;
    /**
     * Position of mButtonGroup among the device's button groups. Shown in the header and advanced
     * by moveToNextScreen.
     */
    private int mButtonGroupIndex = 0;

    private TaskComposer mRefreshTaskComposer = null;
    /**
     * Each save task is tracked while it runs; onAnySaveTaskDone navigates only when this tracker
     * holds no tasks.
     */
    private final RunningTaskTracker mRunningSavingTasks = new RunningTaskTracker();

    // Set this to true if any of the saving tasks execution failed
    private boolean mAtLeastOneTaskFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_with_header_layout);

        mRvDevice = findViewById(R.id.recycler_view);
        mTvTitle = findViewById(R.id.tv_header);
        mTvTitle.setVisibility(View.VISIBLE);

        // The intent supplies the device and button group hrefs and whether the screen edits
        // existing programming.
        String deviceHref = getIntent().getStringExtra("device_href");
        String buttonHref = getIntent().getStringExtra("button_group_href");
        mIsInEdit = getIntent().getBooleanExtra("is_in_edit_mode", false);

        mDevice = Device.load(deviceHref);
        mButtonGroup = ButtonGroup.load(buttonHref);
        // Without this reset, the affected zones may reflect cached values instead of what the
        // database now holds.
        mButtonGroup.resetAffectedZones(); // Refresh data from DB
        // The index drives the header text and the walk through later groups in moveToNextScreen.
        mButtonGroupIndex = mDevice.getButtonGroups().indexOf(mButtonGroup);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvDevice.setLayoutManager(layoutManager);
        mRvDevice.addItemDecoration(new CustomDividerItemDecoration(this, layoutManager.getOrientation()));

        if (mDevice.getDeviceType() == DeviceTypeEnum.FourGroupRemote) {
            mActionBar.setTitle(R.string.title_select_shades);
        } else {
            mActionBar.setTitle(R.string.header_select_device_for_pico);
        }

        addCancelButton();

        String text = TextUtils.combineWithSpaces(getString(R.string.select_device_pico_info_part1),
                TextUtils.setItalicsStyle(DeviceHelper.getDeviceNameToShow(mDevice)),
                getString(R.string.select_device_pico_info_part2));
        mTvTitle.setText(Html.fromHtml(text));

        // Cancelling the loading dialog cancels the refresh chain if it exists, then closes the
        // screen.
        showProgressDialog(getString(R.string.progress_message_loading), dialog -> {
            if (mRefreshTaskComposer != null) {
                mRefreshTaskComposer.cancel();
            }

            dialog.dismiss();
            finish();
        });
        // The UI lists are built only in the refresh callback, so the screen stays empty behind
        // the progress dialog until then.
        refreshProgramming();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next_menu, menu);

        // In edit mode the forward action saves and closes instead of moving on, so it is labelled
        // Save.
        if (mIsInEdit) {
            MenuItem item = menu.findItem(R.id.menu_next);
            item.setTitle(R.string.btn_title_save);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UINotificationEnum event) {
        // Removing the sticky event keeps it from being delivered again when a subscriber
        // registers later.
        EventBus.getDefault().removeStickyEvent(event);

        // Each progress notification restarts the matching task's timeout and lets it poll on. A
        // long series of zone updates therefore times out only when the notifications stop, not by
        // total duration.
        if (event == UINotificationEnum.AFFECTED_ZONE_UPDATED && mAffectedZoneAddAsyncTask != null) {
            mAffectedZoneAddAsyncTask.stopTimeOut();
            mAffectedZoneAddAsyncTask.startTimeOut();
            mAffectedZoneAddAsyncTask.continueButtonGroupPoll();
        } else if (event == UINotificationEnum.AFFECTED_ZONE_DELETED && mDeleteAffectedZone != null) {
            mDeleteAffectedZone.stopTimeOut();
            mDeleteAffectedZone.startTimeOut();
            mDeleteAffectedZone.continuePoll();
        }
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLeapExceptionReceived(final LeapExceptionModel exception) {
        // A LEAP error on zone creation or deletion stops both zone tasks and closes the screen
        // once the alert is confirmed. Other client tags fall through to the base handler.
        if (exception.getClientTag() == ClientTagEnum.AFFECTED_ZONE_DELETE || exception.getClientTag() == ClientTagEnum.AFFECTED_ZONE_CREATE) {
            stopTasks(mDeleteAffectedZone, mAffectedZoneAddAsyncTask);
            showAlertDialog((dialog, which) -> finish(), getString(R.string.timeout_default_message));
        } else {
            super.onLeapExceptionReceived(exception);
        }
    }

    @Override
    protected boolean onNextMenuItemClicked() {
        // Next and Save both go through the same checks in saveChanges.
        saveChanges();
        return false;
    }

    private void updateUiForButtonGroup() {
        DeviceTypeEnum deviceType = mDevice.getDeviceType();
        // The two-group Pico shows a one-based group number (index 0 reads as group 1). The
        // four-group remote shows the raw index and, only for indices 1 to 4, a matching group
        // drawable.
        if (deviceType == DeviceTypeEnum.Pico4Button2Group) {
            String text = TextUtils.combineWithSpaces(getString(R.string.select_device_pico_info_part1),
                    TextUtils.setItalicsStyle(getString(R.string.button_group_list_title, mButtonGroupIndex + 1)),
                    getString(R.string.select_device_pico_info_part2));
            mTvTitle.setText(Html.fromHtml(text));
        } else if (deviceType == DeviceTypeEnum.FourGroupRemote) {
            String text = TextUtils.combineWithSpaces(getString(R.string.select_device_to_shade_remote_info_1),
                    TextUtils.setItalicsStyle(getString(R.string.shade_group_list_title, mButtonGroupIndex)),
                    getString(R.string.select_device_to_shade_remote_info_2));
            mTvTitle.setText(Html.fromHtml(text));

            switch (mButtonGroupIndex) {
                case 1:
                    mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stitchbird_group1, 0, 0, 0);
                    break;
                case 2:
                    mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stitchbird_group2, 0, 0, 0);
                    break;
                case 3:
                    mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stitchbird_group3, 0, 0, 0);
                    break;
                case 4:
                    mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stitchbird_group4, 0, 0, 0);
                    break;
            }
        }

        // Refreshing mOldSelection first makes the checked state below match the current button
        // group.
        updateSelection();
        // The adapter is built once; later calls, made when advancing to the next group, refill it
        // from that group's selection.
        if (mDeviceAdapter == null) {
            mDeviceAdapter = new CheckableSectionedDeviceRecyclerViewAdapter(getSectionedDeviceViewModels(mOldSelection));
            mDeviceAdapter.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            mMergeAdapter.addAdapter(mDeviceAdapter);
        } else {
            ((CheckableSectionedDeviceRecyclerViewAdapter) mDeviceAdapter).setData(getSectionedDeviceViewModels(mOldSelection));
        }
    }

    private void updateUiForSpeakers() {
        // Speaker currently targeted by this button group, if any
        mExistingSpeaker = PresetAssignmentConversionHelper.getTargetSpeakerOfProperlyProgrammedPico(mButtonGroup);

        // Load available speakers
        List<Speaker> speakers = Speaker.loadAllAvailableSpeakers();

        // Adding it keeps the current target visible and checked, so the user can see and keep it.
        if (mExistingSpeaker != null && !speakers.contains(mExistingSpeaker) ) {
            // Keep the existing speaker in the list even if it is not among the available ones
            speakers.add(mExistingSpeaker);
        }

        // Returning here leaves mSpeakerAdapter null, which turns off audio saving for this
        // screen.
        if (CommonUtils.isNullOrEmpty(speakers)) {
            // No speakers to display
            return;
        }

        // Null speakers and null names sort as empty strings, so they come first.
        Collections.sort(speakers, (o1, o2) -> {
            String o1Name = o1 != null && o1.getName() != null ? o1.getName() : "";
            String o2Name = o2 != null && o2.getName() != null ? o2.getName() : "";
            return o1Name.compareTo(o2Name);
        });

        mSpeakerAdapter = new SonosSpeakerPickerForDeviceListAdapter(getSectionedSpeakerViewModels(speakers, mExistingSpeaker));


        mMergeAdapter.addAdapter(mSpeakerAdapter);
    }

    /**
     * Builds one row per device. A row starts checked when selectedItems contains that device by
     * equals.
     */
    private List<CommonCheckableViewModel<ConfigureDependentViewModel>> getDeviceViewModels(Set<Device> devices,
                                                                                            List<Device> selectedItems) {
        List<CommonCheckableViewModel<ConfigureDependentViewModel>> deviceViewModelList = new ArrayList<>();

        for (Device thisDevice : devices) {
            CommonCheckableViewModel<ConfigureDependentViewModel> commonCheckableViewModel = new CommonCheckableViewModel<>();

            ConfigureDependentViewModel deviceViewModel = new ConfigureDependentViewModel();
            deviceViewModel.getSceneDeviceHolder().setDevice(thisDevice);
            commonCheckableViewModel.setData(deviceViewModel);
            commonCheckableViewModel.setChecked(selectedItems.contains(thisDevice));
            deviceViewModelList.add(commonCheckableViewModel);
        }

        return deviceViewModelList;
    }

    /**
     * Builds one section per area, in area-comparator order kept by the LinkedHashMap. The root
     * area becomes the orphan-devices section. Sections with no devices are left out of the map
     * entirely.
     */
    private Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> getSectionedDeviceViewModels(List<Device> selectedDevices) {
        List<Area> areas = Area.loadAllAreasWithControllableDevices();
        Area rootArea = Area.load(Project.load().getRootAreaHref());
        // The root area is appended separately so devices without an area still get a section.
        if (rootArea != null) {
            areas.add(rootArea);
        }

        Collections.sort(areas, Area.getAreaComparator());
        Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> sectionedDeviceCommonCheckableViewModels = new LinkedHashMap<>();
        // Working on a copy lets removeDevicesByArea consume the selection without touching
        // mOldSelection. Each selected device is claimed by the first area it matches.
        List<Device> deviceCopy = new ArrayList<>(selectedDevices);

        for (Area thisArea : areas) {
            List<CommonCheckableViewModel<ConfigureDependentViewModel>> deviceViewModelList;
            SectionViewModel<?> sectionViewModel = new SectionViewModel<>();
            Area areaToBeSent = null;
            if (!thisArea.isRoot()) {
                sectionViewModel.setTitle(thisArea.getName());
                areaToBeSent = thisArea;
            } else {
                sectionViewModel.setTitle(AreaUtils.getAreaNameForOrphanDevices(getApplicationContext()));
            }

            // Fetch all devices in this section
            Collection<DeviceTypeEnum> supportedDeviceType = DeviceUtilsStrategyFactory.getStrategy(Project.load()).getSupportedDeviceTypeForRemote(mDevice);

            String areaHref = areaToBeSent != null ? areaToBeSent.getHref() : null;
            // The root section passes no area href; other sections pass their own.
            List<Device> devices = Device.loadAll(areaHref, supportedDeviceType.toArray(new DeviceTypeEnum[0]));

            // Select devices selected that belongs to this section
            List<Device> selectedDevicesInThisSection = removeDevicesByArea(deviceCopy, thisArea);

            // Union these two groups of devices
            Set<Device> devicesToShow = new TreeSet<>(Device.getDeviceAreaComparator());
            devicesToShow.addAll(devices);
            devicesToShow.addAll(selectedDevicesInThisSection);

            if (!CommonUtils.isNullOrEmpty(devicesToShow)) {
                deviceViewModelList = getDeviceViewModels(devicesToShow, selectedDevicesInThisSection);
                sectionedDeviceCommonCheckableViewModels.put(sectionViewModel, deviceViewModelList);
            }
        }

        return sectionedDeviceCommonCheckableViewModels;
    }

    /**
     * Returns a single section, keyed by the audio label, that holds one list of all speakers.
     * Only the speaker matching selectedSpeaker starts checked.
     */
    private Map<String, List<List<CommonCheckableViewModel<Speaker>>>> getSectionedSpeakerViewModels(List<Speaker> speakers, Speaker selectedSpeaker) {
        Map<String, List<List<CommonCheckableViewModel<Speaker>>>> sectionedSpeakerCommonCheckableViewModels = new LinkedHashMap<>();
        List<CommonCheckableViewModel<Speaker>> itemList = new ArrayList<>();
        for (Speaker thisSpeaker: speakers) {
            CommonCheckableViewModel<Speaker> commonCheckableViewModel = new CommonCheckableViewModel<>();
            commonCheckableViewModel.setData(thisSpeaker);
            //Now check whether this is the last device that used this Pico button for Audio Control
            if (selectedSpeaker != null && selectedSpeaker.getHref() != null && thisSpeaker.getHref() != null && thisSpeaker.equals(selectedSpeaker)) {
                commonCheckableViewModel.setChecked(true);
            } else {
                commonCheckableViewModel.setChecked(false);
            }
            itemList.add(commonCheckableViewModel);
        }

        List<List<CommonCheckableViewModel<Speaker>>> section = Collections.singletonList(itemList);
        sectionedSpeakerCommonCheckableViewModels.put(getString(R.string.lbl_type_audio), section);

        return sectionedSpeakerCommonCheckableViewModels;
    }

    @NonNull
    private List<Device> removeDevicesByArea(@NonNull List<Device> devices, @NonNull Area thisArea) {
        List<Device> devicesInTheArea = new ArrayList<>();

        for (Iterator<Device> deviceItr = devices.iterator(); deviceItr.hasNext(); ) {
            Device thisDevice = deviceItr.next();
            if (thisArea.getHref() != null && thisArea.getHref().equals(thisDevice.getAreaHref())
                    || thisArea.isRoot() && thisDevice.getAreaHref() == null) {
                devicesInTheArea.add(thisDevice);
                deviceItr.remove();
            }
        }

        return devicesInTheArea;
    }

    private void refreshProgramming() {
        // Builds a chain that reads Sonos speakers, then the button group's buttons, then any
        // follow-up reads chosen from those buttons.
        mRefreshTaskComposer = new TaskComposer();

        SonosService service = SonosService.load();
        mRefreshTaskComposer.followWith(true, new SpeakerReadCallable(getApplicationContext(), service));

        ButtonReadCallable buttonReader = new ButtonReadCallable(getApplicationContext());
        mRefreshTaskComposer.followWith(false, buttonReader);

        // The reader is already in the chain; its params are set before execute runs.
        buttonReader.setParams(Collections.singletonList(mButtonGroup));

        // Receives the buttons read by the previous step and returns the next tasks to run. With
        // no buttons it logs and returns null.
        mRefreshTaskComposer.followWith(false, buttons -> {
            if (CommonUtils.isNullOrEmpty(buttons)) {
                LoggingManager.e(TAG, "Button group " + mButtonGroup.getHref() + "had no buttons. Could not refresh programming models");
                return null;
            }

            List<Object> tasks = new ArrayList<>();
            if (mIsInEdit) {
                TimedCallable<List<ButtonGroup>> buttonGroupReader = new ButtonGroupReadCallable(getApplicationContext());
                buttonGroupReader.setParams(Collections.singletonList(mButtonGroup));
                tasks.add(buttonGroupReader);
            }
            // Only the three-button raise/lower Pico gets a programming fetch for each button.
            if(mDevice.getDeviceType() == DeviceTypeEnum.Pico3ButtonRaiseLower){
               for (Button button  : (List<Button>) buttons) {
                  TaskComposer readCallable = new DefaultProgrammingFetcherTaskHelper().createTaskToFetchProgrammingFromSystem(getApplicationContext(), button);
                  tasks.add(readCallable);
               }
            }
            return tasks;
        });

        // The callback runs on the UI thread, so it may build adapters and show dialogs directly.
        mRefreshTaskComposer.execute((results, timedOut) -> {
            hideProgressDialog();

            // On timeout nothing is built; confirming the alert closes the screen.
            if (timedOut) {
                showAlertDialog((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }, getString(R.string.timeout_default_message));
            } else {
                updateUiForButtonGroup();

                Collection<DeviceTypeEnum> supportedDeviceType = DeviceUtilsStrategyFactory.getStrategy(Project.load()).getSupportedDeviceTypeForRemote(mDevice);

                // mExistingAudioAssignments is loaded here, reloaded for each later group, and
                // passed to the programmer as the baseline to replace.
                if (supportedDeviceType.contains(DeviceTypeEnum.Sonos)) {
                    mExistingAudioAssignments = PresetAssignmentConversionHelper.fetchExistingAudioAssignmentsForButtonGroup(mButtonGroup);
                    updateUiForSpeakers();
                }
                // The adapter is attached only after both child adapters are in the merge adapter,
                // so rows appear in their final order.
                mRvDevice.setAdapter(mMergeAdapter);
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Meaningful only after populateDeviceProgrammingChanges has filled both lists.
     */
    private boolean hasDeviceProgrammingChanges() {
        return !CommonUtils.isNullOrEmpty(mDeviceToBeDeleted) || !CommonUtils.isNullOrEmpty(mDeviceToBeAdded);
    }

    /**
     * Compares the target speaker before and after by href. Examples: none before and S after
     * gives true; S before and S after gives false; none before and none after gives false.
     */
    private boolean hasAudioProgrammingChanges() {
        if(mSpeakerAdapter == null) {
            return false;
        }
        if(mExistingSpeaker != null && mSpeakerAdapter.getSelectedSpeaker() != null) {
            return !CommonUtils.safeEquals(mExistingSpeaker.getHref(), mSpeakerAdapter.getSelectedSpeaker().getHref());
        } else {
            return mExistingSpeaker != null || mSpeakerAdapter.getSelectedSpeaker() != null;
        }
    }

    /**
     * Rebuilds mOldSelection, then fills mDeviceToBeAdded and mDeviceToBeDeleted as set
     * differences. Example: old [A, B] and checked [B, C] give added [C] and deleted [A].
     */
    private void populateDeviceProgrammingChanges() {
        updateSelection();

        List<CommonCheckableViewModel<ConfigureDependentViewModel>> selectedDeviceViewModel = null;
        if (mDeviceAdapter != null) {
            selectedDeviceViewModel = mDeviceAdapter.getChildSelection();
        }
        if (!CommonUtils.isNullOrEmpty(selectedDeviceViewModel)) {
            mDeviceToBeAdded = new ArrayList<>();

            for (CommonCheckableViewModel<ConfigureDependentViewModel> model : selectedDeviceViewModel) {
                mDeviceToBeAdded.add(model.getData().getSceneDeviceHolder().getDevice());
            }
        } else {
            // An immutable empty list is enough here, because removals below happen only when the
            // selection is non-empty.
            mDeviceToBeAdded = Collections.emptyList();
        }

        if (!CommonUtils.isNullOrEmpty(mOldSelection)) {
            mDeviceToBeDeleted = new ArrayList<>(mOldSelection);
        } else {
            mDeviceToBeDeleted = new ArrayList<>();
        }

        // Devices both old and checked are dropped from both lists, since their zones need no
        // change.
        if (!CommonUtils.isNullOrEmpty(mOldSelection) && !CommonUtils.isNullOrEmpty(selectedDeviceViewModel)) {
            // Remove unchanged devices
            for (Device oldDevice : mOldSelection) {
                for (CommonCheckableViewModel<ConfigureDependentViewModel> model : selectedDeviceViewModel) {
                    if (oldDevice.equals(model.getData().getSceneDeviceHolder().getDevice())) {
                        mDeviceToBeDeleted.remove(oldDevice);
                        mDeviceToBeAdded.remove(model.getData().getSceneDeviceHolder().getDevice());

                    }
                }
            }
        }
    }

    /**
     * Fills mNewAudioAssignments from the checked speaker. With no speaker checked, an empty list
     * becomes the new assignment set handed to the programmer.
     */
    private void populateAudioProgrammingChanges() {
        if(mSpeakerAdapter == null) { return;}
        Speaker selectedSpeaker = mSpeakerAdapter.getSelectedSpeaker();
        if(selectedSpeaker != null) {
            mNewAudioAssignments = PresetAssignmentConversionHelper.generateAssignmentsForPico(mButtonGroup, selectedSpeaker);
        } else {
            mNewAudioAssignments = Collections.emptyList();
        }
    }

    private void saveChanges() {
        // With both pickers shown, checking nothing prompts before saving. Checking devices and a
        // speaker together shows the audio tip instead. Every other case saves at once.
        if ((mDeviceAdapter != null && CommonUtils.isNullOrEmpty(mDeviceAdapter.getChildSelection()))
                && (mSpeakerAdapter != null && mSpeakerAdapter.getSelectedSpeaker() == null)) {

            showAlertDialog(mOnPositiveClickListener, mOnDialogCancelListener,
                    getString(R.string.alert_message_pico_no_device_selected));
        } else if (mDeviceAdapter != null && !CommonUtils.isNullOrEmpty(mDeviceAdapter.getChildSelection())
                && (mSpeakerAdapter != null && mSpeakerAdapter.getSelectedSpeaker() != null)) {

                showAlertDialog(mOnPositiveClickListener, mOnDialogCancelListener,
                        getString(R.string.lbl_pico_audio_tip_warning));
        } else {
            saveProgramming();
        }
    }

    /**
     * Confirming the alert saves, both in edit mode and outside it.
     */
    private final DialogInterface.OnClickListener mOnPositiveClickListener = (dialogInterface, i) -> saveProgramming();

    private void moveToNextScreen() {
        // Reloads the group so its stored state reflects the save just made.
        mButtonGroup.refresh();

        if (mIsInEdit) {
            finish();
        } else {
            // Past the last button group, the device-added screen opens; otherwise the next group
            // is loaded into the same screen.
            if (mButtonGroupIndex == mDevice.getButtonGroups().size() - 1) {
                Intent intent = new Intent(this, DeviceAddedActivity.class);
                intent.putExtra("device_href", mDevice.getHref());
                // CLEAR_TOP removes any instance of the target activity higher in the back stack,
                // along with the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                ++mButtonGroupIndex;
                mButtonGroup = mDevice.getButtonGroups().get(mButtonGroupIndex);
                updateUiForButtonGroup();
                // Reloading only when already non-null keeps audio assignments tied to remotes
                // that support Sonos.
                if (mExistingAudioAssignments != null) {
                    mExistingAudioAssignments = PresetAssignmentConversionHelper.fetchExistingAudioAssignmentsForButtonGroup(mButtonGroup);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The change checks read the lists filled here, so both populate calls must come first.
        populateDeviceProgrammingChanges();
        populateAudioProgrammingChanges();
        if (hasDeviceProgrammingChanges() || hasAudioProgrammingChanges()) {
            // Unsaved changes ask before leaving: one action only dismisses the dialog, the other
            // closes the screen.
            DiscardChangesDialogFragment discardChangesDialogFragment =
                    DiscardChangesDialogFragment.newInstance((dialog, which) -> dialog.dismiss(), (dialog, which) -> finish());
            discardChangesDialogFragment.show(getSupportFragmentManager(), null);
        } else {
            finish();
        }
    }

    /**
     * Save affected zones and other participating programming items (speakers, etc)
     */
    private void saveProgramming() {
       // With neither picker built, there is nothing to save, so the screen moves on at once.
       if(mDeviceAdapter == null && mSpeakerAdapter == null) {
          moveToNextScreen();
          return;
       }

        showProgressDialog(getString(R.string.progress_saving_changes));

        // Each save step tracks its task before returning, so the tracker is non-empty when the
        // call below runs if any work started.
        if(mDeviceAdapter != null) {
           saveDeviceProgramming();
        }

        if(mSpeakerAdapter != null) {
           saveAudioProgramming();
        }

        // Report an artificial successful completion so that onAnySaveTaskDone (where the activity
        // moves to the next page) is always called, even if no saving task was started.
        onAnySaveTaskDone(true);
    }

    /**
     * Does nothing when the selection matches the group's current zones; otherwise starts the
     * delete-then-create sequence.
     */
    private void saveDeviceProgramming() {
       //Determine the changes
       populateDeviceProgrammingChanges();
       //nothing to do, no changes made
       if (!hasDeviceProgrammingChanges()) {
          return;
       }
       //save the devices
       updateDeviceAssociation(mDeviceToBeDeleted);
    }

    private void saveAudioProgramming() {
       // Runs the whole audio save as one timed task that replaces the existing assignments with
       // the newly generated ones.
       TaskComposer audioSavingTaskComposer = new TaskComposer(new TimedCallable<Void>() {
                  @Override
                  public Void call() throws Exception {
                     //populate audio changes
                     populateAudioProgrammingChanges();
                     // Make sure /we/ generated the assignments - if not, we have to bail.
                     if (mNewAudioAssignments == null) {
                        throw new IllegalArgumentException("Failed to generate assignments for buttonGroup");
                     }

                     // We'll be using a blocking programmer for the CRUD operations, so make a CRUDer for it
                     ILeapSender sender = leapModel -> CommunicationManager.getInstance().sendCommandBlocking(getApplicationContext(), leapModel);
                     LeapCRUDer crud = new LeapCRUDer(sender);

                     // Set up the blocking programmer to save the preset assignments
                     BlockingPresetProgrammer programmer = new BlockingPresetProgrammer(crud);
                     // Save the changes
                     programmer.save(mExistingAudioAssignments, mNewAudioAssignments, false);
                     return null;
                  }

                  @Override
                  public void setParams(List params) {
                  }

                  @Override
                  public int getTimeout() {
                     // Timeout in milliseconds: 90 000 ms is 90 seconds.
                     return 90_000;
                  }
               }
       );
       mRunningSavingTasks.track(audioSavingTaskComposer);
       // A timeout reports failure; otherwise the task counts as a success.
       audioSavingTaskComposer.execute((results, timedOut) -> {
          // Remove the tracking part
          mRunningSavingTasks.stopTracking(audioSavingTaskComposer);
          // Handle the outcome
          onAnySaveTaskDone(!timedOut);
       }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void updateDeviceAssociation(List<Device> deleteList) {
        // Stop existing async tasks if any
        if (mAffectedZoneAddAsyncTask != null) {
            mAffectedZoneAddAsyncTask.cancel(true);
            mAffectedZoneAddAsyncTask = null;
        }

        // Triggers execution of create affected zones task
        mAffectedZoneAddAsyncTask = new AffectedZoneCreateAsyncTask(getApplicationContext()) {
            @Override
            protected void onPostExecute(Void results) {
                // Make sure no more messages are coming
                mAffectedZoneAddAsyncTask.stopTimeOut();
                mRunningSavingTasks.stopTracking(this);
                onAnySaveTaskDone(true);
            }

            @Override
            protected void onTimeout(LeapTimeOutEnum exceptionEnum) {
                // A timed-out task is cancelled and reported as failed, which makes the whole save
                // show the timeout alert.
                cancel(true);
                mRunningSavingTasks.stopTracking(this);
                onAnySaveTaskDone(false);
            }
        };

        // Stop existing async tasks if any
        if (mDeleteAffectedZone != null) {
            mDeleteAffectedZone.cancel(true);
            mDeleteAffectedZone = null;
        }

        // Triggers execution of delete affected zones task
        mDeleteAffectedZone = new AffectedZoneDeleteAsyncTask(this.getApplicationContext(), deleteList, mButtonGroup.getHref()) {
            @Override
            protected void onPostExecute(Void results) {
                mDeleteAffectedZone.stopTimeOut();
                // The create task is tracked before the delete task stops tracking itself. The
                // tracker therefore never reaches zero between the two, and navigation waits for
                // both.
                if (!CommonUtils.isNullOrEmpty(mDeviceToBeAdded)) {
                    mAffectedZoneAddAsyncTask.setData(mButtonGroup, mDeviceToBeAdded);
                    mRunningSavingTasks.track(mAffectedZoneAddAsyncTask);
                    mAffectedZoneAddAsyncTask.execute();
                    mAffectedZoneAddAsyncTask.startTimeOut();
                }
                mRunningSavingTasks.stopTracking(this);
                onAnySaveTaskDone(true);
            }

            @Override
            protected void onTimeout(LeapTimeOutEnum exceptionEnum) {
                cancel(true);
                mRunningSavingTasks.stopTracking(this);
                onAnySaveTaskDone(false);
            }
        };
        // The delete task runs even when only additions exist, since it is the step that starts
        // creation.
        mRunningSavingTasks.track(mDeleteAffectedZone);
        mDeleteAffectedZone.execute();
        mDeleteAffectedZone.startTimeOut();
    }

    /**
     * Navigation happens only once the tracker is empty, so the last task to finish decides when
     * to leave. The failure flag is cleared only once reported, so one failed task makes the
     * final outcome of that save a failure.
     */
    private void onAnySaveTaskDone(boolean completedSuccessfully) {
       // Once set, the flag stays set until reported. Example: delete succeeds, create times out,
       // audio succeeds, and the final report is still a failure.
       mAtLeastOneTaskFailed = mAtLeastOneTaskFailed || !completedSuccessfully;

       // Tasks still tracked mean another completion will arrive later, so nothing happens yet.
       if (mRunningSavingTasks.getNumberOfTrackedTasks() < 1) {
          // all running task exhausted, have we had any failures?
          if (mAtLeastOneTaskFailed) {
             mAtLeastOneTaskFailed = false;
             // A failure still moves on after the alert is dismissed; it is reported, not retried.
             showAlertDialog((dialog, which) -> {
                dialog.dismiss();
                moveToNextScreen();
             }, getString(R.string.err_request_timeout));
          } else {
             hideProgressDialog();
             moveToNextScreen();
          }
       }
    }

    private void updateSelection() {
        // Rebuilt on each call so repeated diffs never stack on an old list.
        mOldSelection = new ArrayList<>();
        mButtonGroup.resetAffectedZones();

        for (AffectedZone affectedZone : mButtonGroup.getAffectedZones()) {
            Device device = Device.loadFromZone(affectedZone.getAffectedZoneHref());
            // Zones whose device cannot be loaded are skipped, so they never appear as selected or
            // get deleted by the diff.
            if (device != null) {
                mOldSelection.add(device);
            }
        }
    }
}
