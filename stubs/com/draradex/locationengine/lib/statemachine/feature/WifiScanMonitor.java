/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.statemachine.feature;

import com.draradex.locationengine.lib.LocationEngineModuleContext;
import com.draradex.locationengine.lib.data.WifiScanDataService;
import com.draradex.locationengine.lib.model.ModelWifiScanData;
import com.draradex.locationengine.lib.statemachine.StateMachineActor;

import java.util.List;

/**
 * A true WIFI_SCAN_WAKEUP subscribes to wake-up wifi scans and replies with each scan list; a false one in reply mode stops.
 */
public class WifiScanMonitor extends StateMachineActor<LocationEngineModuleContext> implements WifiScanDataService.OnWifiScanDataWakeUpListener {
    public static final String MESSAGES_WIFI_SCAN_WAKEUP = "WIFI_SCAN_WAKEUP";

    WifiScanDataService mWifiScanDataService;

    public WifiScanMonitor(LocationEngineModuleContext context) {
        super(context);
        mWifiScanDataService = context.getWifiScanDataService();
    }

    @Override
    protected final void onDestroy() {
        if (mWifiScanDataService != null) {
            mWifiScanDataService.removeWifiScanDataWakeUp(this);
            mWifiScanDataService = null;
        }
    }

    @Override
    protected void onMessage(StateMachineActor sender, String message, Object arg) {
        if (message == MESSAGES_WIFI_SCAN_WAKEUP && mWifiScanDataService != null && (Boolean) arg) {
            setReplyTo(sender, message);
            mWifiScanDataService.requestWifiScanDataWakeUp(this);
        }
    }

    @Override
    protected void onReplyToMessage(StateMachineActor replyToSender, StateMachineActor sender, String message, Object arg) {
        if (message == MESSAGES_WIFI_SCAN_WAKEUP && mWifiScanDataService != null && !(Boolean) arg) {
            mWifiScanDataService.removeWifiScanDataWakeUp(this);
            setReplyTo(null, null);
        }
    }

    @Override
    public void onWifiScanDataWakeUp(List<ModelWifiScanData> result) {
        reply(result);
    }
}
