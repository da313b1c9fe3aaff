/*
 * Runs the popover for a keypad-style device. show() reads the device's first button group and
 * assigns each supported button to one of four roles: min, max, raise or lower. It also tells the
 * view which control pairs to display. The view's callbacks then send press, press-and-hold or
 * release requests for the matching button through the request handler, and log an analytics
 * event. getView() must run before show(), because show() writes to mView. hide() detaches the
 * low-battery observer and drops the view, so refresh() does nothing until a new view is made.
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
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.common.enums.ButtonNumberEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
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
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.INonScenePicoPopoverContract;
import com.dradalor.mmw.view.popover.NonScenePicoPopoverView;

import java.util.List;

public class NonScenePicoPresenter extends BasePopoverPresenter<INonScenePicoPopoverContract.View>
        implements INonScenePicoPopoverContract.Presenter {
    private final RequestHandler mHandler;
    private final IDevice mDevice;
    private final IDevicePopoverConfigStrategy mDevicePopoverConfigStrategy;
    private INonScenePicoPopoverContract.View mView;
    /**
     * Role slots filled by show(). A slot stays null when the device reports no button for that
     * role. The click handlers read these slots without a null check, so they rely on show()
     * having run and on the view offering only the controls that show() revealed.
     */
    private Button mMinButton, mMaxButton, mRaiseButton, mLowerButton;

    /**
     * The view and context are not supplied here. A new RequestHandler is created, and the view
     * arrives later through getView().
     */
    public NonScenePicoPresenter(IDevice device,
                                 @NonNull IDevicePopoverConfigStrategy devicePopoverConfigStrategy) {
        this(device, devicePopoverConfigStrategy, null, new RequestHandler(), null);
    }

    /**
     * Lets a view and a handler be injected directly. The context argument is accepted but not
     * stored.
     */
    NonScenePicoPresenter(IDevice device, @NonNull IDevicePopoverConfigStrategy devicePopoverConfigStrategy,
                          INonScenePicoPopoverContract.View view, RequestHandler handler, Context context) {
        mDevice = device;
        mDevicePopoverConfigStrategy = devicePopoverConfigStrategy;
        mView = view;
        mHandler = handler;
    }

    @Override
    public INonScenePicoPopoverContract.View getView(Context context) {
        // Each call replaces any earlier view. The presenter is attached to the view later, in
        // show(), not here.
        mView = new NonScenePicoPopoverView(context);
        return mView;
    }

    private void updateState() {
        // The edit link is enabled only when the sync helper reports the DeviceSync state as
        // completed or failed, so it stays disabled while that sync is still running.
        mView.setEditLinkEnabled(DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.DeviceSync));
    }

    @Override
    public void onFavoriteClicked(View anchorView) {
    }

    @Override
    public void hide() {
        // show() attaches the observer only when the device href is non-empty, so the same
        // condition guards detaching it from the same problem collection.
        if (mLowBatteryObserver != null && !Strings.isNullOrEmpty(mDevice.getHref())) {
            mDevicePopoverConfigStrategy.getDeviceStatusManager()
                    .getProblemsForDevice(mDevice.getHref()).deleteObserver(mLowBatteryObserver);
        }
        // Clearing both fields lets the next show() build a new observer for whichever view
        // getView() creates next.
        mLowBatteryObserver = null;
        mView = null;
    }

    @Override
    public void onDownClick(View clickedButton) {
        // A tap on lower uses the raise/lower compat press-and-release request, not the plain one
        // that min and max use.
        mHandler.requestButtonPressAndReleaseForRaiseLowerCompat(mLowerButton.getHref());
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_lower_level));
    }

    @Override
    public void onDownClickAndHold(View clickedButton) {
        // Starts a press-and-hold. onDownReleased() later releases the same mLowerButton href, so
        // both calls must resolve to the same button.
        mHandler.requestButtonPressAndHold(mLowerButton.getHref());
        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_lower_level));
    }

    @Override
    public void onDownReleased(View clickedButton) {
        // Only the tap and the hold are logged to analytics; the release sends the request alone.
        mHandler.requestButtonRelease(mLowerButton.getHref());
    }

    @Override
    public void onUpClick(View clickedButton) {
        mHandler.requestButtonPressAndReleaseForRaiseLowerCompat(mRaiseButton.getHref());
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_raise_level));
    }

    @Override
    public void onUpClickAndHold(View clickedButton) {
        mHandler.requestButtonPressAndHold(mRaiseButton.getHref());
        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_raise_level));
    }

    @Override
    public void onUpReleased(View clickedButton) {
        mHandler.requestButtonRelease(mRaiseButton.getHref());
    }

    @Override
    public void onMinClicked(View view) {
        mHandler.requestButtonPressAndRelease(mMinButton.getHref());
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_min_level));
    }

    @Override
    public void onMaxClicked(View view) {
        mHandler.requestButtonPressAndRelease(mMaxButton.getHref());
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_max_level));
    }

    @Override
    public void refresh() {
        if(mView != null) {
            updateState();
            // Reloads the device from the datastore by href. A null result means the device no
            // longer exists, so the view switches to its deleted-device error.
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
        List<Button> buttons = mDevice.getButtonGroups().get(0).getSupportedButtons();
        // Pico4ButtonZone devices map raw button numbers: 1 is max, 2 raise, 3 lower, 4 min. For
        // example, a button numbered 3 becomes mLowerButton and reveals the raise/lower pair. Any
        // other number leaves the slots untouched.
        if (mDevice.getDeviceType() == DeviceTypeEnum.Pico4ButtonZone) {
            for (Button button : buttons) {
                // The stored button number is a boxed long, converted to int so it can be switched
                // on.
                switch ((int) button.getButtonNumber().longValue()) {
                    case 4:
                        mMinButton = button;
                        mView.showMaxMinButtons();
                        break;
                    case 3:
                        mLowerButton = button;
                        mView.showRaiseLowerButtons();
                        break;
                    case 1:
                        mMaxButton = button;
                        mView.showMaxMinButtons();
                        break;
                    case 2:
                        mRaiseButton = button;
                        mView.showRaiseLowerButtons();
                        break;
                }
            }
        } else {
            // Other device types translate the number through ButtonNumberEnum instead. Buttons
            // with a null number are skipped, and enum values other than the four below assign
            // nothing.
            for (Button button : buttons) {
                if(button.getButtonNumber() != null) {
                    // ON fills the max slot and OFF fills the min slot, so the max/min controls
                    // stay wired to on/off buttons.
                    switch (ButtonNumberEnum.convertFromNumber((int) button.getButtonNumber().longValue())) {
                        case ON:
                            mMaxButton = button;
                            mView.showMaxMinButtons();
                            break;
                        case OFF:
                            mMinButton = button;
                            mView.showMaxMinButtons();
                            break;
                        case RAISE:
                            mRaiseButton = button;
                            mView.showRaiseLowerButtons();
                            break;
                        case LOWER:
                            mLowerButton = button;
                            mView.showRaiseLowerButtons();
                            break;
                    }
                }
            }
        }
        // Icons come from the same first button group that the role buttons were taken from.
        mView.setIcons(DeviceHelper.getDeviceIcons(mDevice.getButtonGroups().get(0)));

        updateState();
        // The presenter is attached only after the title, controls and icons are set.
        mView.setPresenter(this);

        if (mDevicePopoverConfigStrategy.shouldShowAlertsOnPopover() && !Strings.isNullOrEmpty(mDevice.getHref())) {
            // The observer is created for the current view. hide() detaches and clears it.
            if (mLowBatteryObserver == null) {
                mLowBatteryObserver = new PopoverLowBatteryObserver(mView);
            }
            mDevicePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mDevice.getHref())
                    .addObserver(mLowBatteryObserver);
            // Checks the current problems once so the icon can appear immediately. The observer
            // registered above is then left to receive later notifications.
            if (!mDevicePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mDevice.getHref()).isEmpty()) {
                for (IProblem problems :
                        mDevicePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mDevice.getHref())) {
                    // There is no break, so showLowBatteryIcon() runs once for every low-battery
                    // problem in the collection.
                    if (problems.getProblemCategory() == IProblem.ProblemCategory.LOW_BATTERY) {
                        mView.showLowBatteryIcon();
                    }
                }
            }
        }
    }

    @Override
    public void tagEvent(AnalyticEvent analyticEvent) {
        // The enum name of the device type is added as the Device_Type attribute. When the type is
        // null the attribute is omitted, but the event is still sent.
        if (mDevice.getDeviceType() != null)
            analyticEvent.addAttribute("Device_Type", mDevice.getDeviceType().name());
        DradalorAnalytics.tagAnalyticEvent(analyticEvent);
    }
}
