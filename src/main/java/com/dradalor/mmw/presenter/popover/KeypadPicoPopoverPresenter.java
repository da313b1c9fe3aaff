/*
 * Drives the popover for a keypad or Pico device. getView picks either a programmable-keypad view
 * or a scene-Pico view. show labels up to four buttons from the device's first button group and
 * hooks up low-battery alerts; hide detaches the observer and drops the view and context. On
 * programmable devices a button's label is engraving text when one is available, otherwise an icon
 * from the engraving kit; on other devices it is always an icon chosen from the zones the button
 * group affects. Button clicks send a press-and-release request for the button stored during show.
 * The edit link is enabled once device sync has completed or failed, and refresh flags a deleted
 * device.
 */
package com.dradalor.mmw.presenter.popover;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Strings;
import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.common.enums.VirtualButtonSubtypeEnum;
import com.dradalor.mmw.common.enums.device.EngravingTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.model.DeviceGroup;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.helper.DeviceStatusAggregator;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IDevicePopoverConfigStrategy;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IPicoKeypadPopoverContract;
import com.dradalor.mmw.view.popover.KeypadPicoPopoverView;
import com.dradalor.mmw.view.popover.ScenePicoPopoverView;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

public class KeypadPicoPopoverPresenter extends BasePopoverPresenter<IPicoKeypadPopoverContract.View> implements IPicoKeypadPopoverContract.Presenter {
    private final IDevice mDevice;
    private IPicoKeypadPopoverContract.View mView;
    /**
     * Set in getView and used by show and getEngravingText for strings and resources; hide clears
     * it.
     */
    private Context mContext;
    private final RequestHandler mHandler;
    /**
     * Filled by show from each button's number, or by the test constructor; the click handlers
     * read these, so one of those must have filled them first.
     */
    private Button mButton1, mButton2, mButton3, mButton4;
    private final IDevicePopoverConfigStrategy mDevicePopoverConfigStrategy;
    /**
     * Created anew on each show when alerts are enabled; hide detaches the observer from its
     * problem list.
     */
    private DeviceStatusAggregator mDeviceStatusAggregator;

    public KeypadPicoPopoverPresenter(IDevice device, @NonNull IDevicePopoverConfigStrategy devicePopoverConfigStrategy) {
        // Builds its own RequestHandler; view, context and buttons arrive later through getView
        // and show.
        this(device, devicePopoverConfigStrategy, null, new RequestHandler(), null, null);
    }

    @DrawableRes
    private int getIconRes(EngravingTypeEnum engravingTypeEnum, int association) {
        // On programmable devices the icon comes from the virtual-button subtype that the
        // engraving kit and button number resolve to.
        return DeviceHelper.getVirtualButtonSubtypeEnum(engravingTypeEnum, association).getUserFacingDrawableId();
    }

    KeypadPicoPopoverPresenter(IDevice device, @NonNull IDevicePopoverConfigStrategy devicePopoverConfigStrategy,
                               IPicoKeypadPopoverContract.View view, RequestHandler handler, Context context,
                               List<Button> buttons) {
        mDevice = device;
        mDevicePopoverConfigStrategy = devicePopoverConfigStrategy;
        mView = view;
        mHandler = handler;
        mContext = context;
        // A non-empty list must hold at least four buttons, taken in order as buttons 1 to 4.
        if (!CommonUtils.isNullOrEmpty(buttons)) {
            mButton1 = buttons.get(0);
            mButton2 = buttons.get(1);
            mButton3 = buttons.get(2);
            mButton4 = buttons.get(3);
        }
    }

    @Override
    public IPicoKeypadPopoverContract.View getView(Context context) {
        mContext = context;

        // A device with a button programmed by a button-programmable group gets the keypad view,
        // and every other device gets the scene Pico view; show uses the same test to choose how
        // labels are built.
        if (DeviceUtils.hasAButtonByButtonProgrammableGroup(mDevice)) {
            mView = new KeypadPicoPopoverView(mContext);
        } else {
            mView = new ScenePicoPopoverView(mContext);
        }
        mView.setPresenter(this);

        return mView;
    }

