package com.dradalor.mmw.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.bridgesetup.BridgeSetupListener;
import com.dradalor.bridgesetup.BridgeSetupManager;
import com.dradalor.bridgesetup.BridgeSetupSession;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.SetupActivity;
import com.dradalor.mmw.activity.TroubleshootingStepsActivity;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.communication.bridgesetup.SetupStateCache;
import com.dradalor.mmw.helper.support.TroubleshootingBundleFactory;
import com.dradalor.mmw.interfaces.OnBackPressListener;
import com.dradalor.mmw.interfaces.OnFragmentChangeListener;
import com.dradalor.mmw.receiver.SetupReminderReceiver;
import com.dradalor.mmw.threadjumper.BridgeSetupUiListener;

/*
After the bridge update starts, wait for the installation to complete.
 */
public class SetupStepWaitForUpdateFragment extends BaseFragment implements BridgeSetupListener, OnBackPressListener {
    /**
     * Callbacks reach this fragment only through the listener registered in onResume, and that
     * happens only when a session exists. So onError and waitForUpdateRequired can use
     * mSetupSession without a null check.
     */
    private static final String LOGGER_TAG = SetupStepWaitForUpdateFragment.class.getSimpleName();

    private BridgeSetupSession mSetupSession;
    private Handler mHandler;

    private static final int HELP_REQUEST_CODE = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getBaseActivity().getMyActionBar().setTitle(getString(R.string.title_bridge_update_in_progress));

        return inflater.inflate(R.layout.setup_wait_for_workaround_update, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This Handler is bound to the looper of the thread running onCreate, which is the UI
        // thread. It is passed to the listener in onResume.
        mHandler = new Handler();
        mSetupSession = BridgeSetupManager.getInstance().getCurrentSession();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSetupSession != null) {
            // The listener must be registered before remindMeTheLastUpdate, so that the replayed
            // message has somewhere to go.
            mSetupSession.updateListener(new BridgeSetupUiListener(this, mHandler));
            // If bridge sends us a message during onPause of the fragment
            // we should inform this fragment that the update is complete
            mSetupSession.remindMeTheLastUpdate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSetupSession != null) {
            // Detaching while paused keeps session callbacks away from a fragment that is not in
            // the foreground. onResume replays anything missed.
            mSetupSession.updateListener(null);
        }
    }

    @Override
    public void onError(BridgeSetupSession.Error error) {
        getBaseActivity().hideProgressDialog();
        // The session is cancelled and its backup and reminder cleared before the help screen
        // opens. Returning from help therefore never resumes the old session.
        mSetupSession.cancel();

        performExitOperation();

        // Show troubleshooting screen.
        Intent intent = new Intent(getActivity(), TroubleshootingStepsActivity.class);
        if (error == BridgeSetupSession.Error.NetworkInterferingWithWorkaround) {
            intent.putExtras(TroubleshootingBundleFactory.getBundle(TroubleshootingBundleFactory.TroubleshootingErrorType.FIRMWARE_UPDATE_WORKAROUND_FAILURE_REPLACEMENT));
            DradalorAnalytics.tagEvent(getString(R.string.analytics_network_interfered_with_cert_arm));
        } else {
            intent.putExtras(TroubleshootingBundleFactory.getBundle(TroubleshootingBundleFactory.TroubleshootingErrorType.FIRMWARE_UPDATE_WORKAROUND_FAILURE_GENERAL));
            DradalorAnalytics.tagEvent(getString(R.string.analytics_event_cert_arm_general_error));
        }
        startActivityForResult(intent, HELP_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case HELP_REQUEST_CODE:
                // Any other result code, or a null intent, leaves this screen as it is.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing extra defaults to 1, which closes this step.
                    int result = data.getIntExtra("disconnection_help_result", 1);
                    switch (result) {
                        case 2:
                            // Exit the add bridge wizard to show the my home screen for this home.
                            try {
                                ((SetupActivity) requireActivity()).handleExitSetup();
                            } catch (IllegalStateException e) {
                                // requireActivity throws when the fragment is detached. Exiting is
                                // then skipped and only logged.
                                LutLog.e(LOGGER_TAG, "Illegal State Exception thrown when trying to exit setup. Details: " + e);
                            }
                            break;
                        case 1:
                            // Close the fragment and bring us back.
                            finish();
                            break;
                        default:
                            LoggingManager.i(LOGGER_TAG, "Unable to handle troubleshoot result " + result);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void updateTroubleshootingComplete() {
        // don't do anything because
        // we have handled these in onError()
    }

    @Override
    public void waitForUpdateRequired(long timeInMs) {
        mSetupSession.waitingForUpdate();
        // When timeInMs is zero or negative, the session is still marked as waiting, but no
        // reminder is scheduled.
        if (timeInMs > 0) {
            // This is wall-clock time. For example, timeInMs of 600000 fires ten minutes from now.
            long triggerTime = System.currentTimeMillis() + timeInMs;
            // Schedule a local notification to remind the user after a period of time
            SetupReminderReceiver.scheduleAReminderForUpdate(getContext(), triggerTime);
        }
    }

    @Override
    public void LAPConnectionEstablished() {
        // When the bridge is ready, go forward to setup finish screen
        performExitOperation();

        // The host activity must implement OnFragmentChangeListener, or this cast throws.
        OnFragmentChangeListener activity = ((OnFragmentChangeListener) getActivity());
        SetupStepFourFragment fragment = new SetupStepFourFragment();
        // The next step receives the same arguments this step was given.
        fragment.setArguments(getArguments());
        activity.replaceFragment(fragment);
    }

    @Override
    public boolean onBackPressed() {
        if (mSetupSession != null) {
            mSetupSession.cancel();
        }

        performExitOperation();
        return false;
    }

    /**
     * Called on every way out of this step: error, success and back. No backup or reminder
     * outlives the step.
     */
    private void performExitOperation() {
        // cleanup setup data
        new SetupStateCache(getContext()).deleteBackup();
        // We don't need any pending update reminders
        SetupReminderReceiver.cancelReminderForUpdate(getContext());
    }

    @Override
    public void askForElevatePermission() {
        // Do not have to handle here, when LAP Connection Established, move to next step.
    }

    @Override
    public void elevatedPermissionsGranted() {
        // Do not have to handle here, when LAP Connection Established, move to next step.
    }

    @Override
    public void askForRemoteWipePermission() {
        // Do not have to handle in this fragment.
    }

    @Override
    public void accountWiped() {
        // Do not have to handle in this fragment.
    }

    @Override
    public void organizationWiped() {
        // Do not have to handle in this fragment.
    }

    @Override
    public void bridgeAlreadyAssociated() {
        // Do not have to handle in this fragment.
    }

    @Override
    public void powerCycleRequired() {
        // Do not have to handle in this fragment.
    }

    @Override
    public void otherAssociationIssue() {
        // Do not have to handle in this fragment.
    }

    @Override
    public void unknownManufacturingBridgeFound() {
        // Do not have to handle in this fragment.
    }

    @Override
    public void paired() {
        // Do not have to handle in this fragment.
    }

    @Override
    public void showIntegrationNotification(@NonNull String title, @NonNull String message) {
        // Do not have to handle in this fragment.
    }
}
