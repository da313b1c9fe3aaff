/*
 * Builds a LEAP read request for a programming-model definition at a caller-supplied url,
 * optionally tagged with a client tag so the reply can be matched to its source.
 */
package com.dradalor.mmw.business.request.creator.keypad;

import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.common.enums.ClientTagEnum;

public class ProgrammingModelRequestCreator extends BaseRequestCreator {
    /**
     * The request to read the definition at the given url.
     */
    public LeapRequestResponseModel requestDefinition(String url, ClientTagEnum tag) {
        LeapRequestResponseModel metaToSubscribe = new LeapRequestResponseModel();
        metaToSubscribe.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        header.setUrl(url);

        // A null tag leaves the header's client tag unset; otherwise the enum constant's name is
        // sent as the tag.
        if (tag != null) {
            header.setClientTag(tag.name());
        }

        metaToSubscribe.setHeader(header);
        return metaToSubscribe;
    }
}
