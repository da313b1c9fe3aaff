/*
 * Drives a popover that shows and changes the level of one dimmed light, shade or drape zone,
 * keeping a DimmedLevelInfo (level, fade, delay) in step with the view and the request handler.
 * getView must run first to create the view and store a context; show then registers this
 * presenter for zone status, sets icons, accessibility ids and slider by control type, and
 * attaches a low-battery observer. Button and slider callbacks send levels or raise/lower/stop
 * commands through the request handler, store the level and refresh the view, and incoming zone
 * status reaches update. hide undoes registration, tears down the view and clears the view and
 * context.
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
import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.DimmedLevelInfo;
import com.dradalor.mmw.business.request.handler.IZoneRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.ZoneRequestResponseHandler;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.NLO;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.interfaces.OnUpdateHandler;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IDimmedAndShadeTweakingListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IDimmedShadeAndDrapePopoverContract;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IZonePopoverConfigStrategy;
import com.dradalor.mmw.view.icontemplate.DrapeRemoteIconProvider;
import com.dradalor.mmw.view.icontemplate.LightRemoteIconProvider;
import com.dradalor.mmw.view.icontemplate.ShadeIconProvider;
import com.dradalor.mmw.view.popover.DimmedShadeAndDrapePopoverView;
import com.dradalor.sharedutils.interfaces.Observer;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.Collection;

import org.joda.time.Period;

/**
 * Acts as both the popover presenter and an Observer of Zone, so the request handler can push zone
 * changes back through update.
 */
