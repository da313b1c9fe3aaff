/*
 * Drives a Bluetooth device activation screen with two parts: a bottom-sheet list of sections and
 * devices, and an upper area showing the device currently heard with previous/next navigation.
 * Tapping a listed device either claims it, opens an unclaim dialog, asks to confirm a cross
 * assignment or reports an incompatibility. Three view models cooperate: an activity-scoped shared
 * model holding the list, selected area and device type; a fragment-scoped activation model for
 * claiming, navigation, signal updates and error events; and a screen-state model built from both
 * that emits screen states and per-device animation data. onViewCreated creates the models and
 * finds the views, and observe, run later from onActivityCreated, wires every observer and button
 * listener, so it relies on that order. A claim-error flag and a single running color animator are
 * shared between observers and listeners.
 */
package com.dradalor.mmw.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dradalor.bluetoothclaiming.BleMode;
import com.dradalor.bluetoothclaiming.ConsumableStackData;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.BaseActivity;
import com.dradalor.mmw.adapter.BleActivationRecyclerViewAdapter;
import com.dradalor.mmw.adapter.viewmodel.BleViewModel;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.LoadingEvent;
import com.dradalor.mmw.common.enums.BleClaimingScreenState;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.TextUtils;
import com.dradalor.mmw.helper.ble.BleAnalyticsHelper;
import com.dradalor.mmw.helper.ble.BleErrorStringHelper;
import com.dradalor.mmw.helper.ble.BleSelectorHelper;
import com.dradalor.mmw.interfaces.OnBackPressListener;
import com.dradalor.mmw.presenter.ble.BleActivationViewModel;
import com.dradalor.mmw.presenter.ble.BlePopoverViewModel;
import com.dradalor.mmw.presenter.ble.BleScreenStateViewModel;
import com.dradalor.mmw.presenter.ble.BleSharedScreenViewModel;
import com.dradalor.mmw.view.BleDeviceWrapperView;
import com.dradalor.mmw.view.animators.BleZoneItemAnimator;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.helper.ConsumableEventObserver;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.ExpandableView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Implements OnBackPressListener so that a back press goes through the shared model's exit flow
 * rather than leaving the screen directly.
 */
@Deprecated()
public class BleDeviceSelectorFragment extends BaseFragment implements OnBackPressListener {
    private static final String LOGGER_TAG = BleDeviceSelectorFragment.class.getSimpleName();
    /**
     * Package-visible so tests can inject it; otherwise obtained from the activity's
     * ViewModelProvider, so every fragment of the same activity sees the same instance.
     */
    @VisibleForTesting
    BleSharedScreenViewModel mSharedViewModel;
    private View mPrevButton;
    private FrameLayout mLightIconSwitcher;
    private View mNextButton;
    private View mBottomSheet;
    private TextView mTvTitle;
    private TextView mTvBulbTitle;
    private TextView mTvSearching;
    private TextView mTvWalkCloser;
    private TextView mTvAssignedAllDevices;
    private BleScreenStateViewModel mScreenStateViewModel;
    private BleActivationViewModel mBleClaimingScreenViewModel;
    private BottomSheetBehavior mBottomSheetBehavior;
    private BleActivationRecyclerViewAdapter mActivationAdapter;
    /**
     * True after a failed claim until the user presses next or previous, taps a device or assigns
     * a zone; while true, animation updates leave the error title in place.
     */
    private boolean mShouldShowClaimError = false;

    /**
     * At most one color animation is kept; it is cancelled and stripped of listeners before being
     * replaced and in onPause, so stale animations cannot keep recoloring the bulb.
     */
    @Nullable
    private Animator mColorAnimator;

