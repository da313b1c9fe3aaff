/*
 * Controls one wood blind zone from a popover. Each level or tilt action builds a fresh Zone
 * holding only the changed value, copies that value onto the local mWoodBlind, and sends it
 * through RequestHandler.setZoneState. Held buttons instead send raise, lower or stop commands by
 * href through sendZoneControlRequest. After an action the presenter pushes the value to the view
 * (level only) and to the optional level or tilt listener, then tags analytics and notifies the
 * update listener. Reported device state arrives through onUpdate, which overwrites the local
 * zone, and setView must run before any method that touches mView.
 */
package com.dradalor.mmw.presenter;

import androidx.annotation.Nullable;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.interfaces.OnLevelChangeListener;
import com.dradalor.mmw.interfaces.OnTiltChangeListener;
import com.dradalor.mmw.interfaces.OnUpdateListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.ShadeWithTiltContract;

import java.util.Collections;

/**
 * Presenter for Wood Blind
 * <p>
 * View
 * <ul>
 * <li>{@link ShadeWithTiltContract.View} </li>
 * </ul>
 */

public class WoodBlindPresenter implements ShadeWithTiltContract.Presenter<ShadeWithTiltContract.View<WoodBlindPresenter>>, OnUpdateListener {
    private static final String LOGGER_TAG = "WoodBlindPresenter";
    /**
     * Local copy of the controlled zone. Set actions write the new level or tilt here before
     * notifying anyone, so later steps such as incrementLevel start from the last value set or
     * reported.
     */
    private final Zone mWoodBlind;
    /**
     * Sends both absolute zone state and hold commands. It is either injected through the
     * package-private constructor or created by the public one.
     */
    private final RequestHandler mRequestHandler;

    /**
     * Null until setView is called, so any method that touches the view needs setView to have run
     * first.
     */
    private ShadeWithTiltContract.View mView;

    /**
     * Optional listeners, each checked for null before use. The boolean passed is true after set
     * actions and reported updates, and false when a hold starts or stops.
     */
    private OnLevelChangeListener mOnLevelChangeListener;
    private OnUpdateListener mUpdateListener;
    private OnTiltChangeListener mOnTiltChangeListener;

    /**
     * Creates its own RequestHandler.
     */
    public WoodBlindPresenter(Zone woodBlind) {
        this(woodBlind, new RequestHandler());
    }

    /**
     * Package-private so that callers in this package can supply the RequestHandler.
     */
    WoodBlindPresenter(Zone woodBlind, RequestHandler requestHandler) {
        mWoodBlind = woodBlind;
        mRequestHandler = requestHandler;
    }

    /**
     * Builds the outgoing message as a new Zone that shares only the href and control type with
     * the local zone. The null argument leaves that field unset, so the message carries just the
     * changed value; for example, getNewZoneToSend(39, null) sends level 39 and no tilt.
     */
    private Zone getNewZoneToSend(Integer level, Integer tilt) {
        Zone newZone = new Zone(mWoodBlind.getHref());
        newZone.setControlType(mWoodBlind.getControlType());

        newZone.setLevel(level);
        newZone.setTilt(tilt);

        return newZone;
    }

