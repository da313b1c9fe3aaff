/*
 * Base for classes that react when the system away status has been read. Between startHandling and
 * stopHandling it receives UINotificationEnum events on the main thread, including one posted
 * earlier as sticky, and removes each sticky event so it is not delivered again. Subclasses
 * implement onSmartAwayStatusChanged.
 */
package com.dradalor.mmw.helper;

import com.dradalor.mmw.common.enums.UINotificationEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SmartAwayHandler {

    @Subscribe(threadMode = ThreadMode.MAIN, sticky=true)
    public void onEventMainThread(UINotificationEnum event) {
        EventBus.getDefault().removeStickyEvent(event);

        if (event == UINotificationEnum.SYSTEM_AWAY_STATUS_READ) {
            onSmartAwayStatusChanged();
        }
    }

    protected abstract void onSmartAwayStatusChanged();

    public void startHandling() {
        EventBus.getDefault().register(this);
    }

    public void stopHandling() {
        EventBus.getDefault().unregister(this);
    }
}
