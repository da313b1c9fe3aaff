/*
 * Shows the list of device categories that can be added to the current project and sends a tapped
 * category to its setup screen, while the system is held in addressing mode by chains of
 * background tasks. setAddressingMode(true) runs on the first onResume and on most new intents: it
 * reads link nodes, areas, the project definition and device rules, then starts addressing.
 * Leaving addressing runs the finish-add-device tasks, and on success the screen closes. The click
 * listener, the dialog listeners and the task callbacks share mInAddressing, mPosition and
 * mService, and all of them run on the UI thread. A view model supplies display, navigate-back,
 * retry and alert events, which lead back into the same methods.
 */
package com.dradalor.mmw.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.leaplib.leapmodel.LeapDeviceRulesModel;
import com.dradalor.leaplib.leapmodel.LeapRuleModel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.DeviceCategoryListAdapter;
import com.dradalor.mmw.adddevice.viewmodel.DeviceCategoryViewModel;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.business.callables.AddressingCallable;
import com.dradalor.mmw.business.callables.AreaReadCallable;
import com.dradalor.mmw.business.callables.DeviceRulesReadCallable;
import com.dradalor.mmw.business.callables.LinkNodeReadCallable;
import com.dradalor.mmw.business.callables.NestCompleteSignOutCallable;
import com.dradalor.mmw.business.callables.NetThermostatSignOutCallable;
import com.dradalor.mmw.business.callables.ProjectDefinitionTimedCallable;
import com.dradalor.mmw.business.subscription.SubscriptionManager;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.FrequencyEnum;
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.helper.WorksWithNestHelper;
import com.dradalor.mmw.common.utils.CountryUtils;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.TextUtils;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.LinkNode;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.AlertHelper;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.helper.programminghelper.AddDeviceHelper;
import com.dradalor.mmw.ring.view.activity.RingSetupActivity;
import com.dradalor.mmw.strategy.deviceutil.DeviceUtilsStrategyFactory;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostatService;
import com.dradalor.unifiedbackend.io.UserRole;

import java.util.Collections;
import java.util.List;

/**
 * Addressing state changes only through setAddressingMode, and the list is rebuilt after each
 * successful entry into addressing or when the project cannot add devices.
 */
public class DeviceCategoryActivity extends BaseConnectedActivity {
    private static final String LOGGER_TAG = "DeviceCategoryActivity";

    /**
     * Set true in onCreate and cleared on the first onResume, so addressing is entered
     * automatically once per activity instance and not on every resume.
     */
    private boolean mFirstLaunch;
    /**
     * Changed only in the completion callback of setAddressingMode after every task succeeds; the
     * item click and back handlers read it to decide their path.
     */
    private boolean mInAddressing = false;
    /**
     * List position of the last tapped row, kept so the click can be replayed after a thermostat
     * sign-out finishes.
     */
    private int mPosition;
    /**
     * Re-read on every onResume and subtracted from mMaxDeviceLimit for the subtitle; for example,
     * a limit of 100 with 30 devices shows 70.
     */
    private int mDeviceCount;
    /**
     * Stays 0 until the device rules step finds a non-null max; while it is 0 the subtitle is not
     * updated.
     */
    private int mMaxDeviceLimit;

    private ListView mListDevice = null;
    /**
     * Thermostat service picked by the latest click, or null for other categories;
     * removeThermostat and the analytics step read it.
     */
    private NetThermostatService mService = null;
    private TextView mDeviceCountSubtitle;
    private DeviceCategoryViewModel mViewModel = null;

