/*
 * Turns UI and setup actions into device commands, with no value returned to the caller. Every
 * public method except testTimeClockEvent builds one or more callables for a button, zone, shade
 * limit, occupancy group or event status, wraps them in a TaskComposer, and executes it.
 * Multi-step requests chain their callables with followWith. A compatibility press-and-hold is
 * followed by a release, and a shade-limit click sends Start, pauses CLICK_DELAY_LENGTH
 * milliseconds, then sends Stop. The level setters send a fresh Zone carrying only the href, the
 * control type and the new value. The class holds only constants, so any instance behaves the
 * same.
 */
package com.dradalor.mmw.business.request.handler.keypad;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapenum.ShadeActionTypeEnum;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.asynctask.ScheduleSceneActivateAsyncTask;
import com.dradalor.mmw.business.callables.ButtonActionCallable;
import com.dradalor.mmw.business.callables.EventStatusReadCallable;
import com.dradalor.mmw.business.callables.GoToLevelCallable;
import com.dradalor.mmw.business.callables.OccupancyGroupTestActionCallable;
import com.dradalor.mmw.business.callables.ShadeLimitCreateCallable;
import com.dradalor.mmw.business.callables.ShadeLimitSetCallable;
import com.dradalor.mmw.business.callables.ZoneRaiseLowerCommandCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.transformer.ViewActionToCommandTypeTransformer;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.ContinuationInjection;
import com.dradalor.uicomponents.gesture.ViewActionEnum;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.ArrayList;
import java.util.List;

public class RequestHandler {

    /**
     * Pause in milliseconds, handed to Thread.sleep between the Start and Stop commands of each
     * shade-limit click request.
     */
    private static final int CLICK_DELAY_LENGTH = 300;
    /**
     * Tag returned by getLoggerTag, used when a click pause is interrupted.
     */
    private static final String LOGGER_TAG = "RequestHandler";

    /**
     * The transformer, not this method, decides which command type a gesture maps to; the result
     * is sent as a single button command to proxyHref.
     */
    public void requestButtonAction(@NonNull String proxyHref, @NonNull ViewActionEnum viewAction) {
        CommandTypeEnum commandType = new ViewActionToCommandTypeTransformer().transform(viewAction);
        ButtonActionCallable buttonActionCallable = new ButtonActionCallable(proxyHref, commandType);
        new TaskComposer(buttonActionCallable).execute();
    }

    public void requestButtonPressAndHold(String buttonHref) {
        ButtonActionCallable buttonActionCallable = new ButtonActionCallable(buttonHref, CommandTypeEnum.PressAndHold);
        new TaskComposer(buttonActionCallable).execute();
    }

    public void requestButtonPressAndRelease(String buttonHref) {
        ButtonActionCallable buttonActionCallable = new ButtonActionCallable(buttonHref, CommandTypeEnum.PressAndRelease);

        new TaskComposer(buttonActionCallable).execute();
    }

    /**
     * The feature check reads the system from the shared SharedIOManager instance on every call.
     * When pressAndReleaseCommandForRaiseLowerButtons is satisfied, one PressAndRelease command is
     * sent; otherwise a PressAndHold is sent, followed by a Release.
     */
    public void requestButtonPressAndReleaseForRaiseLowerCompat(String buttonHref) {
        if (SharedIOManager.Companion.getInstance().getSystem().features.pressAndReleaseCommandForRaiseLowerButtons.satisfied()) {
            requestButtonPressAndRelease(buttonHref);
        } else {
            // Systems without this feature need a separate press-and-hold and release.
            requestButtonPressHoldAndRelease(buttonHref);
        }
    }

    /**
     * Chains a Release after a PressAndHold on the same button, so both commands go out from one
     * composed task rather than two separate executions. It is package-private so tests can call
     * it directly.
     */
    @VisibleForTesting
    @Deprecated
        // Used for compatibility only, being replaced with requestButtonPressAndRelease.
    void requestButtonPressHoldAndRelease(String buttonHref) {
        ButtonActionCallable pressCallable = new ButtonActionCallable(buttonHref, CommandTypeEnum.PressAndHold);
        ButtonActionCallable releaseCallable = new ButtonActionCallable(buttonHref, CommandTypeEnum.Release);
        TaskComposer composer = new TaskComposer(pressCallable);
        composer.followWith(true, releaseCallable);
        composer.execute();
    }