public class DimmedShadeAndDrapePresenter extends BasePopoverPresenter<IDimmedShadeAndDrapePopoverContract.View> implements
        IDimmedShadeAndDrapePopoverContract.Presenter, Observer<Zone> {
    /**
     * Optional listener that also receives level, fade and delay changes; when null those changes
     * are only stored in mDimmedLevelInfo.
     */
    @Nullable
    private IDimmedAndShadeTweakingListener mTweakingListener;

    /**
     * Applies a level reported from outside to the stored level, the state text and the slider,
     * then re-enables the state control.
     */
    private OnUpdateHandler mOnUpdateHandler = new OnUpdateHandler() {
        @Override
        public void onUpdate(@Nullable Object object) {
            // A null object is treated as level 0; any non-null object must be an Integer, since
            // the cast unboxes it.
            int level = Utils.normalizeLevel(object != null ? (int) object : 0);
            // After hide the view is null, so updates arriving late are dropped instead of
            // touching a torn-down view.
            if (mZone != null && mView != null) {
                mDimmedLevelInfo.setLevel(level);
                setState(level);
                mView.setLevel(level);
                // Re-enables the state control that onLevelChange with fromUser false or a held
                // raise/lower button disables.
                mView.setStateEnabled(true);
            }
        }
    };
    /**
     * Taken from the gallery item by a cast in the constructor, so the item must be a Zone.
     */
    private final Zone mZone;
    private final GalleryItemViewModel mGalleryItemViewModel;
    private final DimmedLevelInfo mDimmedLevelInfo;
    /**
     * Null until getView or the test constructor supplies it, and null again after hide; most
     * handlers dereference it without a check.
     */
    @Nullable
    private IDimmedShadeAndDrapePopoverContract.View mView;
    private final IZoneRequestResponseHandler mRequestResponseHandler;
    private final IZonePopoverConfigStrategy zonePopoverConfigStrategy;
    private final boolean mShouldShowFadeView;
    private final boolean mShouldShowDelayView;
    /**
     * When true, held raise/lower buttons act as single steps instead of continuous commands, and
     * release sends nothing.
     */
    private boolean mEnabledFakeUpdates;

    /**
     * Set by getView to the application context and cleared by hide; setState and show read
     * strings through it.
     */
    private Context mContext;

    /**
     * Default setup: builds a ZoneRequestResponseHandler for the item's zone and turns off the
     * fade view, delay view and fake updates. The view and context stay null until getView.
     */
    public DimmedShadeAndDrapePresenter(GalleryItemViewModel galleryItemViewModel, DimmedLevelInfo dimmedLevelInfo,
                                        @NonNull IZonePopoverConfigStrategy zonePopoverConfigStrategy) {
        this(galleryItemViewModel, dimmedLevelInfo, new ZoneRequestResponseHandler((Zone) galleryItemViewModel.getItem()),
                zonePopoverConfigStrategy, false, false, false);
    }

    /**
     * Lets the caller pass the request handler and the three flags; the view and context are still
     * left for getView to fill.
     */
    public DimmedShadeAndDrapePresenter(GalleryItemViewModel galleryItemViewModel, DimmedLevelInfo dimmedLevelInfo,
                                        IZoneRequestResponseHandler requestResponseHandler,
                                        @NonNull IZonePopoverConfigStrategy zonePopoverConfigStrategy,
                                        boolean shouldShowFadeView, boolean shouldShowDelayView, boolean enabledFakeUpdates) {
        this(galleryItemViewModel, dimmedLevelInfo, null, requestResponseHandler, zonePopoverConfigStrategy,
                null, shouldShowFadeView, shouldShowDelayView, enabledFakeUpdates);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public IDimmedShadeAndDrapePopoverContract.View getView(Context context) {
        // Only the application context is kept; the view itself is built with the context passed
        // in.
        mContext = context.getApplicationContext();
        mView = new DimmedShadeAndDrapePopoverView(context);
        return mView;
    }

    @Override
    public void update(@NonNull Zone zone) {
        // Forwards the zone's current level to the update handler, the same route as other level
        // reports.
        mOnUpdateHandler.update(zone.getLevel());
    }

    /**
     * Lets tests inject a view and context directly, so show can run without getView.
     */
    @VisibleForTesting
    DimmedShadeAndDrapePresenter(GalleryItemViewModel galleryItemViewModel, DimmedLevelInfo dimmedLevelInfo,
                                 @Nullable IDimmedShadeAndDrapePopoverContract.View view,
                                 IZoneRequestResponseHandler requestResponseHandler,
                                 @NonNull IZonePopoverConfigStrategy zonePopoverConfigStrategy, Context context,
                                 boolean shouldShowFadeView, boolean shouldShowDelayView, boolean enabledFakeUpdates) {
        this.mZone = (Zone)galleryItemViewModel.getItem();
        this.mGalleryItemViewModel = galleryItemViewModel;
        this.mDimmedLevelInfo = dimmedLevelInfo;
        this.mView = view;
        this.mRequestResponseHandler = requestResponseHandler;
        this.zonePopoverConfigStrategy = zonePopoverConfigStrategy;
        this.mShouldShowFadeView = shouldShowFadeView;
        this.mShouldShowDelayView = shouldShowDelayView;
        this.mEnabledFakeUpdates = enabledFakeUpdates;
        this.mContext = context;
    }

    /**
     * Derives the state shown in the view from the level and the zone's control type; it needs
     * both mView and mContext, so it only works between getView and hide.
     */
    private void setState(Integer level) {
        mView.setState(Utils.getDeviceStateFromLevel(mContext, level,
                ZoneControlTypeEnum.safeValueOf(mZone.getControlType())));
    }

    /**
     * The edit link, when shown, is enabled only if the strategy allows it and initial sync has
     * completed or failed; the state control follows the same sync condition.
     */
    private void updateState() {
        if (mView != null) {
            if (zonePopoverConfigStrategy.shouldShowEditLink()) {
                mView.setEditLinkText(zonePopoverConfigStrategy.getEditLinkText());
                mView.setEditLinkEnabled(zonePopoverConfigStrategy.shouldEnableEditLink() && DefaultSyncActivityHelper
                        .getInstance().hasSyncCompletedOrFailed(SyncStateEnum.InitialSync));
            }

            mView.setStateEnabled(DefaultSyncActivityHelper.getInstance()
                    .hasSyncCompletedOrFailed(SyncStateEnum.InitialSync));
        }
    }

    /**
     * Shows the NLO info icon when some enabled NLO affects this zone. On Hydra projects the check
     * runs only if the hydraNLO feature is satisfied; on other projects it always runs. The
     * parameter hides the field of the same name.
     */
    @VisibleForTesting
    public void displayNLOIconIfValid(Zone mZone) {
        boolean isValidNlo = false;
        if (!ProductHelper.isHydra(Project.load())
                || SharedIOManager.Companion.getInstance().getSystem().features.hydraNLO.satisfied()) {
            // Every NLO is loaded on each call and scanned until one matches; a zone without an
            // href never matches.
            Collection<NLO> nlos = NLO.loadAll();
            isValidNlo = mZone.getHref() != null
                    && nlos.stream().anyMatch(nlo ->
                    Utils.hasZoneInAffectedResource(nlo, mZone.getHref()) && nlo.getEnabledState() == EnableStateEnum.Enabled);
        }

        if (mView != null && isValidNlo) {
            mView.setCircularInfoIconAndDescription(R.string.lbl_nlo_popup_description,
                    R.string.lbl_nlo_popup_instruction, R.drawable.icon_nlo_status);
        }
    }

    @Override
    public boolean enabledFakeUpdates() {
        return mEnabledFakeUpdates;
    }

    @VisibleForTesting
    public OnUpdateHandler getOnUpdateHandler() {
        return mOnUpdateHandler;
    }

    /**
     * Detaches from the device's problem list, unregisters zone status, tears down the view and
     * clears view and context. The observer is removed before its reference is cleared so the same
     * instance can be found in the list.
     */
    @Override
    public void hide() {
        if (mLowBatteryObserver != null && mZone.getDevice() != null &&
                !Strings.isNullOrEmpty(mZone.getDevice().getHref())) {
            zonePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mZone.getDevice().getHref()).deleteObserver(mLowBatteryObserver);
        }
        mLowBatteryObserver = null;

        mRequestResponseHandler.unregisterZoneStatus();
        if (mView != null) {
            mView.tearDown();
        }
        mView = null;
        mContext = null;
        // Stops pending updates so the handler does not call back into a presenter that has no
        // view.
        mOnUpdateHandler.removeUpdates();
    }

    /**
     * Stores the new delay first so a listener reading the level info sees it.
     */
    @Override
    public void onDelayValueChanged(@NonNull Period delay) {
        mDimmedLevelInfo.setDelay(delay);

        if (mTweakingListener != null) {
            mTweakingListener.onDelayValueChanged(delay);
        }
    }

    /**
     * Steps the level down by one, normalised by Utils.normalizeLevel, sends it, stores it and
     * updates the view. For example, a stored 37 sends 36.
     */
    @Override
    public void onDownClick(View view) {
        int newLevel = Utils.normalizeLevel(mDimmedLevelInfo.getLevel() - 1);
        mRequestResponseHandler.setZoneLevel(newLevel);
        mDimmedLevelInfo.setLevel(newLevel);
        setState(mDimmedLevelInfo.getLevel());
        mView.setLevel(newLevel);
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_lower_level));
    }

    /**
     * With fake updates a hold is one step down; otherwise the slider and state control are
     * disabled and a continuous Lower command is sent until onDownReleased sends Stop.
     */
    @Override
    public void onDownClickAndHold(View view) {
        if (mEnabledFakeUpdates) {
            onDownClick(view);
        } else {
            mView.setSliderEnabled(mDimmedLevelInfo.getLevel(), false);
            mView.setStateEnabled(false);
            mRequestResponseHandler.sendZoneControlRequest(CommandTypeEnum.Lower);
            logButtonHeld(AnalyticsConstants.getString(R.string.analytics_lower_level));
        }
    }

    @Override
    public void onDownReleased(View view) {
        // Fake-update mode sent no continuous command on hold, so there is nothing to stop.
        if (!mEnabledFakeUpdates) {
            mRequestResponseHandler.sendZoneControlRequest(CommandTypeEnum.Stop);
            mView.setStateEnabled(true);
        }
    }

    @Override
    public void onFadeValueChanged(@NonNull Period fade) {
        mDimmedLevelInfo.setFade(fade);

        if (mTweakingListener != null) {
            mTweakingListener.onFadeValueChanged(fade);
        }
    }

    /**
     * Sets the zone to the fixed level 50; unlike the other buttons this returns early when no
     * view exists.
     */
    @Override
    public void onFavoriteClicked(View view) {
        if (mView == null) {
            return;
        }
        mRequestResponseHandler.setZoneLevel(50);
        mDimmedLevelInfo.setLevel(50);
        setState(mDimmedLevelInfo.getLevel());
        mView.setLevel(50);
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_favorite_level));
    }

    /**
     * Stores every level change, but recomputes the state text only for user drags. The state
     * control is enabled for user changes and disabled for programmatic ones, and the listener is
     * always told true for fromUser.
     */
    @Override
    public void onLevelChange(int level, boolean fromUser) {
        mDimmedLevelInfo.setLevel(level);
        if (fromUser) {
            setState(level);
        }
        mView.setStateEnabled(fromUser);

        if (mTweakingListener != null) {
            mTweakingListener.onLevelChange(level, true);
        }
    }

    /**
     * Sends 100 and mirrors it in the level info and view. Lighting zones then log a light-on
     * event and shade types a shade-open event; other types log only the button click.
     */
    @Override
    public void onMaxClicked(View view) {
        mRequestResponseHandler.setZoneLevel(100);
        mDimmedLevelInfo.setLevel(100);
        setState(100);
        mView.setLevel(mDimmedLevelInfo.getLevel());
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_max_level));
        ZoneControlTypeEnum type = ZoneControlTypeEnum.safeValueOf(mZone.getControlType());
        if (ZoneHelper.isLightingZone(mZone)) {
            AnalyticEvent analyticEvent = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_light_status_changed));
            analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_which_device),
                    AnalyticsConstants.getString(R.string.analytics_individual_light_on));
            DradalorAnalytics

                    .tagAnalyticEvent(analyticEvent);

        } else if (ZoneHelper.isShadeType(type)) {

            AnalyticEvent analyticEvent = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_shade_status_changed));
            analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_which_device),
                    AnalyticsConstants.getString(R.string.analytics_individual_shade_open));
            DradalorAnalytics.tagAnalyticEvent(analyticEvent);
        }

    }

    /**
     * Sends 0 and mirrors it; lighting zones log a light-off event and shade types a shade-closed
     * event.
     */
    @Override
    public void onMinClicked(View view) {
        mRequestResponseHandler.setZoneLevel(0);
        mDimmedLevelInfo.setLevel(0);
        setState(0);
        mView.setLevel(mDimmedLevelInfo.getLevel());
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_min_level));

        ZoneControlTypeEnum type = ZoneControlTypeEnum.safeValueOf(mZone.getControlType());
        if (ZoneHelper.isLightingZone(mZone)) {
            AnalyticEvent analyticEvent = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_light_status_changed));
            analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_which_device),
                    AnalyticsConstants.getString(R.string.analytics_individual_light_off));
            DradalorAnalytics

                    .tagAnalyticEvent(analyticEvent);

        } else if (ZoneHelper.isShadeType(type)) {

            AnalyticEvent analyticEvent = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_shade_status_changed));
            analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_which_device),
                    AnalyticsConstants.getString(R.string.analytics_individual_shade_closed));
            DradalorAnalytics.tagAnalyticEvent(analyticEvent);
        }

       }

    /**
     * Steps the level up by one through normalizeLevel; for example, a stored 36 sends 37.
     */
    @Override
    public void onUpClick(View v) {
        int newLevel = Utils.normalizeLevel(mDimmedLevelInfo.getLevel() + 1);
        mRequestResponseHandler.setZoneLevel(newLevel);
        mDimmedLevelInfo.setLevel(newLevel);
        setState(mDimmedLevelInfo.getLevel());
        mView.setLevel(newLevel);
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_raise_level));
    }

    /**
     * With fake updates a hold is one step up; otherwise it disables the slider and state control
     * and sends a continuous Raise until onUpReleased sends Stop.
     */
    @Override
    public void onUpClickAndHold(View view) {
        if (mEnabledFakeUpdates) {
            onUpClick(view);
        } else {
            mView.setSliderEnabled(mDimmedLevelInfo.getLevel(), false);
            mView.setStateEnabled(false);
            mRequestResponseHandler.sendZoneControlRequest(CommandTypeEnum.Raise);
            logButtonHeld(AnalyticsConstants.getString(R.string.analytics_raise_level));
        }
    }

    @Override
    public void onUpReleased(View v) {
        if (!mEnabledFakeUpdates) {
            mRequestResponseHandler.sendZoneControlRequest(CommandTypeEnum.Stop);
            mView.setStateEnabled(true);
        }
    }

    /**
     * Re-applies sync-dependent enabling and shows a device-deleted error when the zone names a
     * device href that no longer loads; zones with no device href skip that check.
     */
    @Override
    public void refresh() {
        if (mView != null) {
            updateState();
            if (mZone.getDeviceHref() != null && Device.load(mZone.getDeviceHref()) == null)  {
                mView.showDeviceDeletedError(true);
            }
        }
    }

    @Override
    public void resume() {
        // Nothing
    }

    /**
     * Logs the new level, with the control type added by tagEvent, then sends it. Neither
     * mDimmedLevelInfo nor the view is changed here.
     */
    @Override
    public void sendCommand(int level) {
        AnalyticEvent analyticEvent = new AnalyticEvent(
                AnalyticsConstants.getString(R.string.analytics_shade_level_updated));
        analyticEvent.addAttribute
                (AnalyticsConstants.getString(R.string.analytics_new_level), Integer.toString(level));
        tagEvent(analyticEvent);
        mRequestResponseHandler.setZoneLevel(level);
    }

    /**
     * Can be set or cleared at any time; later level, fade and delay changes go to the new
     * listener.
     */
    public void setTweakingListener(@Nullable IDimmedAndShadeTweakingListener listener) {
        this.mTweakingListener = listener;
    }

    /**
     * Needs mView and mContext from getView or the test constructor. Control type picks the
     * layout: Dimmed gets light icons and a slider, Shade gets shade icons and a slider unless the
     * device is a drape, which gets drape icons and no slider. Other types keep the view's default
     * icons.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void show() {
        Device device = mZone.getDevice();
        // Registers before the view is filled so zone status reported during setup is not missed.
        mRequestResponseHandler.registerZoneStatus(this);

        // Default icons and accessibility ids for dimmed zones
        mView.setTitle(mGalleryItemViewModel.getAreaName());
        ZoneControlTypeEnum type = ZoneControlTypeEnum.safeValueOf(mZone.getControlType());
        if (type == ZoneControlTypeEnum.Dimmed) {
            mView.setAccessibilityIds(
                    mContext.getString(R.string.desc_device_off_button),
                    mContext.getString(R.string.desc_device_on_button),
                    mContext.getString(R.string.desc_device_lower_button),
                    mContext.getString(R.string.desc_device_raise_button));
            mView.setIcons(new LightRemoteIconProvider());
            mView.showSlider(true);
        }
        // Shade zones - configure icons, accessibility IDs, and layout for all shade device types
        else if (type == ZoneControlTypeEnum.Shade) {
            mView.setAccessibilityIds(
                    mContext.getString(R.string.desc_device_close_button),
                    mContext.getString(R.string.desc_device_open_button),
                    mContext.getString(R.string.desc_device_lower_button),
                    mContext.getString(R.string.desc_device_raise_button));

            // Drape icons depend on the device type; a zone with no device falls back to shade
            // icons.
            if (device != null && DeviceUtils.isDrapeDevice(device.getDeviceType())) {
                mView.setIcons(new DrapeRemoteIconProvider(device.getDeviceType()));
                mView.showSlider(false);
            }
            else {
                mView.setIcons(new ShadeIconProvider());
                mView.showSlider(true);
            }
        }

        mView.setSubtitle(mGalleryItemViewModel.getName());
        // The level goes to the view before setState and updateState so state text and enabling
        // match it.
        mView.setLevel(mDimmedLevelInfo.getLevel());
        setState(mDimmedLevelInfo.getLevel());
        updateState();
        mView.showEditLink(zonePopoverConfigStrategy.shouldShowEditLink());
        mView.showFadeDelayView(mShouldShowFadeView, mShouldShowDelayView);
        if (mShouldShowFadeView)
            mView.setZoneFadeValue(mDimmedLevelInfo.getFade());
        if (mShouldShowDelayView)
            mView.setZoneDelayValue(mDimmedLevelInfo.getDelay());
        // The presenter is attached only after the view is fully set up, so view callbacks find a
        // configured view.
        mView.setPresenter(this);
        displayNLOIconIfValid(mZone);

        if (zonePopoverConfigStrategy.shouldShowAlertsOnPopover() && mZone.getDevice() != null &&
                !Strings.isNullOrEmpty(mZone.getDevice().getHref())) {
            // A single observer instance is reused across show() calls until hide() unregisters
            // and clears it.
            if (mLowBatteryObserver == null)
                mLowBatteryObserver = new PopoverLowBatteryObserver(mView);
            // The observer is added on each show; hide removes it, so show and hide calls should
            // be paired.
            zonePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mZone.getDevice().getHref()).addObserver(mLowBatteryObserver);

            // Problems already recorded are scanned directly, so a low battery that exists now
            // shows the icon at once.
            if (!zonePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mZone.getDevice().getHref()).isEmpty()) {
                for (IProblem problem : zonePopoverConfigStrategy.getDeviceStatusManager().getProblemsForDevice(mZone.getDevice().getHref())) {
                    if (problem.getProblemCategory() == IProblem.ProblemCategory.LOW_BATTERY)
                        mView.showLowBatteryIcon();
                }
            }
        }
    }

    /**
     * Every event sent through here carries the zone's control type under the Device_Type
     * attribute.
     */
    @Override
    public void tagEvent(AnalyticEvent analyticEvent) {
        analyticEvent.addAttribute("Device_Type",mZone.getControlType());
        DradalorAnalytics.tagAnalyticEvent(analyticEvent);
    }
}
