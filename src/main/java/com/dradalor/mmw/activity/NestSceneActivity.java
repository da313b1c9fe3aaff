/*
 * Edits the scene behind one system action, chosen by the "system_action_name" intent extra. The
 * user checks devices in a sectioned list, and for Arrive also sets a sunset-only toggle. Saving
 * runs a chain of asynchronous tasks whose callbacks run on the UI thread executor. Assignment
 * changes are saved first; then onSavingCompleted creates or updates the system action. For
 * Emergency the Nest service is then pointed at that action. Next the scene virtual button is
 * updated, and handleProgrammedScene stores it and closes the screen. A timeout at any step shows
 * a retry/cancel dialog, and retry restarts the whole chain from validation.
 */
package com.dradalor.mmw.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.CheckableExpandableSectionedDeviceRecyclerViewAdapter;
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel;
import com.dradalor.mmw.business.callables.NestServiceUpdateCallable;
import com.dradalor.mmw.business.callables.SystemActionCreateCallable;
import com.dradalor.mmw.business.callables.SystemActionUpdateCallable;
import com.dradalor.mmw.business.callables.VirtualButtonUpdateCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.dao.model.NestProperties;
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment;
import com.dradalor.mmw.helper.NestSceneActivityHelper;
import com.dradalor.mmw.helper.programminghelper.NestTaskHelpers;
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper;
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList;
import com.dradalor.mmw.presenter.SystemActionProgrammingViewModel;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.helper.ConsumableEventObserver;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.uicomponents.views.CustomToggleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NestSceneActivity extends EditSceneBaseActivity {
    private static final String LOGGER_TAG = NestSceneActivity.class.getSimpleName();
    private CustomToggleView mToggleView = null;
    /**
     * Null until a system action with mActionName is stored; updateSystemAction then creates one
     * instead of updating.
     */
    @Nullable private SystemAction mSystemAction = null;
    private VirtualButton mManualScene = null;
    private SystemActionName mActionName = null;
    /**
     * Programming that existed when the screen loaded, read from mPreset in initView.
     * updateAssociation diffs the current checks against it, so it must be set before saving.
     */
    private List<SceneDeviceHolder> mOldSelection = null;
    private CheckableExpandableSectionedDeviceRecyclerViewAdapter mDeviceAdapter = null;

    /**
     * Cancel on the timeout dialog refreshes the scene entity and closes the screen without
     * retrying.
     */
    private final DialogInterface.OnClickListener mOnCancelClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mManualScene.refresh();
            finish();
        }
    };

    /**
     * Retry reruns validation and the full save chain from the start, not only the step that timed
     * out.
     */
    private final DialogInterface.OnClickListener mOnRetryClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            validateAndUpdateDeviceAssociation();
        }
    };

    /**
     * Picks the next save step. With no action it creates one holding the name, the scene href and
     * the toggle value. With an action lacking a scene href it sets the href and sends an update.
     * With an href already set, an Emergency action whose Nest service has no emergency link goes
     * to updateNestService. A changed toggle is sent as an update, and anything else goes straight
     * to updateScene.
     */
    private void updateSystemAction() {
        if (mSystemAction == null) {
            LoggingManager.i(LOGGER_TAG, "No system action found, creating system action");
            showProgressDialog(getString(R.string.progress_message_loading));
            mSystemAction = new SystemAction();
            mSystemAction.setName(mActionName.name());
            mSystemAction.setSceneHref(mManualScene.getHref());
            mSystemAction.setActivateIfSunset(mToggleView.isChecked());
            SystemActionCreateCallable saveSystemActionTask = new SystemActionCreateCallable(getApplicationContext(), mSystemAction);
            new TaskComposer(saveSystemActionTask).execute(new OnCompleteListener() {
                @Override
                public void onComplete(List tasks, boolean isTimeOut) {
                    if (isTimeOut) {
                        handleTimeout(LeapTimeOutEnum.DEFAULT_TIMEOUT);
                        // Reloading by name drops the unsent local object after a failed create;
                        // the result may be null again, which initView tolerates.
                        mSystemAction = SystemAction.loadWithName(mActionName);
                        initView();
                    } else if (SystemActionName.valueOf(mSystemAction.getName()) == SystemActionName.Emergency) {
                        updateNestService();
                    } else {
                        updateScene();
                    }
                }
            }, TaskComposer.UI_THREAD_EXECUTOR);
        } else {
            if (CommonUtils.isNullOrEmpty(mSystemAction.getSceneHref())) {
                showProgressDialog(getString(R.string.progress_message_loading));
                LoggingManager.i(LOGGER_TAG, "Updating system action scene href");
                mSystemAction.setSceneHref(mManualScene.getHref());
                // The toggle is copied only when the stored value is non-null and differs, so a
                // null stored value stays null here. The update is sent either way because the
                // href changed.
                if (mSystemAction.getActivateIfSunset() != null && mToggleView.isChecked() != mSystemAction.getActivateIfSunset()) {
                    mSystemAction.setActivateIfSunset(mToggleView.isChecked());
                }
                updateSystemAction(mSystemAction);
            } else {
                if (mActionName == SystemActionName.Emergency && CommonUtils.isNullOrEmpty(NestService.load().getEmergencyActionFollows())) {
                    showProgressDialog(getString(R.string.progress_message_loading));
                    LoggingManager.i(LOGGER_TAG, "Updating nest service");
                    updateNestService();
                } else if (mSystemAction.getActivateIfSunset() != null && mToggleView.isChecked() != mSystemAction.getActivateIfSunset()) {
                    showProgressDialog(getString(R.string.progress_message_loading));
                    LoggingManager.i(LOGGER_TAG, "Updating system action");
                    mSystemAction.setActivateIfSunset(mToggleView.isChecked());
                    updateSystemAction(mSystemAction);
                } else {
                    updateScene();
                }
            }
        }
    }

    /**
     * Sends an update and then routes the same way as the create callback. The callback reads
     * mSystemAction rather than the parameter; every call here passes that same object.
     */
    private void updateSystemAction(SystemAction systemAction) {
        SystemActionUpdateCallable updateSystemActionTask = new SystemActionUpdateCallable(getApplicationContext(), systemAction);
        new TaskComposer(updateSystemActionTask).execute(new OnCompleteListener() {
            @Override
            public void onComplete(List tasks, boolean isTimeOut) {
                if (isTimeOut) {
                    hideProgressDialog();
                    handleTimeout(LeapTimeOutEnum.DEFAULT_TIMEOUT);
                    // Refreshing and re-initialising brings the toggle and device list back in
                    // line with the stored action after a failed update.
                    mSystemAction.refresh();
                    initView();
                } else if (SystemActionName.valueOf(mSystemAction.getName()) == SystemActionName.Emergency) {
                    updateNestService();
                } else {
                    updateScene();
                }
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Checking a row first resets its device holder and view to defaults. A row is expanded and
     * editable only while checked, and notifyObservers lets the bound view redraw.
     */
    private OnItemCheckedChangeListenerForList<CommonCheckableViewModel<ConfigureDependentViewModel>, CommonViewHolder> getItemCheckedChangeListener() {
        return (model, holder, value) -> {
            ConfigureDependentViewModel vm = model.getData();
            if (value) {
                mDeviceAdapter.resetSceneDeviceHolderAndView(model, holder);
            }
            model.setChecked(value);
            vm.setExpanded(value);
            vm.getSceneDeviceHolder().setEditable(value);
            model.notifyObservers(model);
        };
    }

    /**
     * Returns the holders of checked child rows in adapter order, or an empty list when nothing is
     * checked.
     */
    private List<SceneDeviceHolder> getSelection() {
        List<CommonCheckableViewModel<ConfigureDependentViewModel>> selection = mDeviceAdapter.getChildSelection();
        List<SceneDeviceHolder> sceneDeviceHolders = new ArrayList<>();
        for (CommonCheckableViewModel<ConfigureDependentViewModel> holderCheckableViewModel : selection) {
            sceneDeviceHolders.add(holderCheckableViewModel.getData().getSceneDeviceHolder());
        }

        return sceneDeviceHolders;
    }

    /**
     * Final step of every successful save. After the preset's assignments are reset, the scene
     * counts as programmed only if any remain. For example, unchecking every device leaves
     * getAllAssignments empty, so isProgrammed becomes false. The scene is then inserted and the
     * screen closed.
     */
    private void handleProgrammedScene(VirtualButton scene) {
        hideProgressDialog();
        Preset preset = scene.getProgrammingModel().getSingleActionPreset();
        preset.resetAllAssignments();
        if (CommonUtils.isNullOrEmpty(preset.getAllAssignments())) {
            scene.setIsProgrammed(false);
        } else {
            scene.setIsProgrammed(true);
        }
        scene.insert();
        this.finish();
    }

    /**
     * Syncs the toggle from the stored action, recomputes mOldSelection from mPreset and rebuilds
     * the whole list. It runs after an audio refresh and after update timeouts.
     */
    private void initView() {
        if (mSystemAction != null && mSystemAction.getActivateIfSunset() != null) {
            mToggleView.setChecked(mSystemAction.getActivateIfSunset());
        }

        mOldSelection = getExistingProgramming(mPreset);

        mDeviceAdapter.setData(SceneProgrammingHelper.getProgrammableSectionedDevices(this, mOldSelection));
        mDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a partial NestService holding only the href, the emergency link and properties copied
     * from the stored service. The action is reloaded and refreshed so its href is the one just
     * saved. Success continues with updateScene.
     */
    private void updateNestService() {
        NestService nestService = new NestService();
        nestService.setHref(NestService.load().getHref());
        NestProperties nestProperties = new NestProperties();
        SystemAction nestSystemAction = SystemAction.loadWithName(mActionName);
        nestSystemAction.refresh();
        nestProperties.setEmergencyAction(nestSystemAction.getHref());
        nestService.setEmergencyActionFollows(nestProperties.getEmergencyAction());
        nestProperties.setStructureId(NestService.load().getStructureId());
        nestService.setNestProperties(nestProperties);
        NestServiceUpdateCallable nestServiceUpdateTask = new NestServiceUpdateCallable(getApplicationContext(), nestService);
        new TaskComposer(nestServiceUpdateTask).execute(new OnCompleteListener() {
            @Override
            public void onComplete(List tasks, boolean isTimeOut) {
                if (isTimeOut) {
                    handleTimeout(LeapTimeOutEnum.DEFAULT_TIMEOUT);
                } else {
                    updateScene();
                }
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * A virtual button update is sent only when the scene is not yet programmed; otherwise it goes
     * straight to the final step. On success the first entry of the task list is cast to the
     * updated VirtualButton.
     */
    private void updateScene() {
        if (!mManualScene.getIsProgrammed()) {
            VirtualButtonUpdateCallable updateSceneTask = new VirtualButtonUpdateCallable(getApplicationContext(), mManualScene);
            new TaskComposer(updateSceneTask).execute(new OnCompleteListener() {
                @Override
                public void onComplete(List tasks, boolean isTimeOut) {
                    hideProgressDialog();
                    if (isTimeOut) {
                        handleTimeout(LeapTimeOutEnum.UPDATE_SCENE_TIMEOUT);
                    } else {
                        VirtualButton scene = (VirtualButton) tasks.get(0);
                        handleProgrammedScene(scene);
                    }
                }
            }, TaskComposer.UI_THREAD_EXECUTOR);
        } else {
            handleProgrammedScene(mManualScene);
        }
    }

    /**
     * Same retry/cancel dialog for every step; only the message differs with the timeout kind.
     */
    @Override
    protected void handleTimeout(LeapTimeOutEnum timeoutValue) {
        hideProgressDialog();
        showAlertDialog(getString(R.string.btn_title_retry), mOnRetryClickListener, null, mOnCancelClickListener, null, getString(timeoutValue.getValue()));
    }

    /**
     * The pending lists compared here are filled by updateAssociation, so call that first, as
     * onBackPressed does; the toggle state is compared as well.
     */
    public boolean isProgrammingChanged() {
        return NestSceneActivityHelper.hasProgrammingChangedForSystemAction(mSystemAction, mAssignmentsToUpdate, mDeviceToAdd, mAssignmentsToDelete, mToggleView.isChecked());
    }

    @Override
    protected void onAudioRefreshed() {
        initView();
    }

    @Override
    public void onBackPressed() {
        // Builds the pending diff from the current checks so isProgrammingChanged sees unsaved
        // edits.
        updateAssociation(getSelection());

        if (isProgrammingChanged()) {
            // The first button only closes the dialog and keeps the screen; the second leaves and
            // discards the edits.
            DiscardChangesDialogFragment.newInstance(
                    (dialog, id) -> dialog.dismiss(),
                    (dialog, id) -> finish()
            ).show(getSupportFragmentManager(), null);
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geofencing_action_activity);
        SystemActionProgrammingViewModel viewModel = new ViewModelProvider(this, new SystemActionProgrammingViewModel.NestSceneViewModelFactory(this)).get(SystemActionProgrammingViewModel.class);
        // Enum.valueOf throws if the extra is missing or names no constant.
        this.mActionName = SystemActionName.valueOf(getIntent().getStringExtra("system_action_name"));
        LoggingManager.i(LOGGER_TAG, "SystemActionName " + mActionName.name());
        mActionBar.setDisplayHomeAsUpEnabled(true);
        addCancelButton();

        RecyclerView geoDeviceRV = findViewById(R.id.exp_rv_devices);
        TextView headerTV = findViewById(R.id.screen_title);
        View divider = findViewById(R.id.divider);
        View toggleContainer = findViewById(R.id.toggle_container);

        // mOldSelection is still null here, so the first list carries no existing programming;
        // initView later rebuilds it from mPreset.
        Map deviceList = SceneProgrammingHelper.getProgrammableSectionedDevices(this, mOldSelection);

        mDeviceAdapter = new CheckableExpandableSectionedDeviceRecyclerViewAdapter(deviceList, getItemCheckedChangeListener(), SceneProgrammingHelper.allowFadeProgramming(getApplicationContext(), Project.load()), false);
        mToggleView = findViewById(R.id.toggle_geofence_option);
        toggleContainer.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        geoDeviceRV.setLayoutManager(layoutManager);
        geoDeviceRV.addItemDecoration(new CustomDividerItemDecoration(this, layoutManager.getOrientation()));
        geoDeviceRV.setVisibility(View.VISIBLE);
        geoDeviceRV.setAdapter(mDeviceAdapter);

        mSystemAction = SystemAction.loadWithName(mActionName);
        // Arrive shows the sunset toggle and hides the divider; Leave hides the toggle. Any other
        // name, such as Emergency, hides both header and toggle.
        if (mActionName == SystemActionName.Arrive) {
            divider.setVisibility(View.GONE);
            mActionBar.setTitle(getString(R.string.arriving_scene_name));
            mToggleView.setText(R.string.lbl_activate_scene_only_after_sunset);
            headerTV.setText(getString(R.string.table_section_header_set_scene_when_home));
        } else if (mActionName == SystemActionName.Leave) {
            toggleContainer.setVisibility(View.GONE);
            mActionBar.setTitle(getString(R.string.leaving_scene_name));
            headerTV.setText(getString(R.string.table_section_header_set_scene_when_away));
        } else {
            headerTV.setVisibility(View.GONE);
            toggleContainer.setVisibility(View.GONE);
            mActionBar.setTitle(getString(R.string.header_emergency));
        }

        mManualScene = NestTaskHelpers.getVirtualButton(getApplicationContext(), mActionName);
        // The view model's results arrive through the observers below: the preset, progress state
        // and error messages.
        viewModel.loadSceneData(mManualScene);

        viewModel.getShowErrorAlertDialog().observe(this, new ConsumableEventObserver<>(value -> {
            if (value != null) {
                showAlertDialog((dialog, id) -> this.finish(), getString(value));
            }
        }));

        viewModel.getUpdatePreset().observe(this, new ConsumableEventObserver<>(value -> {
            // Stores the preset that initView and the save path read, then starts an audio
            // refresh.
            mPreset = value;
            refreshAudio();
        }));

        viewModel.getShowProgressDialog().observe(this, new ConsumableEventObserver<>(value -> {
            if (value != null) {
                // Cancelling the progress dialog stops any running audio refresh and closes the
                // screen.
                showProgressDialog(getString(value), dialog ->  {
                    if (mAudioRefreshTask != null) {
                        mAudioRefreshTask.cancel();
                    }
                    dialog.dismiss();
                    this.finish();
                });
            } else {
                hideProgressDialog();
            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean onDoneMenuItemClicked() {
        // Always consumes the click; nothing is saved if validation fails.
        validateAndUpdateDeviceAssociation();
        return true;
    }

    @Override
    protected void onSavingCompleted() {
        LoggingManager.i(LOGGER_TAG, "onSavingCompleted");
        // Runs after assignments are saved, or at once when none changed, and continues with the
        // system action.
        updateSystemAction();
    }

    @Override
    protected void saveChanges(List<SceneDeviceHolder> selection) {
        // When nothing changed, the saving dialog and assignment upload are skipped and the chain
        // jumps to the system action step.
        if (isProgrammingChanged()) {
            showProgressDialog(getString(R.string.progress_saving_changes));
            updateScene(mAssignmentsToDelete, mDeviceToAdd, mAssignmentsToUpdate, mPreset);
        } else {
            onSavingCompleted();
        }
    }

    @Override
    protected void updateAssociation(List<SceneDeviceHolder> selection) {
        // Diffs against the programming loaded in initView, using the current preset.
        updateAssociation(mOldSelection, selection, mPreset);
    }

    @Override
    protected void validateAndUpdateDeviceAssociation() {
        LoggingManager.i(LOGGER_TAG, "validateAndUpdateDeviceAssociation");
        List<SceneDeviceHolder> selection = getSelection();
        // Validation gates both the diff and the save; a failed check leaves all pending state
        // untouched.
        if (validateAudioSelection(selection)) {
            updateAssociation(selection);
            saveChanges(selection);
        }
    }
}
