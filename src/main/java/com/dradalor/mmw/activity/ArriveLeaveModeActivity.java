/*
 * Lets the user choose what decides arrive and leave (Nest, the phone's location or nothing) and
 * toggle a leave notification. Radio changes only update the pending choice, mCurrentGeofencePref,
 * after confirmation dialogs, a Google Play services check, location permission requests run
 * through LocationPermissionViewModel and an account check. Nothing is saved until back is
 * pressed. saveChanges then compares the pending choice with mInitialGeofencePref and chains
 * background tasks: Nest service update, removal of the old geofence, then registration of the new
 * one, finishing the activity at the end. Flags set before opening system settings tell the
 * settings result callback which checks to run again on return.
 */
package com.dradalor.mmw.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.ArriveLeaveModeViewModel;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.business.callables.GeofenceRemoveCallable;
import com.dradalor.mmw.business.callables.GeofenceSaveCallable;
import com.dradalor.mmw.business.callables.NestServiceUpdateCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.GeofenceOptionEnum;
import com.dradalor.mmw.common.enums.MoveToScreenEnum;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.bridgesetup.callables.BridgeAssociationInfoReadCallable;
import com.dradalor.mmw.communication.helper.BridgeAssociationInfoHelper;
import com.dradalor.mmw.datastore.dao.generated.LutGeofence;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.model.NestProperties;
import com.dradalor.mmw.geofencing.GeofencingUtils;
import com.dradalor.mmw.geofencing.GoogleGeofencingProvider;
import com.dradalor.mmw.geofencing.LocationPermissionViewModel;
import com.dradalor.mmw.helper.AlertHelper;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.notification.AppNotificationManager;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.sharedutils.helper.ConsumableEventObserver;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.uicomponents.views.CustomToggleView;

import java.util.Objects;
import java.util.concurrent.Executor;

public class ArriveLeaveModeActivity extends BaseConnectedActivity{
    private static final String LOGGER_TAG = "ArriveLeaveModeActivity";
    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private View mHomeLocationContainer = null;
    private TextView mTvHomeLocation = null;
    private RadioGroup mRadioGroup;
    private RadioButton mNestButton = null;
    private RadioButton mPhoneButton = null;
    private RadioButton mNothingButton = null;
    /**
     * Pending choice, changed by dialogs and the permission flow. For Phone it is set only in
     * setPreferenceToPhonesLocation, so while permissions are being asked it still holds the
     * previous option.
     */
    private GeofenceOptionEnum mCurrentGeofencePref = null;
    /**
     * Choice stored when the screen opened; saveChanges compares it with mCurrentGeofencePref to
     * decide what to write.
     */
    private GeofenceOptionEnum mInitialGeofencePref = null;
    /**
     * Set just before the user is sent to the Play services dialog or to app settings, and read
     * and cleared by settingsResultLauncher so the matching check runs again when the user
     * returns.
     */
    private boolean mCheckPermission = false, mCheckGooglePlayPermission = false;
    private CustomToggleView mSwitchNotifyOption;
    private LocationPermissionViewModel locationPermissionViewModel;
    private ArriveLeaveModeViewModel mArriveLeaveModeViewModel = null;

