/*
 * Drives the popover for a blind zone with level and tilt. show() fills in the title and subtitle,
 * picks an inner presenter from the zone's control type, hands it to the view, and registers for
 * zone events and low-battery problems. The inner presenter reports level and tilt back through
 * onLevelChange and onTiltChange. Those methods store the values on the zone and refresh the
 * view's state labels. Sticky zone events arrive on the main thread and are passed to the inner
 * presenter through an update handler. hide() removes what show() registered, so the two are meant
 * to be called in pairs.
 */
package com.dradalor.mmw.presenter.popover;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.common.base.Strings;
import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.NLO;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.interfaces.OnLevelChangeListener;
import com.dradalor.mmw.interfaces.OnTiltChangeListener;
import com.dradalor.mmw.interfaces.OnUpdateHandler;
import com.dradalor.mmw.interfaces.OnUpdateListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.ShadeWithTiltContract;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IShadeWithTiltPopoverContract;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IZonePopoverConfigStrategy;
import com.dradalor.mmw.presenter.HorizontalSheerBlindPresenter;
import com.dradalor.mmw.presenter.TiltOnlyBlindPresenter;
import com.dradalor.mmw.presenter.WoodBlindPresenter;
import com.dradalor.mmw.view.popover.ShadeWithTiltPopoverView;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShadeWithTiltPresenter extends BasePopoverPresenter<IShadeWithTiltPopoverContract.View> implements IShadeWithTiltPopoverContract.Presenter, OnLevelChangeListener, OnTiltChangeListener {
    private final IZonePopoverConfigStrategy mZonePopoverConfigStrategy;
    private final Zone mZone;
    /**
     * Used only by sendCommand. The tilt-only branch of show() builds a separate handler for its
     * inner presenter.
     */
    private final RequestHandler mRequestHandler = new RequestHandler();

    private ShadeWithTiltPopoverView mView;
    /**
     * Set only by show(), based on the zone's control type. It stays null for any other type, and
     * then updates and removeUpdates are not passed on.
     */
    private ShadeWithTiltContract.Presenter underLyingPresenter;
    private Context mContext;

    /**
     * Device type used to turn level and tilt numbers into state text. show() overwrites it for
     * each control type, and this default remains when no branch matches.
     */
    private DeviceTypeEnum mDeviceTypeEnum = DeviceTypeEnum.SerenaTiltOnlyWoodBlind;
    /**
     * Passes each update to the inner presenter only when that presenter implements
     * OnUpdateListener; otherwise the update is dropped.
     */
    private OnUpdateHandler mOnUpdateHandler = new OnUpdateHandler() {
        @Override
        public void onUpdate(@Nullable Object id) {
            if (underLyingPresenter instanceof OnUpdateListener) {
                ((OnUpdateListener) underLyingPresenter).onUpdate(id);
            }
        }
    };

    /**
     * The view and context stay null until getView builds them.
     */
    public ShadeWithTiltPresenter(Zone zone, @NonNull IZonePopoverConfigStrategy zonePopoverConfigStrategy) {
        this(zone, zonePopoverConfigStrategy, null, null);
    }

    /**
     * Lets tests inject a view and context without going through getView.
     */
    @VisibleForTesting
    ShadeWithTiltPresenter(Zone zone, @NonNull IZonePopoverConfigStrategy zonePopoverConfigStrategy, ShadeWithTiltPopoverView view, Context context) {
        super();
        mZone = zone;
        mZonePopoverConfigStrategy = zonePopoverConfigStrategy;
        mView = view;
        mContext = context;
    }

    @Override
    public IShadeWithTiltPopoverContract.View getView(Context context) {
        // The stored context is the application context, while the view itself is built with the
        // caller's context.
        mContext = context.getApplicationContext();
        mView = new ShadeWithTiltPopoverView(context);
        mView.setPresenter(this);
        return mView;
    }

    /**
     * The state controls and the edit link are enabled only once the initial sync has completed or
     * failed. Before a view exists, this method does nothing.
     */
    private void updateState() {
        if (mView != null) {
            boolean isSyncComplete = DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.InitialSync);
            // The link's enabled flag is set only when the link is shown, but its visibility is
            // always set from the same strategy check.
            if (mZonePopoverConfigStrategy.shouldShowEditLink()) {
                mView.setEditLinkEnabled(isSyncComplete);
            }
            mView.showEditLink(mZonePopoverConfigStrategy.shouldShowEditLink());
            mView.setPrimaryStateEnabled(isSyncComplete);
            mView.setSecondaryStateEnabled(isSyncComplete);
        }
    }

    /**
     * Shows the NLO info icon when any enabled NLO affects this zone's href.
     */
    @VisibleForTesting
    public void displayNLOIconIfValid(Zone zone) {
        boolean shouldShow = true;
        // In a Hydra project the icon also needs the system's hydraNLO feature to be satisfied; in
        // other projects this check is skipped.
        if (ProductHelper.isHydra(Project.load())) {
            shouldShow = SharedIOManager.Companion.getInstance().getSystem().features.hydraNLO.satisfied();
        }
        if (!shouldShow) {
            return;
        }
        Collection<NLO> nloList = NLO.loadAll();
        // A zone without an href never shows the icon. The stream stops at the first enabled NLO
        // whose affected resources include the zone.
        if((zone.getHref() != null) && (nloList.stream().anyMatch(n -> Utils.hasZoneInAffectedResource(n, zone.getHref()) && EnableStateEnum.Enabled == n.getEnabledState()))) {
            mView.setCircularInfoIconAndDescription(R.string.lbl_nlo_popup_description, R.string.lbl_nlo_popup_instruction, R.drawable.icon_nlo_status);
        }
    }

    /**
     * The observer is removed from the device's problem list before the field is cleared, so the
     * next show() creates a new observer.
     */
    @Override
    public void hide() {
        if (mLowBatteryObserver != null && mZone.getDevice() != null && !Strings.isNullOrEmpty(mZone.getDevice().getHref())) {
            mZonePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mZone.getDevice().getHref()).deleteObserver(mLowBatteryObserver);
        }
        mLowBatteryObserver = null;
        EventBus.getDefault().unregister(this);
        if (underLyingPresenter instanceof OnUpdateListener) {
            ((OnUpdateListener) underLyingPresenter).removeUpdates();
        }
        mOnUpdateHandler.removeUpdates();
    }

    /**
     * Called by the inner presenter and by show(). The level is always stored on the zone. The
     * label gets new text only when overUpdate is true, and is disabled otherwise, keeping its old
     * text.
     */
    @Override
    public void onLevelChange(int level, boolean overUpdate) {
        mZone.setLevel(level);
        if (overUpdate) {
            mView.setPrimaryState(DeviceUtils.getDeviceStateFromLevelForPopup(mContext, level, mDeviceTypeEnum));
        }
        mView.setPrimaryStateEnabled(overUpdate);
    }

    /**
     * Same pattern as onLevelChange, for tilt: when isUserDriven is false, the tilt label is
     * disabled and its text is not rewritten.
     */
    @Override
    public void onTiltChange(int level, boolean isUserDriven) {
        mZone.setTilt(level);
        if (isUserDriven) {
            mView.setSecondaryState(DeviceUtils.getTiltState(mContext, level, mDeviceTypeEnum));
        }
        mView.setSecondaryStateEnabled(isUserDriven);
    }

    /**
     * Removing the sticky event at once keeps later registrations from receiving it again. Only an
     * event equal to this popover's zone is passed on to the update handler.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZoneUpdateReceived(Zone zone) {
        EventBus.getDefault().removeStickyEvent(zone);
        if (zone.equals(mZone)) {
            mOnUpdateHandler.update(zone);
        }
    }

    /**
     * Re-reads the sync state. It shows the deleted-device error when the zone names a device href
     * that no longer loads; a zone without a device href never shows that error.
     */
    @Override
    public void refresh() {
        if (mView != null) {
            updateState();
            if (mZone.getDeviceHref() != null && Device.load(mZone.getDeviceHref()) == null) {
             mView.showDeviceDeletedError(true);
            }
        }
    }

    /**
     * Tags the new level for analytics, asks the request handler to move the zone, then notifies
     * the update listener (if set) with the analytics key string as the id.
     */
    @Override
    public void sendCommand(int level) {
        AnalyticEvent event = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_shade_level_updated));
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_new_level), Integer.toString(level));
        tagEvent(event);
        mRequestHandler.setZoneLevel(mZone, level);
        if (mOnUpdateListener != null) {
            mOnUpdateListener.onUpdate(AnalyticsConstants.getString(R.string.analytics_new_level));
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        // Registering here means a sticky Zone event that was already posted can be delivered as
        // part of registration.
        EventBus.getDefault().register(this);
        Device device = mZone.getDevice();
        Area area;
        String name;

        // Title and subtitle come from the device when the zone has one, and from the zone's own
        // area and name when it does not.
        if (device != null) {
            area = device.getArea();
            name = device.getName();
        } else {
            area = mZone.getArea();
            name = mZone.getName();
        }

        if (area != null) {
            mView.setTitle(area.getName());
        }
        mView.setSubtitle(name);

        updateState();

        // Each branch connects an inner presenter to this class's listeners and to the view. The
        // level-capable types also normalize the stored level and push it through onLevelChange;
        // for example, a null level is stored as normalizeLevel(0) and shown as enabled.
        if(ZoneControlTypeEnum.safeValueOf(mZone.getControlType()) == ZoneControlTypeEnum.ShadeWithTilt) {
            WoodBlindPresenter tempUnderlyingPresenter = new WoodBlindPresenter(mZone);
            tempUnderlyingPresenter.setOnLevelChangeListener(this);
            tempUnderlyingPresenter.setOnTiltChangeListener(this);
            tempUnderlyingPresenter.setOnUpdateListener(mOnUpdateListener);
            underLyingPresenter = tempUnderlyingPresenter;
            mView.setWideMode();
            mView.setPresenter(tempUnderlyingPresenter);
            mZone.setLevel(Utils.normalizeLevel(mZone.getLevel() != null ? mZone.getLevel() : 0));
            mDeviceTypeEnum = DeviceTypeEnum.QsWirelessWoodBlind;
            onLevelChange(mZone.getLevel(), true);
        } else if(ZoneControlTypeEnum.safeValueOf(mZone.getControlType()) == ZoneControlTypeEnum.ShadeWithTiltWhenClosed) {
            HorizontalSheerBlindPresenter tempUnderlyingPresenter = new HorizontalSheerBlindPresenter(mZone);
            tempUnderlyingPresenter.setOnLevelChangeListener(this);
            tempUnderlyingPresenter.setOnTiltChangeListener(this);
            tempUnderlyingPresenter.setOnUpdateListener(mOnUpdateListener);
            underLyingPresenter = tempUnderlyingPresenter;
            mView.setWideMode();
            mView.setPresenter(tempUnderlyingPresenter);
            mZone.setLevel(Utils.normalizeLevel(mZone.getLevel() != null ? mZone.getLevel() : 0));
            mDeviceTypeEnum = DeviceTypeEnum.QsWirelessHorizontalSheerBlind;
            onLevelChange(mZone.getLevel(), true);
        } else if(ZoneControlTypeEnum.safeValueOf(mZone.getControlType()) == ZoneControlTypeEnum.Tilt) {
            mDeviceTypeEnum = DeviceTypeEnum.SerenaTiltOnlyWoodBlind;
            TiltOnlyBlindPresenter tempUnderlyingPresenter = new TiltOnlyBlindPresenter(mZone, new RequestHandler());
            tempUnderlyingPresenter.setOnTiltChangeListener(this);
            tempUnderlyingPresenter.setOnUpdateListener(mOnUpdateListener);
            underLyingPresenter = tempUnderlyingPresenter;
            mView.showLevelControls(View.GONE);
            mView.setPresenter(tempUnderlyingPresenter);
        }

        displayNLOIconIfValid(mZone);

        // Runs for every control type. A zone with no tilt is stored as normalizeLevel(0), and the
        // tilt label is filled in and enabled.
        mZone.setTilt(Utils.normalizeLevel(mZone.getTilt() != null ? mZone.getTilt() : 0));
        onTiltChange(mZone.getTilt(), true);

        // The observer is reused across show() calls until hide(). Problems that already exist
        // are scanned so a current low-battery condition shows without waiting for a change.
        if (mZonePopoverConfigStrategy.shouldShowAlertsOnPopover() && (mZone.getDevice() != null) && !Strings.isNullOrEmpty(mZone.getDevice().getHref())) {
            if (mLowBatteryObserver == null) {
                mLowBatteryObserver = new PopoverLowBatteryObserver(mView);
            }
            mZonePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mZone.getDevice().getHref()).addObserver(mLowBatteryObserver);
            if (!mZonePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mZone.getDevice().getHref()).isEmpty()) {
                for (IProblem problem : mZonePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mZone.getDevice().getHref())) {
                    // Only LOW_BATTERY problems affect the icon. Each matching problem calls
                    // showLowBatteryIcon again.
                    if (problem.getProblemCategory() == IProblem.ProblemCategory.LOW_BATTERY) {
                        mView.showLowBatteryIcon();
                    }
                }
            }
        }
    }

    /**
     * Adds the zone's control type as the Device_Type attribute to each event passed in, then
     * sends the event.
     */
    @Override
    public void tagEvent(AnalyticEvent event) {
        event.addAttribute("Device_Type", mZone.getControlType());
        DradalorAnalytics.tagAnalyticEvent(event);
    }
}
