/*
 * Builds request models for the zone status collection at "/zone/status": a bulk read through the
 * inherited read helper, and a subscription request assembled directly with a header that carries
 * a directive.
 */
package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.DirectiveLeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.SuppressBodyDirectiveModel;

public class ZoneStatusRequestCreator extends BaseRequestCreator {
    /**
     * Get bulk read request for zonestatus object, allows clear view of all zone statuses
     *
     * @return Specific read request model.
     */
    public static LeapRequestResponseModel getBulkReadRequest() {
        return getBaseReadRequest("/zone/status");
    }

    /**
     * Each call returns a new model: a SubscribeRequest on the same URL as the bulk read, with the
     * client tag omitted and a directive asking for message bodies to be suppressed.
     */
    public static LeapRequestResponseModel getSuppressedBodySubscriptionRequest() {
        LeapRequestResponseModel mRequest = new LeapRequestResponseModel();
        mRequest.setCommuniqueType(CommuniqueTypeEnum.SubscribeRequest);
        DirectiveLeapHeaderModel directiveLeapHeaderModel = new DirectiveLeapHeaderModel();
        directiveLeapHeaderModel.setUrl("/zone/status");
        directiveLeapHeaderModel.setOmitClientTag(true);

        SuppressBodyDirectiveModel suppressBodyDirectiveModel = new SuppressBodyDirectiveModel();
        suppressBodyDirectiveModel.setSuppressMessageBody(true);

        directiveLeapHeaderModel.setDirective(suppressBodyDirectiveModel);

        mRequest.setHeader(directiveLeapHeaderModel);

        return mRequest;
    }
}
