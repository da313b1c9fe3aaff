/*
 * Final success step. Without reading the queue, it copies the IP, MAC, pairing output, device
 * class and system store from the value object into a BridgeSetupOutput. It posts that output with
 * a SetupComplete update and moves to End.
 */
package com.dradalor.bridgesetup.setupstates;

import com.dradalor.bridgesetup.BridgeSetupOutput;
import com.dradalor.bridgesetup.SetupOperationBundle;
import com.dradalor.bridgesetup.SetupStateUpdate;
import com.dradalor.bridgesetup.SetupStateValueObject;

import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class SetupComplete implements IBridgeSetupState {

    private final SetupStateValueObject mSVO;

    SetupComplete(SetupStateValueObject svo) {
        mSVO = svo;
    }

    @Override
    public void interrupt() {
        // Session is over
    }

    @Override
    public boolean isEnd() {
        // Returns false so next still runs once; the output is posted there and End follows.
        return false;
    }

    @Override
    public IBridgeSetupState next(LinkedBlockingQueue<SetupOperationBundle> ops) {

        // The output is filled from whatever the value object holds when next runs.
        BridgeSetupOutput output = new BridgeSetupOutput();
        output.setIPAddress(mSVO.getIpAddress());
        output.setMacAddress(mSVO.getMacAddress());
        output.setPairingOutput(mSVO.getPairingOutput());
        output.setDeviceClass(mSVO.getDeviceClass());
        output.setSystemStore(mSVO.getSystemStore());

        EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.SetupComplete, output));
        return new End();
    }
}
