package com.dradalor.leaplib.requestcreator.voicealias;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapAssociatedResourceModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;

import java.io.IOException;

/**
 * Aliases sit beneath a resource at "/associatedalias", so the resource href acts as the parent.
 */
public class AssociatedAliasRequestCreator extends BaseRequestCreator{
    /**
     * Assign alias to a LEAP resource
     * @param resourceHref  - The href of resource to assign
     * @param associatedAlias  - The AssociatedResource object containing alias and assigned resource
     * @return Specific create request model
     */
    public static LeapRequestResponseModel getCreateRequest(@NonNull String resourceHref, @NonNull LeapAssociatedResourceModel associatedAlias) throws IOException {
        // The path segment is "associatedalias" but the body type is "AssociatedResource".
        // @NonNull is only an annotation, so a null href still yields "null/associatedalias".
        return getBaseCreateRequest(resourceHref + "/associatedalias", "AssociatedResource", associatedAlias);
    }

    /**
     * Create read request for the alias of a LEAP resource
     * @param resourceHref - Href of the assigned LEAP resource
     * @return Specific read request model
     */
    public static LeapRequestResponseModel getReadRequest(@NonNull String resourceHref) {
        return getBaseReadRequest(resourceHref + "/associatedalias");
    }
}
