/*
 * Recomputes whether each user-facing virtual-button scene is active by comparing its preset's
 * stored assignments with the current zone values, and runs that recomputation on a debounced
 * timer. updateZoneStatus cancels any pending timer and schedules a task for 500 ms later. Holding
 * the shared lock, the task posts a sticky event, sets and saves each VirtualButton's active flag
 * through calculateSceneStatus, then refreshes the scene notification and the widget and posts a
 * second sticky event. calculateSceneStatus checks level, fan speed, shade level with tilt, and
 * tilt assignments in that order, and stops at the first mismatch.
 */
package com.dradalor.mmw.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.datastore.dao.model.BaseScene;
import com.dradalor.mmw.interfaces.IScene;
import com.dradalor.mmw.notification.AppNotificationManager;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.DaoException;

public class ZoneStatusHelper {

    private static final String LOGGER_TAG = ZoneStatusHelper.class.getSimpleName();

    /**
     * Every updateZoneStatus call restarts this wait, so a burst of calls less than 500 ms apart
     * leads to a single recomputation.
     */
    private static final int UPDATE_DELAY = 500; //ms

    /**
     * Guards sNotificationTimer and makes scheduling and the task body exclude each other.
     */
    private static final Object mLock = new Object();
    /**
     * Holds the most recently created timer; it is not cleared after its task runs, so a later
     * call may cancel a timer whose task already finished.
     */
    private static java.util.Timer sNotificationTimer;

    static String getLoggerTag() {
        return LOGGER_TAG;
    }

    /**
     * Exposes the lock so other code in the package can synchronize with the scheduled task.
     */
    static Object getLock() {
        return mLock;
    }

    /**
     * Determine scene status by checking if actual zone levels match the preset levels
     *
     * @return true (active) if zone levels == preset levels, otherwise false (inactive)
     */
    public static boolean calculateSceneStatus(ProgrammingModel programmingModel) {
        // A null model is reported as inactive rather than throwing.
        if (programmingModel == null) {
            return false;
        }

        boolean sceneIsActive = false;
        try {
            // Refreshing and resetting make the model reload its associations from the database
            // instead of reusing cached lists from an earlier read.
            programmingModel.refresh();
            programmingModel.resetProgrammingModelPresetAssociations();
            Preset preset = programmingModel.getSingleActionPreset();
            if (preset != null) {
                // Resets the preset's cached to-many lists so the getters below re-query the
                // current assignments.
                preset.resetPresetAssignments();
                preset.resetFanSpeedAssignments();
                preset.resetShadeLevelWithTiltAssignments();
                preset.resetTiltAssignments();
                List<PresetAssignment> presetAssignments = preset.getPresetAssignments();
                List<FanSpeedAssignment> fanSpeedAssignments = preset.getFanSpeedAssignments();
                List<ShadeLevelWithTiltAssignment> shadeLevelWithTiltAssignments =
                    preset.getShadeLevelWithTiltAssignments();
                List<TiltAssignment> tiltAssignments = preset.getTiltAssignments();
                if (CommonUtils.isNullOrEmpty(presetAssignments) && CommonUtils.isNullOrEmpty(fanSpeedAssignments)
                    && CommonUtils.isNullOrEmpty(shadeLevelWithTiltAssignments)
                    && CommonUtils.isNullOrEmpty(tiltAssignments)) {
                    // no assignments at all: scene is inactive
                    sceneIsActive = false;
                } else {
                    // assume scene is active and defer the decision to individual lists
                    sceneIsActive = true;
                }

                // Each check runs only while the scene is still considered active, and a mismatch
                // stops the whole calculation.
                if (sceneIsActive && !CommonUtils.isNullOrEmpty(presetAssignments)) {
                    // Iterates over a copy so the loop is unaffected if the cached list is
                    // modified during iteration.
                    for (PresetAssignment presetAssignment : new ArrayList<>(presetAssignments)) {
                        Zone zone = presetAssignment.getZone();
                        if (zone != null) {
                            zone.refresh();
                            // Levels are compared as ints, and a null on either side counts as a
                            // mismatch; for example, a zone at 75 against an assignment of 75
                            // keeps the scene active, while a zone at 74 makes it inactive.
                            if (zone.getLevel() == null || presetAssignment.getLevel() == null
                                || zone.getLevel().intValue() != presetAssignment.getLevel().intValue()) {
                                sceneIsActive = false;
                                break;
                            }
                        } else {
                            // A missing zone is logged and skipped, not treated as a mismatch, so
                            // a preset whose only assigned zones are missing still reports active.
                            LoggingManager.d(LOGGER_TAG, "No zone with href: " + presetAssignment.getZoneHref());
                        }
                    }
                }

                if (sceneIsActive && !CommonUtils.isNullOrEmpty(fanSpeedAssignments)) {
                    for (FanSpeedAssignment fanSpeedAssignment : new ArrayList<>(fanSpeedAssignments)) {
                        Zone zone = fanSpeedAssignment.getZone();
                        if (zone != null) {
                            zone.refresh();
                            if (zone.getFanSpeed() == null || fanSpeedAssignment.getSpeed() == null
                                || !(zone.getFanSpeed().equals(fanSpeedAssignment.getSpeed()))) {
                                sceneIsActive = false;
                                break;
                            }
                        } else {
                            LoggingManager.d(LOGGER_TAG, "No zone with href: " + fanSpeedAssignment.getZoneHref());
                        }
                    }
                }

                if (sceneIsActive && !CommonUtils.isNullOrEmpty(shadeLevelWithTiltAssignments)) {
                    for (ShadeLevelWithTiltAssignment shadeLevelTiltAssignment : new ArrayList<>(
                        shadeLevelWithTiltAssignments)) {
                        Zone zone = shadeLevelTiltAssignment.getZone();
                        if (zone != null) {
                            zone.refresh();
                            // Level and tilt must both be non-null and equal for the assignment to
                            // count as matched.
                            if (zone.getLevel() == null || shadeLevelTiltAssignment.getLevel() == null ||
                                !zone.getLevel().equals(shadeLevelTiltAssignment.getLevel()) ||
                                zone.getTilt() == null || shadeLevelTiltAssignment.getTilt() == null ||
                                !zone.getTilt().equals(shadeLevelTiltAssignment.getTilt())) {
                                sceneIsActive = false;
                                break;
                            }
                        } else {
                            LoggingManager.d(LOGGER_TAG, "No zone with href: " + shadeLevelTiltAssignment.getZoneHref());
                        }
                    }
                }

                if (sceneIsActive && !CommonUtils.isNullOrEmpty(tiltAssignments)) {
                    // The helper returns true on a mismatch, so its result is negated.
                    sceneIsActive = !calculateSceneStatusForTiltAssignments(tiltAssignments);
                }
            }
        } catch (DaoException ex) {
            // Any database failure during the calculation reports the scene as inactive.
            LoggingManager.e(LOGGER_TAG, "calculateSceneStatus ", ex);
            return false;
        }

        return sceneIsActive;
    }

