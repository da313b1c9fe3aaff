/*
 * Forwards level and control commands for one fixed zone to a RequestHandler, and relays EventBus
 * status updates for that zone to a single registered observer. The public constructor creates its
 * own RequestHandler, while the package-visible one lets a caller supply a different one.
 * registerZoneStatus must run before updates can be received. unregisterZoneStatus must be called
 * so the EventBus stops holding and notifying this handler.
 */
package com.dradalor.mmw.business.request.handler;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.sharedutils.interfaces.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZoneRequestResponseHandler implements IZoneRequestResponseHandler  {

    private final Zone mZone;
    private final RequestHandler mRequestHandler;
    private Observer<Zone> mZoneStatusObserver;


    public ZoneRequestResponseHandler(@NonNull Zone zone) {
        this(zone, new RequestHandler());
    }

    @VisibleForTesting
    ZoneRequestResponseHandler(@NonNull Zone zone, @NonNull RequestHandler requestHandler) {
        this.mZone = zone;
        mRequestHandler = requestHandler;
    }

    @Override
    public void setZoneLevel(int level) {
        // Passes the whole zone object, whereas control requests pass only its href.
        mRequestHandler.setZoneLevel(mZone, level);
    }

    @Override
    public void sendZoneControlRequest(@NonNull CommandTypeEnum command) {
        mRequestHandler.sendZoneControlRequest(mZone.getHref(), command);
    }

    @Override
    public void registerZoneStatus(@NonNull Observer<Zone> observer) {
        // The observer is stored first because a sticky Zone event can be delivered as soon as
        // register runs.
        this.mZoneStatusObserver = observer;
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterZoneStatus() {
        // Unsubscribing before clearing the observer means no event is delivered to this handler
        // after the observer becomes null.
        EventBus.getDefault().unregister(this);
        this.mZoneStatusObserver = null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZoneUpdateReceived(@NonNull Zone zone) {
        // Consumes the sticky event before filtering, so it is not replayed to a later subscriber,
        // whichever zone it belonged to.
        EventBus.getDefault().removeStickyEvent(zone);
        // Updates for other zones, as judged by Zone.equals, are ignored.
        if (zone.equals(mZone)) {
            mZoneStatusObserver.update(zone);
        }
    }

}