    public void requestButtonRelease(String buttonHref) {
        ButtonActionCallable buttonActionCallable = new ButtonActionCallable(buttonHref, CommandTypeEnum.Release);
        new TaskComposer(buttonActionCallable).execute();
    }

    public void requestEventStatus(Context context) {
        new TaskComposer(new EventStatusReadCallable()).execute();
    }

    /**
     * Shade-limit save and test commands all use ShadeLimitSetCallable with the zone; only the
     * CommandTypeEnum value differs between them.
     */
    public void sendShadeLimitHorizontalReferenceTilt(Context context, Zone zone) {
        new TaskComposer(new ShadeLimitSetCallable(zone, CommandTypeEnum.ShadeLimitSaveHorizontalReference)).execute();
    }

    public void sendShadeLimitLiftOrTiltSaveClosedRequest(Context context, Zone zone) {
        new TaskComposer(new ShadeLimitSetCallable(zone, CommandTypeEnum.ShadeLimitSaveClosed)).execute();
    }

    public void sendShadeLimitLiftSaveOpenRequest(Context context, Zone zone) {
        new TaskComposer(new ShadeLimitSetCallable(zone, CommandTypeEnum.ShadeLimitSaveOpen)).execute();
    }

    /**
     * Sends Start for ShadeLimitLowerLift, then runs a chained injection step that sleeps
     * CLICK_DELAY_LENGTH (300 ms), then sends Stop with the same zone and command type. The sleep
     * blocks whichever thread runs that step. The other three click methods repeat this three-step
     * shape, changing only the command type and the log message.
     */
    public void sendShadeLimitLowerLiftClickRequest(Context context, Zone zone) {
        CommandTypeEnum type = CommandTypeEnum.ShadeLimitLowerLift;
        new TaskComposer(new ShadeLimitCreateCallable(zone, ShadeActionTypeEnum.Start, type))
                .followWith(true, new ContinuationInjection() {
                    @Override
                    public List inject(List records) {
                        // An interrupt cuts the pause short; it is only logged, and the step still
                        // returns normally.
                        try {
                            Thread.sleep(CLICK_DELAY_LENGTH);
                        } catch (InterruptedException exception) {
                            LoggingManager.e(getLoggerTag(), "Shade limit lower click interrupted");
                        }
                        // The step only supplies the pause; it returns null instead of passing the
                        // records along.
                        return null;
                    }
                })
                .followWith(true, new ShadeLimitCreateCallable(zone, ShadeActionTypeEnum.Stop, type))
                .execute();
    }

    /**
     * Sends one ShadeLimitLowerLift command with an action type the caller picks. A Start and its
     * matching Stop are therefore two separate calls, spaced by the caller, unlike the fixed 300
     * ms click above.
     */
    public void sendShadeLimitLowerLiftRequest(Context context, Zone zone, ShadeActionTypeEnum shadeActionType) {
        ShadeLimitCreateCallable shadeLimitCreateCallable = new ShadeLimitCreateCallable(zone, shadeActionType, CommandTypeEnum.ShadeLimitLowerLift);

        new TaskComposer(shadeLimitCreateCallable).execute();
    }

    /**
     * Same Start, 300 ms pause, Stop chain as the lower-lift click, for ShadeLimitLowerTilt.
     */
    public void sendShadeLimitLowerTiltClickRequest(Context context, Zone zone) {
        CommandTypeEnum type = CommandTypeEnum.ShadeLimitLowerTilt;
        new TaskComposer(new ShadeLimitCreateCallable(zone, ShadeActionTypeEnum.Start, type))
                .followWith(true, new ContinuationInjection() {
                    @Override
                    public List inject(List records) {
                        try {
                            Thread.sleep(CLICK_DELAY_LENGTH);
                        } catch (InterruptedException exception) {
                            LoggingManager.e(getLoggerTag(), "Shade limit lower tilt click interrupted");
                        }
                        return null;
                    }
                })
                .followWith(true, new ShadeLimitCreateCallable(zone, ShadeActionTypeEnum.Stop, type))
                .execute();
    }

