/*
 * Drives the bridge pairing step of setup by reacting to callbacks from the shared
 * BridgeSetupSession obtained from BridgeSetupManager. In onResume the session gets a
 * BridgeSetupUiListener that wraps this fragment with its Handler, and in onPause that listener is
 * cleared, so this fragment receives session updates only while it is resumed. Each callback
 * either tells the session what to do next (pair, set the token and elevate, associate or skip
 * association, wipe, cancel), opens a dialog whose buttons make that call, or replaces this
 * fragment with the wait-for-update or power-cycle step. Integration notices are fetched remotely
 * and shown one dialog at a time from a list that shrinks until it is empty. Errors open
 * troubleshooting, and onActivityResult reads its answer.
 */
package com.dradalor.mmw.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.bridgesetup.BridgeSetupListener;
import com.dradalor.bridgesetup.BridgeSetupManager;
import com.dradalor.bridgesetup.BridgeSetupSession;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.SetupActivity;
import com.dradalor.mmw.activity.TroubleshootingStepsActivity;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.business.callables.RemotePairingReadCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.support.TroubleshootingBundleFactory;
import com.dradalor.mmw.interfaces.OnBackPressListener;
import com.dradalor.mmw.interfaces.OnFragmentChangeListener;
import com.dradalor.mmw.setup.PluginUseCasePresenter;
import com.dradalor.mmw.threadjumper.BridgeSetupUiListener;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.integrations.interfaces.IIntegration;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.utils.TimedCallables;

import java.util.List;

