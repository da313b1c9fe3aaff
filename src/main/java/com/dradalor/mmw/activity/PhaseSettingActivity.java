/*
 * Lets the user switch the phase direction, forward or reverse, of the zone that belongs to the
 * device named by the "device_href" extra. After reading the current setting, it stores the
 * direction as both initial and current and checks the matching radio button. The check listener
 * then updates the current direction and enables Save only when it differs from the locally stored
 * setting. Saving sends an update, tags an analytics event and finishes. Back paths ask to discard
 * or save when something changed. mSaveItem comes from onCreateOptionsMenu, and the check listener
 * relies on it.
 */
package com.dradalor.mmw.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.callables.PhaseSettingReadCallable;
import com.dradalor.mmw.business.callables.PhaseSettingUpdateCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.PhaseSettingTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.PhaseSetting;
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;

import java.util.List;

public class PhaseSettingActivity extends BaseConnectedActivity {

    private static final String LOGGER_TAG = "PhaseSettingActivity";

    private RadioButton mRbForwardPhase;
    private RadioButton mRbReversePhase;

    private RadioGroup mRadioGroup;

    /**
     * Href of the zone's phase setting. It is used to read the setting, to load the stored copy in
     * hasPhaseSettingChanged and to address the update.
     */
    private String mPhaseSettingHref;
    /**
     * Direction from the first fetch. The done and back-menu handlers compare it with the current
     * one by identity, which works for enum constants.
     */
    private PhaseSettingTypeEnum mInitalPhaseDirection;
    private PhaseSettingTypeEnum mCurrentPhaseDirection;

