/*
 * Drives the popover for a device controlled through buttons. show() fills in the title, selects
 * the first button group, and watches the device's problem list for low battery. Choosing a group
 * reassigns the four button fields from that group's buttons, by button number. The raise, lower,
 * max and min callbacks send press, hold or release requests for the matching button's href and
 * tag analytics. The button fields are filled only by resetButtons, so the callbacks depend on
 * show() having run first. hide() removes the observer and drops the view.
 */
package com.dradalor.mmw.presenter.popover;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;
import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.manager.DeviceStatusManager;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.common.enums.ButtonNumberEnum;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IStitchBirdPopoverContract;
import com.dradalor.mmw.view.popover.StitchBirdPopoverView;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

public class StitchBirdPresenter extends BasePopoverPresenter<IStitchBirdPopoverContract.View> implements IStitchBirdPopoverContract.Presenter {
    private final IDevice mDevice;
    private IStitchBirdPopoverContract.View mView;
    /**
     * Used for every button request. Tests inject it through the package constructor.
     */
    private final RequestHandler mHandler;

    /**
     * These fields hold the buttons of the selected group. If a group lacks one of the numbers,
     * that field keeps the button from the previously selected group.
     */
    private Button mLowerButton;
    private Button mMaxButton;
    private Button mMinButton;
    private Button mRaiseButton;

    public StitchBirdPresenter(IDevice device) {
        this(device, null, new RequestHandler(), null, null);
    }

    /**
     * Lets tests supply the view, the handler and a button list. The context is not stored, and a
     * null or empty list leaves all four buttons unset.
     */
    StitchBirdPresenter(IDevice device, IStitchBirdPopoverContract.View view, RequestHandler handler, Context context, List<Button> list) {
        mDevice = device;
        mView = view;
        mHandler = handler;
        if (!CommonUtils.isNullOrEmpty(list)) {
            resetButtons(list);
        }
    }

    @Override
    public IStitchBirdPopoverContract.View getView(Context context) {
        mView = new StitchBirdPopoverView(context);
        mView.setPresenter(this);
        return mView;
    }

