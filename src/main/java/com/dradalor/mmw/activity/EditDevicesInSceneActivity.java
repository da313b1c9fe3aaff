/*
 * Lets the user choose which devices belong to a scene's single-action preset, using three tabs
 * (all, lights and switches, shades) whose pages sit in a view pager kept in step with a tab host.
 * onCreate loads the programming model named by an intent extra and takes its preset, then starts
 * an audio refresh once scene sync has completed or failed; onAudioRefreshed builds the sectioned
 * device view models and the pager pages. Back, done and delete each run the current checks
 * through the inherited association and change-set logic before saving or discarding.
 * mSectionedDevices stays null until the view is built, so every path that reads it checks for
 * null first.
 */
package com.dradalor.mmw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TabHost;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.DeviceListForScenePagerAdapter;
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel;
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment;
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper;
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper;
import com.dradalor.mmw.presenter.SceneProgrammingViewModel;
import com.dradalor.mmw.view.LiveEditView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.unifiedbackend.analytics.ActivityMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This is activity give the ability to edit scene's devices.
 */
public class EditDevicesInSceneActivity extends EditSceneBaseActivity implements TabHost.OnTabChangeListener {
    /**
     * The member variable LOGGER_TAG representing the helper for logging message to logger.
     */
    private static final String LOGGER_TAG = EditDevicesInSceneActivity.class.getSimpleName();

    /**
     * The member view pager holding lights, shades and all devices tab view.
     */
    private ViewPager mViewPager = null;

    /**
     * The member tab host holding lights, shades and all devices tab selection.
     */
    private TabHost mTabHost = null;

    /**
     * View which maintains the live edit state.
     */
    private LiveEditView mLiveEditView = null;

