/*
 * Shows a looping re-plug animation while the bridge setup session waits for a power cycle, and
 * listens to the shared BridgeSetupSession only while resumed, as the pairing step does. A
 * repeated power-cycle request tells the session it is waiting, a wait-for-update request moves to
 * the wait fragment, and any error cancels the session and opens troubleshooting. onActivityResult
 * turns the troubleshooting answer into finishing this step or leaving setup. Every other listener
 * callback has an empty body, so those updates are ignored on this screen.
 */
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
import com.dradalor.mmw.helper.support.TroubleshootingBundleFactory;
import com.dradalor.mmw.interfaces.OnBackPressListener;
import com.dradalor.mmw.interfaces.OnFragmentChangeListener;
import com.dradalor.mmw.threadjumper.BridgeSetupUiListener;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SetupStepPowerCycleFragment extends BaseFragment implements BridgeSetupListener, OnBackPressListener {

    private static final String LOGGER_TAG = SetupStepPowerCycleFragment.class.getSimpleName();
    /**
     * Request code for the troubleshooting activity; onActivityResult acts only on results
     * carrying it.
     */
    private static final int HELP_REQUEST_CODE = 1;
    private Handler mHandler;
    private BridgeSetupSession mSetupSession;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        // Captured once. The lifecycle methods check it for null, while onError and
        // powerCycleRequired call it directly.
        mSetupSession = BridgeSetupManager.getInstance().getCurrentSession();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getBaseActivity().getMyActionBar().setTitle(getString(R.string.title_bridge_update));
        View view = inflater.inflate(R.layout.setup_step_power_cycle_fragment, container, false);

        GifImageView gifImageView = view.findViewById(R.id.bridge_web_view);
        gifImageView.setImageResource(R.drawable.replug_animation);
        // The cast assumes the resource was loaded as an animated GifDrawable.
        GifDrawable gifDrawable = (GifDrawable) gifImageView.getDrawable();
        // In this GIF library a loop count of 0 repeats the animation forever.
        gifDrawable.setLoopCount(0);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mSetupSession != null) {
            // A fresh UI-thread listener is attached on each resume, and the session is asked to
            // report its last update to it.
            mSetupSession.updateListener(new BridgeSetupUiListener(this, mHandler));
            mSetupSession.remindMeTheLastUpdate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSetupSession != null) {
            // Clearing the listener stops callbacks while the screen is paused.
            mSetupSession.updateListener(null);
        }
    }

    @Override
    public boolean onBackPressed() {

        if (mSetupSession != null) {
            mSetupSession.cancel();
        }
        return false;
    }

    @Override
    public void onError(BridgeSetupSession.Error error) {

        getBaseActivity().hideProgressDialog();

        // The session is cancelled before troubleshooting opens, so that screen starts after setup
        // has stopped.
        mSetupSession.cancel();

        Intent intent = new Intent(getActivity(), TroubleshootingStepsActivity.class);
        Bundle args = TroubleshootingBundleFactory.getBundle(TroubleshootingBundleFactory.TroubleshootingErrorType.FIRMWARE_UPDATE_WORKAROUND_FAILURE_GENERAL);
        intent.putExtras(args);
        DradalorAnalytics.tagEvent(getString(R.string.analytics_event_cert_arm_general_error));
        startActivityForResult(intent, HELP_REQUEST_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HELP_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra defaults to 1 and finishes this step.
            int result = data.getIntExtra("disconnection_help_result", 1);
            switch (result) {
                case 1:
                    finish();
                    break;
                // requireActivity throws IllegalStateException when the fragment is detached; it
                // is caught and logged so a late result does not crash.
                case 2:
                    // Exit out of Setup
                    try {
                        ((SetupActivity) requireActivity()).handleExitSetup();
                    } catch (IllegalStateException e) {
                        LutLog.e(LOGGER_TAG, "Illegal State Exception thrown when trying to exit setup. Details: " + e);
                    }
                    break;
                default:
                    LoggingManager.i(LOGGER_TAG, "Unable to handle troubleshoot result " + result);
                    break;
            }
        }
    }

    @Override
    public void updateTroubleshootingComplete() {

    }

    @Override
    public void waitForUpdateRequired(long timeRemaining) {

        OnFragmentChangeListener listener = (OnFragmentChangeListener) getActivity();
        // The wait fragment is created without arguments, so the device class is not passed on
        // from this step.
        SetupStepWaitForUpdateFragment fragment = new SetupStepWaitForUpdateFragment();
        listener.replaceFragment(fragment);
    }

    @Override
    public void showIntegrationNotification(@NonNull String systemUid, @NonNull String bridgeDeviceClass) {
    }

    @Override
    public void unknownManufacturingBridgeFound() {
    }

    @Override
    public void otherAssociationIssue() {

    }

    @Override
    public void powerCycleRequired() {

        // This screen already shows the power-cycle instructions, so another request only tells
        // the session it is waiting and does not swap fragments.
        mSetupSession.waitingForPowerCycle();
    }

    @Override
    public void organizationWiped() {

    }

    @Override
    public void bridgeAlreadyAssociated() {

    }

    @Override
    public void accountWiped() {

    }

    @Override
    public void LAPConnectionEstablished() {

    }

    @Override
    public void paired() {

    }

    @Override
    public void askForElevatePermission() {

    }

    @Override
    public void elevatedPermissionsGranted() {

    }

    @Override
    public void askForRemoteWipePermission() {

    }
}