    /**
     * Must run after onViewCreated, because it dereferences the view models, the adapter and the
     * views assigned there.
     */
    private void observe() {
        // Read once rather than observed, so a later change of the selected area does not update
        // the title; with no area selected the title is set to null and shows empty.
        String title = (mSharedViewModel.getSelectedArea().getValue() != null) ? mSharedViewModel.getSelectedArea().getValue().getName() : null;
        mTvTitle.setText(title);

        // The adapter receives each new section list as a whole, so the list always mirrors the
        // shared model.
        mSharedViewModel.getActivationViewModels().observe(getViewLifecycleOwner(), bleSectionViewModels -> mActivationAdapter.setData(bleSectionViewModels));

        mBleClaimingScreenViewModel.getFatalBluetoothError()
                .observe(getViewLifecycleOwner(), event -> {
                    // Plain observer on a wrapper: getOrNull yields the value only on its first
                    // read, so a redelivered event after a configuration change does not reopen
                    // the dialog.
                    if (Boolean.TRUE.equals(event.getOrNull())) {
                        BleSelectorHelper.showBleErrorDialog((BaseActivity) requireActivity(),
                                () -> {
                                    // The dialog's settings action notifies the activation model;
                                    // the lambda returns null only to satisfy a callback with a
                                    // return value.
                                    mBleClaimingScreenViewModel.onSettingsOpened();
                                    return null;
                                });
                    }
                });

        // Signal strength updates go to the bulb view currently on top of the icon container; when
        // the container is empty, for example in the Searching state, the update is only logged.
        mBleClaimingScreenViewModel.getBleDeviceRSSIUpdate().observe(getViewLifecycleOwner(), new ConsumableEventObserver<>(bdie -> {
            BleDeviceWrapperView bulbToAnimateView = getBulbToAnimate();
            if (bulbToAnimateView != null) {
                bulbToAnimateView.setBleDeviceSignalIndicator(bdie);
            } else {
                LutLog.d(LOGGER_TAG, "bulbToAnimateView is null");
            }
        }));

        // Registered on the fragment lifecycle, not the view lifecycle, so the activation model
        // gets lifecycle callbacks for as long as the fragment lives.
        getLifecycle().addObserver(mBleClaimingScreenViewModel);

        // The eight views are passed positionally; note that mTvSearching lands in the tvTitle
        // parameter and mTvWalkCloser in tvSearching, so the text set for "tvTitle" appears in
        // mTvSearching.
        mScreenStateViewModel.getScreenState().observe(getViewLifecycleOwner(), bleClaimingScreenState -> updateViewForState(bleClaimingScreenState, requireContext(), mLightIconSwitcher, mTvAssignedAllDevices, mTvSearching, mTvWalkCloser, mPrevButton, mNextButton, mTvBulbTitle, mSharedViewModel));

        mScreenStateViewModel.getAnimationState().observe(getViewLifecycleOwner(), data -> {
            // Animation data is ignored unless a device is selected, which keeps the
            // getBleDeviceData calls below from running without a device.
            if (BleSelectorHelper.isDeviceSelected(data)) {

                ConsumableStackData stackData = data.getStackData();
                boolean isDeviceBusy = data.getBleDeviceData().isBusy();
                boolean enablePrevious = (stackData != null && stackData.isEnablePrevious());
                boolean hasPrevious = mBleClaimingScreenViewModel.hasPrevious();
                boolean hasNext = mBleClaimingScreenViewModel.hasNext();
                // Previous needs all three of: the stack allowing it, a device that is not busy,
                // and an earlier device in the model. For example stackData allowing previous with
                // hasPrevious true but a busy device gives false, and a null stackData always
                // gives false.
                enablePrevious = enablePrevious && !isDeviceBusy && hasPrevious;
                // Next ignores stackData and needs only a non-busy device and a later device.
                hasNext = !isDeviceBusy && hasNext;
                BleSelectorHelper.updatePreviousButton(enablePrevious, mPrevButton);
                BleSelectorHelper.updateNextButton(hasNext, mNextButton);


                // Keep the claim error title while it is shown.
                if (!mShouldShowClaimError) {
                    BleSelectorHelper.updateBulbTitle(requireContext(), data.getBleDeviceData().getLightState(), mTvBulbTitle, getFragmentManager());
                }

                // Cancel before replacing so the old and new animations never run at once;
                // removing listeners keeps the cancelled animator's end callbacks from acting on
                // the view.
                if (mColorAnimator != null) {
                    mColorAnimator.cancel();
                    mColorAnimator.removeAllListeners();
                }
                BleDeviceWrapperView bulbToAnimate = getBulbToAnimate();
                if (bulbToAnimate != null) {
                    // The animation comes from the top bulb's image presenter for the new light
                    // state, so the color follows whichever device is shown.
                    mColorAnimator = bulbToAnimate.getBleDeviceImageView().getPresenter().getAnimationForState(data.getBleDeviceData().getLightState());
                    mColorAnimator.start();
                }

            }
        });

        // A null device is skipped; otherwise the shared list is updated first and the analytics
        // event is chosen by the device's claimed state after the change.
        mBleClaimingScreenViewModel.getClaimedOrUnclaimedDevice().observe(getViewLifecycleOwner(), device -> {
            if (device != null) {
                mSharedViewModel.updateDevice(device);
                BleAnalyticsHelper.tagEvent(DeviceUtils.isClaimed(device) ? R.string.analytics_event_device_activated : R.string.analytics_event_device_deactivated);
            }
        });

        mBleClaimingScreenViewModel.getIncompatibleAssignmentAttempted().observe(getViewLifecycleOwner(), new ConsumableEventObserver<>(data -> {
            String alertTitle = getString(R.string.alert_title_wrong_device_type);
            String message = BleErrorStringHelper.getBulbAssignmentMismatchErrorString(requireContext(), data);
            ((BaseActivity) requireActivity()).showAlertDialog(alertTitle, message);
        }));

        // Confirming resets the screen state and then switches the shared model to the selected
        // device type; the order means the switch starts from a reset state.
        mSharedViewModel.getIncompatibleAssignmentAttempted().observe(getViewLifecycleOwner(), new ConsumableEventObserver<>(data -> {
            String messege = BleErrorStringHelper.getDeviceAssignmentMismatchErrorString(requireContext().getApplicationContext(), data);
            BaseActivity baseActivity = ((BaseActivity) requireActivity());
            baseActivity.showAlertDialog(getString(R.string.alert_action_yes_cancel_identified), (dialogInterface, i) -> {
                mSharedViewModel.resetScreenState();
                mSharedViewModel.setSelectedDeviceType();
            }, getString(R.string.btn_title_no), (dialogInterface, i) -> dialogInterface.dismiss(), null, messege);
        }));

        // Shown when a device is not normally claimable but cross assignment without validation is
        // enabled; only the yes button actually claims the device.
        mBleClaimingScreenViewModel.getBleCrossAssignmentAlertLiveData().observe(getViewLifecycleOwner(), new ConsumableEventObserver<>(data -> {
            String message = BleErrorStringHelper.getDeviceCrossAssignmentAlertString(requireContext().getApplicationContext(), data);
            BaseActivity baseActivity = ((BaseActivity) requireActivity());
            baseActivity.showAlertDialog(
                    getString(R.string.btn_title_yes),
                    (dialogInterface, i) -> {
                        mBleClaimingScreenViewModel.claimLogicalDevice(data.getDevice());
                    },
                    getString((R.string.btn_title_no)),
                    (dialogInterface, i) -> dialogInterface.dismiss(),
                    null, message);
        }));

        // The event carries a pair: the first value is the device type that could not be
        // identified, the second the section the user tried to open. Confirming resets the screen
        // and then expands that section.
        mSharedViewModel.getOnExpandedOtherBleSection().observe(getViewLifecycleOwner(), new ConsumableEventObserver<>(pair -> {
            DeviceTypeEnum cannotIdentifyDeviceType = pair.getFirst();
            BleViewModel.BleSectionViewModel bleSectionViewModel = pair.getSecond();
            String messege = BleErrorStringHelper.getOnOtherBleSectionClickedMessage(requireContext().getApplicationContext(), bleSectionViewModel, cannotIdentifyDeviceType);
            BaseActivity baseActivity = ((BaseActivity) requireActivity());
            baseActivity.showAlertDialog(getString(R.string.alert_action_yes_cancel_identified), (dialogInterface, i) -> {
                mSharedViewModel.resetScreenState();
                mSharedViewModel.expandBleSection(bleSectionViewModel);
            }, getString(R.string.btn_title_no), (dialogInterface, i) -> dialogInterface.dismiss(), null, messege);
        }));

        mBleClaimingScreenViewModel.getIncompatibleProjectTypeAssignmentAttempted().observe(getViewLifecycleOwner(), new ConsumableEventObserver<>(data -> {
            String alertTitle = getString(R.string.alert_title_incompatible_system_type);
            String message = BleErrorStringHelper.getProjectBulbIncompatibilityErrorString(requireContext(), data);
            ((BaseActivity) requireActivity()).showAlertDialog(alertTitle, message);
        }));

        // The flag is set before showing the error so the next animation update does not overwrite
        // the error title.
        mBleClaimingScreenViewModel.getFailedToClaimDeviceError().observe(getViewLifecycleOwner(), new ConsumableEventObserver<>(data -> {
            mShouldShowClaimError = true;
            showClaimDeviceError();
        }));

        mBleClaimingScreenViewModel.getFailedSystemConnectionError().observe(getViewLifecycleOwner(), new ConsumableEventObserver<>(data -> {
            mSharedViewModel.showAlert(data);
        }));

        mBleClaimingScreenViewModel.getLoadingEvent().observe(getViewLifecycleOwner(), new ConsumableEventObserver<>(data -> {
            // Any loading event other than ShowLoading hides the progress dialog, so a new event
            // subtype would also hide it.
            if (data instanceof LoadingEvent.ShowLoading) {
                int loadingResId = ((LoadingEvent.ShowLoading) data).getLoadingMessageResId();
                String loadingMessage = getString(loadingResId);
                ((BaseActivity) requireActivity()).showProgressDialog(loadingMessage);
            } else {
                ((BaseActivity) requireActivity()).hideProgressDialog();
            }
        }));

        // Navigation clears the claim error flag first so the next animation update restores the
        // normal bulb title.
        mNextButton.setOnClickListener(view -> {
            mShouldShowClaimError = false;
            mBleClaimingScreenViewModel.onNextPressed();
        });

        mPrevButton.setOnClickListener(view -> {
            mShouldShowClaimError = false;
            mBleClaimingScreenViewModel.onPreviousPressed();
        });
    }

