/*
 * Shows a full-screen dialog that takes the user through removing a device over Bluetooth.
 * onCreateDialog inflates the layout and gets a popover view model built from the supplied
 * factory, plus a view model shared with the hosting activity. It subscribes to their live data
 * and then starts the workflow with initiateProcess. Each popup state the view model emits goes to
 * updateUI, which switches spinners, button, subtitle and troubleshooting text, and the UNCLAIMED
 * state dismisses the dialog. Button presses and cancellation go back to the view model, and the
 * selection animation in mColorAnimator is stopped on each UI update and on pause.
 */
package com.dradalor.mmw.fragment;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.dradalor.bluetoothclaiming.BleWorkflow;
import com.dradalor.bluetoothclaiming.LutBleDevice;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.dataModels.AlertDialogDataModel;
import com.dradalor.mmw.helper.kmm.ActivationDeviceImageUtilKt;
import com.dradalor.mmw.interfaces.viewpresentercontract.BleViewContract;
import com.dradalor.mmw.presenter.ble.BleDeviceViewFactory;
import com.dradalor.mmw.presenter.ble.BlePopoverViewModel;
import com.dradalor.mmw.presenter.ble.BleSharedScreenViewModel;
import com.dradalor.mmw.view.BleDeviceWrapperView;
import com.dradalor.unifiedbackend.utility.L10n;

@Deprecated
public class UnclaimDeviceDialogFragment extends DialogFragment {
    /**
     * Tag passed to LutLog when updateUI runs while no activity is attached.
     */
    public static final String LOGGER_TAG = "UnclaimDeviceDialogFragment";

    /**
     * Passed to initiateProcess when the dialog is built; it is null only after the no-argument
     * constructor, which onCreate treats as a reason to dismiss.
     */
    private final BleWorkflow mWorkflow;
    /**
     * ViewModelProviders uses this factory only when no popover view model is stored yet for this
     * fragment; later lookups return the stored instance.
     */
    private final BlePopoverViewModel.DefaultFactory mFactory;

    private TextView mTroubleshootingStepsTv;
    private Button mUnclaimButton;
    private ProgressBar mLoadingProgressBar;
    private ProgressBar mUnclaimLoadingProgressBar;
    private BleDeviceWrapperView mBleDeviceItemView;
    /**
     * Assigned only inside the device-type observer, so it stays null until the view model emits a
     * device type.
     */
    private BleViewContract.View mBleDeviceImageView;
    /**
     * Animation started in the SELECTED state, kept so it can be cancelled and stripped of
     * listeners before the next state or on pause.
     */
    private Animator mColorAnimator;
    private BlePopoverViewModel mBlePopoverViewModel;
    private BleSharedScreenViewModel mSharedViewModel;

    public UnclaimDeviceDialogFragment(BlePopoverViewModel.DefaultFactory factory, BleWorkflow workflow) {
        mFactory = factory;
        mWorkflow = workflow;
    }

