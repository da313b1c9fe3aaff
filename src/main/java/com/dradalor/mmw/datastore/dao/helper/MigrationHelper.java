/*
 * Converts three legacy scene settings, read through MigrateV18ToV19, into SystemAction records.
 * migrate first drops each legacy href whose SystemAction already exists, then either finishes at
 * once or calls startMigration. startMigration builds the remaining actions and runs one task
 * chain per action in parallel; each chain is a create step through SystemActionCreateCallable
 * followed by a step that removes the matching legacy scene. The listener passed to migrate is
 * called when the parallel tasks finish, or at once when nothing remains.
 */
package com.dradalor.mmw.datastore.dao.helper;

import android.content.Context;

import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.mmw.business.callables.SystemActionCreateCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.migration.MigrateV18ToV19;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.ContinuationInjection;
import com.dradalor.taskframework.interfaces.OnCompleteListener;

import java.util.List;

/**
 * Moves the Emergency, Arrive and Leave scenes kept by {@link MigrateV18ToV19} into {@link SystemAction} entries.
 *
 * 1. If a {@link SystemAction} with that name already exists, the old scene is removed and not migrated.
 * 2. Otherwise the old scene is stored as a {@link SystemAction} and then removed.
 * 3. When done, or when nothing is to migrate, {@link OnMigrationCompleteListener#onMigrateComplete()} is called.
 */
public class MigrationHelper {

    private final static String LOGGER_TAG = "MigrationHelper";
    /**
     * Used by the task chains to remove legacy scenes; migrate builds its own MigrateV18ToV19 for
     * the reads.
     */
    private final Context mContext;
    private final MigrateV18ToV19 mMigrator;
    /**
     * Set by migrate and called when migration finishes; startMigration relies on it having been
     * set.
     */
    private OnMigrationCompleteListener mMigrationCompleteListener = null;

    public interface OnMigrationCompleteListener {
        void onMigrateComplete();
    }

    public MigrationHelper(Context context) {
        this.mContext = context;
        this.mMigrator = new MigrateV18ToV19(mContext);
    }

    private TaskComposer createTaskToMigrateAction(SystemAction systemAction) {
        TaskComposer taskComposer = new TaskComposer();
        // The injection step receives the previous step's results and takes the first one as the
        // created SystemAction. Its name selects which legacy scene to remove, and
        // SystemActionName.valueOf throws IllegalArgumentException for a name outside the enum.
        taskComposer.followWith(false, new SystemActionCreateCallable(mContext, systemAction))
                .followWith(false, new ContinuationInjection() {
                    @Override
                    public List inject(List result) {
                        SystemAction systemAction = (SystemAction) result.get(0);
                        SystemActionName name = SystemActionName.valueOf(systemAction.getName());

                        switch (name) {
                            case Emergency:
                                mMigrator.removeEmergencyScene(mContext);
                                break;
                            case Arrive:
                                mMigrator.removeArriveScene(mContext);
                                break;
                            case Leave:
                                mMigrator.removeLeaveScene(mContext);
                                break;
                            // Names other than these three remove nothing.
                            default:
                                break;
                        }
                        return null;
                    }
                });
        return taskComposer;
    }

