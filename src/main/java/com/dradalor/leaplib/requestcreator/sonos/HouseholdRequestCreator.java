package com.dradalor.leaplib.requestcreator.sonos;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosPropertiesModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosServiceModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;

import java.io.IOException;

public class HouseholdRequestCreator extends BaseRequestCreator {
    /**
     * Get read request for Household object using its parent href
     * @param parentHref - the parent href
     * @return Specific read request model
     */
    public static LeapRequestResponseModel getReadRequest(String parentHref) {
        // This reads the Household beneath the given parent, so the argument is not a Household
        // href itself.
        return getBaseReadRequest(parentHref + "/household");
    }

    /**
     * Create update request to set the favorite Sonos household
     * @param health Href of the Service instance that owns the Household
     * @param favoriteHousehold favorite household ID
     * @return Specific update request model
     */
    public static LeapRequestResponseModel getUpdateRequest(String health, String favoriteHousehold) throws IOException {
        // The body is a Service model whose Sonos properties hold only favoriteHousehold. It is
        // sent to the href in health, not to a Household path.
        SonosServiceModel sonosServiceModel = new SonosServiceModel();
        SonosPropertiesModel sonosPropertiesModel = new SonosPropertiesModel();
        sonosPropertiesModel.setFavoriteHousehold(favoriteHousehold);
        sonosServiceModel.setSonosProperties(sonosPropertiesModel);
        return getBaseUpdateRequest(health, "Service", sonosServiceModel);
    }
}