public class SetupStepFourFragment extends BaseFragment implements BridgeSetupListener,
        OnBackPressListener {

    private static final String LOGGER_TAG = SetupStepFourFragment.class.getSimpleName();
    /**
     * Request code for the troubleshooting activity started in onError; onActivityResult ignores
     * results that carry any other code.
     */
    private static final int HELP_REQUEST_CODE = 1;
    /**
     * Argument key under which newInstance stores the bridge device class; onCreateView reads it
     * to pick the instruction image and text.
     */
    private static final String KEY_DEVICE_CLASS = "KEY_DEVICE_CLASS";
    /**
     * Created in onCreate and handed to every BridgeSetupUiListener built in onResume.
     */
    private Handler mHandler;
    /**
     * The lifecycle methods and onBackPressed check this for null, but the callbacks and dialog
     * listeners call it directly.
     */
    private BridgeSetupSession mSetupSession;
    /**
     * Scoped to the host activity through ViewModelProvider, so other fragments of the same
     * activity get this same presenter instance.
     */
    private PluginUseCasePresenter mPluginUseCasePresenter;

    /**
     * Confirm button of the already-associated dialog: wipes the existing association, then pairs
     * again under the same progress message that elevatedPermissionsGranted shows.
     */
    private final DialogInterface.OnClickListener mOnAlreadyAssociatedConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            mSetupSession.wipe();
            mSetupSession.pair();
            getBaseActivity().showProgressDialog(getString(R.string.progress_message_button_push_setup_1));
        }
    };

    /**
     * Cancel button of the unknown-manufacturer dialog: setup goes on without account association,
     * just as it does after the call button.
     */
    private final DialogInterface.OnClickListener mOnSkipAssociationListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            mSetupSession.skipAssociateAccount();
        }
    };

    /**
     * Cancel button of the remote-wipe dialog: cancels the session, then leaves setup through the
     * host, which must be a SetupActivity for the cast to succeed.
     */
    private final DialogInterface.OnClickListener mOnCancelSetupListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            mSetupSession.cancel();
            ((SetupActivity) requireActivity()).handleExitSetup();
        }
    };

    /**
     * Used as the cancel-setup button of the already-associated dialog; it starts the plugin
     * walkthrough with true and does not cancel the session.
     */
    private void enterPluginWalkthroughFromEnd() {
        mPluginUseCasePresenter.start(true);
    }

    /**
     * Reuses the caller's Bundle when one is given, otherwise a new one, and adds the device class
     * to it; a null device class is stored as null and later reaches DeviceUtils as null.
     */
    public static SetupStepFourFragment newInstance(
            @Nullable Bundle args,
            @Nullable String bridgeDeviceClass) {
        SetupStepFourFragment fragment = new SetupStepFourFragment();

        if (args == null) {
            args = new Bundle();
        }
        args.putString(KEY_DEVICE_CLASS, bridgeDeviceClass);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HELP_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // A result without this extra defaults to 1, so it is handled like case 1 and finishes
            // this step.
            int result = data.getIntExtra("disconnection_help_result", 1);
            switch (result) {
                case 1:
                    finish();
                    break;
                case 2:
                    ((SetupActivity) requireActivity()).handleExitSetup();
                    break;
                default:
                    LoggingManager.i(LOGGER_TAG, "Unable to handle troubleshoot result " + result);
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        // Captured once at creation; every later session call in this fragment goes to this
        // instance.
        mSetupSession = BridgeSetupManager.getInstance().getCurrentSession();
        mPluginUseCasePresenter = new ViewModelProvider(requireActivity()).get(PluginUseCasePresenter.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getBaseActivity().getMyActionBar().setTitle(R.string.system_discovered_title);

        View view = inflater.inflate(R.layout.setup_step_four_fragment, container, false);
        TextView tv = (TextView) view.findViewById(R.id.bridge_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_bridge_button_press);

        // Stays null when the fragment has no arguments.
        String deviceClass = null;
        if (getArguments() != null) {
            deviceClass = getArguments().getString(KEY_DEVICE_CLASS);
        }

        imageView.setImageResource(DeviceUtils.getInstructionalDrawableForDeviceClass(deviceClass));

        tv.setText(DeviceUtils.getInstructionalTextForDeviceClass(mAppContext, deviceClass));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mSetupSession != null) {
            // Attached on every resume and cleared in onPause, so callbacks reach this fragment
            // only between the two.
            mSetupSession.updateListener(new BridgeSetupUiListener(this, mHandler));
            // Called right after attaching the listener, so whatever the session reports here
            // reaches the new listener.
            mSetupSession.remindMeTheLastUpdate();
        }

    }

    @Override
    public void waitForUpdateRequired(long timeRemaining) {
        // The host activity must implement OnFragmentChangeListener. The same arguments are passed
        // on so the next step keeps the device class; timeRemaining is not passed on.
        OnFragmentChangeListener listener = (OnFragmentChangeListener) getActivity();
        SetupStepWaitForUpdateFragment fragment = new SetupStepWaitForUpdateFragment();
        fragment.setArguments(getArguments());
        listener.replaceFragment(fragment);
    }

    @Override
    public void unknownManufacturingBridgeFound() {
        DradalorAnalytics.tagEvent(getString(R.string.analytics_cloud_sync_failed_with_unknown_manufacturer));

        // Call button opens the dialer with the hotline number, keypad letters turned into digits,
        // and then skips association. The cancel button also skips association, so both choices
        // continue setup without linking the account.
        getBaseActivity().showAlertDialog(getString(R.string.alert_button_title_call), (dialogInterface, i) -> {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + PhoneNumberUtils.convertKeypadLettersToDigits(ApplicationCache.getInstance().getHotlineNumber(mAppContext))));
                    startActivity(callIntent);

                    mSetupSession.skipAssociateAccount();
                },
                getString(R.string.btn_title_cancel), mOnSkipAssociationListener,
                null, getString(R.string.alert_message_call_tech_support)
        );
    }

    @Override
    public void otherAssociationIssue() {
        DradalorAnalytics.tagEvent(getString(R.string.analytics_account_association_failed));
        // An association failure does not stop setup: after tagging analytics the session
        // continues without association.
        mSetupSession.skipAssociateAccount();
    }

    @Override
    public void powerCycleRequired() {
        // The progress dialog is hidden before the power-cycle step replaces this fragment, so it
        // does not stay on screen over that step.
        getBaseActivity().hideProgressDialog();
        OnFragmentChangeListener listener = (OnFragmentChangeListener) getActivity();
        SetupStepPowerCycleFragment fragment = new SetupStepPowerCycleFragment();
        fragment.setArguments(getArguments());
        listener.replaceFragment(fragment);
    }

    @Override
    public void updateTroubleshootingComplete() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSetupSession != null) {
            // Detaching the listener stops callbacks while paused; onResume attaches a fresh one.
            mSetupSession.updateListener(null);
        }
    }

    @Override
    public void elevatedPermissionsGranted() {
        // Progress is shown before pair is called, so it is already visible when pairing starts.
        getBaseActivity().showProgressDialog(getString(R.string.progress_message_button_push_setup_1));
        mSetupSession.pair();
    }

    @Override
    public void bridgeAlreadyAssociated() {
        DradalorAnalytics.tagEvent(getString(R.string.analytics_bridge_associated_with_another_account));
        // Confirm wipes and re-pairs through mOnAlreadyAssociatedConfirmListener; cancel-setup
        // only starts the plugin walkthrough.
        getBaseActivity().showAlertDialog(getString(R.string.btn_title_confirm), mOnAlreadyAssociatedConfirmListener,
                getString(R.string.btn_title_cancel_setup), (dialogInterface, i) -> enterPluginWalkthroughFromEnd(),
                null, getString(R.string.alert_message_bridge_already_associated)
        );
    }

    @Override
    public void accountWiped() {
    }

    @Override
    public void organizationWiped() {
    }

    @Override
    public void LAPConnectionEstablished() {
        // blockingGet waits on the calling thread until the token source emits. The token is set
        // on the session before elevate is called.
        String token = SessionManager.getInstance().getSession().getAuthStore().getAccessToken().blockingGet().get();
        mSetupSession.setToken(token);
        mSetupSession.elevate();
    }

    @Override
    public void paired() {
        // Also waits for the token. A null or empty token means there is no app login to link, so
        // association is skipped; otherwise the session associates the account.
        if (CommonUtils.isNullOrEmpty(SessionManager.getInstance().getSession().getAuthStore().getAccessToken().blockingGet().get())) {
            //no app token yet, just skip associate
            mSetupSession.skipAssociateAccount();
        } else {
            mSetupSession.associateAccount();
        }
    }

    @Override
    public void askForElevatePermission() {

    }

    @Override
    public void showIntegrationNotification(@NonNull String systemUid, @NonNull String bridgeDeviceClass) {
        startJitNotificationFlow(systemUid, bridgeDeviceClass);
    }

    @Override
    public void askForRemoteWipePermission() {
        // Remove shows a progress dialog and asks the session to wipe; the cancel action cancels
        // the session and exits setup.
        getBaseActivity().showAlertDialog(getString(R.string.btn_title_remove_account), (dialog, id) -> {
                    getBaseActivity().showProgressDialog(getString(R.string.progress_message_text_removing_connection), null);
                    mSetupSession.wipe();
                },
                null, mOnCancelSetupListener,
                null, getString(R.string.alert_message_remote_bridge_remove_permission));
    }

    /**
     * Shows progress, then runs RemotePairingReadCallable through TaskComposer and handles the
     * result on the UI thread. An error shows an alert whose OK ends the notification step; a
     * non-empty result whose first item is an IIntegration goes to decideNextStep; anything else
     * ends the step at once.
     */
    private void startJitNotificationFlow(@NonNull String systemUid, @NonNull String bridgeDeviceClass) {
        getBaseActivity().showProgressDialog(getString(R.string.progress_message_fetching_pairing_info));

        new TaskComposer(new RemotePairingReadCallable(systemUid, bridgeDeviceClass, false))
                .execute((result, isError) -> {
                    if (isError) {
                        getBaseActivity().showAlertDialog(
                                getString(R.string.btn_title_ok),
                                (dialog, which) -> mSetupSession.doneShowingIntegrationNotification(),
                                getString(R.string.alert_title_third_party_integrations),
                                getString(R.string.alert_message_remote_integrations));
                    } else if (!CommonUtils.isNullOrEmpty(result) && result.get(0) instanceof IIntegration) {
                        // Only the first element is type-checked before the raw list is treated as
                        // a list of IIntegration.
                        decideNextStep((List) result, systemUid, bridgeDeviceClass);
                    } else {
                        mSetupSession.doneShowingIntegrationNotification();
                    }
                }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Loop driver for the notices: each dialog button calls this again with the same list, which
     * showJitNotification shortens by one. With two integrations, the first call shows the first
     * notice, the second call shows the second, and the third finds the list empty and tells the
     * session the notices are done.
     */
    private void decideNextStep(List<IIntegration> integrations, String systemUid, String bridgeDeviceClass) {
        if (!CommonUtils.isNullOrEmpty(integrations)) {
            getBaseActivity().hideProgressDialog();
            showJitNotification(integrations, systemUid, bridgeDeviceClass);
        } else {
            mSetupSession.doneShowingIntegrationNotification();
        }
    }

    private void showJitNotification(List<IIntegration> integrations, String systemUid, String bridgeDeviceClass) {
        // remove(0) changes the list shared by every closure below; this shrinking is what ends
        // the loop, so the list must support removal.
        IIntegration integration = integrations.remove(0);
        String title = getString(R.string.alert_title_just_in_time_notification, integration.getName());
        String message = integration.getDescription();
        String positiveBtnText, negativeBtnText;
        DialogInterface.OnClickListener cancelClick;
        // A revocable integration gets keep and remove buttons; any other integration gets only
        // OK.
        if (integration.isRevocable()) {
            positiveBtnText = getString(R.string.btn_title_keep_integration);
            negativeBtnText = getString(R.string.btn_title_remove_integration);
            cancelClick = (dialog, which) -> {
                getBaseActivity().showProgressDialog(getString(R.string.progress_message_text_removing_connection));
                // Removal runs away from the UI thread. Device-restricted integrations are removed
                // for this systemUid; others get null.
                new TaskComposer(TimedCallables.call(() -> {
                    DeviceLoginCommunicatorManager.getCommunicator().removeIntegration(bridgeDeviceClass, integration.getID(),
                            integration.isDeviceRestricted() ? systemUid : null);
                    return null;
                })).execute((result, isError) -> {
                    // A failed removal does not stop the loop: after the error alert is dismissed,
                    // the remaining integrations are still shown.
                    if (isError) {
                        getBaseActivity().hideProgressDialog();
                        getBaseActivity().showAlertDialog(getString(R.string.btn_title_ok),
                                (errorDialog, errorWhich) -> decideNextStep(integrations, systemUid, bridgeDeviceClass),
                                getString(R.string.alert_message_title_failed_to_remove_integration_from_jit),
                                getString(R.string.alert_message_failed_to_remove_integration_from_jit, integration.getName()));
                    } else {
                        // decideNextStep hides the removal progress when another notice remains,
                        // or ends the notification step when none is left.
                        decideNextStep(integrations, systemUid, bridgeDeviceClass);
                    }
                }, TaskComposer.UI_THREAD_EXECUTOR);
            };
        } else {
            positiveBtnText = getString(R.string.btn_title_ok);
            negativeBtnText = null;
            cancelClick = null;
        }
        // In both cases the positive button keeps the integration and moves on to the next one.
        getBaseActivity().showAlertDialog(positiveBtnText,
                (dialog, which) -> decideNextStep(integrations, systemUid, bridgeDeviceClass),
                negativeBtnText, cancelClick,
                title, message);
    }

    @Override
    public boolean onBackPressed() {
        if (mSetupSession != null) {
            // Cancels the session before the back press is handled further.
            mSetupSession.cancel();
        }
        return false;
    }

    @Override
    public void onError(BridgeSetupSession.Error error) {

        // Any error hides progress and cancels the session first. The two wipe errors then show an
        // alert that exits setup; all other errors open troubleshooting with the general
        // workaround-failure bundle.
        getBaseActivity().hideProgressDialog();
        mSetupSession.cancel();

        if (error == BridgeSetupSession.Error.RemoteAppAccountWipeForbiddenError
                || error == BridgeSetupSession.Error.RemoteAppAccontWipeError) {
            getBaseActivity().showAlertDialog(getString(R.string.btn_title_ok),
                    (dialog, id) -> ((SetupActivity) requireActivity()).handleExitSetup(),
                    null,
                    getString(R.string.alert_message_wipe_not_supported)
            );
            // Returning here keeps troubleshooting from also opening after the wipe alert.
            return;
        }

        Intent intent = new Intent(getActivity(), TroubleshootingStepsActivity.class);
        Bundle args = TroubleshootingBundleFactory.getBundle(TroubleshootingBundleFactory.TroubleshootingErrorType.FIRMWARE_UPDATE_WORKAROUND_FAILURE_GENERAL);
        intent.putExtras(args);
        DradalorAnalytics.tagEvent(getString(R.string.analytics_event_cert_arm_general_error));
        startActivityForResult(intent, HELP_REQUEST_CODE);
    }
}
