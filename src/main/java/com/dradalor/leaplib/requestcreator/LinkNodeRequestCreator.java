/*
 * Builds read requests for link nodes, either a single node or the expanded list of a link's
 * associated nodes, optionally filtered by addressed state through a where query string.
 */
package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.sharedutils.CommonUtils;

public class LinkNodeRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getReadRequest(String linkNodeHref) {
        return getBaseReadRequest(linkNodeHref);
    }

    public static LeapRequestResponseModel getLinkNodesExpandedReadRequest(String linkHref) {
        // Reads the expanded form of all nodes associated with the link.
        return getBaseReadRequest(linkHref + "/associatedlinknode/expanded");
    }

    public static LeapRequestResponseModel getLinkNodesExpandedFilteredReadRequest(String linkHref, LeapDeviceAddressedStateEnum addressedState) {
        // For linkHref L and a state named S, the address becomes L +
        // "/associatedlinknode/expanded?where=Parent.AddressedState:\"S\"". The enum constant's
        // name() is quoted, so renaming a constant changes the query that is sent; a null
        // addressedState throws NullPointerException.
        String address = CommonUtils.concat(linkHref, "/associatedlinknode/expanded",
                getCommandQueryParameter(CommonUtils.concat("Parent", ".", "AddressedState"),
                        CommonUtils.concat("\"", addressedState.name(), "\"")));
        // Filtering is done through the URL query rather than a Filter command, so this is a plain
        // ReadRequest with no body.
        return getBaseReadRequest(address);
    }

}
