/*
 * Coordinates a sync in two phases: it first reads the project, and only then builds and starts
 * the helper that syncs the rest, chosen from that read's result. Until then, and again after
 * resetSync, the ISyncActivityHelper queries are answered by a NoOpSyncActivityHelper. A failed
 * project read installs an AlwaysFailingSyncActivityHelper and posts the failure state as a sticky
 * EventBus event. startSync, resetSync and the completion listener lock the same shared instance,
 * guarding mProjectSyncTaskComposer, which marks a project read in flight.
 */
package com.dradalor.mmw.communication.syncFramework.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.utils.CloudUtils;
import com.dradalor.mmw.communication.connection.KMMLeapPostProcessorFactory;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.common.SyncTaskEnum;
import com.dradalor.mmw.communication.syncFramework.syncCallables.SyncCallablesFactory;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.flow.Flow;

import org.greenrobot.eventbus.EventBus;

public class DefaultSyncActivityHelper implements ISyncActivityHelper {
    private static final String LOGGER_TAG = "DefaultSyncActivityHelper";

    /**
     * Created on the first getInstance() call and reused by every later call; the constructor is
     * private.
     */
    private static DefaultSyncActivityHelper mInstance;
    private ISyncActivityHelper mUnderlyingSyncActivityHelper = new NoOpSyncActivityHelper();
    /**
     * Non-null only while a project read is pending: set in executeSyncTask, cleared by the
     * listener or by stopSync, and checked by startSync to refuse a second read.
     */
    private TaskComposer mProjectSyncTaskComposer;
    private KMMLeapPostProcessorFactory mPostProcessorFactory;

    private SyncCallablesFactory mSyncCallablesFactory;
    private SyncActivityHelperFactory mSyncActivityFactory;

    @VisibleForTesting
    void injectSyncFactory(SyncActivityHelperFactory syncActivityFactory) {
        mSyncActivityFactory = syncActivityFactory;
    }

    @VisibleForTesting
    void injectSyncFactory(SyncCallablesFactory syncCallablesFactory) {
        mSyncCallablesFactory = syncCallablesFactory;
    }

    private DefaultSyncActivityHelper(SyncCallablesFactory callablesFactory, SyncActivityHelperFactory activityFactory) {
        mSyncCallablesFactory = callablesFactory;
        mSyncActivityFactory = activityFactory;
    }

