/*
 * Closed-limit strategy for tilt. It moves through the tilt requests of BaseLimitTiltStrategy, but
 * saves and tests with the same lift-or-tilt closed requests as ClosedLimitStrategy, and tags no
 * analytics event.
 */
package com.dradalor.mmw.common.strategy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.datastore.dao.generated.Zone;

public class ClosedLimitForTiltStrategy extends BaseLimitTiltStrategy {


    public ClosedLimitForTiltStrategy(@NonNull Context context ,
                                      @NonNull Zone zone,
                                      @NonNull RequestHandler requestHandler) {
        super(context, zone, requestHandler);
    }

    @Override
    public void sendSaveLimit() {
        mRequestHandler.sendShadeLimitLiftOrTiltSaveClosedRequest(mContext, mZone);
    }

    @Override
    public void sendTestLimit() {
        mRequestHandler.testShadeLimitLiftOrTiltClose(mContext, mZone);
    }

}
