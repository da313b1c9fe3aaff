/*
 * Runs a step-by-step Nest setup in a single fragment container, taking screens one at a time from
 * NestSetupHelper. A finished screen calls terminateCurrentScreen to swap in the next one. When
 * the helper has no more screens, the activity goes home or to the device-added screen, depending
 * on the "move_to_screen" extra, and finishes.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.MoveToScreenEnum;
import com.dradalor.mmw.fragment.BaseFragment;
import com.dradalor.mmw.helper.NestSetupHelper;
import com.dradalor.mmw.helper.NestSetupHelper.ScreenFragmentContainer;
import com.dradalor.thermostat.NetThermostatManager;

public class NestSetupActivity extends BaseConnectedActivity {
    private NestSetupHelper mNestSetupManager;
    /**
     * Null when there is no intent or extra; any value other than HomeScreen, null included, leads
     * to the device-added screen.
     */
    private MoveToScreenEnum mMove;

    @Override
    public void addFragment(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.nest_fragment, fragment, fragment.toString());
        fragmentTransaction.commit();
    }

    /**
     * Returns null after starting the exit screen and finishing, so callers must check for null
     * before showing anything.
     */
    private ScreenFragmentContainer getNextScreenFromManager() {
        ScreenFragmentContainer screenContainer = mNestSetupManager.getNextScreen();
        if (screenContainer == null) {
            if (mMove == MoveToScreenEnum.HomeScreen) {
                gotoLandingPageWithClearStack(null);
            } else {
                Intent intent = new Intent(NestSetupActivity.this, DeviceAddedActivity.class);
                intent.putExtra("thermostat_type", NetThermostatManager.NetThermostatServiceType.Nest);
                // CLEAR_TOP reuses an existing device-added activity in the task and clears the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
            return null;
        }
        return screenContainer;
    }

    /**
     * The flow can only be left through getNextScreenFromManager.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nest_activity);
        Intent intent = getIntent();
        if (intent != null) {
            mMove = (MoveToScreenEnum) intent.getSerializableExtra("move_to_screen");
        }
        mNestSetupManager = new NestSetupHelper();
        // The first screen is added rather than replaced because the container is still empty.
        ScreenFragmentContainer screenContainer = getNextScreenFromManager();
        if (screenContainer != null) {
            mActionBar.setTitle(screenContainer.getTitleResourceID());
            addFragment(screenContainer.getFragment());
        }
    }

    @Override
    public void replaceFragment(@NonNull BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Slides right-to-left going forward and the reverse when popped.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
                R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.nest_fragment, fragment, fragment.toString());
        fragmentTransaction.commit();
    }

    /**
     * Called when a screen finishes; advances to the next screen or ends the flow.
     */
    public void terminateCurrentScreen() {
        hideProgressDialog();
        ScreenFragmentContainer screenContainer = getNextScreenFromManager();
        if (screenContainer != null) {
            mActionBar.setTitle(screenContainer.getTitleResourceID());
            replaceFragment(screenContainer.getFragment());
        }
    }
}