    /**
     * Lazily builds the single instance with default factories; tests replace those through the
     * inject methods.
     */
    public static DefaultSyncActivityHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DefaultSyncActivityHelper(new SyncCallablesFactory(), new SyncActivityHelperFactory());
        }
        return mInstance;
    }

    public void executeSyncTask(Context context) {
        TimedCallable projectReader = mSyncCallablesFactory.getTask(context, SyncTaskEnum.SyncProject);
        // Kept so stopSync can cancel this read and the listener can tell whether a result belongs
        // to the current read.
        mProjectSyncTaskComposer = new TaskComposer(projectReader);
        mProjectSyncTaskComposer.execute(getSyncOnCompleteListener(context), TaskComposer.BACKGROUND_EXECUTOR);
    }

    public OnCompleteListener getSyncOnCompleteListener(final Context context) {
        return (list, isCancelled) -> {
            synchronized (DefaultSyncActivityHelper.this) {
            // A read that was stopped or replaced since then is not the current one, which is
            // complete only when its own listener runs; its result must not undo a reset.
            if (mProjectSyncTaskComposer == null || !mProjectSyncTaskComposer.isComplete()) {
                return;
            }
            // Cleared before the result is handled so that startSync can run again.
            mProjectSyncTaskComposer = null;
            if (list.get(0) instanceof Project) {
                LutLog.i(LOGGER_TAG, "Project read completed, starting underlying sync.");
                // The launch tracker flow is passed on only when a post processor factory was
                // injected and the peripheral-devices feature is on; otherwise the factory
                // receives null.
                Flow launchSyncFlow = (mPostProcessorFactory != null) && FeatureEngine.INSTANCE.peripheralDevicesTab().isEnabled()
                        ? mPostProcessorFactory.createLaunchSyncTracker().tasks()
                        : null;
                mUnderlyingSyncActivityHelper = mSyncActivityFactory.getSyncActivityHelper(
                        (Project) list.get(0),
                        launchSyncFlow,
                        SharedIOManager.Companion.getInstance().getCachedSystem(),
                        context);
                mUnderlyingSyncActivityHelper.startSync(context);
                // The underlying sync has already been started here; requireNonNull throws if
                // there is no default system.
                IConnectable defaultSystem = Objects.requireNonNull(AppHelper.getDefaultSystem());
                // A type already set is kept; an empty one is taken from the project, and stays
                // empty when getDeviceType returns null.
                if (CommonUtils.isNullOrEmpty(defaultSystem.getType())) {
                    String deviceType = CloudUtils.getDeviceType((Project) list.get(0));
                    if (deviceType != null) {
                        defaultSystem.setType(deviceType);
                    }
                }
            } else if (list.get(0) instanceof LeapExceptionModel &&
                    "/project".equals(((LeapExceptionModel) list.get(0)).getUrl())) {
                // Only an error whose URL is exactly /project marks sync Impossible; any other
                // result, including errors on other URLs, marks it Failed. Both are posted sticky,
                // so subscribers that register later still receive the last state.
                mUnderlyingSyncActivityHelper = new AlwaysFailingSyncActivityHelper(SyncStateEnum.Impossible);
                LutLog.e(LOGGER_TAG, "Exception received when trying to read /project: " + list.get(0));
                EventBus.getDefault().postSticky(SyncStateEnum.Impossible);
            } else {
                mUnderlyingSyncActivityHelper = new AlwaysFailingSyncActivityHelper(SyncStateEnum.Failed);
                LutLog.e(LOGGER_TAG, "Exception received when trying to read /project: " + list.get(0));
                EventBus.getDefault().postSticky(SyncStateEnum.Failed);
            }
            }
        };
    }

    public ISyncActivityHelper getUnderlyingSyncActivityHelper() {
        return mUnderlyingSyncActivityHelper;
    }

    @Override
    public boolean hasSyncCompletedOrFailed(SyncStateEnum syncStateEnum) {
        return mUnderlyingSyncActivityHelper.hasSyncCompletedOrFailed(syncStateEnum);
    }

    @Override
    public boolean hasSyncFailed() {
        return mUnderlyingSyncActivityHelper.hasSyncFailed();
    }

    public void injectPostProcessorFactory(KMMLeapPostProcessorFactory postProcessorFactory) {
        mPostProcessorFactory = postProcessorFactory;
    }

    @VisibleForTesting
    public void injectUnderlyingSyncHelper(ISyncActivityHelper syncHelper) {
        mUnderlyingSyncActivityHelper = syncHelper;
    }

    @Override
    public boolean isSyncInProgress() {
        return mUnderlyingSyncActivityHelper.isSyncInProgress();
    }

    @Override
    public boolean isSyncPossible() {
        return mUnderlyingSyncActivityHelper.isSyncPossible();
    }

    @Override
    public synchronized void resetSync() {
        LutLog.i(LOGGER_TAG, "resetSync called");
        stopSync();
        mUnderlyingSyncActivityHelper.resetSync();
        // Going back to NoOp makes isSyncInProgress false again, so the next startSync can begin a
        // new project read.
        mUnderlyingSyncActivityHelper = new NoOpSyncActivityHelper();
    }

    @Override
    public synchronized void startSync(@NonNull Context context) {
        LutLog.i(LOGGER_TAG, "startSync called");
        // A new read starts only when none is pending and the current helper is not syncing; NoOp
        // reports not in progress, so a first call starts one.
        if (mProjectSyncTaskComposer == null && !mUnderlyingSyncActivityHelper.isSyncInProgress()) {
            executeSyncTask(context);
        } else {
            LutLog.i(LOGGER_TAG, "Sync already in progress, not starting");
        }
    }

    @Override
    public void stopSync() {
        LutLog.i(LOGGER_TAG, "Stopping sync");
        if (mProjectSyncTaskComposer != null) {
            // The field is cleared after cancel, so the cancelled read's listener finds null or a
            // newer read and returns without installing a helper.
            mProjectSyncTaskComposer.cancel();
            mProjectSyncTaskComposer = null;
        }
        // The underlying helper is stopped as well, whether or not a project read was pending.
        mUnderlyingSyncActivityHelper.stopSync();
    }
}