    /**
     * Used when the system recreates the dialog. The factory and workflow are not kept, so the
     * recreated dialog closes itself in onCreate.
     */
    public UnclaimDeviceDialogFragment() {
        this(null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no workflow there is nothing to run, so the dialog closes; the state-loss variant
        // avoids the exception a plain dismiss throws once state has been saved.
        if (mWorkflow == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * System-level unclaim errors are raised through the activity-scoped shared view model rather
     * than inside this dialog.
     */
    private void showSystemError(AlertDialogDataModel model) {
        mSharedViewModel.showAlert(model);
    }

    /**
     * Applies one popup state to the views. Each case sets only the views it cares about, so
     * others keep what an earlier state gave them; for example, the button text cleared in
     * UNCLAIMING comes back only in UNCLAIM_FAIL.
     */
    private void updateUI(BlePopoverViewModel.BlePopupState state) {
        if (getActivity() != null) {
            // Any running selection animation is stopped first so it does not carry into the next
            // state, and its listeners are detached from the discarded animator.
            if (mColorAnimator != null) {
                mColorAnimator.cancel();
                mColorAnimator.removeAllListeners();
            }

            switch (state) {
                case USER_INPUT:
                    mBleDeviceImageView.setVisibility(View.VISIBLE);
                    mLoadingProgressBar.setVisibility(View.GONE);
                    mBleDeviceItemView.setSubtitleText(getString(R.string.alert_touchbased_deactivation_message));
                    mUnclaimButton.setVisibility(View.GONE);
                    mUnclaimLoadingProgressBar.setVisibility(View.GONE);
                    mTroubleshootingStepsTv.setVisibility(View.VISIBLE);
                    mTroubleshootingStepsTv.setText(R.string.lbl_ble_touch_instruction);
                    break;
                case SELECTING:
                    //programmatically-generated lamp is invisible
                    mBleDeviceImageView.setVisibility(View.INVISIBLE);

                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mBleDeviceItemView.setSubtitleText(getString(R.string.lbl_connecting_to_device));
                    mUnclaimButton.setEnabled(false);
                    mTroubleshootingStepsTv.setVisibility(View.GONE);
                    mUnclaimLoadingProgressBar.setVisibility(View.GONE);
                    break;
                // Starts the device animation for the selected light state and shows the
                // deactivate button, now enabled.
                case SELECTED:
                    mColorAnimator = mBleDeviceImageView
                            .getPresenter()
                            .getAnimationForState(LutBleDevice.LightState.SELECTED);
                    mColorAnimator.start();

                    mLoadingProgressBar.setVisibility(View.GONE);
                    mBleDeviceItemView.setSubtitleText(getString(R.string.lbl_identifying));
                    mUnclaimButton.setEnabled(true);
                    mUnclaimButton.setVisibility(View.VISIBLE);
                    mTroubleshootingStepsTv.setVisibility(View.GONE);
                    break;
                // Disabling the button and blanking its text while the unclaim spinner shows keeps
                // a second press from being sent during the request.
                case UNCLAIMING:
                    mLoadingProgressBar.setVisibility(View.GONE);
                    mUnclaimLoadingProgressBar.setVisibility(View.VISIBLE);
                    mUnclaimButton.setEnabled(false);
                    mUnclaimButton.setText("");
                    break;
                // dismiss, unlike cancel, does not call onCancel, so a successful unclaim never
                // reports userCanceled.
                case UNCLAIMED:
                    dismiss();
                    break;
                // Connection failure hides the button and shows three troubleshooting lines joined
                // by newlines.
                case SELECTION_FAIL: {
                    mLoadingProgressBar.setVisibility(View.GONE);
                    mBleDeviceItemView.setSubtitleText(getString(R.string.cannot_connect_to_lamp));
                    mUnclaimButton.setVisibility(View.GONE);
                    mUnclaimLoadingProgressBar.setVisibility(View.GONE);
                    mTroubleshootingStepsTv.setVisibility(View.VISIBLE);
                    L10n l10n = L10n.INSTANCE;
                    String troubleStepText =
                            l10n.lblConnectionErrorTroubleshootingFirstDevicesSteps() + "\n" +
                                    l10n.lblConnectionErrorTroubleshootingSecondDevicesSteps() + "\n" +
                                    l10n.lblConnectionErrorTroubleshootingThirdDevicesSteps();
                    mTroubleshootingStepsTv.setText(troubleStepText);
                    break;
                }
                // A failed unclaim after connecting restores and enables the button so the user
                // can retry, and shows only the first two troubleshooting lines.
                case UNCLAIM_FAIL: {
                    mUnclaimLoadingProgressBar.setVisibility(View.GONE);
                    mUnclaimButton.setEnabled(true);
                    mLoadingProgressBar.setVisibility(View.GONE);
                    mUnclaimButton.setText(getString(R.string.btn_title_deactivate));
                    mBleDeviceItemView.setSubtitleText(getString(R.string.unclaiming_error_devices_title));
                    mUnclaimButton.setVisibility(View.VISIBLE);
                    mTroubleshootingStepsTv.setVisibility(View.VISIBLE);
                    L10n l10n = L10n.INSTANCE;
                    String troubleStepText =
                            l10n.lblConnectionErrorTroubleshootingFirstDevicesSteps() + "\n" +
                                    l10n.lblConnectionErrorTroubleshootingSecondDevicesSteps();
                    mTroubleshootingStepsTv.setText(troubleStepText);
                    break;
                }
            }
        } else {
            LutLog.e(LOGGER_TAG, "Unclaim dialog failed to update UI because the parent activity is null");
        }
    }

    /**
     * Back press, the overlay click listener and touch outside all go through Dialog.cancel, so
     * each of them ends here and reports userCanceled.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        mBlePopoverViewModel.userCanceled();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Inflated with no parent because the view becomes the window content below, not part of
        // an existing hierarchy.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_unclaim, null);

        // Fragment scope gives each dialog its own popover model; the shared model is
        // activity-scoped, so other screens of the activity get the same instance.
        mBlePopoverViewModel = ViewModelProviders.of(this, mFactory).get(BlePopoverViewModel.class);
        mSharedViewModel = ViewModelProviders.of(requireActivity()).get(BleSharedScreenViewModel.class);

        TextView unclaimDeviceName = dialogView.findViewById(R.id.tv_logicalDevice_name);
        TextView areaZoneName = dialogView.findViewById(R.id.tv_zone_name);
        FrameLayout bleDeviceImgContainer = dialogView.findViewById(R.id.ble_device_img_container);

        mUnclaimButton = dialogView.findViewById(R.id.btn_unclaim);
        mTroubleshootingStepsTv = dialogView.findViewById(R.id.tv_troubleshooting_steps);
        mLoadingProgressBar = dialogView.findViewById(R.id.connecting_ble_progressbar);
        mUnclaimLoadingProgressBar = dialogView.findViewById(R.id.unclaim_progress_bar);

        // The device view is built only when the type arrives, because both its image and its
        // label come from the type.
        mBlePopoverViewModel.getDeviceType().observe(this, (DeviceTypeEnum deviceType) -> {
            // Create the BLE device view
            mBleDeviceItemView = new BleDeviceWrapperView(getContext());
            mBleDeviceItemView.setBleDeviceView(
                    BleDeviceViewFactory.getBleDeviceView(getContext(),
                            ActivationDeviceImageUtilKt.toDeviceActivationImage(deviceType),
                            getContext().getString(deviceType.getValue())));
            mBleDeviceItemView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bleDeviceImgContainer.addView(mBleDeviceItemView);
            mBleDeviceImageView = mBleDeviceItemView.getBleDeviceImageView();
            mBleDeviceItemView.getSubtitleTextView().setVisibility(View.VISIBLE);
        });

        mBlePopoverViewModel.getPopoverTitleText().observe(this, unclaimDeviceName::setText);
        mBlePopoverViewModel.getPopoverSubtitleText().observe(this, areaZoneName::setText);

        mBlePopoverViewModel.getPopupStateEvent().observe(this, this::updateUI);
        mBlePopoverViewModel.getSystemUnclaimError().observe(this, this::showSystemError);

        mUnclaimButton.setOnClickListener(v -> mBlePopoverViewModel.onUnclaimPressed());

        // Started only after the view fields that updateUI touches have been looked up and every
        // observer is attached.
        mBlePopoverViewModel.initiateProcess(mWorkflow);

        // A plain Dialog whose window background is the overlay colour and whose layout fills the
        // screen, centred.
        Dialog dialog = new Dialog(getActivity());
        ColorDrawable drawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.window_overlay));
        dialog.getWindow().setBackgroundDrawable(drawable);
        dialog.getWindow().setContentView(dialogView);

        WindowManager.LayoutParams windowLayoutParams = dialog.getWindow().getAttributes();
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.gravity = Gravity.CENTER;
        // Clicking the overlay view in the layout cancels the dialog, which leads to onCancel.
        dialog.findViewById(R.id.window_overlay).setOnClickListener(v -> dialog.cancel());

        //close the dialog if the edge of the dialog is touched
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Stops the selection animation when the dialog leaves the foreground; updateUI restarts it
     * only when another SELECTED state arrives.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mColorAnimator != null) {
            mColorAnimator.cancel();
            mColorAnimator.removeAllListeners();
        }
    }
}
