/*
 * Revokes an integration through the backend instead of a bridge. revoke reads the access token
 * and adds the default system's id when the integration is device restricted. It then runs a
 * TaskComposer that calls removeIntegration. The task's outcome reaches handleResult, which
 * reports it to the status listener. cancel stops that task if one has been started.
 */
package com.dradalor.mmw.communication.integration;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.integrations.interfaces.IIntegration;
import com.dradalor.sharedutils.integrations.interfaces.IRevocationStatusListener;
import com.dradalor.sharedutils.integrations.interfaces.IRevoker;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.utils.TimedCallables;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public class RemoteIntegrationRevoker implements IRevoker {
    private final IIntegration mIntegration;
    /**
     * Null until revoke builds a task; each revoke replaces it.
     */
    private TaskComposer mRevokeTask = null;
    private Context mContext;
    private IRevocationStatusListener mStatusListener;

    public RemoteIntegrationRevoker(Context context, IIntegration integration) {
        mContext = context;
        mIntegration = integration;
    }

    @Override
    public synchronized void revoke(IRevocationStatusListener statusListener) {
        revoke(statusListener, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Works like the public revoke, except the caller picks the executor that runs handleResult;
     * the public overload passes UI_THREAD_EXECUTOR.
     */
    synchronized void revoke(IRevocationStatusListener statusListener, Executor executor) {
        mStatusListener = statusListener;

        // Stays null for integrations that are not device restricted.
        String systemId = null;
        if (mIntegration.isDeviceRestricted()) {
            IConnectable connectable = AppHelper.getDefaultSystem();
            // A restricted integration needs a default system; without one requireNonNull throws a
            // NullPointerException.
            Objects.requireNonNull(connectable);
            systemId = connectable.getId();
        }

        // blockingGet holds the calling thread until the token is available, before the task is
        // built.
        String authToken = SessionManager.getInstance().getSession().getAuthStore().getAccessToken().blockingGet().get();
        mRevokeTask = getRevokeTask(authToken, mIntegration.getID(), systemId);
        mRevokeTask.execute(this::handleResult, executor);
    }

    /**
     * Before the first revoke there is no task, so nothing happens.
     */
    @Override
    public synchronized void cancel() {
        if (mRevokeTask != null) {
            mRevokeTask.cancel();
        }
    }

    @VisibleForTesting
    public TaskComposer getRevokeTask(String accessToken, String mId, String systemId) {

        // The id check runs inside the callable when the task executes, not when this method
        // returns. A null or empty id throws IllegalArgumentException at that point. The callable
        // returns null because only success or failure is used.
        return new TaskComposer(TimedCallables.call(() -> {

            if (CommonUtils.isNullOrEmpty(mId)) {
                throw new IllegalArgumentException("Invalid integration id provided");
            }

            DeviceLoginCommunicatorManager.getCommunicator().removeIntegration(accessToken, mId, systemId);

            return null;
        }));
    }

    /**
     * On error, the first element of results is cast to Exception and reported; otherwise null
     * signals success.
     */
    @VisibleForTesting
    void handleResult(List results, boolean error) {
        if (error) {
            mStatusListener.onRevocationComplete((Exception)results.get(0));
        } else {
            mStatusListener.onRevocationComplete(null);
        }
    }
}
