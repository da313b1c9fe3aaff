/*
 * Builds create, read and update requests for contacts; the created contact always goes to the
 * fixed "/project/contactinfo" path.
 */
package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapmodel.LeapContactModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

import java.io.IOException;

public class ContactRequestCreator extends BaseRequestCreator
{
    public static LeapRequestResponseModel getCreateRequest(LeapContactModel leapContactModel) throws IOException
    {
        // The create URL never depends on the model; the serialised model sits under the body key
        // "Contact".
        return getBaseCreateRequest("/project/contactinfo",
                "Contact", leapContactModel);
    }

    public static LeapRequestResponseModel getReadRequest(String contactHref)
    {
        return getBaseReadRequest(contactHref);
    }

    public static LeapRequestResponseModel getUpdateRequest(LeapContactModel leapContactModel) throws IOException
    {
        // The update targets the contact's own href, so the model must have been read or created
        // first and have its href set.
        return getBaseUpdateRequest(leapContactModel.getHref(), "Contact", leapContactModel);
    }
}
