/*
 * Drives the fan-speed popover for one zone. getView builds a FanSpeedPopoverView and binds it to
 * this presenter. show fills in the title, subtitle and selected speed, creates the command
 * helper, and starts listening for zone updates and device problems; hide undoes those
 * subscriptions and drops the view. Each speed click sends a command through
 * FanCommandSendingHelper, marks that speed selected at once and logs the click. Zone updates from
 * the EventBus overwrite the stored zone's fan speed and reselect it. getView and then show must
 * run before any click.
 */
package com.dradalor.mmw.presenter.popover;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.common.base.Strings;
import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.business.manager.DeviceStatusManager;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.FanCommandSendingHelper;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IFanSpeedPopoverContract;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IZonePopoverConfigStrategy;
import com.dradalor.mmw.view.popover.FanSpeedPopoverView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FanSpeedPresenter extends BasePopoverPresenter<IFanSpeedPopoverContract.View> implements IFanSpeedPopoverContract.Presenter {
    /**
     * The zone this popover controls; its fan speed is kept in step with incoming zone updates, so
     * later reads in show see the latest value.
     */
    private final Zone mZone;
    /**
     * Null when built through the public constructor; show replaces it with a helper for mZone on
     * every call, so clicks only work after show.
     */
    private FanCommandSendingHelper mFanCommandSendingHelper;
    private final IZonePopoverConfigStrategy zonePopoverConfigStrategy;

    /**
     * Set by getView or the test constructor and cleared by hide; refresh and updateState check it
     * for null, but show, setState and the click handlers assume it is set.
     */
    private IFanSpeedPopoverContract.View mView;

    public FanSpeedPresenter(Zone zone, @NonNull IZonePopoverConfigStrategy zonePopoverConfigStrategy) {
        // The public path leaves view and helper null; getView and show supply them later.
        this(zone, null, null, null, zonePopoverConfigStrategy);
    }

    @VisibleForTesting
    FanSpeedPresenter(Zone zone, IFanSpeedPopoverContract.View view, FanCommandSendingHelper helper, Context context, @NonNull IZonePopoverConfigStrategy zonePopoverConfigStrategy) {
        mZone = zone;
        mView = view;
        mFanCommandSendingHelper = helper;
        this.zonePopoverConfigStrategy = zonePopoverConfigStrategy;
    }

    @Override
    public IFanSpeedPopoverContract.View getView(Context context) {
        // A new view is built on every call and bound back to this presenter, replacing any
        // earlier one.
        mView = new FanSpeedPopoverView(context);
        mView.setPresenter(this);

        return mView;
    }

    /**
     * Marks one of the five speed options selected and clears the other four; Unknown clears all
     * five, so an unrecognised stored speed shows nothing selected.
     */
    private void setState(FanSpeedEnum fseParam) {
        switch (fseParam) {
            case Off:
                mView.setOffSelected(true);
                mView.setHighSelected(false);
                mView.setMediumHighSelected(false);
                mView.setMediumSelected(false);
                mView.setLowSelected(false);
                break;
            case Low:
                mView.setLowSelected(true);
                mView.setHighSelected(false);
                mView.setMediumHighSelected(false);
                mView.setMediumSelected(false);
                mView.setOffSelected(false);
                break;
            case Medium:
                mView.setMediumSelected(true);
                mView.setHighSelected(false);
                mView.setMediumHighSelected(false);
                mView.setLowSelected(false);
                mView.setOffSelected(false);
                break;
            case MediumHigh:
                mView.setMediumHighSelected(true);
                mView.setHighSelected(false);
                mView.setMediumSelected(false);
                mView.setLowSelected(false);
                mView.setOffSelected(false);
                break;
            case High:
                mView.setHighSelected(true);
                mView.setMediumHighSelected(false);
                mView.setMediumSelected(false);
                mView.setLowSelected(false);
                mView.setOffSelected(false);
                break;
            case Unknown:
                mView.setHighSelected(false);
                mView.setMediumHighSelected(false);
                mView.setMediumSelected(false);
                mView.setLowSelected(false);
                mView.setOffSelected(false);
                break;
        }
    }

    private void updateState() {

        if (mView != null) {
            // Hide/Show the edit link
            mView.showEditLink(zonePopoverConfigStrategy.shouldShowEditLink());
            // Enabling is only set when the link is shown; it needs both the strategy's permission
            // and the initial sync to have completed or failed, so the link stays disabled while
            // that sync is still running.
            if (zonePopoverConfigStrategy.shouldShowEditLink()) {
                mView.setEditLinkEnabled(
                        zonePopoverConfigStrategy.shouldEnableEditLink() &&
                                DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.InitialSync));
                mView.setEditLinkText(zonePopoverConfigStrategy.getEditLinkText());
            }
        }
    }

    @Override
    public void hide() {

        // The same condition that guarded adding the observer in show guards removing it, so only
        // a zone with a device that has a non-empty href touches the problem list.
        if (!(mZone.getDevice() == null) && !(Strings.isNullOrEmpty(mZone.getDevice().getHref()))) {
            DeviceStatusManager.getInstance().getProblemsForDevice(mZone.getDevice().getHref()).deleteObserver(mLowBatteryObserver);
        }
        mLowBatteryObserver = null;

        // Stops zone updates reaching this presenter once the view is gone.
        EventBus.getDefault().unregister(this);

        mView = null;
    }

    @Override
    public void onHighClicked() {
        // The command goes out first, then the selection is set locally without waiting for
        // confirmation; a later zone update through onZoneUpdateReceived overwrites it.
        mFanCommandSendingHelper.onHighClicked();
        setState(FanSpeedEnum.High);
        logButtonClick(FanSpeedEnum.High.name());
    }

    @Override
    public void onLowClicked() {
        mFanCommandSendingHelper.onLowClicked();
        setState(FanSpeedEnum.Low);
        logButtonClick(FanSpeedEnum.Low.name());
    }

    @Override
    public void onMediumClicked() {
        mFanCommandSendingHelper.onMediumClicked();
        setState(FanSpeedEnum.Medium);
        logButtonClick(FanSpeedEnum.Medium.name());
    }

    @Override
    public void onMediumHighClicked() {
        mFanCommandSendingHelper.onMediumHighClicked();
        setState(FanSpeedEnum.MediumHigh);
        logButtonClick(FanSpeedEnum.MediumHigh.name());
    }

    @Override
    public void onOffClicked() {
        mFanCommandSendingHelper.onOffClicked();
        setState(FanSpeedEnum.Off);
        logButtonClick(FanSpeedEnum.Off.name());
    }

    /**
     * Sticky, so the most recently posted Zone is delivered when show registers, even if it was
     * posted while the popover was hidden.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZoneUpdateReceived(Zone zone) {
        // Removing the sticky event keeps it from being replayed on the next registration, whether
        // or not it matched this zone.
        EventBus.getDefault().removeStickyEvent(zone);

        // Only the fan speed is copied into mZone; other fields of the received zone are ignored.
        if (zone.equals(mZone)) {
            mZone.setFanSpeed(zone.getFanSpeed());
            setState(FanSpeedEnum.safeValueOf(mZone.getFanSpeed()));
        }
    }

    @Override
    public void refresh() {
        if (mView != null) {
            updateState();

            // If the associated device has been deleted, show an error
            if (mZone.getDeviceHref() != null && Device.load(mZone.getDeviceHref()) == null) {
                mView.showDeviceDeletedError(true);
            }
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        // Registering first lets a pending sticky zone update reach mZone before its fan speed is
        // read below.
        EventBus.getDefault().register(this);

        Area area;
        String name;
        // Title and subtitle come from the device when the zone has one, otherwise from the zone
        // itself; with no area the title is left unchanged.
        if (mZone.getDevice() != null) {
            area = mZone.getDevice().getArea();
            name = mZone.getDevice().getName();
        } else {
            area = mZone.getArea();
            name = mZone.getName();
        }
        if (area != null) {
            mView.setTitle(area.getName());
        }

        mView.setSubtitle(name);

        setState(FanSpeedEnum.safeValueOf(mZone.getFanSpeed()));

        // Rebuilt on every show so it targets the current mZone.
        mFanCommandSendingHelper = new FanCommandSendingHelper(mZone);

        updateState();

        if (!(mZone.getDevice() == null) && !(Strings.isNullOrEmpty(mZone.getDevice().getHref()))) {

            // The observer is reused until hide, so hide can remove the same instance.
            if (mLowBatteryObserver == null) {
                mLowBatteryObserver = new PopoverLowBatteryObserver(mView);
            }

            // Attaching to the device's problem list lets the observer update the low-battery icon
            // while the popover is open; the loop below covers problems already present.
            DeviceStatusManager.getInstance().getProblemsForDevice(mZone.getDevice().getHref()).addObserver(mLowBatteryObserver);

            // Each low-battery problem found calls showLowBatteryIcon; with none, the icon is not
            // touched here.
            if (!(DeviceStatusManager.getInstance().getProblemsForDevice(mZone.getDevice().getHref()).isEmpty())) {
                for (IProblem problem : DeviceStatusManager.getInstance().getProblemsForDevice(mZone.getDevice().getHref())) {
                    if (problem.getProblemCategory() == IProblem.ProblemCategory.LOW_BATTERY) {
                        mView.showLowBatteryIcon();
                    }
                }
            }
        }
    }

    @Override
    public void tagEvent(AnalyticEvent event) {
        // The zone's control type is added under Device_Type before the event is sent.
        event.addAttribute("Device_Type", mZone.getControlType());
        DradalorAnalytics.tagAnalyticEvent(event);
    }
}
