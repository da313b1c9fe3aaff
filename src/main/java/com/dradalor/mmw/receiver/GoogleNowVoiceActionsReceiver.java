/*
 * Forwards a broadcast to AdhocConnectionService: a non-null intent carrying at least one extra
 * has its extras and action copied into a service intent, which is then started; an intent without
 * extras is only logged, and a null intent is ignored.
 */
package com.dradalor.mmw.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.service.AdhocConnectionService;

public class GoogleNowVoiceActionsReceiver extends BaseReceiver {

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        if (intent != null) {
            Intent mintent = new Intent(context, AdhocConnectionService.class);
            Bundle extras = intent.getExtras();
            if (extras != null && extras.size() > 0) {
                LoggingManager.i(GoogleNowVoiceActionsReceiver.class.getSimpleName(), "got intent with extras");
                LoggingManager.i(getClass().getSimpleName(), "going to start AdhocConnectionService");
                // Copies every extra from the incoming intent.
                mintent.putExtras(intent);
                mintent.setAction(intent.getAction());
                context.startService(mintent);
            } else {
                LoggingManager.i(getClass().getSimpleName(), "not going to start AdhocConnectionService");
            }
        }
    }

}
