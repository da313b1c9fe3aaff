package com.dradalor.mmw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.callables.SceneDeleteCallable;
import com.dradalor.mmw.business.callables.VirtualButtonUpdateCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.helper.ProgrammableUIHelper;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.helper.Validator;
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper;
import com.dradalor.mmw.notification.AppNotificationManager;
import com.dradalor.mmw.view.EditDeviceIconView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.TitleSubtitleView;

/**
 * Edit scene page
 */
public class EditManualSceneActivity extends BaseConnectedActivity {
    private static final String LOGGER_TAG = EditManualSceneActivity.class.getSimpleName();
    // The intent use this request code to talk to SceneImageActivity, not used outside this class.
    private final static int REQUEST_CODE_ICON_SELECTED = 1;

    /**
     * UI elements
     */
    private EditText mEtSceneName = null;
    private EditDeviceIconView mIconView = null;

    /**
     * The scene object this page is edit
     */
    private VirtualButton mScene = null;

    /**
     * The preset object associated with the scene this page is edit
     */
    private Preset mPreset = null;

    /**
     * This flag indicates whether the user ask for deletion of the scene on this edit page.
     */
    private boolean mDelete = false;
    /**
     * The name of the icon of the scene, set when the page is created.
     */
    private String mIconName;
    private UserPreferenceEntity mPreferenceEntity;

