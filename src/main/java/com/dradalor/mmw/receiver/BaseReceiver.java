/*
 * Routes every broadcast from onReceive to the abstract onBroadcastReceive, so subclasses
 * implement only that method.
 */
package com.dradalor.mmw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseReceiver extends BroadcastReceiver {

    public abstract void onBroadcastReceive(Context context, Intent intent);

    @Override
    public void onReceive(Context context, Intent intent) {
        onBroadcastReceive(context, intent);
    }

}
