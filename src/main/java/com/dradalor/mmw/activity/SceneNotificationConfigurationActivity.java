/*
 * Shows a switch that turns the scene notification on or off, a button leading to the choice of
 * scenes shown in it, and, on Android P and later, a shortcut to the scene channel's system
 * settings. SceneNotificationConfigurationViewModel drives the switch and the notification
 * permission flow. Each toggle is reported to it together with the current permission state. It
 * answers through LiveData that this activity observes to reset the switch, show alerts, request
 * POST_NOTIFICATIONS or open notification settings. Each delivered enabled state also shows or
 * hides the notification and schedules or cancels the periodic widget update work.
 */
package com.dradalor.mmw.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.SceneNotificationConfigurationViewModel;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.model.BaseScene;
import com.dradalor.mmw.helper.AlertHelper;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.notification.AppNotificationManager;
import com.dradalor.mmw.presenter.sceneselectionstrategy.SceneSelectionFactory;
import com.dradalor.mmw.service.ScheduleWorkHelper;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.uicomponents.views.TitleSubtitleView;

public class SceneNotificationConfigurationActivity extends BaseConnectedActivity {
    private final static String LOGGER_TAG = "SceneNotificationConfigurationActivity";
    private SceneNotificationConfigurationViewModel mSceneNotificationConfigurationViewModel = null;
    private TitleSubtitleView mBtnScenes;
    private SwitchCompat mTextToggleView;
    /**
     * It is registered in the constructor because registerForActivityResult must be called before
     * the activity reaches STARTED; a later registration throws.
     */
    private ActivityResultLauncher<String> requestNotificationPermissionLauncher;