    /**
     * Branch order matters: a claimed device always opens the unclaim dialog, even if it would
     * also allow claiming. Unclaimed devices are claimed directly when allowed, else sent to
     * cross-assignment confirmation when that feature is on, else reported as incompatible. The
     * clicked row must carry a BleLogicalDeviceViewModel as its tag or the cast fails.
     */
    private void onDeviceClicked(AdapterView<?> parent, View view, int position, long id) {
        mShouldShowClaimError = false;
        BleViewModel.BleLogicalDeviceViewModel logicalDeviceViewModel = (BleViewModel.BleLogicalDeviceViewModel) view.getTag();
        if (DeviceUtils.isClaimed(logicalDeviceViewModel.getDevice())) {
            // The popover factory gets the shared command repository so unclaiming uses the same
            // repository as the rest of the screen.
            BlePopoverViewModel.DefaultFactory factory = mBleClaimingScreenViewModel.getBlePopoverViewModelFactory(logicalDeviceViewModel, mSharedViewModel.getCommandRepo());
            new UnclaimDeviceDialogFragment(factory, logicalDeviceViewModel.getWorkflow()).show(getChildFragmentManager(), UnclaimDeviceDialogFragment.LOGGER_TAG);
            BleAnalyticsHelper.tagEvent(R.string.analytics_event_open_activated_device);
        } else if (logicalDeviceViewModel.isClaimingAllowed()) {
            mBleClaimingScreenViewModel.claimLogicalDevice(logicalDeviceViewModel.getDevice());
        } else if (FeatureEngine.INSTANCE.bleNoValidationActivation().isEnabled()) {
            // Show confirmation to the user on cross assignment
            mBleClaimingScreenViewModel.confirmCrossAssignmentToClaimLogicalDevice(logicalDeviceViewModel.getDevice());
        } else {
            mSharedViewModel.onUserClickedIncompatibleDevice(logicalDeviceViewModel.getDeviceType());
        }
    }