    /**
     * Shown only from the not-in-addressing branch, so flipping the current flag there asks
     * setAddressingMode to enter addressing.
     */
    private final DialogInterface.OnClickListener mOnRetryClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Flip addressing mode
            setAddressingMode(!mInAddressing);
        }

    };

    /**
     * Cancelling the retry prompt closes this screen instead of staying without addressing.
     */
    private final DialogInterface.OnClickListener mOnCancelClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            DeviceCategoryActivity.this.finish();
        }

    };

    /**
     * removeThermostat hides this progress dialog when sign-out completes and then replays the
     * original click.
     */
    private final DialogInterface.OnClickListener mOnLogoutClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Show progress dialog
            showProgressDialog(getString(R.string.progress_message_removing_thermostat));
            removeThermostat();
        }

    };

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each row view carries its DeviceCategoryEnum as its tag, so the replayed click in
            // removeThermostat also resolves here through a fresh adapter view.
            DeviceCategoryEnum deviceCategory = (DeviceCategoryEnum) view.getTag();
            mPosition = position;
            // Cleared on every click so the analytics step at the end fires only for the three
            // branches that set a thermostat service.
            mService = null;
            // Check device category enum
            if (deviceCategory == DeviceCategoryEnum.RING) {
                // These categories open their own setup screens directly and need no addressing.
                startActivity(RingSetupActivity.newIntent(DeviceCategoryActivity.this));
            }
            else if (deviceCategory == DeviceCategoryEnum.HONEYWELL_THERMOSTAT) {
                Intent intent = new Intent(DeviceCategoryActivity.this,
                        HoneywellServiceSelectorActivity.class);
                startActivity(intent);
            }
            else if (deviceCategory == DeviceCategoryEnum.NEST_THERMOSTAT) {
                // Saved credentials for the service mean it is already signed in, so the user is
                // offered a sign-out first; the sign-out button leads to removeThermostat, which
                // replays this click.
                mService =
                        NetThermostatManager.getInstance().
                                getServiceByType(NetThermostatManager.NetThermostatServiceType.Nest);

                // If current service is already signed in, then show an alert asking
                // the user to logout first
                CloudThermostatCredentialEntity credentials =
                        CloudThermostatCredentialEntity.loadByServiceType(mService.getServiceType());
                if (credentials != null) {
                    showAlertDialog(getString(R.string.btn_title_sign_out),
                            mOnLogoutClickListener, null, mOnDialogCancelListener,
                            getString(R.string.alert_option_learn_more),
                            WorksWithNestHelper.getWwnLearnMoreClickListener(DeviceCategoryActivity.this)
                            , null,getString(R.string.alert_message_nest_deprecation_message),false        );

                } else {
                    Intent intent = new Intent(DeviceCategoryActivity.this,
                            NestSignInActivity.class);
                    // Only this sign-in branch passes logout_on_back, set to true.
                    intent.putExtra("logout_on_back", true);
                    startActivity(intent);
                }
            }
            else if (deviceCategory == DeviceCategoryEnum.CARRIER_THERMOSTAT) {
                mService = NetThermostatManager.getInstance().getServiceByType(
                        NetThermostatManager.NetThermostatServiceType.Carrier);

                // If current service is already signed in, then show an alert asking
                // the user to logout first
                CloudThermostatCredentialEntity credentials =
                        CloudThermostatCredentialEntity.loadByServiceType(mService.getServiceType());
                // Same signed-in check as the branch above, but this alert has a cancel button and
                // names the service in its message.
                if (credentials != null) {
                    showAlertDialog(getString(R.string.lst_item_logout),
                            mOnLogoutClickListener, getString(R.string.btn_title_cancel),
                            mOnDialogCancelListener,
                            null,
                            getString(R.string.alert_message_already_logged_in,
                                    TextUtils.getUserFacingThermostatServiceName(getApplicationContext(),
                                            mService.getServiceType())));
                } else {
                    Intent intent = new Intent(DeviceCategoryActivity.this,
                            CarrierSignInActivity.class);
                    startActivity(intent);
                }
            }
            else if (deviceCategory == DeviceCategoryEnum.ECOBEE_THERMOSTAT) {
                mService = NetThermostatManager.getInstance().getServiceByType(
                        NetThermostatManager.NetThermostatServiceType.Ecobee);

                // If current service is already signed in, then show an alert asking
                // the user to logout first
                CloudThermostatCredentialEntity credentials =
                        CloudThermostatCredentialEntity.loadByServiceType(mService.getServiceType());
                // Same flow as the previous thermostat branch, for a different service type.
                if (credentials != null) {
                    showAlertDialog(getString(R.string.lst_item_logout),
                            mOnLogoutClickListener, getString(R.string.btn_title_cancel),
                            mOnDialogCancelListener,
                            null,
                            getString(R.string.alert_message_already_logged_in,
                                    TextUtils.getUserFacingThermostatServiceName(getApplicationContext(),
                                            mService.getServiceType())));
                } else {
                    Intent intent = new Intent(DeviceCategoryActivity.this,
                            EcobeeSignInActivity.class);
                    startActivity(intent);
                }
            }
            else if (deviceCategory == DeviceCategoryEnum.SONOS_AUDIO) {
                Intent intent = new Intent(DeviceCategoryActivity.this, AddSonosAudioActivity.class);
                startActivity(intent);
            }
            else {
                // All remaining categories are added through addressing; outside addressing the
                // user gets a retry or cancel prompt instead.
                if (mInAddressing) {
                    boolean flag = false;
                    String alertMessage = null;
                    if (deviceCategory == DeviceCategoryEnum.WIRELESS_REPEATER) {
                        // Each repeater category caps how many WirelessAuxRepeater devices may
                        // exist: with 4 already loaded, size() >= 4 blocks this one, and the other
                        // category is blocked by any single one. Other categories leave flag false
                        // and go straight to the add screen.
                        flag = (Device.loadAll(DeviceTypeEnum.WirelessAuxRepeater)
                                .size() >= 4);
                        alertMessage = getString(R.string.alert_message_max_wireless_repeaters_added,
                                4);
                    }
                    else if (deviceCategory == DeviceCategoryEnum.WIRELESS_REPEATER_WHITE) {
                        flag = (Device.loadAll(DeviceTypeEnum.WirelessAuxRepeater)
                                .size() >= 1);
                        alertMessage = getString(R.string.alert_message_max_wireless_repeaters_added,
                                1);
                    }

                    // alertMessage is set only in the two branches that can make flag true, so it
                    // is never null here.
                    if (flag) {
                        showAlertDialog(alertMessage);
                    } else {
                        Intent intent = new Intent(DeviceCategoryActivity.this,
                                AddDeviceActivity.class);
                        intent.putExtra("device_category", deviceCategory);
                        // REORDER_TO_FRONT brings an existing AddDeviceActivity instance forward
                        // instead of stacking a second one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                } else {
                    showAlertDialog(getString(R.string.btn_title_retry),
                            mOnRetryClickListener, getString(R.string.btn_title_cancel),
                            mOnCancelClickListener,
                            null,
                            getString(R.string.alert_message_another_system_in_addressing));
                }
            }
            // The event is tagged whether the branch opened a sign-in screen or showed the
            // sign-out prompt.
            if (mService != null) {
                AnalyticEvent event = new AnalyticEvent(
                        getString(R.string.analytics_adding_thermostat));
                event.addAttribute(getString(R.string.analytics_thermostat_type),
                        mService.getServiceType().name());
                DradalorAnalytics.tagAnalyticEvent(event);
            }
        }

    };


    // ********************************************************
    //
    // Overridden BaseActivity methods
    //
    // ********************************************************

    @Override
    public void onBackPressed() {
        // Leaving addressing finishes the activity only after its tasks succeed, so a failure
        // keeps the user on this screen.
        if (mInAddressing) {
            // Turn off addressing and return
            setAddressingMode(false);
        } else {
            // Do default back handling
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // LiveData delivers to these observers only once the activity is started, which is after
        // onCreate has assigned mListDevice and the subtitle view.
        mViewModel = ViewModelProviders.of(this, new DeviceCategoryViewModel.DeviceCategoryViewModelFactory()).get(DeviceCategoryViewModel.class);

        mViewModel.getDisplayDevices().observe(this, displayDeviceData -> {
            // The view model decides whether Dradalor device categories are included.
            displayListOfCompatibleDevices(displayDeviceData.getIncludeDradalorDevices());
        });
        mViewModel.getNavigateBack().observe(this, ignored -> {
            this.finish();
        });
        // Retry events re-run the addressing chain with the direction the view model chose.
        mViewModel.getRetry().observe(this, retryModel -> {
            this.setAddressingMode(retryModel.getEnterAddressing());
        });
        mViewModel.getAlert().observe(this, alertDataModel -> {
            // A null alert model is ignored rather than passed to AlertHelper.
            if (alertDataModel != null) {
                AlertHelper.getAlertFromModel(this, alertDataModel).show();
            }
        });

        setContentView(R.layout.device_category_activity);

        mActionBar.setTitle(R.string.header_device_category);

        mListDevice = (ListView) findViewById(R.id.lv_devices);
        // The listener reads each row's tag, so the adapter set in displayListOfCompatibleDevices
        // must tag rows with their category.
        mListDevice.setOnItemClickListener(mOnItemClickListener);
        mDeviceCountSubtitle = (TextView)findViewById(R.id.device_count_add_device_subtitle);
        // Set first launch
        mFirstLaunch = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Call super
        super.onNewIntent(intent);

        // An intent carrying kill_activity=true changes nothing here; any other intent, including
        // one with no such extra, scrolls to the top and re-enters addressing.
        if (!intent.getBooleanExtra("kill_activity", false)) {
            // Reset the list view to scroll to the top
            if (mListDevice != null) {
                mListDevice.smoothScrollToPosition(0);
            }
            // Put app in addressing mode
            setAddressingMode(true);
        }
    }

    @Override
    protected void onResume() {
        // Call super
        super.onResume();
        // Read before the first-launch check so the subtitle count set in setAddressingMode's
        // callback reflects devices added on other screens.
        mDeviceCount = Device.getDradalorDeviceCount();
        if (mFirstLaunch) {
            // The key_added_devices cache entry is cleared only on the first entry into
            // addressing, not on later resumes or new intents.
            LoggingManager.i(getClass().getSimpleName(), "First launch, entering addressing");
            // Clear cache of omni devices
            ApplicationCache.getInstance().remove("key_added_devices");

            // Not first launch anymore
            mFirstLaunch = false;

            // Put app in addressing mode
            setAddressingMode(true);
        }
    }


    // ********************************************************
    //
    // Display helpers
    //
    // ********************************************************

    private void displayListOfCompatibleDevices(boolean includeDradalorDevices) {
        // Stays null when no bridge device exists and is passed on as null to both the category
        // lookup and the view models.
        FrequencyEnum rfFrequencyToAdd = null;

        Project project = Project.load();

        Device bridgeDevice = Device.loadBridgeDevice();
        // The link nodes are reset before reading so the RF frequency comes from freshly loaded
        // nodes.
        if (bridgeDevice != null) {
            // Force load all of the link nodes on this device
            bridgeDevice.resetLinkNodes();

            // Retrieve RF frequency for project
            rfFrequencyToAdd = DeviceUtils.getRFLinkFrequency(bridgeDevice.getLinkNodes());
        }
        // Retrieve and refresh view model for device category
        UserRole role = SessionManager.getInstance().getSession().getSessionType();
        // A new adapter is built on every call, filtered by project, country, RF frequency,
        // session role and the flag passed in.
        mListDevice.setAdapter(new DeviceCategoryListAdapter(this,
                DeviceHelper.getCategoryViewModels(DeviceUtils.getDeviceCategories(project,
                        CountryUtils.INSTANCE.getCountry(this), rfFrequencyToAdd, role, includeDradalorDevices),
                        rfFrequencyToAdd)));
    }

    /**
     * Builds one LinkNodeReadCallable per node, each given a single-element parameter list; an
     * empty list yields an empty array.
     */
    private TaskComposer getLinkNodeReadTask(@NonNull Context context, @NonNull List<LinkNode> linkNodes) {
        TimedCallable[] callables = new TimedCallable[linkNodes.size()];
        for(int i = 0; i < linkNodes.size(); i++) {
            TimedCallable<LinkNode> linkNodeCallable = new LinkNodeReadCallable(context);
            linkNodeCallable.setParams(Collections.singletonList(linkNodes.get(i)));
            callables[i] = linkNodeCallable;
        }
        // The per-node reads are grouped to run in parallel, and the returned composer is chained
        // by setAddressingMode ahead of the area read and addressing.
        return new TaskComposer().followInParallel(false, callables);
    }

    // ********************************************************
    //
    // Business helpers
    //
    // ********************************************************

    private void removeThermostat() {
        // The first sign-out path replays the click only when hasErrors is false and shows a
        // failure alert otherwise; the second path replays it after completion without checking
        // hasErrors.
        if (mService.getServiceType() == NetThermostatManager.NetThermostatServiceType.Nest) {
            NestCompleteSignOutCallable task = new NestCompleteSignOutCallable(this);
            new TaskComposer(task)
                    .execute(new OnCompleteListener() {

                        @Override
                        public void onComplete(List results, boolean hasErrors) {
                            // Hide progress dialog
                            hideProgressDialog();

                            // Check results
                            if (!hasErrors) {
                                // Re-trigger the item click now that the thermostat is signed out
                                mListDevice.performItemClick(
                                        mListDevice.getAdapter().getView(mPosition, null, null), mPosition,
                                        mListDevice.getAdapter().getItemId(mPosition));
                            } else {
                                // Show alert dialog
                                showAlertDialog(getString(R.string.alert_message_nest_logout_failed));
                            }
                        }

                    }, TaskComposer.UI_THREAD_EXECUTOR);
        } else {
            // The generic sign-out task receives the service picked by the last click.
            NetThermostatSignOutCallable task = new NetThermostatSignOutCallable(this, mService);
            new TaskComposer(task)
                    .execute(new OnCompleteListener() {

                        @Override
                        public void onComplete(List results, boolean hasErrors) {
                            // Hide progress dialog
                            hideProgressDialog();

                            // Re-trigger the item click now that the thermostat is signed out
                            mListDevice.performItemClick(
                                    mListDevice.getAdapter().getView(mPosition, null, null), mPosition,
                                    mListDevice.getAdapter().getItemId(mPosition));
                        }

                    }, TaskComposer.UI_THREAD_EXECUTOR);
        }
        // The logged-out event is tagged as soon as the sign-out task is started, before its
        // result is known.
        AnalyticEvent event = new AnalyticEvent(
                getString(R.string.analytics_thermostat_logged_out));
        event.addAttribute(getString(R.string.analytics_thermostat_type),
                mService.getServiceType().name());
        DradalorAnalytics.tagAnalyticEvent(event);
    }

    /**
     * Enters or leaves addressing mode through a chain of background tasks, with a progress dialog
     * shown until they complete. Projects that cannot add Dradalor devices skip addressing entirely:
     * they get a list without Dradalor devices, and mInAddressing is not touched.
     */
    private void setAddressingMode(final boolean enterAddressing) {
        // Ensure current project supports adding Dradalor devices at this time or not.
        // If it does not, pass in false whenever addressing mode completes.
        if (!DeviceUtilsStrategyFactory.getStrategy(Project.load()).supportsAddingDradalorDevices()) {
            // Shows the list without Dradalor devices and returns without any progress dialog or
            // task.
            displayListOfCompatibleDevices(false);
            // Returning here leaves mInAddressing and the device-heard subscription unchanged.
            return;
        }
        // Show progress dialog
        if (enterAddressing) {
            // Only the progress message differs by direction; both dialogs are hidden in the
            // completion callback.
            showProgressDialog(getString(R.string.lbl_getting_ready_to_add_devices));
        }
        else {
            showProgressDialog(getString(R.string.progress_message_finishing_setup));
        }

        // Execute callables
        TaskComposer taskComposer = new TaskComposer();

        // Check to see if we're entering or leaving addressing
        if (enterAddressing) {
            // Build callables to read link nodes
            TaskComposer linkNodeTasks = new TaskComposer();
            // Link node reads are queued only when a bridge device exists; otherwise linkNodeTasks
            // holds just the area read and the addressing start.
            Device bridgeDevice = Device.loadBridgeDevice();
            if (bridgeDevice != null) {
                linkNodeTasks.followWith(true,
                        getLinkNodeReadTask(getApplicationContext(), bridgeDevice.getLinkNodes()));
            }

            // Build callables to read project definition and device rules in parallel
            TaskComposer projectDefinitionAndRulesTasks = new TaskComposer()
                    .followWith(true, new ProjectDefinitionTimedCallable(getApplicationContext()))
                    .followWith(true, new DeviceRulesReadCallable(getApplicationContext()))
                    .followWith(true, params -> {
                        // Receives the previous step's results, whose first element is either the
                        // rules model or an Exception. For rules whose max values are null, 50 and
                        // 80, the loop keeps 50. Returns null in every case.
                        if (!CommonUtils.isNullOrEmpty(params)) {
                            // Get max device limit
                            if (params.get(0) instanceof LeapDeviceRulesModel) {
                                List<LeapRuleModel> rules = ((LeapDeviceRulesModel) params.get(0)).getRules();
                                if (!CommonUtils.isNullOrEmpty(rules)) {
                                    // Grab the first not null max allowed value
                                    for (LeapRuleModel rule : rules) {
                                        if (rule.getMaxAllowed() != null) {
                                            mMaxDeviceLimit = rule.getMaxAllowed();
                                            break;
                                        }
                                    }
                                }
                            } else if (params.get(0) instanceof Exception) {
                                // A rules read failure is only logged and reported here;
                                // mMaxDeviceLimit keeps its earlier value.
                                LutLog.e(LOGGER_TAG, "Failed to read device rules", (Exception) params.get(0));
                                CrashReportingManager.INSTANCE.logHandledException((Exception) params.get(0));
                            }
                        }
                        return null;
                    });

            // Build callables to read area list and start addressing.
            // Wait until link node callables finish before start addressing.
            // This will allow for accurate RF frequency fields to generate
            // correct RF user addresses for new devices.
            linkNodeTasks.followWith(false, new AreaReadCallable(getApplicationContext()));
            linkNodeTasks.followWith(false, new AddressingCallable(getApplicationContext(), true));

            // Queue main TaskComposer to follow in parallel
            taskComposer.followInParallel(false, linkNodeTasks, projectDefinitionAndRulesTasks);
        } else {
            // Build callables to finish device add flow
            taskComposer.followWith(false,
                    AddDeviceHelper.getTaskToFinishAddDeviceFlow(getApplicationContext()));
        }

        // Execute all queued up callables
        taskComposer.execute(new OnCompleteListener() {

            // Runs on the UI thread, so it can hide dialogs, change views and finish the activity.
            @Override
            public void onComplete(List results, boolean hasErrors) {
                // Hide progress dialog
                hideProgressDialog();

                // Any Exception in the results marks the whole chain as failed; only the first one
                // is sent to the view model.
                boolean successful = true;

                // Determine if an error occurred or not
                if (!CommonUtils.isNullOrEmpty(results)) {
                    for (Object obj : results) {
                        if (obj instanceof Exception) {
                            if (mViewModel != null) {
                                // The view model gets mInAddressing as it was before this call,
                                // because the flag is updated only on success.
                                mViewModel.handleAddressingException((Exception) obj, mInAddressing);
                            }

                            successful = false;
                            break;
                        }
                    }
                }
                // Check results
                if (successful) {
                    // Committing the new state only on success means a failed attempt leaves
                    // addressing as it was, so back and retry act on the old state.
                    mInAddressing = enterAddressing;

                    // Leaving addressing stops device-heard events and closes the screen, while
                    // entering subscribes to them and refreshes the list.
                    if (!mInAddressing) {
                        SubscriptionManager.INSTANCE.unsubscribeDeviceHeard();
                        DeviceCategoryActivity.this.finish();
                    } else {
                        SubscriptionManager.INSTANCE.subscribeDeviceHeard();
                        // Update the device count subtitle
                        if (mMaxDeviceLimit > 0) {
                            mDeviceCountSubtitle.setVisibility(View.VISIBLE);
                            // The quantity and the number shown are both the remaining room: a
                            // limit of 75 with 70 devices reads 5.
                            mDeviceCountSubtitle.setText(getResources().getQuantityString(R.plurals.device_count_add_device, mMaxDeviceLimit - mDeviceCount, mMaxDeviceLimit - mDeviceCount));
                        }
                        // Refresh the list of displayed devices
                        displayListOfCompatibleDevices(true);
                    }
                }

            }

        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

}
