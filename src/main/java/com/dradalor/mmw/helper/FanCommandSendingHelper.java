package com.dradalor.mmw.helper;

import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.interfaces.OnFanControlClickListener;

/**
* FanCommandSendingHelper
*<p>
* Terminology.
* Off: Fan turned off
* Low: Fan's slowest speed
* Medium: Level between Low and High
* MediumHigh: level between Medium and High
* High: Fan's fastest speed
*/

public class FanCommandSendingHelper implements
        OnFanControlClickListener {

    private final Zone mZone;
    private final RequestHandler mRequestHandler;

    /**
     * Each helper is bound to one zone for its whole life, and every fan button sends a level for
     * that zone.
     */
    public FanCommandSendingHelper(Zone zone) {
        mZone = zone;
        mRequestHandler = new RequestHandler();
    }

    /**
     * All five click handlers go through here, so they share the same zone and RequestHandler.
     */
    private void sendCommand(FanSpeedEnum fanSpeed) {
        mRequestHandler.setFanZoneLevel(mZone, fanSpeed);
    }

    @Override
    public void onHighClicked() {
        sendCommand(FanSpeedEnum.High);
    }

    @Override
    public void onLowClicked() {
        sendCommand(FanSpeedEnum.Low);
    }

    @Override
    public void onMediumClicked() {
        sendCommand(FanSpeedEnum.Medium);
    }

    @Override
    public void onMediumHighClicked() {
        sendCommand(FanSpeedEnum.MediumHigh);
    }

    @Override
    public void onOffClicked() {
        sendCommand(FanSpeedEnum.Off);
    }
}