    /**
     * Set in onCreateOptionsMenu. The check listener calls setEnabled on it, so the menu must
     * exist before any radio button is checked.
     */
    private MenuItem mSaveItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phase_setting_acitivity);
        mActionBar.setTitle(getString(R.string.light_zone_phase_adjust_setting));
        addCancelButton();
        mActionBar.setDisplayHomeAsUpEnabled(true);

        String deviceHref = getIntent().getStringExtra("device_href");
        Device device = Device.load(deviceHref);

        // The device, its zone and the zone's phase setting must all be present. Otherwise the
        // views stay uninitialised and an alert finishes the screen.
        if (null != device && null != device.getZone() && null != device.getZone().getPhaseSetting()) {
            // Runs before the fetch because the fetch's completion callback checks radio buttons
            // found here.
            initView();

            mPhaseSettingHref = device.getZone().getPhaseSetting().getHref();
            fetchPhaseSettings();
        } else {
            showAlertDialog(mOnClickListener, getString(R.string.alert_message_failed_to_download_phase_settings));
        }

    }

    private void fetchPhaseSettings() {
        showProgressDialog(getString(R.string.progress_message_fetching_phase_settings));

        new TaskComposer()
                .followWith(
                        false,
                        new PhaseSettingReadCallable(this, mPhaseSettingHref))
                .execute(
                        new OnCompleteListener() {
                            @Override
                            public void onComplete(List data, boolean cancelled) {
                                // The completion callback runs on the UI thread.
                                hideProgressDialog();

                                if (!cancelled) {
                                    // Assumes the read returns the PhaseSetting as its first
                                    // element.
                                    PhaseSetting phaseSetting = (PhaseSetting) data.get(0);

                                    mCurrentPhaseDirection = PhaseSettingTypeEnum.safeValueOf(phaseSetting.getDirection());
                                    // Initial and current start equal, so the done and back-menu
                                    // handlers see no change until the user picks the other
                                    // button.
                                    mInitalPhaseDirection = mCurrentPhaseDirection;

                                    // setChecked fires the check listener when the state changes.
                                    // That listener sets the same direction again and decides
                                    // whether Save is enabled.
                                    invalidatePhaseCheckedState();
                                } else {
                                    // The alert's button finishes the screen.
                                    showAlertDialog(mOnClickListener, getString(R.string.alert_message_failed_to_download_tuning_settings));
                                }
                            }
                        },
                        TaskComposer.UI_THREAD_EXECUTOR);

    }

    /**
     * Compares the selection with the PhaseSetting loaded from the local store, not with
     * mInitalPhaseDirection. It returns false when nothing is stored under the href.
     */
    private boolean hasPhaseSettingChanged() {
        boolean isDirectionChanged = false;

        PhaseSetting phaseSetting = PhaseSetting.load(mPhaseSettingHref);
        if (null != phaseSetting) {
            PhaseSettingTypeEnum storedPhaseSettingDirection = PhaseSettingTypeEnum.safeValueOf(phaseSetting.getDirection());

            isDirectionChanged = !storedPhaseSettingDirection.equals(mCurrentPhaseDirection);
            LoggingManager.i(LOGGER_TAG, "Stored phase direction : " + storedPhaseSettingDirection + " Selected phase direction : " + mCurrentPhaseDirection.name());
        }

        return isDirectionChanged;
    }

    private void initView() {
        mRbForwardPhase = findViewById(R.id.rb_forward_phase);
        mRbReversePhase = findViewById(R.id.rb_reverse_phase);
        mRadioGroup = findViewById(R.id.radio_group_phase_type);

        mRbForwardPhase.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRbReversePhase.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    /**
     * An unrecognised direction leaves neither button checked.
     */
    private void invalidatePhaseCheckedState() {
        if (PhaseSettingTypeEnum.Forward.equals(mCurrentPhaseDirection))
            mRbForwardPhase.setChecked(true);
        else if (PhaseSettingTypeEnum.Reverse.equals(mCurrentPhaseDirection))
            mRbReversePhase.setChecked(true);
        else
            mRadioGroup.clearCheck();
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener
            = (buttonView, isChecked) -> {
        // Ignores the uncheck event of the other button, so each selection is handled once. Any
        // button other than forward counts as reverse.
        if (isChecked) {
            if (buttonView.getId() == mRbForwardPhase.getId()) {
                mCurrentPhaseDirection = PhaseSettingTypeEnum.Forward;
            } else {
                mCurrentPhaseDirection = PhaseSettingTypeEnum.Reverse;
            }

            mSaveItem.setEnabled(hasPhaseSettingChanged());
        }
    };

    /**
     * Shared by the failure alerts, so confirming any of them closes the screen.
     */
    private DialogInterface.OnClickListener mOnClickListener
            = (dialog, which) -> finish();

    /**
     * Maps the saved direction to an analytics attribute value; anything other than Forward or
     * Reverse is reported as "Unknown".
     */
    private void markPhaseAdjustAnalytics(PhaseSettingTypeEnum direction) {

        String phaseDirectionName;

        if (direction == PhaseSettingTypeEnum.Forward)
            phaseDirectionName = "Forward_Phase";
        else if (direction == PhaseSettingTypeEnum.Reverse)
            phaseDirectionName = "Reverse_Phase";
        else
            phaseDirectionName = "Unknown";


        AnalyticEvent event = new AnalyticEvent("Phase_Selection_Modified");
        event.addAttribute("Phase_Type", phaseDirectionName);
        DradalorAnalytics.tagAnalyticEvent(event);

    }

    /**
     * Sends a new PhaseSetting with only the href and the current direction set. On success it
     * tags analytics and finishes; on failure it shows an alert and stays open so the user can
     * retry.
     */
    private void updateTrimValueAndFinish() {
        showProgressDialog(getString(R.string.progress_message_updating_phase_settings));

        TaskComposer taskComposer = new TaskComposer();

        PhaseSetting phaseSetting = new PhaseSetting();
        phaseSetting.setHref(mPhaseSettingHref);
        // Stores the enum constant's name as the direction string.
        phaseSetting.setDirection(mCurrentPhaseDirection.name());

        taskComposer.followWith(
                false,
                new PhaseSettingUpdateCallable(this, phaseSetting)
        ).execute(
                new OnCompleteListener() {
                    @Override
                    public void onComplete(List data, boolean cancelled) {
                        hideProgressDialog();
                        if (!cancelled) {
                            markPhaseAdjustAnalytics(mCurrentPhaseDirection);
                            finish();
                        } else {
                            showAlertDialog(getString(R.string.alert_message_phase_update_failed));
                        }
                    }
                },
                TaskComposer.UI_THREAD_EXECUTOR
        );
    }

    /**
     * Back in the action bar: if the selection differs from the fetched value, a discard dialog
     * lets the user stay (dismiss) or leave without saving; otherwise it finishes straight away.
     */
    @Override
    protected boolean onBackMenuItemClicked() {

        if (mInitalPhaseDirection != mCurrentPhaseDirection) {

            DialogInterface.OnClickListener cancelDialogOnClickListener =
                    (dialog, which) -> dialog.dismiss();

            DialogInterface.OnClickListener okayDialogOnClickListener =
                    (dialog, which) -> finish();

            DiscardChangesDialogFragment discardChangesDialogFragment =
                    DiscardChangesDialogFragment.newInstance(
                            cancelDialogOnClickListener,
                            okayDialogOnClickListener);
            discardChangesDialogFragment.show(getSupportFragmentManager(), null);

        } else {
            finish();
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_menu, menu);
        mSaveItem = menu.findItem(R.id.menu_done);
        // Save starts disabled and is enabled only by the check listener.
        mSaveItem.setEnabled(false);
        return true;
    }

    /**
     * Sends an update only when the selection differs from the fetched value; otherwise it just
     * finishes.
     */
    @Override
    protected boolean onDoneMenuItemClicked() {

        if (mInitalPhaseDirection != mCurrentPhaseDirection) {
            updateTrimValueAndFinish();
        } else {
            finish();
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Unlike the menu handlers, the system back key checks against the stored setting. It
        // offers to save, which sends the update and finishes, or to abandon, which finishes
        // without saving.
        if (hasPhaseSettingChanged()) {
            showAlertDialog(
                    getString(R.string.btn_title_save),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { // Save
                            updateTrimValueAndFinish();
                        }
                    },
                    getString(R.string.btn_title_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { // Abandon
                            finish();
                        }
                    },
                    null,
                    getString(R.string.alert_message_confirm_exit));
        } else {
            super.onBackPressed();
        }
    }
}