    /**
     * The section comes from the view tag; the expanded state is read after the toggle, so
     * analytics is tagged only when a section opens.
     */
    private void onSectionExpandCollapse(ExpandableView view) {
        BleViewModel.BleSectionViewModel section = (BleViewModel.BleSectionViewModel) view.getTag();
        mSharedViewModel.onSectionExpandStateChanged(section, view.isExpanded(), false);
        if (view.isExpanded()) {
            BleAnalyticsHelper.tagEvent(R.string.analytics_event_expand_device_group);
        }
    }

    /**
     * An already expanded section returns true without asking the model; a collapsed one defers to
     * checkForExceptionOnExpand, which may show an alert instead of expanding.
     */
    private boolean onSectionGroupClicked(ExpandableView expandableView, View view, int i) {
        if (expandableView.isExpanded()) {
            return true;
        }
        BleViewModel.BleSectionViewModel section = (BleViewModel.BleSectionViewModel) expandableView.getTag();
        return mSharedViewModel.checkForExceptionOnExpand(section);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Hide the Toolbar.
        ActionBar supportActionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        supportActionBar.hide();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ble_device_claiming_layout, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the bulb color animation while the fragment is not in the foreground; a new one
        // starts on the next animation update.
        if (mColorAnimator != null) {
            mColorAnimator.cancel();
            mColorAnimator.removeAllListeners();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Activity scope lets other fragments of the activity share this model's list and
        // selection.
        mSharedViewModel = ViewModelProviders.of(requireActivity()).get(BleSharedScreenViewModel.class);

        // The factory passes the application context plus the shared command repository and
        // activation coordinator, so the activation model must be created after the shared model.
        mBleClaimingScreenViewModel = ViewModelProviders.of(this, new BleActivationViewModel.BleActivationViewModelFactory(mAppContext,
                mSharedViewModel.getCommandRepo(), mSharedViewModel.getActivationCoordinator()))
                .get(BleActivationViewModel.class);


        // Depends on both models above, so it is created last.
        mScreenStateViewModel = new ViewModelProvider(this, new BleScreenStateViewModel.Companion.BleScreenStateViewModelFactory(
                mSharedViewModel, mBleClaimingScreenViewModel)).get(BleScreenStateViewModel.class);
        ActionBar supportActionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        // The toolbar hidden in onCreateView is shown again here with no title and with an up
        // arrow.
        if (supportActionBar != null) {
            supportActionBar.show();
            supportActionBar.setTitle(null);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        mNextButton = view.findViewById(R.id.btn_next);
        mLightIconSwitcher = view.findViewById(R.id.img_light_container);
        mPrevButton = view.findViewById(R.id.btn_previous);
        mTvAssignedAllDevices = view.findViewById(R.id.tv_assigned_all_lamps);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvBulbTitle = view.findViewById(R.id.tv_bulb_title);
        mBottomSheet = view.findViewById(R.id.bottom_sheet);
        mTvSearching = view.findViewById(R.id.tv_searching);
        mTvWalkCloser = view.findViewById(R.id.tv_walk_closer);

        // Multiplies the sheet's existing background with the theme's background color attribute,
        // keeping its shape while tinting it.
        mBottomSheet.setBackground(ViewUtils.multiplyWithColor(mBottomSheet.getBackground(), ViewUtils.getColorFromAttributes(requireActivity(), R.attr.dradalorBackground)));

        // Starting values for the title offset and a 75% icon container scale, applied before any
        // device animation runs.
        mTvBulbTitle.setTranslationY(-0.75f);
        mLightIconSwitcher.setScaleX(0.75f);
        mLightIconSwitcher.setScaleY(0.75f);

        // Bottom sheet
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Forced open right away; together with the callback below, the sheet can never leave the
        // expanded state.
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        // Bottom sheet is expanded by default and the user cannot change it.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
        mActivationAdapter = new BleActivationRecyclerViewAdapter();
        // Custom animator for list item changes, set before the adapter so the first data update
        // already uses it.
        recyclerView.setItemAnimator(new BleZoneItemAnimator());
        recyclerView.setAdapter(mActivationAdapter);

        // The adapter listeners route clicks back into this fragment so each handler can reset the
        // claim error flag and consult the view models.
        mActivationAdapter.setDeviceClickedListener((parent, view1, position, id) -> onDeviceClicked(parent, view1, position, id));
        mActivationAdapter.setOnZoneAutoAssignedListener(this::onZoneAssigned);
        mActivationAdapter.setSectionExpandCollapseListener(this::onSectionExpandCollapse);
        mActivationAdapter.setGroupClickedListener((expandableView, view1, i) -> onSectionGroupClicked(expandableView, view1, i));
        // Keeps the bottom sheet expanded whenever the user tries to change its state
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // Any transition away from expanded, such as a drag or collapse, is immediately
                // reverted.
                if (i != BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }

        });

        // Signal scanning starts only behind the feature switch; without it the RSSI observer in
        // observe never gets updates to display.
        if (FeatureEngine.INSTANCE.bleDeviceSignalStrengthIndicator().isEnabled()) {
            mBleClaimingScreenViewModel.startScanningRSSI();
        }
    }