    public SceneNotificationConfigurationActivity() {
        requestNotificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                result -> {
                    // Below Android 13 (TIRAMISU), POST_NOTIFICATIONS is not a runtime permission,
                    // so canRequest is fixed at true. From 13 on, it is the inverse of
                    // shouldShowRequestPermissionRationale, read after the user has answered.
                    boolean canRequest;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        canRequest = true;
                    } else {
                        canRequest = !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS);
                    }
                    // The launcher is only started from an observer that onCreate registers after
                    // assigning the view model, so the field is set by the time this runs.
                    mSceneNotificationConfigurationViewModel.handleNotificationPermissionRequest(result, canRequest);
                });
    }

    /**
     * The new toggle state itself is not passed on. The view model receives only whether
     * notifications are currently allowed and, on Android 13+, whether a rationale should be
     * shown, and it decides the outcome from those.
     */
    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = (compoundButton, newToggleState) -> {
        boolean isNotificationEnabled = AppNotificationManager.areNotificationsEnabled(this);
        boolean shouldShowRequestPermissionRationale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS);
        } else {
            shouldShowRequestPermissionRationale = false;
        }
        mSceneNotificationConfigurationViewModel.sceneNotificationSwitch(
                isNotificationEnabled,
                shouldShowRequestPermissionRationale
        );
    };

    /**
     * The null check makes a call before the view model exists a no-op.
     */
    private void observeSceneNotification() {
        if (mSceneNotificationConfigurationViewModel == null) return;

        mSceneNotificationConfigurationViewModel.getSceneNotificationEnabled().observe(this, isEnabled -> {
            // The listener is detached while the switch is set from the LiveData value, so this
            // programmatic change is not reported to the view model as a user toggle.
            mTextToggleView.setOnCheckedChangeListener(null);
            mTextToggleView.setChecked(isEnabled);
            mTextToggleView.setOnCheckedChangeListener(mOnCheckedChangeListener);
            mBtnScenes.setEnabled(isEnabled);
            // This is re-evaluated on every enabled-state change, because whether the periodic
            // work runs depends on a widget or the notification being configured.
            updateSceneWidgetSchedule();
            if (Boolean.TRUE.equals(isEnabled)) {
                AppNotificationManager.showSceneNotification(this);
            } else {
                AppNotificationManager.hideSceneNotification(this);
            }
        });
        mSceneNotificationConfigurationViewModel.getNotificationPermissionAlert().observe(this, alertDataModel -> {
            if (alertDataModel != null) {
                AlertHelper.getAlertFromModel(this, alertDataModel).show();
            }
        });
        // Below Android 13 there is no runtime permission to ask for, so the request is answered
        // at once as not granted with canRequest true, the same canRequest the launcher callback
        // computes on those versions.
        mSceneNotificationConfigurationViewModel.getNotificationPermissionRequest().observe(this, unused -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                mSceneNotificationConfigurationViewModel.handleNotificationPermissionRequest(false, true);
            }
        });
        mSceneNotificationConfigurationViewModel.getOpenNotificationSettings().observe(this, unused -> {
            AppNotificationManager.openNotificationSettings(this);
        });
    }

    /**
     * The periodic update work is kept only while the default system reports a scene widget or the
     * notification as configured. Otherwise, including when there is no default system, the job
     * named "Widget Update" is cancelled.
     */
    private void updateSceneWidgetSchedule() {
        IConnectable system = AppHelper.getDefaultSystem();
        if (system != null && system.isSceneWidgetOrNotificationConfigured(getApplicationContext())) {
            LoggingManager.i(LOGGER_TAG, "Widget or Notification found configured, scheduling the job");
            ScheduleWorkHelper.Companion.schedulePeriodicWidgetUpdate(getApplicationContext(), 15L);
        } else {
            LoggingManager.i(LOGGER_TAG, "Widget or Notification not configured, cancelling the job");
            ScheduleWorkHelper.Companion.cancelJob(getApplicationContext(), "Widget Update");
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_device_configuration_activity);

        mActionBar.setTitle(R.string.lst_item_notification);
        Button btnLaunchSettings = findViewById(R.id.launch_settings_button);
        TextView configurationTitle = findViewById(R.id.tv_configuration_title);
        configurationTitle.setText(R.string.show_notification);

        // It must be assigned before observeSceneNotification runs, since that method returns
        // early on a null view model.
        mSceneNotificationConfigurationViewModel = ViewModelProviders.of(this).get(SceneNotificationConfigurationViewModel.class);

        // These observers use mTextToggleView and mBtnScenes, which are found further down.
        // LiveData delivers to an observer only once the activity is at least STARTED, which is
        // after onCreate has returned.
        observeSceneNotification();
        final boolean isNotificationEnabled = AppNotificationManager.areNotificationsEnabled(this);
        mSceneNotificationConfigurationViewModel.syncNotificationPermissionState(isNotificationEnabled);

        mTextToggleView = findViewById(R.id.txt_toggle_view);
        mTextToggleView.setText(R.string.notification_configuration_title);
        mTextToggleView.setVisibility(View.VISIBLE);
        mTextToggleView.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // The do-not-disturb row and its settings button are shown only on Android P and later; on
        // older versions the button gets no click listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            findViewById(R.id.dnd_notification_view).setVisibility(View.VISIBLE);
            btnLaunchSettings.setOnClickListener(v -> AppNotificationManager.openSceneChannelSettings(this));
        }

        mBtnScenes = findViewById(R.id.btn_scenes);
        mBtnScenes.setTitle(getString(R.string.header_scenes));
        mBtnScenes.setOnClickListener(mOnClickListener);

        // One LayoutParams object, with a start margin of the small dimension, is applied to both
        // the scenes button and the do-not-disturb view.
        final int leftPadding = getResources().getDimensionPixelSize(R.dimen.small);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(leftPadding, 0, 0, 0);
        mBtnScenes.setTopLevelLinearLayoutParams(params);

        TitleSubtitleView mOverrideDoNotDisturbView = findViewById(R.id.lbl_override_dnd_title_subview);
        mOverrideDoNotDisturbView.setTitle(getString(R.string.lbl_override_do_not_disturb));
        mOverrideDoNotDisturbView.setSubtitle1(getString(R.string.lbl_override_do_not_disturb_info));
        mOverrideDoNotDisturbView.setDividerVisibility(View.GONE);
        mOverrideDoNotDisturbView.setSubTitle1MaxLines(5);
        mOverrideDoNotDisturbView.setTitleSize(getResources().getDimension(R.dimen.text_large));
        mOverrideDoNotDisturbView.setSubTitle1Size(getResources().getDimension(R.dimen.text_small));
        mOverrideDoNotDisturbView.setTopLevelLinearLayoutParams(params);
    }

    /**
     * Favorites are reloaded on each call. For example, 1 favorite gives the singular text, 3
     * gives the plural text with 3 filled in, and 0 or fewer gives the no-scenes text.
     */
    private void updateView() {
        // Display a subtitle based on the current number of notification favorites
        int numNotificationFavorites = BaseScene.loadNotificationFavorites().size();
        if (numNotificationFavorites == 1) {
            mBtnScenes.setSubtitle1(getString(R.string.one_scene_configuration_subtitle));
        } else if (numNotificationFavorites > 1) {
            mBtnScenes.setSubtitle1(getString(R.string.multiple_scene_configuration_subtitle, numNotificationFavorites));
        } else {
            mBtnScenes.setSubtitle1(getString(R.string.no_scenes_configuration_subtitle));
        }
    }

    private final View.OnClickListener mOnClickListener = view -> {
        if (view.getId() == R.id.btn_scenes) {
            startActivity(SelectSceneActivity.newIntent(this, SceneSelectionFactory.SceneSelectionEnum.NOTIFICATION_SCENE_SELECTION));
        }
    };

    /**
     * The subtitle is refreshed on every resume, so a return from the scene selection opened by
     * the scenes button shows the new count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateView();
    }
}
