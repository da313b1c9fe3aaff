package com.dradalor.leaplib.requestcreator.voicealias;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.voicealias.AliasModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;

import java.io.IOException;

/**
 * Aliases live at the top-level "/alias" path, so bulk read and create need no parent href.
 */
public class AliasRequestCreator extends BaseRequestCreator{
    /**
     * Create bulk read request for Alias object
     * @return Specific read request model
     */
    public static LeapRequestResponseModel getBulkReadRequest() {
        return getBaseReadRequest("/alias");
    }

    /**
     * Create create request for Alias
     * @param alias  - The Alias object
     * @return Specific create request model
     */
    public static LeapRequestResponseModel getCreateRequest(AliasModel alias) throws IOException {
        // Create posts to the same "/alias" collection the bulk read uses, with "Alias" as the
        // type name.
        return getBaseCreateRequest("/alias", "Alias", alias);
    }

    /**
     * Create delete request for Alias
     * @param aliasHref - Href of the Alias object to delete
     * @return Specific delte request model
     */
    public static LeapRequestResponseModel getDeleteRequest(String aliasHref) {
        // The href is passed on unchanged, so it must name one existing alias.
        return getBaseDeleteRequest(aliasHref);
    }

    /**
     * Create read request for Alias
     * @param alisasHref - Href of the Alias object to read
     * @return Specific read request model
     */
    public static LeapRequestResponseModel getReadRequest(String alisasHref) {
        return getBaseReadRequest(alisasHref);
    }

    /**
     * Create update request for Alias
     * @param aliasHref  - Href of the Alias object to update
     * @param alias  - The Alias object after update.
     * @return Specific update request model
     */
    public static LeapRequestResponseModel getUpdateRequest(String aliasHref, AliasModel alias) throws IOException {
        // Unlike create, the update goes to the alias's own href rather than to "/alias".
        return getBaseUpdateRequest(aliasHref, "Alias", alias);
    }
}