    /**
     * Keeps the selected tab in sync with the page shown in the view pager.
     */
    private final ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onPageSelected(final int position) {
            // Page index is used as the tab index; this works because the tabs are added in the
            // same order as the pager pages (all 0, lights 1, shades 2).
            mTabHost.setCurrentTab(position);
        }
    };

    /**
     * Loaded from the href extra in onCreate and null before that, which is why onSyncStateChange
     * and attemptRefreshAudio check it before use.
     */
    private ProgrammingModel mProgrammingModel;

    /**
     * The member variable to hold section view model per section.
     */
    @Nullable
    private Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> mSectionedDevices = null;

    /**
     * If saving is allowed with no selected devices
     */
    private boolean mAllowsSavingWithNoDevices = false;

    /**
     * Identifies if the delete action was selected
     */
    private boolean mWasDeleteClicked = false;

    /**
     * Created in onCreate through a factory that is given the analytics helper and the scene type
     * extra; holds the live edit state that the LiveEditView mirrors.
     */
    private SceneProgrammingViewModel mSceneProgrammingViewModel = null;
    private ScenesAnalyticsHelper mScenesAnalyticsHelper = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean onBackMenuItemClicked() {
        // Routes the up button through onBackPressed so it gets the same unsaved-changes check;
        // returning true marks the item as handled.
        onBackPressed();
        return true;
    }

    /**
     * Finishes straight away when the device list was never built, because there are then no
     * checks to lose; otherwise it recomputes the change sets from the current checks and asks
     * before discarding them.
     */
    @Override
    public void onBackPressed() {

        if (mSectionedDevices == null) {
            finish();
            return;
        }

        // Collects the devices currently checked across all sections as scene device holders.
        final List<SceneDeviceHolder> data = SceneProgrammingHelper.getSelection(mSectionedDevices);

        // Must run before isProgrammingChanged, which only reads the add, update and delete sets
        // that this call derives from the selection.
        updateAssociation(data);

        if (isProgrammingChanged()) {
            // Show the dialog as the programming was changed
            DiscardChangesDialogFragment.newInstance((dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                // Second dialog button: tags the edit as not saved (false) along with the live
                // edit state, then closes without saving; the first button only dismisses the
                // dialog and keeps the user here.
                mScenesAnalyticsHelper.tagEditedDevicesInScene(
                        (ScenesAnalyticsHelper.SceneTypeEnum) getIntent().getSerializableExtra("scene_type"),
                        false,
                        mProgrammingModel,
                        mSectionedDevices,
                        mSceneProgrammingViewModel.getLiveEditData().getValue());
                finish();
            }).show(getSupportFragmentManager(), null);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_list_activity);

        // These two extras and "allows_saving_with_no_devices" are the ones written by the static
        // getIntent below; "scene_type" is read in several places and cast to the analytics scene
        // type.
        final String programmingModelHref = getIntent().getStringExtra("programming_model_href");
        final String scenePath = getIntent().getStringExtra("programmable_href");

        // View Model setup
        mScenesAnalyticsHelper = new ScenesAnalyticsHelper();
        // ViewModelProvider returns the same view model for this activity across configuration
        // changes; the factory only supplies its constructor arguments.
        mSceneProgrammingViewModel = new ViewModelProvider(this,
                new SceneProgrammingViewModel.Factory(
                        mScenesAnalyticsHelper,
                        (ScenesAnalyticsHelper.SceneTypeEnum) getIntent().getSerializableExtra("scene_type")))
                .get(SceneProgrammingViewModel.class);

        // Live edit
        final LiveEditView.OnLiveEditStateChangedListener liveEditListener =
                (newState) -> {
                    // Toggling live edit needs the device view models, which exist only after
                    // initView, so an early toggle is logged and ignored.
                    if (mSectionedDevices != null) {
                        mSceneProgrammingViewModel.toggleLiveEditMode(newState, mSectionedDevices);
                    } else {
                        LoggingManager.e(LOGGER_TAG, "mSectionedDevices is null when toggling live edit.");
                    }
                };
        mLiveEditView = findViewById(R.id.view_live_edit);
        mLiveEditView.setOnLiveEditStateChangedListener(liveEditListener);
        // Runs for each live edit state posted while this activity is active; it reveals the
        // divider and pushes the state into the view.
        mSceneProgrammingViewModel.getLiveEditData().observe(this, state -> {
            findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
            mLiveEditView.setLiveEditState(state.getState());
        });

        mTabHost = findViewById(android.R.id.tabhost);
        // setup() is required before adding tabs when a TabHost is obtained with findViewById.
        mTabHost.setup();
        mTabHost.setOnTabChangedListener(this);

        mAllowsSavingWithNoDevices = getIntent().getBooleanExtra("allows_saving_with_no_devices", false);
        addCancelButton();
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mViewPager = findViewById(R.id.view_pager);
        // With three pages, a limit of two keeps every page alive whichever one is shown, so tab
        // switches do not rebuild the lists.
        mViewPager.setOffscreenPageLimit(2);

        // Each tab shows an empty placeholder because the lists are the pager pages; the order of
        // addTab below fixes the indices that getTabData relies on.
        final TabHost.TabSpec allTab = mTabHost.newTabSpec("all_tab");
        allTab.setIndicator(getString(R.string.tab_title_all));
        allTab.setContent(R.id.empty_content);

        final TabHost.TabSpec lightsTab = mTabHost.newTabSpec("lights_tab");
        lightsTab.setIndicator(getString(R.string.tab_title_lights));
        lightsTab.setContent(R.id.empty_content);

        final TabHost.TabSpec shadesTab = mTabHost.newTabSpec("shades_tab");
        shadesTab.setIndicator(getString(R.string.tab_title_shades));
        shadesTab.setContent(R.id.empty_content);

        mTabHost.addTab(allTab);
        mTabHost.addTab(lightsTab);
        mTabHost.addTab(shadesTab);

        if (!CommonUtils.isNullOrEmpty(scenePath)) {
            mActionBar.setTitle(scenePath);
        }

        // The error popup's button finishes the activity, so each early return here leaves the
        // screen.
        if (CommonUtils.isNullOrEmpty(programmingModelHref)) {
            // Show the error message and finish this activity.
            showErrorPopup();
            return;
        }

        // Retrieve the programming model from database
        mProgrammingModel = ProgrammingModel.load(programmingModelHref);
        if (mProgrammingModel == null) {
            showErrorPopup();
            return;
        }

        // Refresh, reset the associations, then read the preset: the same three steps are repeated
        // wherever the preset is reloaded (PRESET_ASSIGNMENTS_UPDATED, sync state change,
        // attemptRefreshAudio).
        mProgrammingModel.refresh();
        mProgrammingModel.resetProgrammingModelPresetAssociations();
        mPreset = mProgrammingModel.getSingleActionPreset();

        if (mPreset == null) {
            showErrorPopup();
            return;
        }
        // Marks the inherited delete flag as off for a normal edit session.
        mDelete = false;
        // Cancelling the loading dialog stops any running audio refresh and leaves the screen.
        showProgressDialog(getString(R.string.progress_message_loading), (dialog) -> {
            if (mAudioRefreshTask != null) {
                mAudioRefreshTask.cancel();
            }
            dialog.dismiss();
            finish();
        });

        // If scene sync has already completed or failed, the audio refresh starts now; otherwise
        // onSyncStateChange starts it when the sync event arrives, while the loading dialog stays
        // up.
        if (DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.SceneSync)) {
            attemptRefreshAudio();
        }

        mScenesAnalyticsHelper.tagListOfDevicesInSceneVisited(
                (ScenesAnalyticsHelper.SceneTypeEnum) getIntent().getSerializableExtra("scene_type"),
                mProgrammingModel,
                ActivityMode.Editing);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        // Adds the save menu on top of whatever the base class inflates.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Passes every assignment of the preset as a deletion, with nothing to add or update; the flag
     * lets onSavingCompleted return RESULT_OK when the emptied virtual button is deleted.
     */
    public void onDeleteClick(final View view) {
        mWasDeleteClicked = true;
        showProgressDialog(getString(R.string.progress_message_deleting_scene));
        // Delete the assignments for this preset
        updateScene(mPreset.getAllAssignments(), null,
                null, mPreset);
    }

    @Override
    protected void onDestroy() {
        // Posts the Device class itself as the event so subscribers to that type reload their
        // assignment data.
        super.onDestroy();
        // Clear the cached entry so it could be reloaded on other activity.
        ApplicationCache.getInstance().remove("associated_devices");
        // Notify all other activities there is a change in assignment.
        EventBus.getDefault().post(Device.class);
    }

    @Override
    protected boolean onDoneMenuItemClicked() {
        // Saves only when the audio selection is valid and the view exists; it returns false in
        // every case, and the save finishes later in onSavingCompleted.
        if (validateDeviceAssociation()) {
            if (mSectionedDevices != null) {
                final List<SceneDeviceHolder> data = SceneProgrammingHelper.getSelection(mSectionedDevices);
                saveChanges(data);
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final UINotificationEnum event) {
        // The sticky event is removed first so it is not delivered again to this or a later
        // subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        if (mHasTimedOutOrLeapException) {
            // No action because the timeout dialog is already showing
        } else if (event == UINotificationEnum.PRESET_ASSIGNMENTS_UPDATED) {
            // Reloads the preset after its assignments change, then resumes the polling task,
            // first stopping its timeout.
            mProgrammingModel.refresh();
            mProgrammingModel.resetProgrammingModelPresetAssociations();
            mPreset = mProgrammingModel.getSingleActionPreset();

            if (mRefreshPresetAssignmentsAsyncTask != null) {
                mRefreshPresetAssignmentsAsyncTask.stopTimeOut();
                mRefreshPresetAssignmentsAsyncTask.continueRefreshPresetAssignmentsPoll();
            } else {
                LoggingManager.e(LOGGER_TAG, "The refresh preset assignments task should NOT have been null");
            }
        } else {
            super.onEventMainThread(event);
        }
    }

    @Override
    protected void onSavingCompleted() {
        // Tags the edit as saved (true) before the preset cache is cleared.
        mScenesAnalyticsHelper.tagEditedDevicesInScene(
                (ScenesAnalyticsHelper.SceneTypeEnum) getIntent().getSerializableExtra("scene_type"),
                true,
                mProgrammingModel,
                mSectionedDevices,
                mSceneProgrammingViewModel.getLiveEditData().getValue());

        // Empty the preset assignments cache
        mPreset.resetAllAssignments();

        // After the reset, no assignments left means the virtual button is soft-deleted; any
        // remaining assignments re-insert it as updated.
        if (mProgrammingModel.getVirtualButton() != null) {
            final VirtualButton virtualButton = mProgrammingModel.getVirtualButton();

            if (CommonUtils.isNullOrEmpty(mPreset.getAllAssignments())) {
                // mark the Virtual button deleted
                virtualButton.softDelete();
                if (mWasDeleteClicked) {
                    setResult(RESULT_OK);
                }
            } else {
                // mark the Virtual button updated
                virtualButton.insert();
            }

        }

        // clear associated devices cache.
        ApplicationCache.getInstance().remove("associated_devices");

        // finish the activity
        finish();
    }

    /**
     * Reloads the preset and its audio once the scene sync has completed or failed.
     *
     * @param event the sync state
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStateChange(final SyncStateEnum event) {
        // A Failed sync state also triggers the load, so the screen is not left waiting when sync
        // fails; the null guard covers the early returns in onCreate.
        if ((event == SyncStateEnum.SceneSync || event == SyncStateEnum.Failed) && mProgrammingModel != null) {
            mProgrammingModel.refresh();
            mProgrammingModel.resetProgrammingModelPresetAssociations();
            mPreset = mProgrammingModel.getSingleActionPreset();
            attemptRefreshAudio();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTabChanged(final String tabId) {
        // Moves the pager to the tab's index; the pager listener then sets the same tab back on
        // the tab host.
        showListInSelectedTab(mTabHost.getCurrentTab());
    }

    /*
     * {@inheritDoc}
     */
    @Override
    protected void saveChanges(final List<SceneDeviceHolder> selection) {
        // reset before saving
        mHasTimedOutOrLeapException = false;

        // An empty selection is refused with an alert unless the caller allowed saving with no
        // devices.
        if (CommonUtils.isNullOrEmpty(selection) && !mAllowsSavingWithNoDevices) {
            showAlertDialog(getString(R.string.alert_message_no_device_selected));
            return;
        }

        // Sends the update only when at least one change set is non-empty; otherwise there is
        // nothing to save and the screen closes.
        if (isProgrammingChanged()) {
            showProgressDialog(getString(R.string.progress_saving_changes));
            updateScene(mAssignmentsToDelete, mDeviceToAdd, mAssignmentsToUpdate, mPreset);
        } else {
            finish();
        }
    }

    /**
     * Updates the association of the current preset with the devices selected by the user.
     *
     * @param selection the selection by user.
     */
    @Override
    protected void updateAssociation(final List<SceneDeviceHolder> selection) {
        // Delegates to the inherited overload with null as its first argument and the current
        // preset.
        updateAssociation(null, selection, mPreset);
    }

    /**
     * Left empty; validation for this screen happens in validateDeviceAssociation when done is
     * pressed.
     */
    @Override
    protected void validateAndUpdateDeviceAssociation() {
    }

    private void showErrorPopup() {
        // The alert's button finishes the activity, so every caller of this popup ends the screen.
        showAlertDialog((dialog, which) -> finish(), getString(R.string.timeout_default_message));
    }

    /**
     * Reloads the preset before each refresh so the audio matches the latest synced data;
     * onAudioRefreshed then builds the view.
     */
    private void attemptRefreshAudio() {
        if (mProgrammingModel == null) {
            showErrorPopup();
            return;
        }

        mProgrammingModel.refresh();
        mProgrammingModel.resetProgrammingModelPresetAssociations();
        mPreset = mProgrammingModel.getSingleActionPreset();

        if (mPreset == null) {
            showErrorPopup();
            return;
        }

        showProgressDialog(getString(R.string.progress_message_loading), (dialog) -> {
            if (mAudioRefreshTask != null) {
                mAudioRefreshTask.cancel();
            }
            dialog.dismiss();
            finish();
        });
        // Completes asynchronously through onAudioRefreshed.
        refreshAudio();
    }

    @Override
    protected void onAudioRefreshed() {
        // Builds the lists only after the audio refresh, so the loading dialog covers the whole
        // load.
        initView();
    }

    /**
     * Initialize view.
     */
    private void initView() {
        // This is the only place mSectionedDevices is assigned, so a null preset leaves it null
        // and the back, done and live edit paths fall back to their null handling.
        if (mPreset != null) {
            final List<SceneDeviceHolder> existingProgramming = getExistingProgramming(mPreset);
            // Page count comes from the tab count, three here, so pages and tabs stay one to one.
            final DeviceListForScenePagerAdapter deviceListPagerAdapter =
                    new DeviceListForScenePagerAdapter(getSupportFragmentManager(), mTabHost.getTabWidget().getTabCount());
            mSectionedDevices =
                    SceneProgrammingHelper.getProgrammableSectionedDevices(this, existingProgramming);

            // List position matches tab index: 0 all, 1 lights and switches, 2 shades.
            final List<Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>>> sectionedData = new ArrayList<>(3);

            sectionedData.add(getTabData(mSectionedDevices, 0));
            sectionedData.add(getTabData(mSectionedDevices, 1));
            sectionedData.add(getTabData(mSectionedDevices, 2));

            deviceListPagerAdapter.setData(sectionedData);

            mViewPager.setAdapter(deviceListPagerAdapter);
            mViewPager.addOnPageChangeListener(mPageChangeListener);

            // Show the live edit view.
            mLiveEditView.setVisibility(View.VISIBLE);
        } else {
            LoggingManager.e(LOGGER_TAG, "Preset is null when initializing the view.");
        }
    }

    /**
     * Tab 0 returns the same map rather than a copy; tabs 1 and 2 build a filtered map holding the
     * same view model objects, so a check in one tab shows in the others. Each matched device is
     * removed from the loaded list, so it is matched at most once. Example: lights [A, B], section
     * S1 holding A and C, section S2 holding B gives S1 with A and S2 with B; a section with no
     * match is left out.
     */
    private Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> getTabData(
            final Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> sectionedDevices, int tabIndex) {

        // LinkedHashMap keeps the sections in the order the source map iterates them.
        final Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> sectionedData = new LinkedHashMap<>();

        if (tabIndex == 0) {
            return sectionedDevices;
        }

        final List<Device> deviceList;

        if (tabIndex == 1) {
            deviceList = Device.loadAllLightsAndSwitches();
        } else if (tabIndex == 2) {
            deviceList = Device.loadAllShades();
        } else {
            deviceList = Collections.emptyList();
        }

        for (final SectionViewModel<?> sectionViewModel : sectionedDevices.keySet()) {

            // Checked once per section, so scanning stops at the first section reached after every
            // loaded device has been matched.
            if (CommonUtils.isNullOrEmpty(deviceList)) {
                // If there is nothing left then get out of loop.
                break;
            }

            final List<CommonCheckableViewModel<ConfigureDependentViewModel>> dataForSection = new ArrayList<>();

            for (final CommonCheckableViewModel<ConfigureDependentViewModel> commonCheckableViewModel : sectionedDevices.get(sectionViewModel)) {

                // The iterator removes matched devices, so the loaded list must be modifiable; the
                // empty list for an unknown tab never reaches here because the break above fires
                // first.
                final Iterator<Device> deviceIterator = deviceList.iterator();
                while (deviceIterator.hasNext()) {
                    final Device dev = deviceIterator.next();
                    if (dev.equals(commonCheckableViewModel.getData().getSceneDeviceHolder().getDevice())) {
                        dataForSection.add(commonCheckableViewModel);
                        deviceIterator.remove();
                        break;
                    }
                }
            }

            if (!CommonUtils.isNullOrEmpty(dataForSection)) {
                sectionedData.put(sectionViewModel, dataForSection);
            }
        }

        return sectionedData;
    }

    /**
     * Method to show device list fragment associated to tab selected by user.
     *
     * @param selectedTab the selected tab number.
     */
    private void showListInSelectedTab(final int selectedTab) {
        mViewPager.setCurrentItem(selectedTab);
    }

    /**
     * Returns false when the list was never built; the association update runs only when the audio
     * selection is valid.
     */
    private boolean validateDeviceAssociation() {
        if (mSectionedDevices == null) {
            return false;
        }
        final List<SceneDeviceHolder> selection = SceneProgrammingHelper.getSelection(mSectionedDevices);

        final boolean isValid = validateAudioSelection(selection);

        if (isValid) {
            updateAssociation(selection);
        }
        return isValid;
    }

    /**
     * True when any of the add, update or delete sets from the last association update is
     * non-empty.
     */
    public boolean isProgrammingChanged() {
        return !CommonUtils.isNullOrEmpty(mAssignmentsToUpdate) || !CommonUtils.isNullOrEmpty(mDeviceToAdd) ||
                !CommonUtils.isNullOrEmpty(mAssignmentsToDelete);
    }

    /**
     * Writes the href, path and allow-empty extras read by onCreate; the scene type extra is not
     * set here.
     */
    public static Intent getIntent(@NonNull final Context context,
                                   final String programmingModelHref,
                                   final String path,
                                   final boolean allowsSavingWithNoDevices) {
        final Intent intent = new Intent(context, EditDevicesInSceneActivity.class);
        intent.putExtra("programming_model_href", programmingModelHref);
        intent.putExtra("programmable_href", path);
        intent.putExtra("allows_saving_with_no_devices", allowsSavingWithNoDevices);
        return intent;
    }
}