    /**
     * Maps ON to max, OFF to min, and RAISE and LOWER to their own fields. Buttons with no number
     * or any other number are skipped, and a later button with the same number overwrites an
     * earlier one.
     */
    private void resetButtons(@NonNull List<Button> buttons) {
        for (Button button : buttons) {
            if (button.getButtonNumber() != null) {
                switch (ButtonNumberEnum.convertFromNumber(button.getButtonNumber().intValue())) {
                    case ON:
                        mMaxButton = button;
                        break;
                    case OFF:
                        mMinButton = button;
                        break;
                    case RAISE:
                        mRaiseButton = button;
                        break;
                    case LOWER:
                        mLowerButton = button;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Only the edit link depends on sync here, and it waits for device sync rather than initial
     * sync.
     */
    private void updateState() {
        mView.setEditLinkEnabled(DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.DeviceSync));
    }

    /**
     * Removes the observer only when the device has an href, the same condition under which show()
     * added it. Then it clears the view, so another show() needs a new view from getView().
     */
    @Override
    public void hide() {
        if (mDevice != null && !Strings.isNullOrEmpty(mDevice.getHref())) {
            DeviceStatusManager.getInstance().getProblemsForDevice(mDevice.getHref()).deleteObserver(mLowBatteryObserver);
        }
        mView = null;
        mLowBatteryObserver = null;
    }

    /**
     * The ALL tab maps to button group index 0, the same group that show() selects.
     */
    @Override
    public void onAllClicked() {
        resetButtons(mDevice.getButtonGroups().get(0).getSupportedButtons());
    }

    /**
     * A tap on lower uses the raise/lower compatible press-and-release request, while max and min
     * use the plain press-and-release.
     */
    @Override
    public void onDownClick(View v) {
        mHandler.requestButtonPressAndReleaseForRaiseLowerCompat(mLowerButton.getHref());
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_lower_level));
    }

    /**
     * Sends a hold request that onDownReleased later pairs with a release for the same button
     * href.
     */
    @Override
    public void onDownClickAndHold(View v) {
        mHandler.requestButtonPressAndHold(mLowerButton.getHref());
        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_lower_level));
    }

    @Override
    public void onDownReleased(View v) {
        mHandler.requestButtonRelease(mLowerButton.getHref());
    }

    @Override
    public void onFavoriteClicked(View v) {
    }

    /**
     * Group tabs one to four map directly to button group indices 1 to 4.
     */
    @Override
    public void onGroupFourClicked() {
        resetButtons(mDevice.getButtonGroups().get(4).getSupportedButtons());
    }

    @Override
    public void onGroupOneClicked() {
        resetButtons(mDevice.getButtonGroups().get(1).getSupportedButtons());
    }

    @Override
    public void onGroupThreeClicked() {
        resetButtons(mDevice.getButtonGroups().get(3).getSupportedButtons());
    }

    @Override
    public void onGroupTwoClicked() {
        resetButtons(mDevice.getButtonGroups().get(2).getSupportedButtons());
    }

    @Override
    public void onMaxClicked(View v) {
        mHandler.requestButtonPressAndRelease(mMaxButton.getHref());
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_max_level));
    }

    @Override
    public void onMinClicked(View v) {
        mHandler.requestButtonPressAndRelease(mMinButton.getHref());
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_min_level));
    }

    /**
     * Same as the lower callbacks, for the raise button.
     */
    @Override
    public void onUpClick(View v) {
        mHandler.requestButtonPressAndReleaseForRaiseLowerCompat(mRaiseButton.getHref());
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_raise_level));
    }

    @Override
    public void onUpClickAndHold(View v) {
        mHandler.requestButtonPressAndHold(mRaiseButton.getHref());
        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_raise_level));
    }

    @Override
    public void onUpReleased(View v) {
        mHandler.requestButtonRelease(mRaiseButton.getHref());
    }

    /**
     * Shows the deleted-device error when the device's href no longer loads a Device. Before
     * getView() it does nothing.
     */
    @Override
    public void refresh() {
        if (mView != null) {
            updateState();
            if (mDevice != null && Device.load(mDevice.getHref()) == null) {
                 mView.showDeviceDeletedError(true);
            }
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        Area area = mDevice.getArea();
        if (area != null) {
            mView.setTitle(area.getName());
        }
        mView.setSubtitle(mDevice.getName());
        // Marks the ALL tab as selected and maps group 0, so the view and the button fields agree
        // from the start.
        mView.setAllSelected();
        resetButtons(mDevice.getButtonGroups().get(0).getSupportedButtons());
        // Observer setup runs whenever the device has an href, using the shared
        // DeviceStatusManager instance. Each LOW_BATTERY problem already in the list shows the
        // icon right away.
        if (!Strings.isNullOrEmpty(mDevice.getHref())) {
            if (mLowBatteryObserver == null) {
                mLowBatteryObserver = new PopoverLowBatteryObserver(mView);
            }
            DeviceStatusManager.getInstance().getProblemsForDevice(mDevice.getHref()).addObserver(mLowBatteryObserver);
            if (!DeviceStatusManager.getInstance().getProblemsForDevice(mDevice.getHref()).isEmpty()) {
                for (IProblem problem : DeviceStatusManager.getInstance().getProblemsForDevice(mDevice.getHref())) {
                    if (problem.getProblemCategory() == IProblem.ProblemCategory.LOW_BATTERY) {
                        mView.showLowBatteryIcon();
                    }
                }
            }
        }
    }

    @Override
    public void tagEvent(AnalyticEvent event) {
        // The device type's enum name is added only when it is set; the event is sent either way.
        if (mDevice.getDeviceType() != null) {
            event.addAttribute("Device_Type", mDevice.getDeviceType().name());
        }
        DradalorAnalytics.tagAnalyticEvent(event);
    }
}