    /**
     * Single ShadeLimitLowerTilt command with a caller-chosen action type.
     */
    public void sendShadeLimitLowerTiltRequest(Context context, Zone zone, ShadeActionTypeEnum shadeActionType) {
        ShadeLimitCreateCallable shadeLimitCreateCallable = new ShadeLimitCreateCallable(zone, shadeActionType, CommandTypeEnum.ShadeLimitLowerTilt);

        new TaskComposer(shadeLimitCreateCallable).execute();
    }

    /**
     * Start, 300 ms pause, Stop chain for ShadeLimitRaiseLift.
     */
    public void sendShadeLimitRaiseLiftClickRequest(Context context, Zone zone) {
        CommandTypeEnum type = CommandTypeEnum.ShadeLimitRaiseLift;
        new TaskComposer(new ShadeLimitCreateCallable(zone, ShadeActionTypeEnum.Start, type))
                .followWith(true, new ContinuationInjection() {
                    @Override
                    public List inject(List records) {
                        try {
                            Thread.sleep(CLICK_DELAY_LENGTH);
                        } catch (InterruptedException exception) {
                            LoggingManager.e(getLoggerTag(), "Shade limit raise click interrupted");
                        }
                        return null;
                    }
                })
                .followWith(true, new ShadeLimitCreateCallable(zone, ShadeActionTypeEnum.Stop, type))
                .execute();
    }

    /**
     * Single ShadeLimitRaiseLift command with a caller-chosen action type.
     */
    public void sendShadeLimitRaiseLiftRequest(Context context, Zone zone, ShadeActionTypeEnum shadeActionType) {
        ShadeLimitCreateCallable shadeLimitCreateCallable = new ShadeLimitCreateCallable(zone, shadeActionType, CommandTypeEnum.ShadeLimitRaiseLift);

        new TaskComposer(shadeLimitCreateCallable).execute();
    }

    /**
     * Start, 300 ms pause, Stop chain for ShadeLimitRaiseTilt.
     */
    public void sendShadeLimitRaiseTiltClickRequest(Context context, Zone zone) {
        CommandTypeEnum type = CommandTypeEnum.ShadeLimitRaiseTilt;
        new TaskComposer(new ShadeLimitCreateCallable(zone, ShadeActionTypeEnum.Start, type))
                .followWith(true, new ContinuationInjection() {
                    @Override
                    public List inject(List records) {
                        try {
                            Thread.sleep(CLICK_DELAY_LENGTH);
                        } catch (InterruptedException exception) {
                            LoggingManager.e(getLoggerTag(), "Shade limit raise tilt click interrupted");
                        }
                        return null;
                    }
                })
                .followWith(true, new ShadeLimitCreateCallable(zone, ShadeActionTypeEnum.Stop, type))
                .execute();
    }

    /**
     * Single ShadeLimitRaiseTilt command with a caller-chosen action type.
     */
    public void sendShadeLimitRaiseTiltRequest(Context context, Zone zone, ShadeActionTypeEnum shadeActionType) {
        ShadeLimitCreateCallable shadeLimitCreateCallable = new ShadeLimitCreateCallable(zone, shadeActionType, CommandTypeEnum.ShadeLimitRaiseTilt);

        new TaskComposer(shadeLimitCreateCallable).execute();
    }

    /**
     * The command type is passed through as given, so the caller decides which command a zone
     * receives.
     */
    public void sendZoneControlRequest(String zoneHref, CommandTypeEnum commandPayloadType) {
        ZoneRaiseLowerCommandCallable zoneControlCallable = new ZoneRaiseLowerCommandCallable(zoneHref, commandPayloadType);

        new TaskComposer(zoneControlCallable).execute();
    }

