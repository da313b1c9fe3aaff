/*
 * Upper-limit strategy for lift, with adjustment using BaseLimitStrategy's lift requests. Save
 * tags a Set_Shade_Limit event with Limit_Type Upper_Limit and the zone category before sending
 * the open save request, and test sends the open-limit test.
 */
package com.dradalor.mmw.common.strategy;

import android.content.Context;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.datastore.dao.generated.Zone;

public class OpenLimitStrategy extends BaseLimitStrategy {


    public OpenLimitStrategy(Context context,
                             Zone zone,
                             RequestHandler requestHandler) {
        super(context, zone, requestHandler);
    }

    @Override
    public void sendSaveLimit() {
        AnalyticEvent event = new AnalyticEvent("Set_Shade_Limit");
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_type), mZone.getZoneCategoryType());
        event.addAttribute("Limit_Type", "Upper_Limit");
        DradalorAnalytics.tagAnalyticEvent(event);
        // Unlike the closed strategies, save and test here use lift-only open requests rather than
        // lift-or-tilt ones.
        mRequestHandler.sendShadeLimitLiftSaveOpenRequest(mContext, mZone);
    }

    @Override
    public void sendTestLimit() {
        mRequestHandler.testShadeLimitLiftOpen(mContext, mZone);
    }
}