    /**
     * Forwards the grant map and SDK level to the view model, which decides the next step and
     * emits it on one of the streams observed in observePermissionResults.
     */
    private final ActivityResultLauncher<String[]> locationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), map -> {
                if (locationPermissionViewModel != null) {
                    locationPermissionViewModel.setLocationPermissionResult(this, map,
                            Build.VERSION.SDK_INT);
                }
            });

    private final ActivityResultLauncher<String> backgroundLocationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), b -> {
                if (locationPermissionViewModel != null) {
                    locationPermissionViewModel.setBackgroundPermissionResult(this, b);
                }
            });
    /**
     * Each flag is cleared before its check runs again, so a later return from settings does not
     * repeat a check that was not requested.
     */
    private final ActivityResultLauncher<Intent> settingsResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), res -> {
                if (mCheckGooglePlayPermission) {
                    mCheckGooglePlayPermission = false;
                    checkGooglePlayServiceForUserResolvableError();
                }
                if (mCheckPermission) {
                    mCheckPermission = false;
                    checkPermission();
                }
            });

    /**
     * Result of the system location-accuracy resolution dialog, launched from the pending intent
     * the view model emits.
     */
    private final ActivityResultLauncher<IntentSenderRequest> locationAccuracySystemLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), res -> {
                LutLog.d(LOGGER_TAG,
                        "Received response for google location accuracy launcher" + res);
                if (locationPermissionViewModel != null) {
                    locationPermissionViewModel.setLocationAccuracySystemDialogResult(res);
                }
            });

    /**
     * Returning from the location source settings screen only tells the view model to re-evaluate;
     * the result code is not used.
     */
    private final ActivityResultLauncher<Intent> locationAccuracyLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    res -> {
                        LutLog.d(LOGGER_TAG, "Received response for location accuracy launcher" + res);
                        if (locationPermissionViewModel != null) {
                            locationPermissionViewModel.setLocationAccuracyDialogResult(this);
                        }
                    });

    /**
     * Result of the home location screen. Any result other than OK (for example the user backing
     * out) puts the radio buttons and the pending choice back to the initial option.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    res -> {
                        hideProgressDialog();
                        if (res.getResultCode() != Activity.RESULT_OK) {
                            revertToInitialRadioBox();
                        }
                    });

    /**
     * Confirming Nest only changes the pending choice and hides the home location row; the Nest
     * service is written later by checkNestServiceUpdate.
     */
    private final DialogInterface.OnClickListener mOnConfirmNestClickListener = (dialog, which) -> {
        mCurrentGeofencePref = GeofenceOptionEnum.Nest;
        mHomeLocationContainer.setVisibility(View.GONE);
    };

    /**
     * Shared by every confirmation dialog: cancelling restores both the checked button and the
     * pending choice to the initial option.
     */
    private final DialogInterface.OnClickListener mOnCancelClickListener = (dialog, which) ->
            revertToInitialRadioBox();

    private final DialogInterface.OnClickListener mOnConfirmNothingClickListener = (dialog, which) -> {
        mHomeLocationContainer.setVisibility(View.GONE);
        mCurrentGeofencePref = GeofenceOptionEnum.Nothing;
    };

    /**
     * Dismissing the Play services error dialog clears the re-check flag, so returning from
     * settings later does not show it again.
     */
    private final DialogInterface.OnCancelListener mGooglePlayServiceCancelListener =
            dialog -> {
        mCheckGooglePlayPermission = false;
        revertToInitialRadioBox();
    };

    /**
     * The home location screen opens only when Play services are available; otherwise the check
     * has already shown its own dialog.
     */
    private final View.OnClickListener mOnHomeLocationClickListener = v -> {
        if (checkGooglePlayServiceForUserResolvableError()) {
            Intent intent = new Intent(this, GeofencingHomeLocationActivity.class);
            activityResultLauncher.launch(intent);
        }
    };

    /**
     * Re-checks the button for the still-pending previous choice, because Phone is not committed
     * until the account is set up, then opens setup at step 2 so it returns to the settings
     * screen.
     */
    private final DialogInterface.OnClickListener mOnCreateAccountClickListener = (di, which) -> {
        setGeofenceOptionChecked(mCurrentGeofencePref);
        Intent intent = new Intent(this, SetupActivity.class);
        intent.putExtra("jump_to_setup_step", 2);
        intent.putExtra("move_to_screen",
                MoveToScreenEnum.SettingsScreen.name());
        startActivity(intent);
    };

    private final DialogInterface.OnClickListener mOnSignInClickListener = (di, which) -> {
        setGeofenceOptionChecked(mCurrentGeofencePref);
        startActivity(new Intent(ArriveLeaveModeActivity.this, SignInActivity.class));
    };

    /**
     * Moving from Nest to Phone starts the same permission chain as a direct Phone selection once
     * the warning is accepted.
     */
    private final DialogInterface.OnClickListener mOnConfirmPhoneClickListener = (dialog, which) -> {
        checkPermission();
    };

    /**
     * Reacts to a user tap on a radio button; programmatic checks detach this listener first. Nest
     * and Nothing ask for confirmation only when the switch could lose something. Phone goes
     * through the Play check, then the permission flow, whose grant event calls checkAccount.
     * Example: current Nest, tap Phone, accept, permissions granted, account signed in, and
     * setPreferenceToPhonesLocation commits Phone.
     */
    private final RadioGroup.OnCheckedChangeListener mOnOptionChangeListener =
            (group, checkedId) -> {
        int msgId;
        switch (checkedId) {
            case R.id.rb_geofence_option_nest_home_away_assist:
                msgId = R.string.alert_message_geofencing_change_phone_to_nest_to_nothing;
                // The stored preference is a nullable Boolean, so it is null-checked before being
                // unboxed. With Phone active and leave notifications on, the warning mentions that
                // the notification will be lost.
                if ((GeofenceOptionEnum.Phone == mCurrentGeofencePref) &&
                        LutGeofence.load().getLeaveNotifyPreference() != null &&
                        LutGeofence.load().getLeaveNotifyPreference()) {
                    msgId = R.string.alert_message_geofencing_change_phone_with_notification_to_nest;
                }
                showAlertDialog(mOnConfirmNestClickListener, mOnCancelClickListener,
                        getString(msgId));
                break;
            case R.id.rb_geofence_option_phone_location:
                if (checkGooglePlayServiceForUserResolvableError()) {
                    if (GeofenceOptionEnum.Nest == mCurrentGeofencePref) {
                        showAlertDialog(mOnConfirmPhoneClickListener, mOnCancelClickListener,
                                getString(R.string.alert_message_geofencing_change_nest_to_phone));
                    } else {
                        checkPermission();
                    }
                }
                break;
            case R.id.rb_geofence_option_nothing:
                // Leaving Phone or Nothing for Nothing needs no confirmation; only leaving Nest
                // warns.
                if (GeofenceOptionEnum.Nest == mCurrentGeofencePref) {
                    msgId = R.string.alert_message_geofencing_change_phone_to_nest_to_nothing;
                    showAlertDialog(mOnConfirmNothingClickListener, mOnCancelClickListener,
                            getString(msgId));
                } else {
                    mCurrentGeofencePref = GeofenceOptionEnum.Nothing;
                    mHomeLocationContainer.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    };

    /**
     * On Android 13 and later the request is treated as still allowed when no rationale should be
     * shown. Below 13 there is no runtime notification permission, so it is always allowed.
     */
    private ActivityResultLauncher<String> requestNotificationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        boolean permissionRequestAllowed =
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? !ActivityCompat.shouldShowRequestPermissionRationale(
                                        this, Manifest.permission.POST_NOTIFICATIONS) : true;
                        mArriveLeaveModeViewModel.handleNotificationPermissionRequest(isGranted,
                                permissionRequestAllowed);
                    });

    /**
     * The toggle does not change the preference itself. It passes the current notification state
     * and rationale flag to the view model, which decides the outcome and sets the switch through
     * the getLeaveNotifyEnabled observer.
     */
    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener =
            (compoundButton, isChecked) -> {
                boolean isNotificationEnabled = AppNotificationManager.areNotificationsEnabled(this);
                boolean shouldShowRationale =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.POST_NOTIFICATIONS) : false;
                mArriveLeaveModeViewModel.leaveNotifySwitch(isNotificationEnabled,
                        shouldShowRationale);
            };

    /**
     * Back saves instead of closing directly; the activity is finished from the save chain once
     * its tasks end, or from their error dialogs.
     */
    @Override
    public void onBackPressed(){
        saveChanges();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arrive_leave_mode_activity);

        mHomeLocationContainer = findViewById(R.id.home_location_container);

        TextView geofencingMessage =
                (TextView)findViewById(R.id.lbl_my_phone_permission_description);
        // The permission-denied explanation doubles as a shortcut to the app's system settings.
        geofencingMessage.setText(GeofencingUtils.getPermissionDeniedString(this, Build.VERSION.SDK_INT));
        geofencingMessage.setOnClickListener(v -> AppHelper.openAppSetting(this));

        mTvHomeLocation = (TextView)findViewById(R.id.tv_home_location);
        mTvHomeLocation.setOnClickListener(mOnHomeLocationClickListener);

        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(getString(R.string.table_section_header_select_geofencing_option));

        mNestButton = findViewById(R.id.rb_geofence_option_nest_home_away_assist);
        mPhoneButton = findViewById(R.id.rb_geofence_option_phone_location);
        mNothingButton = findViewById(R.id.rb_geofence_option_nothing);
        mRadioGroup = findViewById(R.id.geofence_option_group);

        // Permission observers are attached before any radio listener exists, so results that
        // arrive later always find their handlers.
        locationPermissionViewModel = ViewModelProviders.of(this).get(LocationPermissionViewModel.class);
        observePermissionResults();

        // Obtain Nest NestService and Arrive and Leave System Actions so that we know which
        // radio buttons to show.
        NestService nestService = NestService.load();
        SystemAction arriveSystemAction = SystemAction.loadWithName(SystemActionName.Arrive);
        SystemAction leaveSystemAction = SystemAction.loadWithName(SystemActionName.Leave);

        mArriveLeaveModeViewModel = ViewModelProviders.of(this).get(ArriveLeaveModeViewModel.class);

        // The observers are registered before mSwitchNotifyOption is assigned. LiveData delivers
        // values only once the activity is started, so the switch field is set before the first
        // callback runs.
        observeLeaveNotify();
        mArriveLeaveModeViewModel.syncNotificationPermissionState(
                AppNotificationManager.areNotificationsEnabled(this));
        mSwitchNotifyOption = findViewById(R.id.switch_geofencing_leave_notify_option);
        mSwitchNotifyOption.hideDivider();
        mSwitchNotifyOption.setText(R.string.lbl_geofencing_leave_notify_option);
        mSwitchNotifyOption.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // Nest is offered only when the service has a structure id and at least one of the Arrive
        // or Leave actions exists.
        if ((nestService != null) && (nestService.getStructureId() != null) &&
                ((arriveSystemAction != null) || (leaveSystemAction != null))) {
            mNestButton.setVisibility(View.VISIBLE);
            findViewById(R.id.nest_nothing_divider).setVisibility(View.VISIBLE);
        }

        if (Utils.checkDeviceForGeofenceSupport(this)) {
            mPhoneButton.setVisibility(View.VISIBLE);
            findViewById(R.id.phone_nest_divider).setVisibility(View.VISIBLE);
        }

        // The stored setting becomes both the initial and the pending choice. The radio listener
        // is attached only afterwards, so this initial check opens no dialogs.
        mInitialGeofencePref = GeofencingUtils.getCurrentGeofenceSetting();
        LoggingManager.i(LOGGER_TAG, "What decides if you are home? - " + mInitialGeofencePref.name());
        mCurrentGeofencePref = mInitialGeofencePref;
        setGeofenceOptionChecked(mCurrentGeofencePref);

        mRadioGroup.setOnCheckedChangeListener(mOnOptionChangeListener);
    }

    /**
     * Returns true only on SUCCESS. A user-resolvable error shows the Play services dialog and
     * flags a re-check; any other error shows an alert and reverts the radio buttons. Both error
     * paths return false, so callers stop their action.
     */
    private boolean checkGooglePlayServiceForUserResolvableError() {
        boolean serviceAvailable = false;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(ArriveLeaveModeActivity.this);

        if (result == ConnectionResult.SUCCESS) {
            serviceAvailable = true;
        } else {
            // There is some google play related problem. We need to let the user know.
            // Problem might be user Resolvable or not.
            if (googleApiAvailability.isUserResolvableError(result)) {
                googleApiAvailability.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST, mGooglePlayServiceCancelListener).show();
                mCheckGooglePlayPermission = true;
            } else {
                showAlertDialog(getResources().getString(R.string.err_device_no_support_google_play_service_title));
                revertToInitialRadioBox();
            }

            LutLog.d(LOGGER_TAG, "check play service result : " + googleApiAvailability.getErrorString(result));
        }
        return serviceAvailable;
    }

    /**
     * Check for Nest Service Update.
     * Here we will check the changing of option picked.
     * If Nest is left or newly chosen, the Nest service is updated first; otherwise
     * resetPreviousSelection is called.
     */
    private void checkNestServiceUpdate () {
        // Called only when the pending choice differs from the initial one. Example Nest to Phone:
        // the first branch blanks the actions, and updateNestService then calls saveNewSelection
        // to register the geofence. Example Phone to Nest: the second branch sets the action
        // hrefs, then resetPreviousSelection removes the phone geofence and finishes. Without a
        // Nest service, the old geofence handling runs directly.
        showProgressDialog(getString(R.string.progress_saving_changes));
        NestService nestService = NestService.load();

        // Check if previous selection is NEST_HOME_AWAY_ASSIST and current selection is not,
        // then clear the arrive/leave actions of the Nest service
        if ((mInitialGeofencePref == GeofenceOptionEnum.Nest) && (nestService != null)) {
            // A fresh object carrying only the href and the action fields is built and sent,
            // rather than the loaded one.
            NestService updatedNestService = new NestService();
            updatedNestService.setHref(nestService.getHref());
            NestProperties nestProperties = new NestProperties();

            // arrive/leave Action should be set to blank when existing option is NEST_HOME_AWAY_ASSIST, but changed later
            updatedNestService.setArriveActionFollows("");
            nestProperties.setArriveAction("");
            updatedNestService.setLeaveActionFollows("");
            nestProperties.setLeaveAction("");

            updatedNestService.setNestProperties(nestProperties);
            updateNestService(updatedNestService);

        } else if ((mCurrentGeofencePref == GeofenceOptionEnum.Nest) && (nestService != null)) {
            // Each action link is set only when that SystemAction exists, mirroring the visibility
            // rule for the Nest button in onCreate.
            NestService updatedNestService = new NestService();
            updatedNestService.setHref(nestService.getHref());
            NestProperties nestProperties = new NestProperties();
            SystemAction arriveSystemAction = SystemAction.loadWithName(SystemActionName.Arrive);
            SystemAction leaveSystemAction = SystemAction.loadWithName(SystemActionName.Leave);

            if (arriveSystemAction != null) {
                nestProperties.setArriveAction(arriveSystemAction.getHref());
                updatedNestService.setArriveActionFollows(nestProperties.getArriveAction());
            }

            if (leaveSystemAction != null) {
                nestProperties.setLeaveAction(leaveSystemAction.getHref());
                updatedNestService.setLeaveActionFollows(nestProperties.getLeaveAction());
            }

            updatedNestService.setNestProperties(nestProperties);
            updateNestService(updatedNestService);

        } else {
            resetPreviousSelection();
        }
    }

    /**
     * Throws if there is no default system. When association should be tried, the bridge is asked
     * about the account first; otherwise Phone is committed at once.
     */
    private void checkAccount() {
        IConnectable connectable = AppHelper.getDefaultSystem();
        Objects.requireNonNull(connectable);
        boolean connectedToBridge = connectable.shouldTryAssociation();
        if (connectedToBridge) {
            showProgressDialog(getString(R.string.progress_message_loading));
            handleNoAccount();
        } else {
            setPreferenceToPhonesLocation();
        }
    }

    private void checkPermission() {
        locationPermissionViewModel.checkPermissions(this, Build.VERSION.SDK_INT);
    }

    private void handleNoAccount() {
        // blockingGet waits on the calling thread until the access token is available.
        String accessToken = SessionManager.getInstance().getSession().getAuthStore().getAccessToken().blockingGet().get();

        IConnectable connectable = AppHelper.getDefaultSystem();
        Executor resultExecutor = TaskComposer.UI_THREAD_EXECUTOR;
        Objects.requireNonNull(accessToken);
        Objects.requireNonNull(connectable);
        BridgeAssociationInfoReadCallable assocCall = new BridgeAssociationInfoReadCallable(this.getApplicationContext(),
                accessToken, connectable);
        TaskComposer composer = new TaskComposer(assocCall);
        // The result list's first entry holds the association state. Only SignedIn commits Phone.
        // Sign-in or account creation dialogs leave the previous choice pending, and their cancel
        // button reverts to the initial option.
        composer.execute(
                (results, int_Cancelled) -> {
                    hideProgressDialog();
                    if(!int_Cancelled) {
                        BridgeAssociationInfoHelper.AccountInfoEnum accountInfo = (BridgeAssociationInfoHelper.AccountInfoEnum) results.get(0);
                        LoggingManager.i(LOGGER_TAG, "Bridge association state: " + accountInfo.name());
                        switch (accountInfo) {
                            case AccountAlreadyAssociated:
                                showAlertDialog(getString(R.string.btn_title_sign_in), mOnSignInClickListener,  null, mOnCancelClickListener, null, getString(R.string.alert_message_no_account_on_geofencing_setup));
                                break;
                            case NoAccount:
                                showAlertDialog(getString(R.string.btn_title_create_account), mOnCreateAccountClickListener, null, mOnCancelClickListener, null, getString(R.string.alert_message_no_account_on_geofencing_setup));
                                break;
                                case SignedIn:
                                    setPreferenceToPhonesLocation();
                                    break;
                                    default:
                                        showAlertDialog(mOnCancelClickListener, getString(R.string.alert_message_unable_to_sign_in));
                                        break;
                        }
                    }
                } , TaskComposer.UI_THREAD_EXECUTOR);
    }

    private void observeLeaveNotify() {
        if (mArriveLeaveModeViewModel == null) {
            return;
        }
        mArriveLeaveModeViewModel.getLeaveNotifyEnabled().observe(this,
                isChecked -> {
                    // The switch listener is detached while the value is applied, so this
                    // programmatic change is not reported back to the view model as a user toggle.
                    mSwitchNotifyOption.setOnCheckedChangeListener(null);
                    mSwitchNotifyOption.setChecked(isChecked);
                    mSwitchNotifyOption.setOnCheckedChangeListener(mOnCheckedChangeListener);
                });
        mArriveLeaveModeViewModel.getNotificationPermissionAlert()
                .observe(this, alertDialogDataModel -> {
                    if (alertDialogDataModel != null) {
                        AlertHelper.getAlertFromModel(this, alertDialogDataModel).show();
                    }
                });

        mArriveLeaveModeViewModel.getNotificationPermissionRequest()
                .observe(this, hasToAskPermission -> {
                    // Below Android 13 there is nothing to request, so the view model is answered
                    // directly with not granted but allowed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requestNotificationPermissionLauncher.launch(
                                Manifest.permission.POST_NOTIFICATIONS);
                    } else {
                        mArriveLeaveModeViewModel.handleNotificationPermissionRequest(false, true);
                    }
                });

        mArriveLeaveModeViewModel.getOpenNotificationSettings().observe(this, o -> {
            AppNotificationManager.openNotificationSettings(this);
        });
    }

    private void observePermissionResults() {

        // Alerts are skipped while the activity is finishing, since its window can no longer host
        // a dialog.
        locationPermissionViewModel.getAlerts().observe(this, new ConsumableEventObserver<>(alertDialogDataModel -> {
            if (!isFinishing()) {
                AlertHelper.getAlertFromModel(this, alertDialogDataModel).show();
            }
        }));

        // The view model emits which permissions to ask for, and the matching launcher feeds the
        // answers back through setLocationPermissionResult.
        locationPermissionViewModel.getLocationPermissionRequest()
                .observe(this, new ConsumableEventObserver<>((Observer<String[]>) locationPermissionLauncher::launch));

        locationPermissionViewModel.getBackgroundPermissionRequest().observe(this,
                        new ConsumableEventObserver<>((Observer<String>) backgroundLocationPermissionLauncher::launch));

        locationPermissionViewModel.getLocationAccuracyResolvablePendingIntent().observe(this,
                        new ConsumableEventObserver<>(pendingIntent -> {
                            IntentSenderRequest senderRequest =
                                    new IntentSenderRequest.Builder(pendingIntent).build();
                            locationAccuracySystemLauncher.launch(senderRequest);
                        }));

        locationPermissionViewModel.getLocationAccuracyPermissionRequest().observe(this,
                new ConsumableEventObserver<>(o -> {
                    locationAccuracyLauncher.launch(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }));

        locationPermissionViewModel.getLocationAccuracyDenied().observe(this,
                new ConsumableEventObserver<>(o -> {
                    LutLog.e(LOGGER_TAG, "User has denied location accuracy. Cannot add " +
                            "geofence");
                    // Restores the button of the still-pending previous choice, since Phone was
                    // never committed.
                    setGeofenceOptionChecked(mCurrentGeofencePref);
                }));

        locationPermissionViewModel.getPermissionsGranted().observe(this,
                new ConsumableEventObserver<>(o -> {
                    // Final step of the permission chain; continues to the account check, which
                    // may commit Phone.
                    checkAccount();
                }));

        locationPermissionViewModel.getPermissionsDenied().observe(this,
                new ConsumableEventObserver<>(o -> {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // When GeofencingUtils reports the permission as denied, the user is offered
                    // app settings, and on return settingsResultLauncher runs checkPermission
                    // again because of mCheckPermission. Cancel, or the other branch, restores the
                    // previous button.
                    if (GeofencingUtils.checkIfLocationPermissionDenied(this, sdkInt)) {
                        showAlertDialog(getString(R.string.btn_title_settings),
                                (d, w) -> {
                                    mCheckPermission = true;
                                    settingsResultLauncher.launch(AppHelper.getAppSettingIntent(this));
                                }, getString(R.string.btn_title_cancel),
                                (dialog, which) -> setGeofenceOptionChecked(mCurrentGeofencePref), null,
                                GeofencingUtils.getPermissionDeniedString(getApplicationContext(), sdkInt));
                    } else {
                        setGeofenceOptionChecked(mCurrentGeofencePref);
                    }
                }));
    }

    private void resetPreviousSelection() {
        // A stored geofence is removed only when the screen opened with Phone. Removal then leads
        // to saveNewSelection, while a cancelled task shows a timeout alert and closes without
        // saving the new choice.
        showProgressDialog(getString(R.string.progress_saving_changes));
        if (mInitialGeofencePref == GeofenceOptionEnum.Phone) {
            LutGeofence landGeofence = LutGeofence.load();
            TaskComposer composer =
                    new TaskComposer(new GeofenceRemoveCallable(landGeofence,
                            new GoogleGeofencingProvider(this)));
            composer.execute((r, cancelled) -> {
                if(!cancelled) {
                    saveNewSelection();
                } else {
                    showAlertDialog((d, w) -> finish(), getString(R.string.err_request_timeout));
                }},
                    TaskComposer.UI_THREAD_EXECUTOR);
        } else {
            saveNewSelection();
        }
    }

    private void revertToInitialRadioBox() {
        // Unregister the listener as we do not want to trigger it while setting the
        // checked button.
        mRadioGroup.setOnCheckedChangeListener(null);

        // The pending choice is reset too, so a later saveChanges sees no change.
        setGeofenceOptionChecked(mInitialGeofencePref);

        // Restore the listener again.
        mRadioGroup.setOnCheckedChangeListener(mOnOptionChangeListener);
        mCurrentGeofencePref = mInitialGeofencePref;
    }

    private void saveChanges() {
        // With no change, Phone is registered again so that a toggled notification switch is still
        // stored. Any other option just clears a leftover geofence, detected by a stored latitude.
        if (mCurrentGeofencePref != mInitialGeofencePref) {
            checkNestServiceUpdate();
        } else {
            if (mCurrentGeofencePref == GeofenceOptionEnum.Phone) {
                updateUserPreferenceAndRegisterGeofence(mSwitchNotifyOption.isChecked());
            } else {
                // If a geofence is still stored, remove it.
                LutGeofence lutGeofence = LutGeofence.load();
                if ((lutGeofence.getLatitude() != null)) {
                    TaskComposer composer =
                            new TaskComposer(new GeofenceRemoveCallable(lutGeofence,
                                    new GoogleGeofencingProvider(this)));
                    composer.execute((r, cancelled) -> {
                            if(!cancelled) {
                                finish();
                            } else {
                                showAlertDialog((d, w) -> finish(), getString(R.string.err_request_timeout));
                            }},
                            TaskComposer.UI_THREAD_EXECUTOR);
                } else {
                    finish();
                }
            }
        }
    }

    private void saveNewSelection() {
        // Last step of the chain: Phone registers its geofence, and any other option ends the save
        // here.
        if (mCurrentGeofencePref == GeofenceOptionEnum.Phone) {
            // If user was using Nest Leave and User choose My Phone.
            // Then We need to first register for the geofence
            updateUserPreferenceAndRegisterGeofence(mSwitchNotifyOption.isChecked());

        } else {
            hideProgressDialog();
            finish();
        }
    }

    private void setGeofenceOptionChecked(GeofenceOptionEnum option) {
        // Reads whether any button is checked before detaching. When none is checked yet, as on
        // the first call from onCreate, null is put back and the listener stays off until onCreate
        // attaches it.
        RadioGroup.OnCheckedChangeListener listener =
                mRadioGroup.getCheckedRadioButtonId() == View.NO_ID ? null : mOnOptionChangeListener;
        mRadioGroup.setOnCheckedChangeListener(null);
        if (GeofenceOptionEnum.Nest == option) {
            mNestButton.setChecked(true);
            mHomeLocationContainer.setVisibility(View.GONE);
        } else if (GeofenceOptionEnum.Phone == option) {
            mPhoneButton.setChecked(true);
            // The home location row is shown only for Phone.
            mHomeLocationContainer.setVisibility(View.VISIBLE);
        } else {
            mNothingButton.setChecked(true);
            mHomeLocationContainer.setVisibility(View.GONE);
        }
        mRadioGroup.setOnCheckedChangeListener(listener);
    }

    private void setPreferenceToPhonesLocation() {
        // Commits Phone. Without a stored latitude the home location row is clicked
        // programmatically, which opens the home location screen after the Play check; an
        // unsuccessful result there reverts to the initial option.
        mCurrentGeofencePref = GeofenceOptionEnum.Phone;
        mHomeLocationContainer.setVisibility(View.VISIBLE);
        if (LutGeofence.load().getLatitude() == null) {
            mTvHomeLocation.callOnClick();
        }
    }

    /**
     * Sends the Nest service update, then continues saving the new selection.
     */
    private void updateNestService (NestService nestService) {
        // A cancelled update offers Retry, which shows progress and sends the same object again,
        // or a button that closes without saving anything further.
        TaskComposer composer = new TaskComposer(new NestServiceUpdateCallable(getApplicationContext(), nestService));
        composer.execute((results, cancelled) -> {
            hideProgressDialog();
            if (cancelled) {
                // Displays error message with retry button
                showAlertDialog(getString(R.string.btn_title_retry),
                        (dialog, which) -> {
                            showProgressDialog(getString(R.string.progress_saving_changes));
                            updateNestService(nestService);
                        }, null, (d, w) -> finish(),
                        null, getString(R.string.timeout_default_message));

            } else {
                // Starting away from Nest means Nest was just chosen, so the old phone geofence
                // may still need removing. Starting on Nest means the service was just cleared, so
                // the new selection is saved directly.
                if (mInitialGeofencePref != GeofenceOptionEnum.Nest ){
                    resetPreviousSelection();
                } else {
                    saveNewSelection();
                }
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    private void updateUserPreferenceAndRegisterGeofence(boolean isNotificationPreferenceOn) {

        LutGeofence lutGeofence = LutGeofence.load();
        // The notification preference is written locally before the registration task runs, so it
        // is stored whatever the task outcome.
        lutGeofence.setLeaveNotifyPreference(isNotificationPreferenceOn);
        lutGeofence.insert();
        showProgressDialog(getString(R.string.progress_saving_changes));

        TaskComposer composer =
                new TaskComposer(new GeofenceSaveCallable(this, lutGeofence,
                        new GoogleGeofencingProvider(this)));
        composer.execute((r, cancelled) -> {
            hideProgressDialog();
            if (!cancelled) {
                // We were able to add geofence.
                if (GeofencingUtils.isDeviceAtRiskFromDoze(this)) {
                    Intent intent = new Intent(this,
                            GeofencingBatteryOptimizationWhitelistInfoActivity.class);
                    startActivity(intent);
                }
                finish();
            } else {
                // Geofence addition has failed. Rollback to initial state
                int sdkInt = Build.VERSION.SDK_INT;
                // A failure with location permissions missing offers app settings and re-checks on
                // return, and cancel closes the screen. Any other failure shows a timeout alert
                // that reverts the radio buttons and keeps the screen open.
                if (!GeofencingUtils.hasPermissions(this, sdkInt)) {
                    // Geofence addition has failed because of permission denied.
                    // User has denied location access.
                    showAlertDialog(getString(R.string.btn_title_settings),
                            (d, w) -> {
                                mCheckPermission = true;
                                settingsResultLauncher.launch(AppHelper.getAppSettingIntent(this));
                            }, getString(R.string.btn_title_cancel),
                            (dialog, which) -> finish(), null,
                            GeofencingUtils.getPermissionDeniedString(getApplicationContext(), sdkInt));
                } else {
                    showAlertDialog((d, w) -> revertToInitialRadioBox(), getString(R.string.err_request_timeout));
                }
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }
}
