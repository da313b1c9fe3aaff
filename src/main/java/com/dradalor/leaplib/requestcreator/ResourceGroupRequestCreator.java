/*
 * Builds request models for a resource group: a read of any href, and creation of an associated
 * zone posted under the group's "/zone" sub-path with the "AssociatedResource" type name.
 */
package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapResourceModel;

import java.io.IOException;

public class ResourceGroupRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getReadRequest(String href) {
        return getBaseReadRequest(href);
    }

    public static LeapRequestResponseModel getCreateAssociatedZoneRequest(String resourceGroupHref, LeapResourceModel associatedZone) throws IOException {
        return getBaseCreateRequest(resourceGroupHref + "/zone", "AssociatedResource", associatedZone);
    }

}