    /**
     * Tags the analytics event, then notifies the update listener with the button name. Any
     * exception from the analytics code is logged and swallowed, so the listener is still
     * notified.
     */
    private void logButtonClick(String sAnalyticButton) {
        try {
            AnalyticEvent event = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_popover_button_held));
            event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_type), mWoodBlind.getZoneCategoryType());
            event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_button_name), sAnalyticButton);
            DradalorAnalytics.tagAnalyticEvent(event);
        } catch (Exception e) {
            LoggingManager.e(LOGGER_TAG, "Couldn't add button click analytics", e);
        }

        if (mUpdateListener != null)
            mUpdateListener.onUpdate(sAnalyticButton);
    }

    /**
     * Runs the same steps as logButtonClick and is used by the start-hold actions; only the logged
     * error text differs.
     */
    private void logButtonHeld(String sAnalyticButton) {
        try {
            AnalyticEvent event = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_popover_button_held));
            event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_type), mWoodBlind.getZoneCategoryType());
            event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_button_name), sAnalyticButton);
            DradalorAnalytics.tagAnalyticEvent(event);
        } catch (Exception e) {
            LoggingManager.e(LOGGER_TAG, "Couldn't add button held analytics", e);
        }

        if (mUpdateListener != null)
            mUpdateListener.onUpdate(sAnalyticButton);
    }

    @Override
    public void decrementLevel() {
        // getLevel() is unboxed here, so the zone must already hold a level. For example, 40
        // becomes 39 before Utils.normalizeLevel is applied.
        int newLevel = mWoodBlind.getLevel() - 1;
        newLevel = Utils.normalizeLevel(newLevel);

        Zone zoneMsg = getNewZoneToSend(newLevel, null);
        // Local state changes at once rather than waiting for a report through onUpdate.
        mWoodBlind.setLevel(zoneMsg.getLevel());

        mRequestHandler.setZoneState(Collections.singletonList(zoneMsg));

        mView.setLevel(newLevel);

        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mWoodBlind.getLevel(), true);
        }

        logButtonClick(AnalyticsConstants.getString(R.string.analytics_lower_level));
    }

    @Override
    public void decrementTilt() {
        // Tilt steps reuse Utils.normalizeLevel. Unlike the level actions, tilt actions update no
        // view and only reach the tilt listener.
        int newTilt = mWoodBlind.getTilt() - 1;
        newTilt = Utils.normalizeLevel(newTilt);

        Zone zoneMsg = getNewZoneToSend(null, newTilt);
        mWoodBlind.setTilt(zoneMsg.getTilt());

        mRequestHandler.setZoneState(Collections.singletonList(zoneMsg));

        if (mOnTiltChangeListener != null) {
            mOnTiltChangeListener.onTiltChange(mWoodBlind.getTilt(), true);
        }

        logButtonClick(AnalyticsConstants.getString(R.string.analytics_lower_tilt));
    }

    @Override
    public void goToFavoriteLevel() {
        // Favorite is the fixed absolute value 50 here, not a stored preset.
        Zone zoneMsg = getNewZoneToSend(50, null);
        mWoodBlind.setLevel(zoneMsg.getLevel());
        mRequestHandler.setZoneState(Collections.singletonList(zoneMsg));

        mView.setLevel(mWoodBlind.getLevel());
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mWoodBlind.getLevel(), true);
        }
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_favorite_level));
    }

    @Override
    public void goToFavoriteTilt() {
        Zone zoneMsg = getNewZoneToSend(null, 50);
        mWoodBlind.setTilt(zoneMsg.getTilt());

        mRequestHandler.setZoneState(Collections.singletonList(zoneMsg));

        if (mOnTiltChangeListener != null) {
            mOnTiltChangeListener.onTiltChange(mWoodBlind.getTilt(), true);
        }

        logButtonClick(AnalyticsConstants.getString(R.string.analytics_favorite_tilt));
    }

    @Override
    public void goToMaxLevel() {
        // Max and min send the absolute values 100 and 0, in the same order of steps as favorite.
        Zone zoneMsg = getNewZoneToSend(100, null);
        mWoodBlind.setLevel(zoneMsg.getLevel());
        mRequestHandler.setZoneState(Collections.singletonList(zoneMsg));

        mView.setLevel(mWoodBlind.getLevel());
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mWoodBlind.getLevel(), true);
        }

        logButtonClick(AnalyticsConstants.getString(R.string.analytics_max_level));
    }

    @Override
    public void goToMaxTilt() {
        Zone zoneMsg = getNewZoneToSend(null, 100);
        mWoodBlind.setTilt(zoneMsg.getTilt());

        mRequestHandler.setZoneState(Collections.singletonList(zoneMsg));

        if (mOnTiltChangeListener != null) {
            mOnTiltChangeListener.onTiltChange(mWoodBlind.getTilt(), true);
        }

        logButtonClick(AnalyticsConstants.getString(R.string.analytics_max_tilt));
    }

    @Override
    public void goToMinLevel() {
        Zone zoneMsg = getNewZoneToSend(0, null);
        mWoodBlind.setLevel(zoneMsg.getLevel());
        mRequestHandler.setZoneState(Collections.singletonList(zoneMsg));

        mView.setLevel(mWoodBlind.getLevel());
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mWoodBlind.getLevel(), true);
        }

        logButtonClick(AnalyticsConstants.getString(R.string.analytics_min_level));
    }

    @Override
    public void goToMinTilt() {
        Zone zoneMsg = getNewZoneToSend(null, 0);
        mWoodBlind.setTilt(zoneMsg.getTilt());

        mRequestHandler.setZoneState(Collections.singletonList(zoneMsg));

        if (mOnTiltChangeListener != null) {
            mOnTiltChangeListener.onTiltChange(mWoodBlind.getTilt(), true);
        }

        logButtonClick(AnalyticsConstants.getString(R.string.analytics_min_tilt));
    }

    @Override
    public void incrementLevel() {
        int newLevel = mWoodBlind.getLevel() + 1;
        newLevel = Utils.normalizeLevel(newLevel);

        Zone zoneMsg = getNewZoneToSend(newLevel, null);
        mWoodBlind.setLevel(zoneMsg.getLevel());
        mRequestHandler.setZoneState(Collections.singletonList(zoneMsg));

        mView.setLevel(newLevel);
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mWoodBlind.getLevel(), true);
        }

        logButtonClick(AnalyticsConstants.getString(R.string.analytics_raise_level));
    }

    @Override
    public void incrementTilt() {
        int newTilt = mWoodBlind.getTilt() + 1;
        newTilt = Utils.normalizeLevel(newTilt);

        Zone zoneMsg = getNewZoneToSend(null, newTilt);
        mWoodBlind.setTilt(zoneMsg.getTilt());

        mRequestHandler.setZoneState(Collections.singletonList(zoneMsg));

        if (mOnTiltChangeListener != null) {
            mOnTiltChangeListener.onTiltChange(mWoodBlind.getTilt(), true);
        }

        logButtonClick(AnalyticsConstants.getString(R.string.analytics_raise_tilt));
    }

    /**
     * Applies the level and tilt reported for the wood blind.
     *
     * @param requestedValue - the reported zone
     */
    @Override
    public void onUpdate(@Nullable Object requestedValue) {
        // A null value is ignored. Any other value must be a Zone, or the cast throws
        // ClassCastException.
        if (requestedValue == null) return;
        Zone zone = (Zone) requestedValue;
        // A missing level or tilt in the report is applied as 0; for example, a report with level
        // 70 and no tilt sets tilt to 0.
        int level = 0, tilt = 0;
        if (zone.getLevel() != null) level = zone.getLevel();
        if (zone.getTilt() != null) tilt = zone.getTilt();
        // Both the level and the tilt are stored on the local zone and passed to the listeners.
        mWoodBlind.setLevel(level);
        mWoodBlind.setTilt(tilt);
        // Re-enables the seek bar that startLowerLevel and startRaiseLevel disable during a hold.
        mView.enableLevelSeekBar(true);
        mView.setLevel(level);
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(level, true);
        }
        if (mOnTiltChangeListener != null) {
            mOnTiltChangeListener.onTiltChange(tilt, true);
        }
    }

    @Override
    public void removeUpdates() {
        // Delegates to the view; no presenter state is cleared.
        mView.removeUpdates();
    }

    @Override
    public void reset() {
        // Not used
    }

    @Override
    public void sendLevelCommand(int level) {
        // Sends the level and tags a level-updated event. Unlike the button actions, it neither
        // updates the view nor calls the level listener, and it notifies the update listener with
        // null instead of a button name.
        Zone zoneMsg = getNewZoneToSend(level, null);
        mWoodBlind.setLevel(zoneMsg.getLevel());

        mRequestHandler.setZoneState(Collections.singletonList(zoneMsg));

        AnalyticEvent event = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_shade_level_updated));
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_type), mWoodBlind.getZoneCategoryType());
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_new_level), Integer.toString(level));
        DradalorAnalytics.tagAnalyticEvent(event);

        if (mUpdateListener != null)
            mUpdateListener.onUpdate(null);
    }

    @Override
    public void sendTiltCommand(int tilt) {
        // Not used
    }

    public void setOnLevelChangeListener(OnLevelChangeListener listener) {
        mOnLevelChangeListener = listener;
    }

    public void setOnTiltChangeListener(OnTiltChangeListener listener) {
        mOnTiltChangeListener = listener;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        mUpdateListener = listener;
    }

    @Override
    public void setView(ShadeWithTiltContract.View view) {
        mView = view;
        // A zone without a level is shown as 0.
        mView.setLevel(mWoodBlind.getLevel() != null ? mWoodBlind.getLevel() : 0);

        // Assigns each button's drawable. The tilt buttons get backgrounds, but no initial tilt
        // value is pushed to the view.
        mView.setMaxLevelBackground(R.drawable.control_button_shades_open);
        mView.setFavoriteLevelBackground(R.drawable.control_button_shades_lifthalfopen);
        mView.setMinLevelBackground(R.drawable.control_button_shade_lift_closed);
        mView.setMaxTiltBackground(R.drawable.control_button_shade_tilt_closed100);
        mView.setRaiseTiltBackground(R.drawable.control_button_shades_tilt_raise);
        mView.setFavoriteTiltBackground(R.drawable.control_button_shade_tilt_open);
        mView.setLowerTiltBackground(R.drawable.control_button_shades_tilt_lower);
        mView.setMinTiltBackground(R.drawable.control_button_shades_tilt_closed);
    }

    @Override
    public void startLowerLevel() {
        // Disables the seek bar while the blind moves; onUpdate turns it back on when state is
        // reported.
        mView.enableLevelSeekBar(false);
        // Hold commands address the device by href and carry no target value, so the local level
        // is not changed and listeners receive the value already stored.
        mRequestHandler.sendZoneControlRequest(mWoodBlind.getHref(), CommandTypeEnum.LowerLift);
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mWoodBlind.getLevel(), false);
        }
        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_lower_level));
    }

    @Override
    public void startLowerTilt() {
        // Tilt holds leave the level seek bar enabled.
        mRequestHandler.sendZoneControlRequest(mWoodBlind.getHref(), CommandTypeEnum.LowerTilt);
        if (mOnTiltChangeListener != null) {
            mOnTiltChangeListener.onTiltChange(mWoodBlind.getTilt(), false);
        }
        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_lower_tilt));
    }

    @Override
    public void startRaiseLevel() {
        mView.enableLevelSeekBar(false);
        mRequestHandler.sendZoneControlRequest(mWoodBlind.getHref(), CommandTypeEnum.RaiseLift);
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mWoodBlind.getLevel(), false);
        }
        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_raise_level));
    }

    @Override
    public void startRaiseTilt() {
        mRequestHandler.sendZoneControlRequest(mWoodBlind.getHref(), CommandTypeEnum.RaiseTilt);
        if (mOnTiltChangeListener != null) {
            mOnTiltChangeListener.onTiltChange(mWoodBlind.getTilt(), false);
        }
        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_raise_tilt));
    }

    @Override
    public void stopLowerLevel() {
        // StopLift serves both directions, so lowering and raising share one stop.
        stopRaiseLevel();
    }

    @Override
    public void stopRaiseLevel() {
        mRequestHandler.sendZoneControlRequest(mWoodBlind.getHref(), CommandTypeEnum.StopLift);
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mWoodBlind.getLevel(), false);
        }
    }

    @Override
    public void stopRaiseLowerTilt() {
        // One StopTilt ends a tilt hold in either direction.
        mRequestHandler.sendZoneControlRequest(mWoodBlind.getHref(), CommandTypeEnum.StopTilt);
        if (mOnTiltChangeListener != null) {
            mOnTiltChangeListener.onTiltChange(mWoodBlind.getTilt(), false);
        }
    }

    @Override
    public void userSetLevel(int level) {
        // Only records and shows the chosen level; nothing is sent, so moving the blind needs a
        // separate sendLevelCommand call. zoneMsg serves only to carry the value.
        Zone zoneMsg = getNewZoneToSend(level, null);
        mWoodBlind.setLevel(zoneMsg.getLevel());

        mView.setLevel(mWoodBlind.getLevel());
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mWoodBlind.getLevel(), true);
        }
    }

    @Override
    public void userSetTilt(int tilt) {
        // Not used
    }
}