    @DrawableRes
    private int getIconRes(ButtonGroup buttonGroup, int association) {
        int res = 0;

        // Shade icons are used when the group's affected zones are only shades, lighting icons
        // otherwise; for example, association 4 gives control_button_shade_lift_closed for shades
        // and control_button_lights_off otherwise. Any number outside 1 to 4 leaves res at 0.
        if (DeviceUtils.hasOnlyShadesAssociated(buttonGroup.getAffectedZones())) {
            switch (association) {
                case 1:
                    res = R.drawable.control_button_shades_open;
                    break;
                case 2:
                    res = R.drawable.control_button_shade_pico2;
                    break;
                case 3:
                    res = R.drawable.control_button_shade_pico3;
                    break;
                case 4:
                    res = R.drawable.control_button_shade_lift_closed;
                    break;
            }
        } else {
            switch (association) {
                case 1:
                    res = R.drawable.control_button_lights_on;
                    break;
                case 2:
                    res = R.drawable.control_button_lights_pico2;
                    break;
                case 3:
                    res = R.drawable.control_button_lights_pico3;
                    break;
                case 4:
                    res = R.drawable.control_button_lights_off;
                    break;
            }
        }
        return res;
    }

    @Nullable
    private String getEngravingText(EngravingTypeEnum engravingTypeEnum, int association, int pos) {
        // An Unknown subtype gives the lbl_button string, a space and pos, which is the button's
        // place in iteration order, not its number. A known subtype gives its own string only when
        // text engravings are supported; otherwise null is returned and the caller shows the icon.
        VirtualButtonSubtypeEnum vbState = DeviceHelper.getVirtualButtonSubtypeEnum(engravingTypeEnum, association);

        if (vbState == VirtualButtonSubtypeEnum.Unknown) {
            return Utils.concat(mContext.getString(R.string.lbl_button), " ", pos);
        } else if (DeviceHelper.isTextEngravingSupported(mContext)) {
            return mContext.getString(vbState.getUserFacingStringId());
        }

        return null;
    }

