/*
 * Declares callbacks for reporting bridge setup progress, permission requests, wipes, pairing and
 * errors to whoever implements it.
 */
package com.dradalor.bridgesetup;

import androidx.annotation.NonNull;

/**
 * Deprecated, so the compiler warns at each use of this type.
 */
@Deprecated
public interface BridgeSetupListener {
    void LAPConnectionEstablished();
    void askForRemoteWipePermission();
    void elevatedPermissionsGranted();
    void askForElevatePermission();
    void powerCycleRequired();
    void accountWiped();
    void organizationWiped();
    void paired();
    void onError(BridgeSetupSession.Error _error);
    void waitForUpdateRequired(long time);
    void updateTroubleshootingComplete();
    void showIntegrationNotification(@NonNull String bridgeId, @NonNull  String integrationNotificationText);
    void unknownManufacturingBridgeFound();

    void bridgeAlreadyAssociated();
    void otherAssociationIssue();
}