    /**
     * Builds a new Zone with only the href, the control type and the fan speed set, so the
     * caller's zone object is not modified by this request.
     */
    public void setFanZoneLevel(Zone zone, FanSpeedEnum fanSpeed) {
        Zone zoneLevel = new Zone(zone.getHref());
        zoneLevel.setControlType(zone.getControlType());
        // Stores the enum constant's name() string, so renaming a FanSpeedEnum constant changes
        // the value that is sent.
        zoneLevel.setFanSpeed(fanSpeed.name());

        GoToLevelCallable playLevelCallable = new GoToLevelCallable(zoneLevel);

        new TaskComposer(playLevelCallable).execute();
    }

    /**
     * Tags a light-level analytics event with the zone's control type and the level as a string
     * (50 becomes "50"). The tag is made before the command runs, so it is recorded whether or not
     * the command succeeds. It then sends a fresh Zone carrying href, control type and level, as
     * setFanZoneLevel does.
     */
    public void setZoneLevel(Zone zone, int newLevel) {
        AnalyticEvent analyticEvent = new AnalyticEvent(
                AnalyticsConstants.getString(R.string.analytics_light_level_updated));
        analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_type),
                zone.getControlType());
        analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_new_level),
                newLevel + "");
        DradalorAnalytics.tagAnalyticEvent(analyticEvent);

        Zone zoneLevel = new Zone(zone.getHref());
        zoneLevel.setControlType(zone.getControlType());
        zoneLevel.setLevel(newLevel);

        GoToLevelCallable playLevelCallable = new GoToLevelCallable(zoneLevel);

        new TaskComposer(playLevelCallable).execute();
    }

    /**
     * Runs one GoToLevelCallable per changed zone through followInParallel on an empty composer.
     * Unlike setZoneLevel, the caller's Zone objects are handed over as they are, with whatever
     * fields they carry.
     */
    public void setZoneState(List<Zone> changedZones) {
        TaskComposer composer = new TaskComposer();

        // Sized to the zone count, with one callable per zone in the order given.
        List callables = new ArrayList<>(changedZones.size());
        for (Zone zone : changedZones) {
            callables.add(new GoToLevelCallable(zone));
        }

        composer.followInParallel(false, null, null, callables).execute();
    }

    /**
     * The true flag selects the occupied test; testUnoccupiedAction sends the same callable with
     * false.
     */
    public void testOccupiedAction(Context context, String occGroupHref) {
        OccupancyGroupTestActionCallable task =
                new OccupancyGroupTestActionCallable(occGroupHref, true);

        new TaskComposer(task).execute();
    }

    public void testShadeHorizontalReference(Context context, Zone zone) {
        new TaskComposer(new ShadeLimitSetCallable(zone, CommandTypeEnum.TestHorizontalReference)).execute();
    }

    public void testShadeLimitLiftOpen(Context context, Zone zone) {
        new TaskComposer(new ShadeLimitSetCallable(zone, CommandTypeEnum.TestOpenLimit)).execute();
    }

    public void testShadeLimitLiftOrTiltClose(Context context, Zone zone) {
        new TaskComposer(new ShadeLimitSetCallable(zone, CommandTypeEnum.TestCloseLimit)).execute();
    }

    /**
     * Unlike the other requests, this one goes through ScheduleSceneActivateAsyncTask. The task is
     * built with the context and receives the time clock href as its execute argument.
     */
    public void testTimeClockEvent(Context context, String timeClockHref) {
        new ScheduleSceneActivateAsyncTask(context).execute(timeClockHref);
    }

    public void testUnoccupiedAction(Context context, String occGroupHref) {
        OccupancyGroupTestActionCallable task =
                new OccupancyGroupTestActionCallable(occGroupHref, false);

        new TaskComposer(task).execute();
    }

//region Helpers
    static String getLoggerTag() {
        // Package-private static accessor, used by the anonymous pause steps when they log an
        // interruption.
        return LOGGER_TAG;
    }
//endregion
}
