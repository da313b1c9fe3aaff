/*
 * Horizontal-reference strategy whose step, start and stop commands move the lift through
 * BaseLimitStrategy. Its save and test send the same horizontal-reference requests and analytics
 * event as HorizontalReferenceStrategy. StrategyStore picks it for zones whose control type is
 * ShadeWithTiltWhenClosed.
 */
package com.dradalor.mmw.common.strategy;

import android.content.Context;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.datastore.dao.generated.Zone;

public class HsbHorizontalReferenceStrategy extends BaseLimitStrategy {

    public HsbHorizontalReferenceStrategy(Context context,
                               Zone zone,
                               RequestHandler requestHandler) {
        super(context, zone, requestHandler);
    }

    @Override
    public void sendSaveLimit() {
        AnalyticEvent event = new AnalyticEvent("Set_Shade_Limit");
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_type), mZone.getZoneCategoryType());
        event.addAttribute("Limit_Type", "Horizontal_Reference");
        DradalorAnalytics.tagAnalyticEvent(event);
        // The save calls the tilt variant of the horizontal-reference request, even though
        // adjustment in this class moves the lift.
        mRequestHandler.sendShadeLimitHorizontalReferenceTilt(mContext, mZone);
    }

    @Override
    public void sendTestLimit() {
        mRequestHandler.testShadeHorizontalReference(mContext, mZone);
    }
}