    /**
     * Edit text listener that makes sure when text change in the EditText. So that we can enable
     * or disable the done action bar.
     */
    private final TextWatcher mSceneNameChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The menu item may not exist yet. The check uses the untrimmed text, so whitespace
            // alone enables Done, and saveChanges then rejects it after trimming.
            if (mNextDoneItem != null) {
                mNextDoneItem.setEnabled(!CommonUtils.isNullOrEmpty(mEtSceneName.getText().toString()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Click listener for the press on the image, user want to change the scene image.
     */
    private final View.OnClickListener mOnIconClickListener = v -> {
        final Intent iconSelectIntent = new Intent(this, SceneImageActivity.class);
        // The image screen gets only the href. onActivityResult reloads the icon from mScene
        // rather than from the result data.
        iconSelectIntent.putExtra("scene_href", mScene.getHref());
        startActivityForResult(iconSelectIntent, REQUEST_CODE_ICON_SELECTED);
    };
    /**
     * Click listener for the press on the delete button
     */
    private final DialogInterface.OnClickListener mOnDeleteClickListener = (dialog, which) -> {
        // The flag is set first so onSavingCompleted soft-deletes the scene even if assignments
        // remain.
        mDelete = true;
        ProgrammingModel pm = mScene.getProgrammingModel();
        // The model is refreshed and its associations reset before the preset is read, so the
        // preset reflects the current model.
        pm.refresh();
        pm.resetProgrammingModelPresetAssociations();
        mPreset = pm.getSingleActionPreset();
        if (mPreset != null) {
            deleteScene();
        } else {
            LoggingManager.e(LOGGER_TAG, "mPreset shouldn't have been null as we always come here" +
                    "after downloading all stuff");
        }
    };

    /**
     * Action bar item that, when enabled, allows user to save changes.
     */
    private MenuItem mNextDoneItem = null;

    /**
     * Checks that the new name is not used by another scene, then uploads it.
     *
     * @param newName New name of the scene.
     */
    private void checkAndSaveChangedName(final String newName) {
        String existingName = mScene.getName();
        String regex = Utils.getRegexName(newName);
        // The save goes ahead if the stored name matches the pattern built from the new name, or
        // if no device scene uses the new name. A name held only by this scene therefore does not
        // block the save.
        if ((existingName != null && existingName.matches(regex)) || !Utils.hasNameInDeviceScenes(newName)) {
            //send analytics only if scene name is changed and saved by user
            VirtualButton vb = new VirtualButton();
            vb.setHref(mScene.getHref());
            vb.setName(newName.trim());

            AnalyticEvent analyticEvent = new AnalyticEvent(getString(R.string.analytics_scene_name_changed));
            analyticEvent.addAttribute("scene_type", "Manual");
            analyticEvent.addAttribute("Existing_Name_Length",
                    String.valueOf(existingName == null ? 0 : existingName.length()));
            analyticEvent.addAttribute("New_Name_Length",
                    String.valueOf(newName.trim().length()));
            DradalorAnalytics.tagAnalyticEvent(analyticEvent);

            showProgressDialog(getString(R.string.progress_saving_changes));
            VirtualButtonUpdateCallable callable = new VirtualButtonUpdateCallable(getApplicationContext(), vb);
            new TaskComposer(callable)
                    .execute((results, interrupted) -> {
                        // On interruption, timeout handling takes over. Only a completed update
                        // reaches onSavingCompleted.
                        if (interrupted) {
                            handleTimeout(LeapTimeOutEnum.UPDATE_SCENE_TIMEOUT);
                        } else {
                            hideProgressDialog();
                            onSavingCompleted();
                        }
                    }, TaskComposer.UI_THREAD_EXECUTOR);
        } else {
            LutLog.d(LOGGER_TAG, " Scene with same name exist in db: " + newName);
            showAlertDialog(getString(R.string.alert_message_similar_name));
        }
    }

    /**
     * Delete Scene
     */
    private void deleteScene() {
        showProgressDialog(getString(R.string.progress_message_deleting_scene));
        new TaskComposer(new SceneDeleteCallable(getApplicationContext(), mPreset
        )).execute((results, interrupted) -> {
            // The progress dialog is hidden on both outcomes, before either branch runs.
            hideProgressDialog();
            if (interrupted) {
                handleTimeout(LeapTimeOutEnum.DELETE_PRESET_ASSIGNMENT_TIMEOUT);
            } else {
                // Read the flags before the scene is marked as deleted
                boolean addToNotification = Boolean.TRUE.equals(mScene.getShowInNotification());
                boolean addToWidget = Boolean.TRUE.equals(mScene.shouldShowInWidget());
                onSavingCompleted();
                // The notification and widget are refreshed only if the deleted scene appeared in
                // them. The notification also needs the user setting.
                if (addToNotification && mPreferenceEntity.getIsSceneNotificationEnabled()) {
                    AppNotificationManager.showSceneNotification(getApplicationContext());
                }
                if (addToWidget) {
                    AppNotificationManager.updateWidget(getApplicationContext(), false);
                }
                new ScenesAnalyticsHelper().tagSceneDeleted(ScenesAnalyticsHelper.SceneTypeEnum.Manual, mScene.getProgrammingModel());

            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Whether the scene name is changed by human.
     */
    private boolean isNameChanged() {
        // Compares trimmed input with the stored name. Surrounding spaces alone do not count as a
        // change, and a null stored name always does.
        return !mEtSceneName.getText().toString().trim().equals(mScene.getName());
    }

    /**
     * The final step of saving the change.
     * Resets all assignments of the preset, then soft deletes the scene if the user deleted it
     * or it has no assignments left; otherwise inserts the scene.
     */
    private void onSavingCompleted() {
        // Assignments are reset before the emptiness check below, so the check reads fresh data.
        mPreset.resetAllAssignments();

        // If user deleted the scene or scene have nothing in it, set it to be deleted in database
        if (mDelete || CommonUtils.isNullOrEmpty(mPreset.getAllAssignments())) {
            mScene.softDelete();
        } else {
            mScene.insert();
        }

        // RESULT_OK is used for both a saved rename and a deletion.
        setMyResult(RESULT_OK);
        finish();
    }

    /**
     * Save the changes of the button name before return.
     */
    private void saveChanges() {
        String newName = mEtSceneName.getText().toString().trim();
        // Only the name is saved here. Empty or voice-invalid names show an alert and keep the
        // user on the page.
        if (isNameChanged()) {
            if (CommonUtils.isNullOrEmpty(newName)) {
                showAlertDialog(getString(R.string.alert_message_invalid_name));
                return;
            }
            if (!Validator.validateForVoice(newName)) {
                showAlertDialog(getString(R.string.alert_message_invalid_home_kit_object));
                return;
            }
            checkAndSaveChangedName(newName);
        }
    }

    /**
     * Override super method so that we can get the result back from the image activity.
     * Then, update the scene icon on the page.
     *
     * @param requestCode Will be REQUEST_CODE_ICON_SELECTED, the code we sent out
     * @param resultCode  We only care RESULT_OK
     * @param data        The result data, not used
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ICON_SELECTED) {
            mIconView.setDeviceIcon(mScene.getIcon());
        }
    }

    /**
     * On back key pressed, if user updated anything, wants to save.
     */
    @Override
    public void onBackPressed() {
        // A delete that never ran, because its preset was null, leaves the flag set. Clearing it
        // here stops a later rename from soft-deleting the scene.
        mDelete = false;
        if (isNameChanged()) {
            saveChanges();
        } else {
            // With no rename, the scene is refreshed before leaving and the result is
            // RESULT_CANCELED.
            mScene.refresh();
            setMyResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The scene is loaded here from the href passed in the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_manual_scene_activity);
        mPreferenceEntity = UserPreferenceEntity.load();
        mActionBar.setTitle(R.string.header_edit_scene);
        mActionBar.setHomeActionContentDescription(getString(R.string.desc_edit_scene_cancel));
        mScene = VirtualButton.load(getIntent().getStringExtra("scene_href"));

        if (mScene != null) {
            ProgrammingModel pm = mScene.getProgrammingModel();
            pm.refresh();
            mPreset = pm.getSingleActionPreset();
            // Without a preset the page cannot save. The return skips all view setup, and the
            // dialog closes the screen.
            if (mPreset == null) {
                showAlertDialog((dialog, which) -> finish(), getString(R.string.timeout_default_message));
                return;
            }
        } else {
            finish();
            return;
        }

        mEtSceneName = (EditText) findViewById(R.id.et_scene_name);
        mIconView = (EditDeviceIconView) findViewById(R.id.iv_scene_icon);

        mEtSceneName.setText(mScene.getName());
        mEtSceneName.addTextChangedListener(mSceneNameChangeListener);
        // Names are limited to 50 characters and pass through the voice filters.
        ViewUtils.setVoiceControllableFilters(mEtSceneName, 50);
        if (mScene.getIcon() != null) {

            mIconName = mScene.getIcon();
            Drawable drawable = IconHelper.getDrawable(this, mIconName);
            // Falls back to the default scene icon when the stored icon name has no drawable.
            if (drawable == null) {
                drawable = ContextCompat.getDrawable(this, IconHelper.getActiveIconResId(IconHelper.getDefaultSceneIcon()));
            }
            mIconView.setDeviceIcon(drawable);
        }
        mIconView.setText(R.string.header_scene_image);
        mIconView.setOnClickListener(mOnIconClickListener);

        TitleSubtitleView devicesButton = findViewById(R.id.btn_edit_devices);

        devicesButton.setOnClickListener(this::onDevicesClick);
        devicesButton.setTitle(getString(R.string.header_select_device_for_pico));
        devicesButton.setSubTitle1Size(getResources().getDimension(R.dimen.text_small));
        int smallPadding = getResources().getDimensionPixelSize(R.dimen.small);
        devicesButton.setContainerPadding(0, smallPadding, 0, smallPadding);
        devicesButton.setSubtitle1(DeviceUtils.getStringFromSupportedDeviceTypes(this, DeviceUtils.getSupportedDevicesForScenesAndSchedules()));
    }

    public void onDeleteClick(View view) {
        showAlertDialog(getString(R.string.btn_title_delete_scene),
                mOnDeleteClickListener, getString(R.string.btn_title_cancel),
                null, getString(R.string.btn_title_delete_scene),
                getString(R.string.alert_message_confirm_delete_scene));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mScene == null) {
            return;
        }

        // Runs on every exit with a loaded scene. The notification is shown only if both the user setting and the
        // scene flag are set.
        if (mPreferenceEntity.getIsSceneNotificationEnabled()) {
            if (mScene.getShowInNotification() != null && mScene.getShowInNotification()) {
                AppNotificationManager.showSceneNotification(this); // Show notification
            }
        }
        if (mScene.shouldShowInWidget() != null && mScene.shouldShowInWidget()) {
            AppNotificationManager.updateWidget(this, false); // Show widget
        }
    }

    /**
     * We press button devices in scene, wants to get into add/remove devices from scene screen.
     *
     * @param view Will have id R.id.btn_edit_devices
     */
    public void onDevicesClick(View view) {
        hideKeyBoard();
        String name = mEtSceneName.getText().toString().trim();
        VirtualButton vb = new VirtualButton();
        // The typed name goes on a copy, so mScene is not renamed before the user saves.
        vb.merge(mScene);

        vb.setName(name);
        Intent intent = new Intent(this, EditDevicesInSceneActivity.class);
        intent.putExtra("scene_href", mScene.getHref());
        intent.putExtra("programming_model_href", mScene.getProgrammingModel().getHref());
        intent.putExtra("programmable_href", ProgrammableUIHelper.getUserFacingNameForProgrammable(getApplicationContext(), vb));
        // The devices screen must not allow saving a manual scene with zero devices.
        intent.putExtra("allows_saving_with_no_devices", false);
        intent.putExtra("scene_type", ScenesAnalyticsHelper.SceneTypeEnum.Manual);
        startActivity(intent);
    }

    /**
     * Common function to set the result for the edit scene page.
     * result = RESULT_OK, if the scene/button is changed.
     * result = RESULT_CANCELED, if nothing changed.
     * is_scheduled: not used, always false for manual scene.
     *
     * @param result RESULT_CANCELED or RESULT_OK
     */
    public void setMyResult(int result) {
        Intent data = new Intent();
        // Always false for manual scenes.
        data.putExtra("is_scheduled", false);
        setResult(result, data);
    }

}
