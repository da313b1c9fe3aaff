/*
 * Builds display view models from integration objects. getViewModelForIntegration copies one
 * integration's fields, looks up its type and scope display names in the supplied maps, and merges
 * its pairing events into one row per device id. getViewModelsForIntegrationsGroupedByScope runs
 * that for each integration, groups the results by access scope in the enum's order, and then keys
 * each group by the scope's display name.
 */
package com.dradalor.uicomponents.viewmodels.helpers;

import androidx.annotation.NonNull;

import com.dradalor.sharedutils.integrations.enums.IntegrationAccessScopeEnum;
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum;
import com.dradalor.sharedutils.integrations.interfaces.IIntegration;
import com.dradalor.sharedutils.integrations.interfaces.IIntegrationPairingEvent;
import com.dradalor.sharedutils.integrations.interfaces.IPairingEventStringer;
import com.dradalor.uicomponents.viewmodels.IntegrationPairingEventViewModel;
import com.dradalor.uicomponents.viewmodels.IntegrationViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IntegrationHelper {

    /**
     * Package-private constructor; every member is static, so no instance is needed.
     */
    IntegrationHelper() {
    }

    public static IntegrationViewModel getViewModelForIntegration(IIntegration integration,
                                                                  @NonNull Map<IntegrationTypeEnum, String> integrationTypeToDisplayNameMap,
                                                                  @NonNull Map<IntegrationAccessScopeEnum, String> integrationScopeToDisplayNameMap,
                                                                  @NonNull IPairingEventStringer pairingEventStringer) {
        IntegrationViewModel integrationViewModel = new IntegrationViewModel();
        integrationViewModel.setIntegration(integration);
        integrationViewModel.setName(integration.getName());
        integrationViewModel.setDescription(integration.getDescription());
        integrationViewModel.setRevocable(integration.isRevocable());
        // A scope or type that has no entry in its map leaves the display text null.
        integrationViewModel.setScope(integrationScopeToDisplayNameMap.get(integration.getAccessScope()));
        integrationViewModel.setType(integrationTypeToDisplayNameMap.get(integration.getType()));
        // Indexes the rows already created by device id so that later events for the same device
        // update the existing row instead of adding another.
        Map<String, IntegrationPairingEventViewModel> pairsByDeviceUID = new LinkedHashMap<>();
        for (IIntegrationPairingEvent integrationPairingEvent : integration.getIntegrationPairingEvents()) {
            // Example: events A at t1, B at t2, A at t3 give two rows in first-seen order: A with
            // text "t1\nt3" and B with "t2".
            IntegrationPairingEventViewModel pairingEventViewModel = pairsByDeviceUID.get(integrationPairingEvent.getDeviceUID());
            // Each event's date is formatted by the supplied stringer before it is merged.
            String integrationDetails = pairingEventStringer.getString(integrationPairingEvent.getDate());
            if (pairingEventViewModel == null) {
                pairingEventViewModel = new IntegrationPairingEventViewModel();
                pairingEventViewModel.setDeviceUID(integrationPairingEvent.getDeviceUID());
                pairingEventViewModel.setDisplayName(integrationPairingEvent.getName());
                pairingEventViewModel.setTimestampDetails(integrationDetails);
                integrationViewModel.addPairing(pairingEventViewModel);
            } else {
                // A later event for the same device replaces the display name, so the row shows
                // the name from the last such event.
                pairingEventViewModel.setDisplayName(integrationPairingEvent.getName());
                pairingEventViewModel.setTimestampDetails(pairingEventViewModel.getTimestampDetails() + "\n" + integrationDetails);
            }
            pairsByDeviceUID.put(integrationPairingEvent.getDeviceUID(), pairingEventViewModel);
        }
        return integrationViewModel;
    }

    public static Map<String, List<IntegrationViewModel>> getViewModelsForIntegrationsGroupedByScope(@NonNull List<IIntegration> integrationList,
                                                                                                     @NonNull Map<IntegrationTypeEnum, String> integrationTypeToDisplayNameMap,
                                                                                                     @NonNull Map<IntegrationAccessScopeEnum, String> integrationScopeToDisplayNameMap,
                                                                                                     @NonNull IPairingEventStringer pairingEventStringer) {

        // The TreeMap sorts keys by the enum's natural order, which is declaration order, so
        // groups come out in that order whatever the input order; a null access scope makes its
        // lookups throw NullPointerException.
        Map<IntegrationAccessScopeEnum, List<IntegrationViewModel>> integrationsByScopeMap = new TreeMap<>();
        for (IIntegration integration : integrationList) {
            IntegrationViewModel integrationViewModel = getViewModelForIntegration(integration, integrationTypeToDisplayNameMap, integrationScopeToDisplayNameMap, pairingEventStringer);
            // Within each group, integrations keep their input order; they are not sorted by name.
            List<IntegrationViewModel> integrationsPerScopeList = integrationsByScopeMap.get(integration.getAccessScope());
            if (integrationsPerScopeList != null) {
                integrationsPerScopeList.add(integrationViewModel);
            } else {
                integrationsPerScopeList = new ArrayList<>();
                integrationsPerScopeList.add(integrationViewModel);
                integrationsByScopeMap.put(integration.getAccessScope(), integrationsPerScopeList);
            }
        }

        // The LinkedHashMap keeps the scope order taken from the TreeMap.
        Map<String, List<IntegrationViewModel>> map = new LinkedHashMap<>();
        for (Map.Entry<IntegrationAccessScopeEnum, List<IntegrationViewModel>> entry : integrationsByScopeMap.entrySet()) {
            // If two scopes map to the same display name, the later scope's list replaces the
            // earlier one.
            String nameForScope = integrationScopeToDisplayNameMap.get(entry.getKey());
            // A scope without a display name is dropped from the result together with all of its
            // integrations.
            if (nameForScope != null) {
                map.put(nameForScope, entry.getValue());
            }
        }
        return map;
    }
}
