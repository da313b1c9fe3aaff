/*
 * Runs the popover for a device with two button groups. show() merges the supported buttons of the
 * first and second groups and assigns each, by button number, to the min or max slot of its group.
 * It also sets icons for each group. The four click callbacks send a press-and-release request for
 * their button and log a label prefixed with the group. getView() must run before show(). hide()
 * detaches the low-battery observer and clears the view and context, so refresh() does nothing
 * afterwards.
 */
package com.dradalor.mmw.presenter.popover;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;
import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IDevicePopoverConfigStrategy;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IPico4Button2GroupPopoverContract;
import com.dradalor.mmw.view.popover.Pico4Button2GroupPopoverView;

import java.util.ArrayList;
import java.util.List;

public class Pico4Button2GroupPresenter extends BasePopoverPresenter<IPico4Button2GroupPopoverContract.View>
        implements IPico4Button2GroupPopoverContract.Presenter {

    private final RequestHandler mHandler;
    private final IDevice mDevice;
    private final IDevicePopoverConfigStrategy mDevicePopoverConfigStrategy;
    private IPico4Button2GroupPopoverContract.View mView;
    /**
     * Slots filled by show() and read by the click callbacks without a null check. A slot stays
     * null if no button carries its number.
     */
    private Button mGroup1MinButton, mGroup1MaxButton, mGroup2MinButton, mGroup2MaxButton;
    private Context mContext;

    public Pico4Button2GroupPresenter(IDevice device,
                                      @NonNull IDevicePopoverConfigStrategy devicePopoverConfigStrategy) {
        // A new RequestHandler is created here, and the view comes later from getView().
        this(device, devicePopoverConfigStrategy, null, new RequestHandler(), null);
    }

    Pico4Button2GroupPresenter(IDevice device, @NonNull IDevicePopoverConfigStrategy devicePopoverConfigStrategy,
                               IPico4Button2GroupPopoverContract.View view, RequestHandler handler, Context context) {
        mDevice = device;
        mDevicePopoverConfigStrategy = devicePopoverConfigStrategy;
        mView = view;
        mHandler = handler;
        // The context is stored but nothing in this class reads it.
        mContext = context;
    }

    @Override
    public IPico4Button2GroupPopoverContract.View getView(Context context) {
        // Only the application context is kept, while the view is built with the context that was
        // passed in.
        mContext = context.getApplicationContext();
        mView = new Pico4Button2GroupPopoverView(context);
        return mView;
    }

    private void updateState() {
        mView.setEditLinkEnabled(DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.DeviceSync));
    }

    @Override
    public void group1MinClicked() {
        mHandler.requestButtonPressAndRelease(mGroup1MinButton.getHref());
        // The shared min label is prefixed with the group, giving "Group 1 " followed by the
        // min-level string.
        logButtonClick("Group 1 " + AnalyticsConstants.getString(R.string.analytics_min_level));
    }

    @Override
    public void group1MaxClicked() {
        mHandler.requestButtonPressAndRelease(mGroup1MaxButton.getHref());
        logButtonClick("Group 1 " + AnalyticsConstants.getString(R.string.analytics_max_level));
    }

    @Override
    public void group2MinClicked() {
        mHandler.requestButtonPressAndRelease(mGroup2MinButton.getHref());
        logButtonClick("Group 2 " + AnalyticsConstants.getString(R.string.analytics_min_level));
    }

    @Override
    public void group2MaxClicked() {
        mHandler.requestButtonPressAndRelease(mGroup2MaxButton.getHref());
        logButtonClick("Group 2 " + AnalyticsConstants.getString(R.string.analytics_max_level));
    }

    @Override
    public void hide() {
        // show() attaches the observer only for a non-empty href, so the same condition guards
        // detaching it.
        if (mLowBatteryObserver != null && !Strings.isNullOrEmpty(mDevice.getHref())) {
            mDevicePopoverConfigStrategy.getDeviceStatusManager()
                    .getProblemsForDevice(mDevice.getHref()).deleteObserver(mLowBatteryObserver);
        }
        mLowBatteryObserver = null;
        mView = null;
        mContext = null;
    }

    @Override
    public void refresh() {
        if (mView != null) {
            updateState();

            // A null reload by href means the device was removed, so the view shows the
            // deleted-device error.
            if (mDevice != null && Device.load(mDevice.getHref()) == null) {
                mView.showDeviceDeletedError(true);
            }
        }
    }

    @Override
    public void resume() { }

    @Override
    public void show() {
        Area area = mDevice.getArea();
        if (area != null) {
            mView.setTitle(area.getName());
        }
        mView.setSubtitle(mDevice.getName());

        // The buttons of both groups go into one list. The capacity of 4 is only an initial size,
        // not a limit.
        final List<Button> buttons = new ArrayList<>(4);
        buttons.addAll(mDevice.getButtonGroups().get(0).getSupportedButtons());// Group 1
        buttons.addAll(mDevice.getButtonGroups().get(1).getSupportedButtons()); // Group 2

        for (Button button : buttons) {
            // Only the button number decides the slot, whichever group the button came from: 1 is
            // group 1 max, 2 group 1 min, 3 group 2 max, 4 group 2 min. Other numbers are ignored.
            switch ((int) button.getButtonNumber().longValue()) {
                case 4: // Group 2 min
                    mGroup2MinButton = button;
                    break;
                case 3:  // Group 2 max
                    mGroup2MaxButton = button;
                    break;
                case 1: // Group 1 max
                    mGroup1MaxButton = button;
                    break;
                case 2: // Group 1 min
                    mGroup1MinButton = button;
                    break;
            }
        }

        // Icons are read from group indexes 0 and 1, so the device must expose at least two button
        // groups, or get(1) throws.
        mView.setGroup1Icons(DeviceHelper.getDeviceIcons(mDevice.getButtonGroups().get(0)));
        mView.setGroup2Icons(DeviceHelper.getDeviceIcons(mDevice.getButtonGroups().get(1)));

        // The presenter is attached before updateState() enables or disables the edit link.
        mView.setPresenter(this);
        updateState();

        // Alerts require both the strategy's permission and a non-empty href, the same href check
        // that hide() uses when detaching.
        if (mDevicePopoverConfigStrategy.shouldShowAlertsOnPopover() && !Strings.isNullOrEmpty(mDevice.getHref())) {
            // The observer is created for the current view. hide() detaches and clears it.
            if (mLowBatteryObserver == null) {
                mLowBatteryObserver = new PopoverLowBatteryObserver(mView);
            }
            mDevicePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mDevice.getHref())
                    .addObserver(mLowBatteryObserver);
            // Checks the current problems once so the icon can appear immediately. The registered
            // observer is then left to receive later notifications.
            if (!mDevicePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mDevice.getHref()).isEmpty()) {
                for (IProblem problems :
                        mDevicePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mDevice.getHref())) {
                    // There is no break here, so the icon call repeats once for every low-battery
                    // problem.
                    if (problems.getProblemCategory() == IProblem.ProblemCategory.LOW_BATTERY) {
                        mView.showLowBatteryIcon();
                    }
                }
            }
        }
    }

    @Override
    public void tagEvent(AnalyticEvent analyticEvent) {
        // The device type name is attached under Device_Type when it is non-null, and the event is
        // always sent.
        if (mDevice.getDeviceType() != null)
            analyticEvent.addAttribute("Device_Type", mDevice.getDeviceType().name());
        DradalorAnalytics.tagAnalyticEvent(analyticEvent);
    }
}