    /**
     * Clears the claim error flag before forwarding, like the other user actions.
     */
    private void onZoneAssigned(BleViewModel.BleSectionViewModel selectedSection) {
        mShouldShowClaimError = false;
        mBleClaimingScreenViewModel.onZoneAssignedClicked(selectedSection);
    }

    /**
     * Turns the bulb title into an error entry: warning icon on the left, info icon tinted with
     * the theme's primary color on the right, and a click that opens a troubleshooting dialog. The
     * context is cast to Activity to read theme attributes, so the fragment must be attached.
     */
    private void showClaimDeviceError() {
        mTvBulbTitle.setText(R.string.claiming_error_devices_title);
        int primaryColor = ViewUtils.getColorFromAttributes((Activity) getContext(), R.attr.colorPrimary);
        Drawable infoIcon = ViewUtils.sourceInWithColor(Objects.requireNonNull(ContextCompat.getDrawable(getContext(), R.drawable.ic_info)), primaryColor);

        mTvBulbTitle.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.circle_warning_icon), null, infoIcon, null);
        mTvBulbTitle.setOnClickListener(view -> {
            // The two troubleshooting step strings are joined with a newline into one dialog
            // message.
            BleSelectorHelper.showTroubleShootingDialog(getString(R.string.lbl_claiming_error_troubleshooting_device_title), getString(R.string.lbl_connection_error_troubleshooting_first_devices_steps) + "\n" + getString(R.string.lbl_connection_error_troubleshooting_second_devices_steps), getFragmentManager());
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Observers are wired here, after onViewCreated, so all views and view models already
        // exist.
        observe();
    }


    @Override
    public boolean onBackPressed() {
        // Always reports the press as handled; the shared model decides when to leave and calls
        // finish as its callback.
        mSharedViewModel.exitActivation(this::finish);
        return true;
    }

    /**
     * Every view in the set starts hidden and each state un-hides only its own views; the loop
     * below then sets every one of the seven views to GONE or VISIBLE. For example AllClaimed
     * leaves only tvAssignedAllLamps visible and hides the other six.
     */
    @VisibleForTesting
    void updateViewForState(@NonNull BleClaimingScreenState state, @NonNull Context context, FrameLayout imgBulbContainer, TextView tvAssignedAllLamps, TextView tvTitle, TextView tvSearching, View btnPrevious, View btnNext, TextView tvBulbtTitle, BleSharedScreenViewModel sharedViewModel) {
        LutLog.d(LOGGER_TAG, "Ble Activation screen in state: " + state);
        // Every view is hidden unless the state removes it from this set
        Set<View> viewsToHide;
        // Passing the same view in two parameters collapses it to one set entry, so it is shown if
        // any branch un-hides it.
        Set<View> allViews = new HashSet<>(Arrays.asList(imgBulbContainer, tvAssignedAllLamps, tvTitle, tvSearching, btnPrevious, btnNext, tvBulbtTitle));
        viewsToHide = new HashSet<>(allViews);

        if (state instanceof BleClaimingScreenState.Searching) {
            // Searching shows only the two text views, left-aligned, and clears the bulb
            // container, so getBulbToAnimate returns null in this state.
            viewsToHide.removeAll(Arrays.asList(tvTitle, tvSearching));
            tvTitle.setText(context.getString(R.string.search_for_devices));
            tvTitle.setGravity(Gravity.LEFT);
            tvTitle.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            imgBulbContainer.removeAllViews();
        } else if (state instanceof BleClaimingScreenState.SelectorWithNavigator) {
            BleClaimingScreenState.SelectorWithNavigator selectorState = (BleClaimingScreenState.SelectorWithNavigator) state;
            // With navigation the existing bulb stays in the container, so the animation moves
            // from the current top bulb to the newly heard device type.
            viewsToHide.removeAll(Arrays.asList(btnPrevious, btnNext, tvBulbtTitle, imgBulbContainer));
            BleSelectorHelper.animateDeviceMovement(requireActivity(), selectorState.getDirection(), selectorState.getHeardDeviceType(), getBulbToAnimate(), imgBulbContainer, tvBulbtTitle, BleMode.CLAIMING_MODE);
            sharedViewModel.updateSelectedBleDeviceType(selectorState.getHeardDeviceType());
        } else if (state instanceof BleClaimingScreenState.SelectorWithoutNavigator) {
            BleClaimingScreenState.SelectorWithoutNavigator selectorState = (BleClaimingScreenState.SelectorWithoutNavigator) state;
            viewsToHide.removeAll(Arrays.asList(tvBulbtTitle, imgBulbContainer));
            // Unlike the navigator case the container is cleared first, so getBulbToAnimate passes
            // null to the animation helper.
            imgBulbContainer.removeAllViews();
            BleSelectorHelper.animateDeviceMovement(requireActivity(), selectorState.getDirection(), selectorState.getHeardDeviceType(), getBulbToAnimate(), imgBulbContainer, tvBulbtTitle, BleMode.CLAIMING_MODE);
            sharedViewModel.updateSelectedBleDeviceType(selectorState.getHeardDeviceType());
        } else if (state instanceof BleClaimingScreenState.StartingInstruction) {
            viewsToHide.removeAll(Collections.singletonList(tvTitle));
            // darkenNoninitialLines is applied with the view's current text color, so the first
            // line keeps that color and later lines are darkened.
            tvTitle.setText(TextUtils.darkenNoninitialLines(context.getString(R.string.lbl_start_ble_touch_instruction), tvTitle.getCurrentTextColor()));
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            imgBulbContainer.removeAllViews();
        } else if (state instanceof BleClaimingScreenState.DeviceInstruction) {
            BleClaimingScreenState.DeviceInstruction instructionState = (BleClaimingScreenState.DeviceInstruction) state;
            viewsToHide.removeAll(Collections.singletonList(imgBulbContainer));
            // Only the bulb container is shown, animated toward the selected device type rather
            // than a heard one.
            BleSelectorHelper.animateDeviceMovement(requireActivity(), instructionState.getDirection(), instructionState.getSelectedDeviceType(), getBulbToAnimate(), imgBulbContainer, tvBulbtTitle, BleMode.CLAIMING_MODE);
        } else if (state instanceof BleClaimingScreenState.AllClaimed) {
            viewsToHide.removeAll(Collections.singletonList(tvAssignedAllLamps));
        } else {
            // Unsupported state.
            finish();
        }

        for (View view : allViews) {
            if (viewsToHide.contains(view)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The top bulb is the container's last child. With no children the index is -1 and
     * ViewGroup.getChildAt returns null, which callers check; a child of another type fails the
     * cast.
     */
    @VisibleForTesting
    BleDeviceWrapperView getBulbToAnimate() {
        return (BleDeviceWrapperView) mLightIconSwitcher.getChildAt(mLightIconSwitcher.getChildCount() - 1);
    }
}
