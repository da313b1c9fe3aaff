/*
 * Abstract task that sends a read request for one preset's assignments and blocks its background
 * thread on a one-count latch until continueRefreshPresetAssignmentsPoll is called. It then
 * updates zone status on a new thread.
 */
package com.dradalor.mmw.business.asynctask;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.PresetAssignmentRequestCreator;
import com.dradalor.mmw.common.enums.AsyncTaskTypeEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.helper.ZoneStatusHelper;

import java.util.concurrent.CountDownLatch;

public abstract class ScenePresetAssignmentRefreshAsyncTask extends AbstractBaseAsyncTask<Void, Void, Void>
{
    private Preset mPreset;
    /**
     * Marked volatile because the latch is created on the background thread and counted down from
     * whichever thread calls continueRefreshPresetAssignmentsPoll.
     */
    private volatile CountDownLatch mRefreshPresetAssignmentPoll = null;

    @Override
    protected Void background(Void... params) throws Exception
    {
        LeapRequestResponseModel leapResponseModel = new PresetAssignmentRequestCreator().getReadRequest(mPreset.getHref(), null);

        // The latch is created before the command is sent, so a reply handled immediately still
        // finds it to count down.
        mRefreshPresetAssignmentPoll = new CountDownLatch(1);

        CommunicationManager communicationManager = CommunicationManager.getInstance();
        communicationManager.sendCommand(leapResponseModel);

        mRefreshPresetAssignmentPoll.await();

        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);

        // Zone status is updated on a separate thread rather than on the thread running
        // onPostExecute.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ZoneStatusHelper.updateZoneStatus(getBaseContext());
            }
        }).start();
    }

    protected ScenePresetAssignmentRefreshAsyncTask(Context context, Preset preset)
    {
        super(context, null, AsyncTaskTypeEnum.RefreshPresetAssignmentsTask);

        mPreset = preset;

        setTimeoutType(LeapTimeOutEnum.ADD_UPDATE_PRESET_ASSIGNMENT_TIMEOUT);
    }

    public void continueRefreshPresetAssignmentsPoll()
    {
        // A call made before background has created the latch is ignored, and further calls once
        // the count has reached zero have no effect.
        if (mRefreshPresetAssignmentPoll != null)
            mRefreshPresetAssignmentPoll.countDown();
    }
}
