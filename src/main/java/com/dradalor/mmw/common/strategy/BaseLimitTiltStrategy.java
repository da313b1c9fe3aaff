/*
 * Runs the same start, repeat and stop sequence as the lift strategies, but every request here
 * targets the tilt of the zone. Click methods send one tilt step, and start methods send Start and
 * schedule Continue on a timer. Stop methods cancel that timer and send Stop. Both directions
 * share one timer field, so a start must be ended by its stop before the opposite start. Concrete
 * subclasses add only the save and test requests.
 */
package com.dradalor.mmw.common.strategy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.ShadeActionTypeEnum;
import com.dradalor.mmw.business.manager.ReleasableTimerManager;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.datastore.dao.generated.Zone;

import java.util.Timer;
import java.util.TimerTask;

abstract class BaseLimitTiltStrategy implements ILimitSetStrategy {
    final Context mContext;
    final Zone mZone;
    final RequestHandler mRequestHandler;
    /**
     * Non-null only while a continuous tilt movement is running; the start methods set it and the
     * stop methods clear it.
     */
    private Timer mUpdateTimer;

    BaseLimitTiltStrategy(@NonNull Context context, @NonNull Zone zone, @NonNull RequestHandler requestHandler) {
        mContext = context;
        mZone = zone;
        mRequestHandler = requestHandler;
    }

    @Override
    public void sendDecrementLimit() {
        mRequestHandler.sendShadeLimitLowerTiltClickRequest(mContext, mZone);
    }

    @Override
    public void sendIncrementLimit() {
        mRequestHandler.sendShadeLimitRaiseTiltClickRequest(mContext, mZone);
    }

    @Override
    public void sendStartDecrementingLimit() {

        mRequestHandler.sendShadeLimitLowerTiltRequest(mContext, mZone, ShadeActionTypeEnum.Start);

        mUpdateTimer = ReleasableTimerManager.getInstance().getRegisteredTimer();
        // Repeats Continue every 1500 ms after a first delay of 1500 ms, so a hold released at 2 s
        // sends Start, one Continue at 1.5 s, then Stop.
        mUpdateTimer.scheduleAtFixedRate(new TimerTask() {
                                             @Override
                                             public void run() {
                                                 mRequestHandler.sendShadeLimitLowerTiltRequest(
                                                         mContext, mZone, ShadeActionTypeEnum.Continue);
                                             }
                                         }, 1500L,
                1500L);
    }

    @Override
    public void sendStartIncrementingLimit() {

        mRequestHandler.sendShadeLimitRaiseTiltRequest(mContext, mZone, ShadeActionTypeEnum.Start);

        mUpdateTimer = ReleasableTimerManager.getInstance().getRegisteredTimer();
        mUpdateTimer.scheduleAtFixedRate(new TimerTask() {
                                             @Override
                                             public void run() {
                                                 mRequestHandler.sendShadeLimitRaiseTiltRequest(
                                                         mContext, mZone, ShadeActionTypeEnum.Continue);
                                             }
                                         }, 1500L,
                1500L);
    }

    @Override
    public void sendStopDecrementingLimit() {

        // The timer is cancelled and purged before the field is cleared, which stops further
        // Continue requests; the null check covers a stop with no earlier start.
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer.purge();
            mUpdateTimer = null;
        }

        mRequestHandler.sendShadeLimitLowerTiltRequest(mContext, mZone, ShadeActionTypeEnum.Stop);
    }

    @Override
    public void sendStopIncrementingLimit() {

        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer.purge();
            mUpdateTimer = null;
        }

        mRequestHandler.sendShadeLimitRaiseTiltRequest(mContext, mZone, ShadeActionTypeEnum.Stop);
    }
}
