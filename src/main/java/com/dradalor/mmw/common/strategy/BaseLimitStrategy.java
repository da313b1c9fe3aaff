/*
 * Drives lift-limit adjustment for one zone through a RequestHandler. The click methods send a
 * single raise or lower step. The start methods send a Start request and then repeat a Continue
 * request on a timer, until the matching stop method cancels that timer and sends Stop. Both
 * directions share one timer field, so each start should be ended by its own stop before the other
 * direction begins. Subclasses supply only the save and test requests.
 */
package com.dradalor.mmw.common.strategy;

import android.content.Context;

import com.dradalor.leaplib.leapenum.ShadeActionTypeEnum;
import com.dradalor.mmw.business.manager.ReleasableTimerManager;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.datastore.dao.generated.Zone;

import java.util.Timer;
import java.util.TimerTask;

abstract class BaseLimitStrategy implements ILimitSetStrategy {
    final Context mContext;
    final Zone mZone;
    final RequestHandler mRequestHandler;
    /**
     * Holds the repeating timer between a start call and its stop call; it is null when no
     * continuous lift movement is running.
     */
    private Timer mUpdateTimer;


    BaseLimitStrategy(Context context, Zone zone, RequestHandler requestHandler) {
        mContext = context;
        mZone = zone;
        mRequestHandler = requestHandler;
    }

    @Override
    public void sendDecrementLimit() {
        mRequestHandler.sendShadeLimitLowerLiftClickRequest(mContext, mZone);
    }

    @Override
    public void sendIncrementLimit() {
        mRequestHandler.sendShadeLimitRaiseLiftClickRequest(mContext, mZone);
    }

    @Override
    public void sendStartDecrementingLimit() {

        mRequestHandler.sendShadeLimitLowerLiftRequest(mContext, mZone, ShadeActionTypeEnum.Start);

        // The timer is obtained from ReleasableTimerManager's registered timers rather than
        // constructed here.
        mUpdateTimer = ReleasableTimerManager.getInstance().getRegisteredTimer();
        // The first Continue goes out 1500 ms after Start and then one every 1500 ms, so holding
        // for 4 seconds sends Start plus Continue at 1.5 s and 3 s before Stop.
        mUpdateTimer.scheduleAtFixedRate(new TimerTask() {
                                             @Override
                                             public void run() {
                                                 mRequestHandler.sendShadeLimitLowerLiftRequest(
                                                         mContext, mZone, ShadeActionTypeEnum.Continue);
                                             }
                                         }, 1500L,
                1500L);
    }

    @Override
    public void sendStartIncrementingLimit() {

        mRequestHandler.sendShadeLimitRaiseLiftRequest(mContext, mZone, ShadeActionTypeEnum.Start);

        mUpdateTimer = ReleasableTimerManager.getInstance().getRegisteredTimer();
        mUpdateTimer.scheduleAtFixedRate(new TimerTask() {
                                             @Override
                                             public void run() {
                                                 mRequestHandler.sendShadeLimitRaiseLiftRequest(
                                                         mContext, mZone, ShadeActionTypeEnum.Continue);
                                             }
                                         }, 1500L,
                1500L);
    }

    @Override
    public void sendStopDecrementingLimit() {

        // The null check lets stop be called without an earlier start; the timer is cancelled and
        // purged before Stop is sent, so no further Continue is scheduled after it.
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer.purge();
            mUpdateTimer = null;
        }

        mRequestHandler.sendShadeLimitLowerLiftRequest(mContext, mZone, ShadeActionTypeEnum.Stop);
    }

    @Override
    public void sendStopIncrementingLimit() {

        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer.purge();
            mUpdateTimer = null;
        }

        mRequestHandler.sendShadeLimitRaiseLiftRequest(mContext, mZone, ShadeActionTypeEnum.Stop);
    }


}