    private void updateState() {
        // The edit link stays disabled until device sync has completed or failed.
        mView.setEditLinkEnabled(DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.DeviceSync));
    }

    @Override
    public void hide() {

        // The device's own problem list is only touched when an observer exists and the href is
        // non-empty; the aggregator's list, which show attached to, is handled separately below.
        if (mLowBatteryObserver != null && !(Strings.isNullOrEmpty(mDevice.getHref()))) {
            mDevicePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mDevice.getHref()).deleteObserver(mLowBatteryObserver);
        }

        if (mDeviceStatusAggregator != null) {
            mDeviceStatusAggregator.getProblems().deleteObserver(mLowBatteryObserver);
        }
        // Clearing the observer makes the next show build a fresh one for the new view.
        mLowBatteryObserver = null;

        mView = null;

        mContext = null;
    }

    @Override
    public void onButton1Clicked() {
        // Sends a press followed by a release for the button stored in slot 1; each handler logs a
        // fixed label for its slot.
        mHandler.requestButtonPressAndRelease(mButton1.getHref());
        logButtonClick("Button 1");
    }

    @Override
    public void onButton2Clicked() {
        mHandler.requestButtonPressAndRelease(mButton2.getHref());
        logButtonClick("Button 2");
    }

    @Override
    public void onButton3Clicked() {
        mHandler.requestButtonPressAndRelease(mButton3.getHref());
        logButtonClick("Button 3");
    }

    @Override
    public void onButton4Clicked() {
        mHandler.requestButtonPressAndRelease(mButton4.getHref());
        logButtonClick("Button 4");
    }

    @Override
    public void refresh() {
        if (mView != null) {
            updateState();

            // If the associated device has been deleted, show an error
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

        int pos = 1;
        // Only the first button group is read. pos counts buttons in iteration order starting at 1
        // and rises for every button, even one whose number matches no slot.
        for (Button button : mDevice.getButtonGroups().get(0).getSupportedButtons()) {
            int association = button.getButtonNumber().intValue();
            EngravingTypeEnum engravingTypeEnum = EngravingTypeEnum.safeValueOf(mDevice.getEngravingKit());
            String engravingText = null;
            @DrawableRes int iconRes;
            // Programmable devices get an icon from the engraving kit plus optional engraving
            // text; others get only a zone-based icon, so their engravingText stays null and the
            // icon is always used.
            if (DeviceUtils.hasAButtonByButtonProgrammableGroup(mDevice)) {
                iconRes = getIconRes(engravingTypeEnum, association);
                engravingText = getEngravingText(engravingTypeEnum, association, pos);
            } else {
                iconRes = getIconRes(mDevice.getButtonGroups().get(0), association);
            }
            switch (association) {
                // Button numbers 0 and 1 both fill slot 1, and numbers above 4 fill no slot.
                // Non-empty engraving text takes priority over the icon.
                case 0:
                case 1:
                    mButton1 = button;
                    if (!CommonUtils.isNullOrEmpty(engravingText)) {
                        mView.setButton1Text(engravingText);
                    } else {
                        mView.setButton1Icon(iconRes);
                    }
                    break;
                case 2:
                    mButton2 = button;
                    if (!CommonUtils.isNullOrEmpty(engravingText)) {
                        mView.setButton2Text(engravingText);
                    } else {
                        mView.setButton2Icon(iconRes);
                    }
                    break;
                case 3:
                    mButton3 = button;
                    if (!CommonUtils.isNullOrEmpty(engravingText)) {
                        mView.setButton3Text(engravingText);
                    } else {
                        mView.setButton3Icon(iconRes);
                    }
                    break;
                case 4:
                    mButton4 = button;
                    if (!CommonUtils.isNullOrEmpty(engravingText)) {
                        mView.setButton4Text(engravingText);
                    } else {
                        mView.setButton4Icon(iconRes);
                    }
                    break;
            }
            ++pos;
        }

        // For a device group the edit-link text is the plural form chosen by its member count;
        // this reads mContext, so getView must have run.
        if (mDevice instanceof DeviceGroup) {
            DeviceGroup dg = (DeviceGroup) mDevice;
            mView.setEditLinkText(mContext.getResources()
                    .getQuantityString(R.plurals.device_edit_link_label, dg.getDevices().size()));
        }

        // Alerts are only wired when the strategy asks for them. The observer is kept across shows
        // unless hide cleared it, and the aggregator is rebuilt from the strategy's status manager
        // each time.
        if (mDevicePopoverConfigStrategy.shouldShowAlertsOnPopover()) {

            if (mLowBatteryObserver == null) {
                mLowBatteryObserver = new PopoverLowBatteryObserver(mView);
            }

            mDeviceStatusAggregator = new DeviceStatusAggregator(mDevice, mDevicePopoverConfigStrategy.getDeviceStatusManager());
            mDeviceStatusAggregator.getProblems().addObserver(mLowBatteryObserver);

            // Problems present before observing would otherwise go unseen; the loop stops at the
            // first low-battery problem because one icon call is enough.
            if (!(mDeviceStatusAggregator.getProblems().isEmpty())) {
                for (IProblem problem : mDeviceStatusAggregator.getProblems()) {
                    if (problem.getProblemCategory() == IProblem.ProblemCategory.LOW_BATTERY) {
                        mView.showLowBatteryIcon();
                        break;
                    }
                }
            }
        }

        // Runs last so the edit link reflects sync status after the view is filled.
        updateState();
    }

    @Override
    public void tagEvent(AnalyticEvent event) {
        // The device type is only attached when present; the event is sent either way.
        if (mDevice.getDeviceType() != null) {
            event.addAttribute("Device_Type", mDevice.getDeviceType().name());
        }
        DradalorAnalytics.tagAnalyticEvent(event);
    }
}
