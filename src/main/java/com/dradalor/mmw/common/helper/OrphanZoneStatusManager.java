/*
 * Buffers status messages for a zone href until that zone's definition has been read, then applies
 * the newest one. handleOrphanStatus caches the latest body per href and starts a read only for
 * the first body seen; later bodies just replace it. When the read finishes, the listener takes
 * and removes the cached entry under the instance lock and, if a Zone came back, passes the newest
 * body to the ZoneProcessor.
 */
package com.dradalor.mmw.common.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.mmw.business.callables.ZoneDefinitionReadCallable;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.business.response.processor.keypad.ZoneProcessor;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class OrphanZoneStatusManager {

    private static final String LOGGER_TAG = "OrphanZoneStatusManager";

    /**
     * Executor that runs the zone reads; setExecutor swaps it in tests.
     */
    private Executor mZoneReadTaskExecutor = TaskComposer.BACKGROUND_EXECUTOR;

    /**
     * Newest pending status per zone href. An href being present means its read is in flight,
     * which is what stops duplicate reads.
     */
    private final Map<String, JsonNode> mOrphanStatuses = new HashMap<>();

    private OrphanZoneStatusManager() {
    }

    public static OrphanZoneStatusManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private synchronized void removeStatus(String orphanStatusKey) {
        mOrphanStatuses.remove(orphanStatusKey);
    }

    @VisibleForTesting
    protected OnCompleteListener getOnCompleteListener(@NonNull ZoneProcessor zoneProcessor, String Href, JsonNode statusBody) {
        // Runs on the executor's thread, not under the manager lock. The lock is taken only to read
        // and remove the cached entry.
        return (objReturnedFromTask, isTaskSuccessful) -> {
            LoggingManager.i(LOGGER_TAG, "Read Zone definition complete for orphan status, Zone href=" + Href);

            //if reading zone succeeded, update its status, otherwise don't
            boolean isTaskExceptionPresent = CommonUtils.isNullOrEmpty(objReturnedFromTask) || !(objReturnedFromTask.get(0) instanceof Zone);

            //remove it from cache, keeping the latest status cached while the read ran
            JsonNode latestStatus;
            synchronized (OrphanZoneStatusManager.this) {
                latestStatus = getStatus(Href);
                removeStatus(Href);
            }

            if (!isTaskExceptionPresent) {
                // If reset cleared the entry while the read ran, latestStatus is null and the body
                // captured when the read started is parsed instead.
                try {
                    //update cached Zone orphan status
                    zoneProcessor.parseStatusBodyAndUpdate(latestStatus != null ? latestStatus : statusBody);
                } catch (RequestResponseProcessingException e) {
                    LoggingManager.e(LOGGER_TAG, "Error while parsing cached orphan zone status after reading its zone definition.", e);
                }
            }
        };
    }

    @VisibleForTesting
    synchronized JsonNode getStatus(String key) {
        return mOrphanStatuses.get(key);
    }


    public synchronized void handleOrphanStatus(Context context, String Href, JsonNode statusBody, @NonNull ZoneProcessor zoneProcessor) {
        LoggingManager.i(LOGGER_TAG, "handleOrphanStatus, Zone href=" + Href);

        // Checked before the put, so only the first status for an href since its last read
        // completed issues a read.
        boolean isStatusPresent = mOrphanStatuses.containsKey(Href);

        //overwrite old update
        mOrphanStatuses.put(Href, statusBody);

        //if this is the first update for this Zone's orphan status, issue Zone Read
        boolean requestReadZone = !isStatusPresent;

        if (requestReadZone) {
            LoggingManager.i(LOGGER_TAG, "Requesting the zone definition of orphan zone status, Zone href=" + Href);
            TaskComposer internalTaskComposer = new TaskComposer(new ZoneDefinitionReadCallable(context, Href));
            internalTaskComposer.execute(getOnCompleteListener(zoneProcessor, Href, getStatus(Href)), mZoneReadTaskExecutor);
        }
    }

    public synchronized void reset() {
        LoggingManager.i(LOGGER_TAG, "reset");
        mOrphanStatuses.clear();
    }

    @VisibleForTesting
    void setExecutor(Executor taskExecutor) {
        mZoneReadTaskExecutor = taskExecutor;
    }

    private static class SingletonHolder {
        private static final OrphanZoneStatusManager INSTANCE = new OrphanZoneStatusManager();
    }
}