    private void startMigration(String emergencySceneHref, String arriveSceneHref, String leaveSceneHref, boolean isArriveSceneActiveDuringSunsetPeriod) {
        SystemAction emergencySystemAction = null;
        SystemAction arriveSystemAction = null;
        SystemAction leaveSystemAction = null;

        if (CommonUtils.isNotNullOrEmpty(emergencySceneHref)) {
            emergencySystemAction = new SystemAction();
            emergencySystemAction.setName(SystemActionName.Emergency.name());
            emergencySystemAction.setSceneHref(emergencySceneHref);
        }

        // When arrive and leave point at the same scene, neither is built; the case is logged and
        // reported as a handled exception. Example: arrive "s1" with leave "s1" leaves both
        // actions null, while "s1" with "s2" builds both.
        if (CommonUtils.isNotNullOrEmpty(arriveSceneHref) && CommonUtils.isNotNullOrEmpty(leaveSceneHref) && arriveSceneHref.equals(leaveSceneHref)) {
            LoggingManager.i(LOGGER_TAG, "Similar Arrive and Leave scene hrefs found");
            CrashReportingManager.INSTANCE.logHandledException(new Exception(LOGGER_TAG + "Same Arrive and Leave scene hrefs found "));
        } else {
            if (CommonUtils.isNotNullOrEmpty(arriveSceneHref)) {
                arriveSystemAction = new SystemAction();
                arriveSystemAction.setName(SystemActionName.Arrive.name());
                arriveSystemAction.setSceneHref(arriveSceneHref);
                // Only the arrive action carries the sunset flag read from the legacy settings.
                arriveSystemAction.setActivateIfSunset(isArriveSceneActiveDuringSunsetPeriod);
            }

            if (CommonUtils.isNotNullOrEmpty(leaveSceneHref)) {
                leaveSystemAction = new SystemAction();
                leaveSystemAction.setName(SystemActionName.Leave.name());
                leaveSystemAction.setSceneHref(leaveSceneHref);
            }
        }

        // The three chains run in parallel, and the completion callback runs on the UI thread
        // executor. The callback ignores the success flag, so the listener is called whether or
        // not each creation worked.
        new TaskComposer()
                .followInParallel(false, createTaskToMigrateAction(emergencySystemAction), createTaskToMigrateAction(arriveSystemAction), createTaskToMigrateAction(leaveSystemAction))
                .execute(new OnCompleteListener() {
                    @Override
                    public void onComplete(List result, boolean success) {
                        mMigrationCompleteListener.onMigrateComplete();
                    }
                }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    public void migrate(OnMigrationCompleteListener migrationCompleteListener) {
        mMigrationCompleteListener = migrationCompleteListener;

        MigrateV18ToV19 migrateV18ToV19 = new MigrateV18ToV19(mContext);
        String oldEmergencySceneHref = migrateV18ToV19.getEmergencyScene(mContext);
        String oldArriveSceneHref = migrateV18ToV19.getArriveScene(mContext);
        String oldLeaveSceneHref = migrateV18ToV19.getLeaveScene(mContext);
        boolean isArriveSceneActiveDuringSunsetPeriod = migrateV18ToV19.isArriveSceneAfterSunset(mContext);

        SystemAction emergencySystemAction = SystemAction.loadWithName(SystemActionName.Emergency);
        SystemAction arriveSystemAction = SystemAction.loadWithName(SystemActionName.Arrive);
        SystemAction leaveSystemAction = SystemAction.loadWithName(SystemActionName.Leave);

        // An action that already exists takes precedence: the legacy scene is removed and its href
        // nulled so it is not migrated again. Example: an existing Arrive action plus a legacy
        // arrive href "s1" removes "s1", leaving only emergency and leave to migrate.
        if (emergencySystemAction != null && oldEmergencySceneHref != null) {
            migrateV18ToV19.removeEmergencyScene(mContext);
            oldEmergencySceneHref = null;
        }

        if (arriveSystemAction != null && oldArriveSceneHref != null) {
            migrateV18ToV19.removeArriveScene(mContext);
            oldArriveSceneHref = null;
        }

        if (leaveSystemAction != null && oldLeaveSceneHref != null) {
            migrateV18ToV19.removeLeaveScene(mContext);
            oldLeaveSceneHref = null;
        }

        // When this check fails, no task is started and the listener is called directly on the
        // thread that called migrate.
        if (CommonUtils.isNotNullOrEmpty(oldEmergencySceneHref, oldArriveSceneHref, oldLeaveSceneHref)) {
            LoggingManager.i(LOGGER_TAG, "Migration needed");
            startMigration(oldEmergencySceneHref, oldArriveSceneHref, oldLeaveSceneHref, isArriveSceneActiveDuringSunsetPeriod);
        } else {
            LoggingManager.i(LOGGER_TAG, "Migration Not needed");
            mMigrationCompleteListener.onMigrateComplete();
        }
    }
}
