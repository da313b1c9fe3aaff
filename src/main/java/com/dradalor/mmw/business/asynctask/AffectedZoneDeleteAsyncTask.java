/*
 * Removes the affected-zone links between one button group and the zones of the given devices, one
 * LEAP delete request at a time. Each device whose link exists in the local store triggers a send
 * followed by a wait on a one-count latch that continuePoll releases. Devices without a stored
 * link are skipped.
 */
package com.dradalor.mmw.business.asynctask;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.AffectedZoneRequestCreator;
import com.dradalor.mmw.common.enums.AsyncTaskTypeEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.AffectedZone;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public abstract class AffectedZoneDeleteAsyncTask extends AbstractBaseAsyncTask<Void, Void, Void>
{
    private List<Device> mDeviceList = null;
    private Device        mLastProcessedDevice   = null;
    private String        mButtonGroupHref  = null;
    private volatile CountDownLatch mContinuePoll;

    @Override
    protected Void background(Void... voids) throws Exception {

        // A null or empty list ends the task without sending anything.
        if(!CommonUtils.isNullOrEmpty(mDeviceList)) {
            for (Device device : mDeviceList) {
                // Looks up the link by button-group href and zone href; a null result means there
                // is nothing to delete for this device.
                AffectedZone affectedZone = AffectedZone.getAffectedZone(mButtonGroupHref, device.getZoneHref());

                if(affectedZone != null) {
                    // Set before sending, so while the worker waits it names the device whose
                    // delete is pending.
                    mLastProcessedDevice = device;
                    LeapRequestResponseModel leapRequestResponseModel = new AffectedZoneRequestCreator().getDeleteRequest(affectedZone.getHref());
                    mContinuePoll = new CountDownLatch(1);
                    CommunicationManager.getInstance().sendCommand(leapRequestResponseModel);
                    mContinuePoll.await();
                }
            }
        }
        return null;
    }

    protected AffectedZoneDeleteAsyncTask(Context context, List<Device> deviceList, String buttonGroupHref)
    {
        super(context, LeapTimeOutEnum.ADD_UPDATE_AFFECTED_ZONE_TIMEOUT, AsyncTaskTypeEnum.DeleteAffectedZoneTask);
        mDeviceList = deviceList;
        mButtonGroupHref = buttonGroupHref;
    }

    /**
     * A call made before the first send is ignored; afterwards each call releases one waiting
     * delete.
     */
    public void continuePoll() {
        if(mContinuePoll != null) {
            mContinuePoll.countDown();
        }
    }

    public Device getProcessedDevice(){return mLastProcessedDevice;}
}
