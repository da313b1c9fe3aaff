package com.dradalor.leaplib.requestcreator.sonos;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;

public class FavoriteRequestCreator extends BaseRequestCreator {
    /**
     * Get bulk read request for Favorite object using its parent href
     * @param parentHref - the parent href
     * @return Specific read request model
     */
    public static LeapRequestResponseModel getBulkReadRequest(String parentHref) {
        // "/favorite" is appended to the parent href as is, so a null parent yields
        // "null/favorite".
        return getBaseReadRequest(parentHref + "/favorite");
    }
}
