/*
 * Builds the LEAP read request for the project resource at the fixed "/project" url, with an
 * optional client tag taken from the enum constant's name.
 */
package com.dradalor.mmw.business.request.creator.keypad;

import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.common.enums.ClientTagEnum;

public class ProjectRequestCreator extends BaseRequestCreator {

    private static final String PROJECT_URL = "/project";

    /**
     * The request to read the Project of the project.
     */
    public LeapRequestResponseModel getRequest(ClientTagEnum tag) {
        LeapRequestResponseModel readRequestToSource = new LeapRequestResponseModel();
        readRequestToSource.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        header.setUrl(PROJECT_URL);

        // Without a tag the header carries no client tag; the request is otherwise identical and
        // has no body, since it is a read.
        if (tag != null) {
            header.setClientTag(tag.name());
        }

        readRequestToSource.setHeader(header);
        return readRequestToSource;
    }
}
