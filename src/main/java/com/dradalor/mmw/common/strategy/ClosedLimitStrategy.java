/*
 * Lower-limit strategy for lift. Adjustment uses the lift requests of BaseLimitStrategy. Saving
 * first tags a Set_Shade_Limit analytics event with Limit_Type Lower_Limit and the zone category,
 * then sends the closed-position save request.
 */
package com.dradalor.mmw.common.strategy;

import android.content.Context;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.datastore.dao.generated.Zone;

public class ClosedLimitStrategy extends BaseLimitStrategy {

    public ClosedLimitStrategy(Context context,
                               Zone zone,
                               RequestHandler requestHandler) {
        super(context, zone, requestHandler);
    }

    @Override
    public void sendSaveLimit() {
        // The event is tagged before the save request is sent, so it is recorded even if sending
        // the request throws.
        AnalyticEvent event = new AnalyticEvent("Set_Shade_Limit");
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_type), mZone.getZoneCategoryType());
        event.addAttribute("Limit_Type", "Lower_Limit");
        DradalorAnalytics.tagAnalyticEvent(event);
        mRequestHandler.sendShadeLimitLiftOrTiltSaveClosedRequest(mContext, mZone);
    }

    @Override
    public void sendTestLimit() {
        mRequestHandler.testShadeLimitLiftOrTiltClose(mContext, mZone);
    }
}
