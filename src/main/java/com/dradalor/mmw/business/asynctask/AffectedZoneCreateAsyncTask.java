/*
 * Links the zone of each selected device to a button group as an affected zone, sending one LEAP
 * create request per device. After each send the worker blocks on a one-count latch until
 * continueButtonGroupPoll releases it. setData must supply the button group and the device list
 * before the task runs. getProcessedDevice then reports the device whose request was sent last.
 */
package com.dradalor.mmw.business.asynctask;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.AffectedZoneRequestCreator;
import com.dradalor.mmw.common.enums.AsyncTaskTypeEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.AffectedZone;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Zone;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public abstract class AffectedZoneCreateAsyncTask extends AbstractBaseAsyncTask<Void, Void, Void>
{
    private List<Device> mSelectedDevice = null;
    private Device mDevice = null;
    private ButtonGroup mButtonGroup = null;
    private volatile CountDownLatch mContinuePoll = null;

    @Override
    protected Void background(Void... voids) throws Exception {

        // With no button group nothing is sent, and the device list is not read at all.
        if(mButtonGroup!=null) {
            for (Device mDevice: mSelectedDevice) {
                // Assigns the field from the loop variable of the same name, so getProcessedDevice
                // can report the device currently being processed.
                this.mDevice = mDevice;

                AffectedZone affectedZone = new AffectedZone();
                affectedZone.setZone(new Zone(mDevice.getZoneHref()));
                LeapRequestResponseModel leapRequestModel = new AffectedZoneRequestCreator().getCreateRequest(mButtonGroup.getHref(),affectedZone);
                // The wait uses a local reference published to the volatile field before sending,
                // so it waits on this same latch even if the field is later replaced.
                CountDownLatch continuePoll = new CountDownLatch(1);
                mContinuePoll = continuePoll;
                CommunicationManager.getInstance().sendCommand(leapRequestModel);
                continuePoll.await();
            }
        }
        return null;
    }

    protected AffectedZoneCreateAsyncTask(Context context)
    {
        super(context, LeapTimeOutEnum.ADD_UPDATE_AFFECTED_ZONE_TIMEOUT, AsyncTaskTypeEnum.AddAffectedZoneTask);
    }

    /**
     * Ignored until the first latch exists; each call releases one waiting request.
     */
    public void continueButtonGroupPoll()
    {
        if(mContinuePoll != null) {
            mContinuePoll.countDown();
        }
    }

    public void setData(ButtonGroup buttonGroup, List<Device> selectedDevice){
        this.mButtonGroup = buttonGroup;
        this.mSelectedDevice = selectedDevice;
    }

    public Device getProcessedDevice(){return mDevice;}
}
