/*
 * Drives a popover that switches one zone between level 100 and level 0. getView builds a
 * SwitchPopoverView bound to this presenter. show then registers for zone status updates, which
 * come back through update(Zone), fills the view, and attaches a low battery observer to the
 * device's problem list; hide undoes both and drops the view and context. The level lives in the
 * shared SwitchedLevelInfo so gallery and popover agree, and each change from a button or a status
 * update also goes to the optional tweaking listener. getView, or the constructor that takes a
 * view and context, must run before show, because show and setState use both.
 */
package com.dradalor.mmw.presenter.popover;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;
import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.SwitchedLevelInfo;
import com.dradalor.mmw.business.manager.DeviceStatusManager;
import com.dradalor.mmw.business.request.handler.IZoneRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.ZoneRequestResponseHandler;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.interfaces.IDeviceIconProvider;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.ISwitchedPopoverContract;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.ISwitchedTweakingListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IZonePopoverConfigStrategy;
import com.dradalor.mmw.view.icontemplate.LightRemoteIconProvider;
import com.dradalor.mmw.view.icontemplate.SwitchedRemoteIconProvider;
import com.dradalor.mmw.view.popover.SwitchPopoverView;
import com.dradalor.sharedutils.interfaces.Observer;

import org.joda.time.Period;