    /**
     * @return true if any tilt assignment does not match its zone's tilt, otherwise false
     */
    @VisibleForTesting
    static boolean calculateSceneStatusForTiltAssignments(@NonNull List<TiltAssignment> tiltAssignments) {
        // An empty list returns false, meaning no mismatch; a null assignment or a null zone is
        // only logged and does not count as a mismatch.
        for (TiltAssignment tiltAssignment : tiltAssignments) {
            if (tiltAssignment != null && tiltAssignment.getZone() != null) {
                Zone zone = tiltAssignment.getZone();
                zone.refresh();
                if (zone.getTilt() == null || tiltAssignment.getTilt() == null ||
                    !zone.getTilt().equals(tiltAssignment.getTilt())) {
                    return true;
                }
            } else {
                LutLog.d(LOGGER_TAG, "Cannot calculate scene status for tilt assignment as " +
                    "TiltAssignment or Zone is NULL.");
            }
        }
        return false;
    }

    private static TimerTask getTask(final @NonNull Context context) {
        return new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's thread and holds the lock for the whole update, so
                // updateZoneStatus blocks until it finishes.
                synchronized (mLock) {
                    // Posted before recomputation starts, so it is sent even when the update later
                    // fails.
                    EventBus.getDefault().postSticky(UINotificationEnum.MULTIPLE_ZONE_STATUS_UPDATED);

                    try {
                        LoggingManager.i(LOGGER_TAG, "Updating scene status");
                        List<IScene> scenes = BaseScene.loadAllUserFacingScenes();
                        if (!CommonUtils.isNullOrEmpty(scenes)) {
                            for (IScene scene : scenes) {
                                if (scene instanceof VirtualButton) {
                                    VirtualButton button = (VirtualButton) scene;
                                    // Only VirtualButton scenes get a recalculated flag, which is
                                    // written back with insert; other scenes are only logged.
                                    button.setIsActive(calculateSceneStatus(button.getProgrammingModel()));
                                    button.insert();
                                }

                                // A scene with no enable state is logged with "null".
                                String sceneEnableStatus = (scene.getEnableState() == null) ? null : scene.getEnableState().name();
                                LoggingManager.i(LOGGER_TAG, "Scene " + scene.getHref() + ", " + FavoritableHelper.getFavoritableName(context, scene)
                                    + " status: " + sceneEnableStatus);
                            }
                        }

                        // The scene notification is shown only when the user preference enables
                        // it, but the widget is updated either way.
                        if (UserPreferenceEntity.load().getIsSceneNotificationEnabled()) {
                            AppNotificationManager.showSceneNotification(context);
                        }

                        AppNotificationManager.updateWidget(context, false);

                        // Reached only when every step succeeded; after an exception, only the
                        // earlier event has been posted.
                        EventBus.getDefault().postSticky(UINotificationEnum.SCENE_STATUS_UPDATED);
                    } catch (Exception e) {
                        // Catches every exception so a failing update is logged instead of
                        // propagating out of the timer thread.
                        LoggingManager.e(LOGGER_TAG, "Task to update scene status failed; db was closed", e);
                    }
                }
            }
        };
    }

    /**
     * Schedules scene status calculation after a short delay, cancelling any pending calculation.
     */
    public static void updateZoneStatus(final @NonNull Context context) {
        // Waits here if a task is running, because cancelling drops only a task that has not
        // started yet.
        synchronized (mLock) {
            if (sNotificationTimer != null) {
                LoggingManager.d(LOGGER_TAG, "Cancelling scene status calculation");
                sNotificationTimer.cancel();
                sNotificationTimer = null;
            }
            LoggingManager.d(LOGGER_TAG, "Scheduling scene status calculation for +1s");
            // A new Timer is created each time because a cancelled Timer cannot schedule further
            // tasks.
            sNotificationTimer = new java.util.Timer();
            sNotificationTimer.schedule(getTask(context), UPDATE_DELAY);
        }
    }

    private ZoneStatusHelper() {} // prevent class instantiation
}
