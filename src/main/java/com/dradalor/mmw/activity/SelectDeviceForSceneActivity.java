/*
 * Lets the user pick which devices go into a new scene, either a manual scene backed by a virtual
 * button or a scheduled event, and then sends that selection to the system. onCreate shows a
 * loading dialog and refreshes Sonos data, and the device list is built only when that refresh
 * ends. The done menu collects the checked devices and checks the audio entries. The manual path
 * updates the virtual button and then starts a device association task; the scheduled path creates
 * the event and starts its association task when an Event arrives on the bus. Sticky EventBus
 * notifications restart task timeouts and move polling on, and a task-completion notification
 * saves the result, tags analytics and returns to the scene details screen. The
 * mHasTimedOutOrLeapException flag is shared by the timeout, exception and bus handlers, and once
 * set it stops further handling.
 */
package com.dradalor.mmw.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.CheckableExpandableSectionedDeviceRecyclerViewAdapter;
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel;
import com.dradalor.mmw.business.asynctask.AddDeviceToManualSceneAsyncTask;
import com.dradalor.mmw.business.asynctask.AddDeviceToScheduledSceneAsyncTask;
import com.dradalor.mmw.business.asynctask.AudioRefreshTaskHelpers;
import com.dradalor.mmw.business.callables.EventCreateCallable;
import com.dradalor.mmw.business.callables.VirtualButtonUpdateCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.AsyncTaskTypeEnum;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.communication.model.SceneSonosHolder;
import com.dradalor.mmw.communication.model.SceneSpeakerHolder;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper;
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper;
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList;
import com.dradalor.mmw.presenter.LiveEditData;
import com.dradalor.mmw.presenter.SceneProgrammingViewModel;
import com.dradalor.mmw.view.LiveEditView;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.unifiedbackend.analytics.ActivityMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectDeviceForSceneActivity extends BaseConnectedActivity {

    private static final String LOGGER_TAG = SelectDeviceForSceneActivity.class.getSimpleName();

    /**
     * Read from the "is_scheduled" intent extra in onCreate; it picks the event path over the
     * virtual button path in validation, in the audio dialog and in doneAddingScene.
     */
    private boolean mIsScheduled = false;
    /**
     * Set to true by a task's onTimeout, through the static setter, or by a matching Leap
     * exception. While true, the notification and completion handlers do nothing. Each new
     * association task resets it to false right after it starts.
     */
    private boolean mHasTimedOutOrLeapException = false;

    private RecyclerView mDeviceRecyclerView;

    /**
     * Icon taken from the cached virtual button before it is sent, so the same icon can be written
     * back when the button is marked programmed after association.
     */
    private String mIconName = null;

    /**
     * Filled from the "created_scene" cache entry only on the manual path; it stays null when the
     * scene is scheduled.
     */
    private VirtualButton mVirtualButton = null;
    /**
     * Filled from the "created_scene" cache entry only on the scheduled path, so doneAddingScene
     * passes null to analytics for manual scenes.
     */
    private Event mEvent = null;
    /**
     * Holders built from the adapter's checked children. The audio dialog may remove Sonos entries
     * from this same list object in place.
     */
    private List<SceneDeviceHolder> mSelectedList = null;

    private AddDeviceToManualSceneAsyncTask mAddDeviceToManualSceneAsyncTask = null;
    private AddDeviceToScheduledSceneAsyncTask mAddDeviceToScheduledSceneAsyncTask = null;
    /**
     * Event creation task, kept so a Leap exception or onPause can cancel it.
     */
    private TaskComposer mScheduleSceneCreateTask = null;

    /**
     * Created once by initView; later calls only replace its data.
     */
    private CheckableExpandableSectionedDeviceRecyclerViewAdapter mDeviceAdapter = null;

    private SceneProgrammingViewModel mSceneProgrammingViewModel = null;
    private ScenesAnalyticsHelper mScenesAnalyticsHelper = null;
    private LiveEditView mLiveEditView = null;
    /**
     * Sonos refresh started in onCreate; cancelling the loading dialog cancels it.
     */
    private TaskComposer mAudioRefreshTask;

    /**
     * Keeps the running device association task polling when the virtual button,
     * programming model or preset assignments are reported as updated.
     *
     * @param event UI Notification Enum signaling the update
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UINotificationEnum event) {
        EventBus eventBus = EventBus.getDefault();
        // Removes the sticky copy so the same notification is not delivered again when a
        // subscriber registers later.
        eventBus.removeStickyEvent(event);

        if (!mHasTimedOutOrLeapException) {
            switch (event) {
                case VIRTUAL_BUTTON_UPDATED:
                    // Reloads the button so the running task continues from the state the update
                    // reported.
                    mVirtualButton.refresh();

                    // Continue GET polling virtual button / programming model information
                    if (mAddDeviceToManualSceneAsyncTask != null && mAddDeviceToManualSceneAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                        mAddDeviceToManualSceneAsyncTask.stopTimeOut();
                        mAddDeviceToManualSceneAsyncTask.startTimeOut();
                        mAddDeviceToManualSceneAsyncTask.continueProgModelPoll();
                    }
                    break;
                case PROGRAMMING_MODEL_UPDATED:
                case PRESET_ASSIGNMENT_ADDED:
                    // Both notifications serve whichever association task is running, and the
                    // manual task is checked first. If neither task is running, nothing happens.
                    if (mAddDeviceToManualSceneAsyncTask != null && mAddDeviceToManualSceneAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                        mAddDeviceToManualSceneAsyncTask.stopTimeOut();
                        mAddDeviceToManualSceneAsyncTask.startTimeOut();
                        mAddDeviceToManualSceneAsyncTask.continuePresetAssignmentPoll();
                    } else if (mAddDeviceToScheduledSceneAsyncTask != null && mAddDeviceToScheduledSceneAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                        mAddDeviceToScheduledSceneAsyncTask.stopTimeOut();
                        mAddDeviceToScheduledSceneAsyncTask.startTimeOut();
                        mAddDeviceToScheduledSceneAsyncTask.continuePresetAssignmentPoll();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event newEvent) {
        EventBus eventBus = EventBus.getDefault();
        eventBus.removeStickyEvent(newEvent);
        // Copies the href from the delivered Event onto the cached event and reloads it before
        // association, so the association task is built with the created event.
        mEvent.setHref(newEvent.getHref());
        mEvent.refresh();
        updateScheduledSceneDeviceAssociation();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AsyncTaskTypeEnum asyncTaskTypeEnum) {
        // The base class handles the notification first; after a timeout or Leap exception this
        // class then only logs.
        super.onEventMainThread(asyncTaskTypeEnum);
        if (mHasTimedOutOrLeapException) {
            LutLog.e(LOGGER_TAG, "a Leap request either threw an exception or timed out");
            return;
        }
        if (asyncTaskTypeEnum == AsyncTaskTypeEnum.AddManualSceneTask) {
            hideProgressDialog();
            // Stop timeouts
            mAddDeviceToManualSceneAsyncTask.stopTimeOut();
            stopTasks(mAddDeviceToManualSceneAsyncTask);

            // If the task reports a Sonos error, the scene is not marked done; the alert closes
            // the activity when confirmed.
            if (mAddDeviceToManualSceneAsyncTask.getDidSonosErrorOccur()) {
                showAlertDialog((dialog, id) -> finish(), getString(R.string.timeout_default_message));
            } else {
                // Update programmed value of Virtual Button
                mVirtualButton.setIsProgrammed(true);
                mVirtualButton.setShowOnHomeScreen(true);
                mVirtualButton.setIcon(mIconName);
                mVirtualButton.insert();

                doneAddingScene();
            }
        } else if (asyncTaskTypeEnum == AsyncTaskTypeEnum.AddScheduleSceneTask) {
            hideProgressDialog();
            // Stop timeouts
            mAddDeviceToScheduledSceneAsyncTask.stopTimeOut();
            stopTasks(mAddDeviceToScheduledSceneAsyncTask);

            // The scheduled path applies the same Sonos error check; on success the event itself
            // is enabled and saved in doneAddingScene.
            if (mAddDeviceToScheduledSceneAsyncTask.getDidSonosErrorOccur()) {
                showAlertDialog((dialog, id) -> finish(), getString(R.string.timeout_default_message));
            } else {
                doneAddingScene();
            }
        }
    }

    private void createManualScene() {
        showProgressDialog(getString(R.string.progress_message_adding_scene));

        // The cache entry is cast to VirtualButton here because the manual path stores a button
        // under "created_scene".
        mVirtualButton = (VirtualButton) ApplicationCache.getInstance().get("created_scene");
        mIconName = mVirtualButton.getIcon();

        // async task not needed to create the virtual button :-)
        VirtualButtonUpdateCallable vbuc = new VirtualButtonUpdateCallable(getApplicationContext(), mVirtualButton);
        TaskComposer virtualButtonUpdateTask = new TaskComposer(vbuc);
        // The callback runs on the UI thread. Device association starts only after the button
        // update has finished without a timeout; a timeout goes to handleTimeout instead.
        virtualButtonUpdateTask.execute((resultsByAsyncTask, didTimeout) -> {
            if (didTimeout) {
                handleTimeout(LeapTimeOutEnum.UPDATE_SCENE_TIMEOUT);
            } else {
                updateManualSceneDeviceAssociation();
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void createScheduledScene() {
        showProgressDialog(getString(R.string.progress_message_adding_event));

        // On the scheduled path the same cache key holds an Event.
        mEvent = (Event) ApplicationCache.getInstance().get("created_scene");

        EventCreateCallable callable = new EventCreateCallable(getApplicationContext(), mEvent);
        mScheduleSceneCreateTask = new TaskComposer(callable);
        // Only a timeout is handled in this callback. Association continues when an Event
        // notification reaches onEventMainThread(Event).
        mScheduleSceneCreateTask.execute((resultsByAsyncTask, didTimeout) -> {
            if (didTimeout) {
                handleTimeout(LeapTimeOutEnum.ADD_SCHEDULED_SCENE_TIMEOUT);
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    private void doneAddingScene() {
        String iconName;
        String name;
        ProgrammingModel programmingModel;
        String message;

        // A scheduled scene enables the event and persists it before analytics. The lights tip is
        // appended to the toast only when the selection contains lights-on programming.
        if (mIsScheduled) {
            iconName = mEvent.getIcon();
            name = mEvent.getName();
            mEvent.setEnableState(EnableStateEnum.Enabled);
            mEvent.insert();

            programmingModel = mEvent.getProgrammingModel();
            message = getString(R.string.alert_message_event_added);
            if (SceneProgrammingHelper.containsLightsOnProgramming(mSelectedList)) {
                message += (" " + getString(R.string.alert_message_event_added_lights_tip));
            }
        } else {
            iconName = mVirtualButton.getIcon();
            name = mVirtualButton.getName();
            programmingModel = mVirtualButton.getProgrammingModel();
            message = getString(R.string.alert_message_scene_added);

        }

        // The name is reported only by its length, for example 5 for "Movie" and 0 for a null or
        // empty name. The scene type comes from the "scene_type" intent extra.
        mScenesAnalyticsHelper.tagSceneAdded((ScenesAnalyticsHelper.SceneTypeEnum) getIntent().getSerializableExtra("scene_type"),
                programmingModel, mSelectedList, mSceneProgrammingViewModel.getLiveEditData().getValue(), iconName,
                CommonUtils.isNullOrEmpty(name) ? 0 : name.length(), mEvent);

        // remove 'created scene' from ApplicationCache
        ApplicationCache.getInstance().remove("created_scene");

        // Navigation happens after the cache entry is removed, so no later screen sees the
        // finished scene as still pending.
        moveBackToSceneDetailActivity();

        // The toast uses the application context and is shown after the navigation intent is
        // started.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private OnItemCheckedChangeListenerForList<CommonCheckableViewModel<ConfigureDependentViewModel>, CommonViewHolder>
    getItemCheckedChangeListener() {
        // When a device is checked, the adapter resets its holder and row before the device is
        // marked checked. Expansion and editability always follow the checked state.
        return (CommonCheckableViewModel<ConfigureDependentViewModel> model, CommonViewHolder commonViewHolder, boolean isChecked) -> {
            ConfigureDependentViewModel dependent = model.getData();
            if (isChecked) {
                mDeviceAdapter.resetSceneDeviceHolderAndView(model, commonViewHolder);
            }
            model.setChecked(isChecked);
            dependent.setExpanded(isChecked);
            dependent.getSceneDeviceHolder().setEditable(isChecked);

            // Notify child view model observer/adapter to add/remove this child
            model.notifyObservers(model);
        };
    }

    private void initView() {
        // Builds the sectioned map of programmable devices and passes the current selection, which
        // is null on the first build.
        Map inputList = SceneProgrammingHelper.getProgrammableSectionedDevices(this, mSelectedList);

        // The first call creates the adapter and registers the live edit observer once. Later
        // calls, such as after every audio device was removed, only swap the data and redraw.
        if (mDeviceAdapter == null) {
            boolean allowFade = SceneProgrammingHelper.allowFadeProgramming(getApplicationContext(), Project.load());
            mDeviceAdapter = new CheckableExpandableSectionedDeviceRecyclerViewAdapter(inputList, getItemCheckedChangeListener(),
                    allowFade, false);
            mDeviceRecyclerView.setAdapter(mDeviceAdapter);
            // Each live edit value shows the live edit view and its divider and passes the state
            // to the adapter, which redraws its rows.
            mSceneProgrammingViewModel.getLiveEditData().observe(this, liveEditData -> {
                mLiveEditView.setVisibility(View.VISIBLE);
                findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
                mLiveEditView.setLiveEditState(liveEditData.getState());
                mDeviceAdapter.setLiveEditEnabledAndNotify(liveEditData.getState());
            });
        } else {
            mDeviceAdapter.setData(inputList);
            mDeviceAdapter.notifyDataSetChanged();
        }
    }

    private void moveBackToSceneDetailActivity() {
        Intent sceneDetailActivityIntent = new Intent(SelectDeviceForSceneActivity.this, SceneDetailsActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing SceneDetailsActivity in the task and
        // removes the activities above it, including this one. The "kill_activity" extra is passed
        // along to it.
        sceneDetailActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sceneDetailActivityIntent.putExtra("kill_activity", true);
        startActivity(sceneDetailActivityIntent);
    }

    private void refreshAudio() {
        mAudioRefreshTask = AudioRefreshTaskHelpers.getSonosRefreshTask(getApplicationContext());
        mAudioRefreshTask.execute(
                (asyncTaskResults, didTimeout) -> {
                    // A refresh failure is only logged. In every case the dialog is hidden and the
                    // list is built from what the database already holds.
                    final Exception ex = Utils.getFirstException(asyncTaskResults);
                    if (ex != null) {
                        LoggingManager.e(LOGGER_TAG, "Error refreshing SONOS speakers & favorites. Falling back on what exist locally in the DB.", ex);
                    }
                    hideProgressDialog();
                    initView();
                },
                TaskComposer.UI_THREAD_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void updateManualSceneDeviceAssociation() {
        // Any earlier association task is cancelled before a new one is made, so bus notifications
        // only drive the current task.
        if (mAddDeviceToManualSceneAsyncTask != null) {
            mAddDeviceToManualSceneAsyncTask.cancel(true);
            mAddDeviceToManualSceneAsyncTask = null;
        }

        // The anonymous subclass sets the flag before it cancels and reports, so bus events that
        // arrive after the timeout are ignored instead of raising a second error.
        mAddDeviceToManualSceneAsyncTask = new AddDeviceToManualSceneAsyncTask(this.getApplicationContext()) {
            @Override
            protected void onTimeout(LeapTimeOutEnum leapTimeOutEnum) {
                // Stop listening to bus - this is cancelled first to ensure another error event message not sent
                setHasTimedOutOrLeapException(SelectDeviceForSceneActivity.this, true);
                cancel(true);
                SelectDeviceForSceneActivity.this.handleTimeout(leapTimeOutEnum);
            }
        };
        mAddDeviceToManualSceneAsyncTask.setDevice(mVirtualButton, mSelectedList);
        mAddDeviceToManualSceneAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The timeout starts after execution begins. The flag is then cleared so notifications for
        // this new run are handled.
        mAddDeviceToManualSceneAsyncTask.startTimeOut();
        mHasTimedOutOrLeapException = false;
    }

    @SuppressLint("StaticFieldLeak")
    private void updateScheduledSceneDeviceAssociation() {
        if (mAddDeviceToScheduledSceneAsyncTask != null) {
            mAddDeviceToScheduledSceneAsyncTask.cancel(true);
            mAddDeviceToScheduledSceneAsyncTask = null;
        }

        // The event is given to the task's constructor, unlike the manual task, which receives its
        // button through setDevice.
        mAddDeviceToScheduledSceneAsyncTask = new AddDeviceToScheduledSceneAsyncTask(this.getApplicationContext(), mEvent) {
            @Override
            protected void onTimeout(LeapTimeOutEnum leapTimeOutEnum) {
                // Stop listening to bus - this is cancelled first to ensure another error event message not sent
                setHasTimedOutOrLeapException(SelectDeviceForSceneActivity.this, true);
                cancel(true);
                SelectDeviceForSceneActivity.this.handleTimeout(leapTimeOutEnum);
            }
        };
        mAddDeviceToScheduledSceneAsyncTask.setDevice(mSelectedList);
        mAddDeviceToScheduledSceneAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        mAddDeviceToScheduledSceneAsyncTask.startTimeOut();
        mHasTimedOutOrLeapException = false;
    }

    private void validateAndUpdateDeviceAssociation() {
        if (mDeviceAdapter != null) {
            // The selection is re-read from the adapter's checked children. Without an adapter the
            // previous list, possibly null, is kept.
            mSelectedList = SceneProgrammingHelper.getSelection(mDeviceAdapter.getChildSelection());
        } else {
            LutLog.i(LOGGER_TAG, "device adapter not initialized");
        }

        // A null or empty selection only shows an alert, and nothing is sent.
        if (CommonUtils.isNullOrEmpty(mSelectedList)) {
            showAlertDialog(getString(R.string.alert_message_no_device_selected));
        } else {
            // Scene creation goes ahead here only if the audio check passes; otherwise the alert
            // dialog's button may start it.
            if (validateAudioSelection(mSelectedList)) {
                if (mIsScheduled) {
                    createScheduledScene();
                } else {
                    createManualScene();
                }
            }
        }
    }

    /**
     * The scan stops at the first Sonos holder that has no speakers, or that has no favorite while
     * some speaker is set to play. For example, [light, Sonos with 0 speakers] clears
     * isSpeakerChecked, and the message is formatted with the add-area header in lower case.
     */
    private boolean validateAudioSelection(List<SceneDeviceHolder> sceneDevices) {
        String message = null;
        boolean isSpeakerChecked = true, isFavoriteChecked = true;
        for (SceneDeviceHolder sceneDevice : sceneDevices) {
            if (sceneDevice instanceof SceneSonosHolder) {
                SceneSonosHolder sceneSonosHolder = (SceneSonosHolder) sceneDevice;
                List<SceneSpeakerHolder> speakers = sceneSonosHolder.getSpeakers();
                if (CommonUtils.isNullOrEmpty(speakers)) {
                    isSpeakerChecked = false;
                    break;
                }
                if (sceneSonosHolder.getFavorite() == null && SceneSpeakerHolder.hasSpeakersSetToPlay(speakers)) {
                    isFavoriteChecked = false;
                    break;
                }
            }
        }

        if (!isSpeakerChecked) {
            message = String.format(getString(R.string.alert_message_sonos_setup), getString(R.string.header_add_area).toLowerCase());
        } else if (!isFavoriteChecked) {
            message = String.format(getString(R.string.alert_message_sonos_setup), getString(R.string.alert_message_sonos_setup_favorite).toLowerCase());
        }

        if (message != null) {
            showAlertDialog(getString(R.string.btn_title_continue_without_audio), (dialog, i) -> {
                // The continue-without-audio action removes every holder whose device type is
                // Sonos, checked by device type rather than by holder class. This changes the
                // passed list, which is mSelectedList.
                List<SceneDeviceHolder> sonosHolders = new ArrayList<>();
                for (SceneDeviceHolder sceneDeviceHolder : sceneDevices) {
                    if (sceneDeviceHolder.getDevice().getDeviceType() == DeviceTypeEnum.Sonos) {
                        sonosHolders.add(sceneDeviceHolder);
                    }
                }

                sceneDevices.removeAll(sonosHolders);

                // If devices remain, the chosen scene kind is created without audio. If none
                // remain, the list is rebuilt so the user can choose again.
                if (sceneDevices.size() > 0) {
                    if (mIsScheduled) {
                        createScheduledScene();
                    } else {
                        createManualScene();
                    }
                } else {
                    initView();
                }

            }, getString(R.string.btn_title_update_audio_selection), null, null, message);

            // Returning false while the dialog is open keeps the caller from creating the scene a
            // second time.
            return false;
        }
        // When message is null both flags are true, so this point always returns true.
        return isSpeakerChecked && isFavoriteChecked;
    }

    @Override
    protected boolean onBackMenuItemClicked() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        LiveEditData liveEditData = mSceneProgrammingViewModel.getLiveEditData().getValue();
        // Discard analytics are sent only when live edit data has been set.
        if (liveEditData != null) {
            mScenesAnalyticsHelper.tagSceneCreationDiscarded((ScenesAnalyticsHelper.SceneTypeEnum) getIntent().getSerializableExtra("scene_type"), liveEditData);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_scene_programming_screen_layout);

        //Check intent that started this activity to see whether it's a scene or an event
        Intent intent = getIntent();
        mActionBar.setTitle(R.string.header_choose_device_for_scene);

        mDeviceRecyclerView = findViewById(R.id.add_scene_programming_live_edit_recycler_view);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        mDeviceRecyclerView.setLayoutManager(llm);
        mDeviceRecyclerView.addItemDecoration(new CustomDividerItemDecoration(this, llm.getOrientation()));
        mDeviceRecyclerView.setNestedScrollingEnabled(false);

        // check if schedule event
        mIsScheduled = intent.getBooleanExtra("is_scheduled", false);
        if (mIsScheduled) {
            ((TextView) findViewById(R.id.info_choose_device_for_scene_or_schedule_text))
                    .setText(R.string.info_choose_device_for_event);
        }

        mScenesAnalyticsHelper = new ScenesAnalyticsHelper();
        // The view model is built by a factory that receives the analytics helper and the scene
        // type from the intent.
        mSceneProgrammingViewModel = new ViewModelProvider(
                this, new SceneProgrammingViewModel.Factory(mScenesAnalyticsHelper,
                (ScenesAnalyticsHelper.SceneTypeEnum) intent.getSerializableExtra("scene_type"))
        ).get(SceneProgrammingViewModel.class);

        mLiveEditView = findViewById(R.id.add_scene_programming_live_edit_view);
        // Each toggle passes the devices checked at that moment to the view model.
        mLiveEditView.setOnLiveEditStateChangedListener((boolean liveEditState) ->
                mSceneProgrammingViewModel.toggleLiveEditMode(liveEditState,
                        SceneProgrammingHelper.getSelection(mDeviceAdapter.getChildSelection())));

        // Cancelling the loading dialog cancels the audio refresh, if one is running, and closes
        // the activity.
        showProgressDialog(getString(R.string.progress_message_loading), dialog -> {
            if (mAudioRefreshTask != null) {
                mAudioRefreshTask.cancel();
            }
            dialog.dismiss();
            finish();
        });
        // The device list appears only when this refresh calls back.
        refreshAudio();
        mScenesAnalyticsHelper.tagListOfDevicesInSceneVisited((ScenesAnalyticsHelper.SceneTypeEnum) intent.getSerializableExtra("scene_type"),
                null, ActivityMode.Adding);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Validates the selected devices and adds them to the scene or event.
     */
    @Override
    protected boolean onDoneMenuItemClicked() {
        validateAndUpdateDeviceAssociation();
        return true;
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLeapExceptionReceived(LeapExceptionModel model) {
        EventBus eventBus = EventBus.getDefault();
        eventBus.removeStickyEvent(model);

        // Only scene-creation and preset-assignment exceptions are handled here. The flag is set
        // first, then every task is stopped. Other tags go to the base class.
        if (model.getClientTag() == ClientTagEnum.PRESET_ASSIGMENT_CREATE
                || model.getClientTag() == ClientTagEnum.CREATE_SCENE) {
            // Stop listening to bus - this is cancelled first to ensure leap error event not sent
            mHasTimedOutOrLeapException = true;
            stopTasks(mAddDeviceToManualSceneAsyncTask, mAddDeviceToScheduledSceneAsyncTask);
            if (mScheduleSceneCreateTask != null) {
                mScheduleSceneCreateTask.cancel();
            }

            String message = getString(R.string.timeout_updating_scene);
            // A message containing the fade and delay range text gets a specific error string; any
            // other message gets the generic update-failed string.
            if (model.getMessage() != null && model.getMessage().contains("Fade and Delay must be between")) {
                message = getString(R.string.error_updating_scene_fade_delay_support);
            }
            showAlertDialog((dialog, id) -> finish(), message);
        } else {
            super.onLeapExceptionReceived(model);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel async tasks
        if (isFinishing()) {
            stopTasks(mAddDeviceToManualSceneAsyncTask, mAddDeviceToScheduledSceneAsyncTask);
            if (mScheduleSceneCreateTask != null) {
                mScheduleSceneCreateTask.cancel();
            }
        }
    }

    /**
     * Lets the anonymous task subclasses set the shared flag from their onTimeout.
     */
    static void setHasTimedOutOrLeapException(final SelectDeviceForSceneActivity selectSceneForScheduleActivity, boolean value) {
        selectSceneForScheduleActivity.mHasTimedOutOrLeapException = value;
    }
}
