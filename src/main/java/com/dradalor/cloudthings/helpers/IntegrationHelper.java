package com.dradalor.cloudthings.helpers;

import com.dradalor.cloudthings.models.RemoteApplicationModel;
import com.dradalor.sharedutils.integrations.enums.IntegrationAccessScopeEnum;
import com.dradalor.sharedutils.integrations.interfaces.IIntegration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns a per-gateway map of remote applications into one IIntegration per application client ID
 * found on the current gateway. Each one is scoped by how many entries share that ID.
 */
public class IntegrationHelper {
    /**
     * Flattens and puts the remote application list into a list of scoped
     * IIntegrations taking into account the device restrictions.
     *
     * @param remoteAppsKeyedByUUIDAndFlattenable Map of gateway UUIDs to Remote Apps. We
     *                                            make a copy of this map so it is not modified.
     * @param currentUUID                         The UUID of the current gateway we want to
     *                                            flatten remote apps for.
     * @param onlyShowTpi indicates if the results should be trimmed to only show the supported TPIs
     * @return A List of unique IIntegrations applicable for the current
     * UUID
     */
    public static List<IIntegration> convertRemoteApplicationModelsToScopedIIntegrations(
        Map<String, List<RemoteApplicationModel>> remoteAppsKeyedByUUIDAndFlattenable,
        String currentUUID,
        boolean onlyShowTpi
    ) {
        // Shallow copy. The remove() below only affects this copy, and the inner lists are only
        // read, never changed.
        Map<String, List<RemoteApplicationModel>> remoteAppsKeyedByUUIDAndFlattenableCopy =
            new HashMap<>(remoteAppsKeyedByUUIDAndFlattenable); // Make a copy so the original
        // isn't modified

        //Key is the applicationClientID, Value is the associated remote apps.
        Map<String, List<RemoteApplicationModel>> flattenedRemoteApps = new HashMap<>();
        List<RemoteApplicationModel> currentsRemoteApps =
            remoteAppsKeyedByUUIDAndFlattenableCopy.get(currentUUID);
        // A missing key or a null value for currentUUID gives an empty list, and no other gateway
        // is scanned.
        if(currentsRemoteApps == null) {
            return Collections.emptyList();
        }

        // Build up a mapping of AppClientID to RemoteApplicationModels which have the same
        // applicationClientID regardless of device restriction
        for(RemoteApplicationModel appModel : currentsRemoteApps) {
            // Entries with the same client ID on the current gateway share one list. So two
            // unrestricted entries with one ID on this gateway alone already give a size of 2.
            List<RemoteApplicationModel> remoteAppInstances =
                flattenedRemoteApps.get(appModel.getApplicationClientId());
            if(remoteAppInstances == null) {
                remoteAppInstances = new ArrayList<>();
                flattenedRemoteApps.put(appModel.getApplicationClientId(), remoteAppInstances);
            }
            remoteAppInstances.add(appModel);
        }

        // Remove the current list of remote apps from the overall map since we already started
        // building up that list
        // This mapping affects the scope of each remote application.
        remoteAppsKeyedByUUIDAndFlattenableCopy.remove(currentUUID);

        // Complete mapping by iterating over each UUID's associated remote application list
        Iterator<List<RemoteApplicationModel>> remoteAppListIterator =
            remoteAppsKeyedByUUIDAndFlattenableCopy.values().iterator();
        while(remoteAppListIterator.hasNext()) {
            List<RemoteApplicationModel> remoteAppModelList = remoteAppListIterator.next();
            // Check to see if that remote application
            // is also part of the current UUID's remote app list
            for(RemoteApplicationModel model : remoteAppModelList) {
                List<RemoteApplicationModel> foundInstances =
                    flattenedRemoteApps.get(model.getApplicationClientId());
                // Only IDs already present on the current gateway grow. Apps that exist only on
                // other gateways are ignored.
                if(foundInstances != null) {
                    foundInstances.add(model); // Found one, so add this remote app to that list
                }
            }
        }

        // If the result is expected to be trimmed, skip the integrations that should not be shown
        List<IIntegration> flattenedRemoteApplications = new ArrayList<>(); // Return value
        // Result order follows HashMap iteration, so callers must not rely on it.
        for(List<RemoteApplicationModel> remoteApps : flattenedRemoteApps.values()) {
            // We will always have at least one entry.
            RemoteApplicationModel model = remoteApps.get(0);
            // Only the first entry's flag decides the filter, and it is checked only when
            // onlyShowTpi is true.
            if (onlyShowTpi && !model.shouldShowIntegration()) {
                continue;
            }

            boolean isDeviceRestricted = model.isDeviceRestricted();

            IntegrationAccessScopeEnum scope;
            // An app is system wide if the application is not restricted to devices and it applies
            // to more than one gateway.
            if(!isDeviceRestricted && remoteApps.size() > 1) {
                scope = IntegrationAccessScopeEnum.MULTI_HOME;
            } else {
                scope = IntegrationAccessScopeEnum.SINGLE_HOME;
            }

            flattenedRemoteApplications.add(new RemoteIntegrationAdapter(model, scope));
        }

        return flattenedRemoteApplications;
    }

}
