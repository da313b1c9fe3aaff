/*
 * Drives the control panel for one horizontal sheer blind zone: button presses and seek-bar input
 * become lift or tilt commands sent through RequestHandler, and status updates arriving through
 * onUpdate are written back. mZone holds the last known level and tilt. Each step change rewrites
 * it, refreshes the view, notifies the level and tilt listeners, and reports the button name to
 * the update listener. Lift and tilt are kept exclusive: any level command carries tilt 0 and any
 * tilt command carries level 0. Tilt buttons are enabled only while the level is 0. setView must
 * be called before any method that touches mView.
 */
package com.dradalor.mmw.presenter;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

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

public class HorizontalSheerBlindPresenter implements ShadeWithTiltContract.Presenter<ShadeWithTiltContract.View<HorizontalSheerBlindPresenter>>, OnUpdateListener {

    private static final String LOGGER_TAG = HorizontalSheerBlindPresenter.class.getSimpleName();

    /**
     * Stays null until setView runs, so every method below that calls the view throws a
     * NullPointerException before then.
     */
    private ShadeWithTiltContract.View mView;
    /**
     * Shared model of the blind's current state; setNewLevel, setNewTiltAndSendCommand and
     * onUpdate all overwrite its level and tilt, and the step methods read it to compute the next
     * value.
     */
    private final Zone mZone;
    private final RequestHandler mRequestHandler;
    private OnLevelChangeListener mOnLevelChangeListener;
    private OnTiltChangeListener mOnTiltChangeListener;
    /**
     * Receives the button name after every button action, and null after sendLevelCommand.
     */
    private OnUpdateListener mUpdateListener;

    public HorizontalSheerBlindPresenter(Zone zone) {
        this(zone, new RequestHandler());
    }

    @VisibleForTesting
    HorizontalSheerBlindPresenter(Zone zone, RequestHandler requestHandler) {
        mZone = zone;
        mRequestHandler = requestHandler;
    }

    /**
     * Builds a fresh Zone carrying only the href and control type, with tilt forced to 0, so a
     * lift command always clears any tilt.
     */
    private Zone getNewZoneToSendWithLevel(Integer level) {
        Zone zone = new Zone(mZone.getHref());
        zone.setControlType(mZone.getControlType());
        zone.setLevel(level);
        zone.setTilt(0);
        return zone;
    }

    /**
     * Mirror of the level builder: level is forced to 0, so a tilt command always reports the
     * shade as fully lowered.
     */
    private Zone getNewZoneToSendWithTilt(Integer tilt) {
        Zone zone = new Zone(mZone.getHref());
        zone.setControlType(mZone.getControlType());
        zone.setLevel(0);
        zone.setTilt(tilt);
        return zone;
    }