public class SwitchPresenter extends BasePopoverPresenter<ISwitchedPopoverContract.View>
        implements ISwitchedPopoverContract.Presenter, Observer<Zone> {

    /**
     * The item contains the associated device
     */
    private final GalleryItemViewModel mGalleryItemViewModel;
    /**
     * The information shared between Gallery and Popover view controller
     */
    private final SwitchedLevelInfo mSwitchedLevelInfo;
    /**
     * The zone being controlled
     */
    private final Zone mZone;
    /**
     * Decides whether the edit link is shown, whether it may be enabled and what it says;
     * updateState reads it from show and from refresh.
     */
    private final IZonePopoverConfigStrategy zonePopoverConfigStrategy;
    /**
     * When true, show also reveals the delay view and fills it from the shared info's delay; the
     * public three-argument constructor always passes false.
     */
    private final boolean mShouldShowDelayView;
    /**
     * request and response handler
     */
    private final IZoneRequestResponseHandler mRequestResponseHandler;
    /**
     * Application context used for string lookups and level-to-state mapping; set in getView and
     * cleared in hide.
     */
    private Context mContext;
    /**
     * Null until getView and again after hide; refresh checks for null, but show, setState and the
     * button handlers assume it is set.
     */
    private ISwitchedPopoverContract.View mView;
    /**
     * Optional; every callback is guarded by a null check.
     */
    private ISwitchedTweakingListener mTweakingListener;

    /**
     * item.getItem() must be a Zone or the cast throws ClassCastException; the handler created
     * here talks to that same zone.
     */
    public SwitchPresenter(GalleryItemViewModel item, SwitchedLevelInfo info, @NonNull IZonePopoverConfigStrategy zonePopoverConfigStrategy) {
        this(item, info, new ZoneRequestResponseHandler((Zone) item.getItem()), zonePopoverConfigStrategy, false);
    }

    public SwitchPresenter(GalleryItemViewModel item, SwitchedLevelInfo info, IZoneRequestResponseHandler responseHandler, @NonNull IZonePopoverConfigStrategy zonePopoverConfigStrategy, boolean shouldShowDelayView) {
        mZone = (Zone) item.getItem();
        mGalleryItemViewModel = item;
        mSwitchedLevelInfo = info;
        mView = null;
        mRequestResponseHandler = responseHandler;
        this.zonePopoverConfigStrategy = zonePopoverConfigStrategy;
        mShouldShowDelayView = shouldShowDelayView;
    }

    /**
     * Package-private variant that injects the view and context directly, so show can run without
     * getView creating a SwitchPopoverView.
     */
    SwitchPresenter(GalleryItemViewModel item, SwitchedLevelInfo info, ISwitchedPopoverContract.View view, IZoneRequestResponseHandler handler, @NonNull IZonePopoverConfigStrategy zonePopoverConfigStrategy, Context context, boolean shouldShowDelayView) {
        mZone = (Zone) item.getItem();
        mGalleryItemViewModel = item;
        mSwitchedLevelInfo = info;
        mView = view;
        mRequestResponseHandler = handler;
        this.zonePopoverConfigStrategy = zonePopoverConfigStrategy;
        mShouldShowDelayView = shouldShowDelayView;
        mContext = context;
    }

    public void setTweakingListener(ISwitchedTweakingListener listener) {
        mTweakingListener = listener;
    }

    @Override
    public ISwitchedPopoverContract.View getView(Context context) {
        // Keeps the longer-lived application context for resources, while the view itself is built
        // with the passed context.
        mContext = context.getApplicationContext();

        mView = new SwitchPopoverView(context);
        mView.setPresenter(this);

        return mView;
    }

    @Override
    public void show() {
        // Registers this presenter as the Observer<Zone>, so level changes reported for the zone
        // arrive in update.
        mRequestResponseHandler.registerZoneStatus(this);

        mView.setTitle(mGalleryItemViewModel.getAreaName());

        // Lighting zones get light icons; every other zone gets switched icons.
        IDeviceIconProvider iconProvider = ZoneHelper.isLightingZone(mZone) ? new LightRemoteIconProvider() : new SwitchedRemoteIconProvider();
        mView.setIcons(iconProvider);

        // CCO zones label the two buttons close and open; all other control types get on and off.
        ZoneControlTypeEnum controlType = ZoneControlTypeEnum.safeValueOf(mZone.getControlType());
        if (controlType == ZoneControlTypeEnum.CCO) {
            mView.setAccessibilityIds(mContext.getString(R.string.desc_device_close_button),
                    mContext.getString(R.string.desc_device_open_button));
        } else {
            mView.setAccessibilityIds(mContext.getString(R.string.desc_device_on_button),
                    mContext.getString(R.string.desc_device_off_button));
        }
        mView.setSubtitle(mGalleryItemViewModel.getName());

        // Paints the last known level from the shared info right away, before any status update
        // arrives.
        setState(mSwitchedLevelInfo.getLevel());

        updateState();

        mView.showEditLink(zonePopoverConfigStrategy.shouldShowEditLink());

        if (mShouldShowDelayView) {
            mView.showDelayView(true);
            mView.setDelayValue(mSwitchedLevelInfo.getDelay());
        }

        // Only a device with a non-empty href has a problem list to observe.
        if (mZone.getDevice() != null && !Strings.isNullOrEmpty(mZone.getDevice().getHref())) {

            // An existing observer is reused so a second show does not create another; hide sets
            // it back to null.
            if (mLowBatteryObserver == null) {
                mLowBatteryObserver = new PopoverLowBatteryObserver(mView);
            }
            DeviceStatusManager.getInstance().getProblemsForDevice(mZone.getDevice().getHref()).addObserver(mLowBatteryObserver);

            // Show the low battery icon right away if the device already reports that problem
            if (!DeviceStatusManager.getInstance().getProblemsForDevice(mZone.getDevice().getHref()).isEmpty()) {
                // Each LOW_BATTERY problem in the list calls showLowBatteryIcon; other categories
                // are ignored here.
                for (IProblem problem : DeviceStatusManager.getInstance().getProblemsForDevice(mZone.getDevice().getHref())) {
                    if (problem.getProblemCategory() == IProblem.ProblemCategory.LOW_BATTERY) {
                        mView.showLowBatteryIcon();
                    }
                }
            }
        }
    }

    @Override
    public void hide() {
        // Unregistering before mView is nulled matters because update writes through mView via
        // setState.
        mRequestResponseHandler.unregisterZoneStatus();

        if (mZone.getDevice() != null && !Strings.isNullOrEmpty(mZone.getDevice().getHref())) {
            DeviceStatusManager.getInstance().getProblemsForDevice(mZone.getDevice().getHref()).deleteObserver(mLowBatteryObserver);
        }
        mLowBatteryObserver = null;

        mView = null;
        mContext = null;
    }

    @Override
    public void resume() {
        // Nothing to do on resume
    }

    @Override
    public void tagEvent(AnalyticEvent event) {
        event.addAttribute("Device_Type", mZone.getControlType());
        DradalorAnalytics.tagAnalyticEvent(event);
    }

    @Override
    public void maxButtonClicked() {
        // Sends 100 to the zone, stores it in the shared info and repaints immediately instead of
        // waiting for the status update to confirm it.
        mRequestResponseHandler.setZoneLevel(100);
        mSwitchedLevelInfo.setLevel(100);
        setState(100);

        logButtonClick(AnalyticsConstants.getString(R.string.analytics_max_level));
        if (null != mTweakingListener) {
            mTweakingListener.onLevelChange(100, true);
        }

    }

    @Override
    public void minButtonClicked() {
        // Same sequence as the max button, with level 0.
        mRequestResponseHandler.setZoneLevel(0);
        mSwitchedLevelInfo.setLevel(0);
        setState(0);

        logButtonClick(AnalyticsConstants.getString(R.string.analytics_min_level));
        if (null != mTweakingListener) {
            mTweakingListener.onLevelChange(0, true);
        }

    }

    @Override
    public void onDelayValueChanged(@NonNull Period period) {
        // The delay is only stored and passed to the listener; no zone request is sent here.
        mSwitchedLevelInfo.setDelay(period);

        if (null != mTweakingListener) {
            mTweakingListener.onDelayValueChanged(period);
        }
    }

    @Override
    public void update(@NonNull Zone zone) {
        // A null zone level counts as 0 before normalizing, so the shared info never holds a null.
        mSwitchedLevelInfo.setLevel(Utils.normalizeLevel(zone.getLevel() != null ? zone.getLevel() : 0));
        // Repaints from the stored, normalized value rather than the raw zone level.
        setState(mSwitchedLevelInfo.getLevel());

        if (null != mTweakingListener) {
            mTweakingListener.onLevelChange(mSwitchedLevelInfo.getLevel(), true);
        }
    }

    @Override
    public void refresh() {
        // Does nothing while the popover is hidden, since mView is null between hide and the next
        // getView.
        if (mView != null) {
            updateState();

            // If the zone's device can no longer be loaded, the device was deleted.
            if (mZone.getDeviceHref() != null
                    && Device.load(mZone.getDeviceHref()) == null) {
                // A device href that no longer loads means the device row is gone, so the view
                // shows the deleted-device error.
                mView.showDeviceDeletedError(true);
            }
        }
    }

    /**
     * Maps the level to a display state using the zone's control type; needs both mView and
     * mContext set.
     */
    private void setState(Integer level) {
        mView.setState(Utils.getDeviceStateFromLevel(mContext, level,
                ZoneControlTypeEnum.safeValueOf(mZone.getControlType())));
    }

    private void updateState() {
        // The link is enabled only if the strategy allows it and the initial sync has completed or
        // failed, so editing waits for that sync.
        if (zonePopoverConfigStrategy.shouldShowEditLink()) {
            mView.setEditLinkEnabled(zonePopoverConfigStrategy.shouldEnableEditLink() && DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.InitialSync));
            mView.setEditLinkText(zonePopoverConfigStrategy.getEditLinkText());
        }
    }
}