    private void logButtonClick(String buttonName) {
        // Analytics failures are caught and logged, so a tagging error never stops the update
        // listener from being called below.
        try {
            AnalyticEvent event = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_popover_button_held));
            event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_type), mZone.getZoneCategoryType());
            event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_button_name), buttonName);
            DradalorAnalytics.tagAnalyticEvent(event);
        } catch (Exception e) {
            LoggingManager.e(LOGGER_TAG, "Couldn't add button click analytics", e);
        }

        if (mUpdateListener != null) {
            mUpdateListener.onUpdate(buttonName);
        }
    }

    private void logButtonHeld(String buttonName) {
        try {
            AnalyticEvent event = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_popover_button_held));
            event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_type), mZone.getZoneCategoryType());
            event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_button_name), buttonName);
            DradalorAnalytics.tagAnalyticEvent(event);
        } catch (Exception e) {
            LoggingManager.e(LOGGER_TAG, "Couldn't add button held analytics", e);
        }

        if (mUpdateListener != null) {
            mUpdateListener.onUpdate(buttonName);
        }
    }

    /**
     * Updates only the local model, view and listeners and sends nothing; callers that need the
     * device to move use setNewLevelAndSendCommand. For example, a normalized level of 30 stores
     * level 30 and tilt 0, and disables the tilt buttons because the level is not 0.
     */
    private void setNewLevel(int newLevel) {
        int normalizedLevel = Utils.normalizeLevel(newLevel);
        final Zone zone = getNewZoneToSendWithLevel(normalizedLevel);

        mZone.setLevel(zone.getLevel());
        mZone.setTilt(zone.getTilt());

        mView.setLevel(mZone.getLevel());
        mView.enableRaiseLowerTiltButtons(normalizedLevel == 0);
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mZone.getLevel(), true);
        }
        if (mOnTiltChangeListener != null) {
            mOnTiltChangeListener.onTiltChange(mZone.getTilt(), true);
        }
    }

    private void setNewLevelAndSendCommand(int newLevel) {
        setNewLevel(newLevel);
        // Sends mZone itself, which setNewLevel has just filled with the normalized level and tilt
        // 0.
        mRequestHandler.setZoneState(Collections.singletonList(mZone));
    }

    private void setNewTiltAndSendCommand(int newTilt) {
        // Tilt is capped at 50 after normalizing; a normalized 60 becomes 50.
        newTilt = Math.min(Utils.normalizeLevel(newTilt), 50);
        final Zone zone = getNewZoneToSendWithTilt(newTilt);
        // The view shows level 0 and keeps the tilt buttons enabled, because a tilt command always
        // has level 0.
        mView.setLevel(zone.getLevel());
        mView.enableRaiseLowerTiltButtons(true);
        mZone.setLevel(zone.getLevel());
        mZone.setTilt(zone.getTilt());
        if (mOnTiltChangeListener != null) {
            mOnTiltChangeListener.onTiltChange(mZone.getTilt(), true);
        }
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mZone.getLevel(), true);
        }
        // Unlike the level path, this sends the freshly built zone rather than mZone, though both
        // hold the same values at this point.
        mRequestHandler.setZoneState(Collections.singletonList(zone));
    }

    @Override
    public void decrementLevel() {
        //send new level as long as it's still above zero
        if (mZone.getUniversalLevel() > 0) {
            setNewLevelAndSendCommand(mZone.getLevel() - 1);
        }
        // The analytics event is logged even when the level is already at or below zero and no
        // command was sent.
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_lower_level));
    }

    @Override
    public void decrementTilt() {
        setNewTiltAndSendCommand(mZone.getTilt() - 1);
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_lower_tilt));
    }

    @Override
    public void goToFavoriteLevel() {
    }

    @Override
    public void goToFavoriteTilt() {
    }

    @Override
    public void goToMaxLevel() {
        setNewLevelAndSendCommand(100);
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_max_level));
    }

    @Override
    public void goToMaxTilt() {
        setNewTiltAndSendCommand(50);
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_max_tilt));
    }

    @Override
    public void goToMinLevel() {
        setNewLevelAndSendCommand(0);
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_min_level));
    }

    @Override
    public void goToMinTilt() {
        setNewTiltAndSendCommand(0);
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_min_tilt));
    }

    @Override
    public void incrementLevel() {
        // No upper bound is checked here; the only range handling is whatever Utils.normalizeLevel
        // applies inside setNewLevel.
        setNewLevelAndSendCommand(mZone.getLevel() + 1);
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_raise_level));
    }

    @Override
    public void incrementTilt() {
        setNewTiltAndSendCommand(mZone.getTilt() + 1);
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_raise_tilt));
    }

    @Override
    public void removeUpdates() {
        mView.removeUpdates();
    }

    @Override
    public void reset() {
    }

    /**
     * Sends the normalized level without changing mZone or the view; the model catches up only
     * when an update arrives through onUpdate.
     */
    @Override
    public void sendLevelCommand(int level) {
        int normalizedLevel = Utils.normalizeLevel(level);
        final Zone zone = getNewZoneToSendWithLevel(normalizedLevel);

        mRequestHandler.setZoneState(Collections.singletonList(zone));
        AnalyticEvent event = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_shade_level_updated));
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_type), mZone.getZoneCategoryType());
        // The analytics attribute records the raw level passed in, not the normalized value that
        // was sent.
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_new_level), Integer.toString(level));

        DradalorAnalytics.tagAnalyticEvent(event);

        if (mUpdateListener != null) {
            mUpdateListener.onUpdate(null);
        }
    }

    @Override
    public void sendTiltCommand(int tilt) {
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
    public void setView(ShadeWithTiltContract.View mView) {
        this.mView = mView;
        // A zone with no stored level is shown at 0.
        mView.setLevel(mZone.getLevel() != null ? mZone.getLevel() : 0);
        mView.setMaxLevelBackground(R.drawable.control_button_shades_open);
        mView.setMinLevelBackground(R.drawable.control_button_shade_lift_closed);
        mView.setMaxTiltBackground(R.drawable.control_button_shade_tilt_open);
        mView.setRaiseTiltBackground(R.drawable.control_button_shades_tilt_raise);
        mView.setLowerTiltBackground(R.drawable.control_button_shades_hsb_lower);
        mView.setMinTiltBackground(R.drawable.control_button_shades_tilt_closed);
    }

    @Override
    public void startLowerLevel() {
        // Starts a continuous move. The seek bar stays disabled until onUpdate re-enables it, and
        // listeners get false to mark the reported level as not final.
        mRequestHandler.sendZoneControlRequest(mZone.getHref(), CommandTypeEnum.LowerLift);
        mView.enableLevelSeekBar(false);
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mZone.getLevel(), false);
        }
        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_lower_level));
    }

    @Override
    public void startLowerTilt() {
        // Tilt moves only while the shade is at level 0, matching the tilt buttons enabled by
        // setNewLevel; the held-button analytics is logged either way.
        if (mZone.getUniversalLevel() == 0) {
            mRequestHandler.sendZoneControlRequest(mZone.getHref(), CommandTypeEnum.LowerTilt);
            if (mOnTiltChangeListener != null) {
                mOnTiltChangeListener.onTiltChange(mZone.getTilt(), false);
            }
        }
        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_lower_tilt));
    }

    @Override
    public void startRaiseLevel() {
        mRequestHandler.sendZoneControlRequest(mZone.getHref(), CommandTypeEnum.Raise);
        mView.enableLevelSeekBar(false);
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mZone.getLevel(), false);
        }
        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_raise_level));
    }

    @Override
    public void startRaiseTilt() {
        if (mZone.getUniversalLevel() == 0) {
            mRequestHandler.sendZoneControlRequest(mZone.getHref(), CommandTypeEnum.RaiseTilt);
            if (mOnTiltChangeListener != null) {
                mOnTiltChangeListener.onTiltChange(mZone.getTilt(), false);
            }
        }
        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_raise_tilt));
    }

    @Override
    public void stopLowerLevel() {
        // Lowering is stopped with StopLift, while stopRaiseLevel uses the plain Stop command.
        mRequestHandler.sendZoneControlRequest(mZone.getHref(), CommandTypeEnum.StopLift);
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mZone.getLevel(), false);
        }
    }

    @Override
    public void stopRaiseLevel() {
        mRequestHandler.sendZoneControlRequest(mZone.getHref(), CommandTypeEnum.Stop);
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(mZone.getLevel(), false);
        }
    }

    @Override
    public void stopRaiseLowerTilt() {
        mRequestHandler.sendZoneControlRequest(mZone.getHref(), CommandTypeEnum.StopTilt);
        if (mOnTiltChangeListener != null) {
            mOnTiltChangeListener.onTiltChange(mZone.getTilt(), false);
        }
    }

    @Override
    public void userSetLevel(int level) {
        // Changes only the local model, view and listeners; no command is sent until
        // sendLevelCommand is called.
        setNewLevel(level);
    }

    @Override
    public void userSetTilt(int level) {
    }

    @Override
    public void onUpdate(@Nullable Object object) {
        // Null updates are ignored; any non-null object must be a Zone, or the cast below throws
        // ClassCastException.
        if (object == null) {
            return;
        }

        final Zone zone = (Zone) object;
        // A missing level or tilt in the update is treated as 0, so the model never stores null
        // after an update.
        final int level = zone.getLevel() != null ? zone.getLevel() : 0;
        final int tilt = zone.getTilt() != null ? zone.getTilt() : 0;
        // Both the level and the tilt are stored in mZone and passed on to the listeners.
        mZone.setLevel(level);
        mZone.setTilt(tilt);
        // Re-enables the seek bar that startLowerLevel and startRaiseLevel disabled.
        mView.enableLevelSeekBar(true);
        mView.setLevel(level);
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(level, true);
        }
        if (mOnTiltChangeListener != null) {
            mOnTiltChangeListener.onTiltChange(tilt, true);
        }
    }
}
